/*
 * Robolectric tests of SettingsActivity: its list of services, the dialog for adding and editing a
 * myslash, and the slash rules in StringLogicHelper. The helpers find a row by its slash text,
 * read the stored item through Realm by its slash without the leading "/", open the dialog by
 * clicking and fetch it by the "myslash" tag, and fill and save the dialog. The looper is idled
 * after setup, after opening the dialog and after each save, so toasts and list changes are in
 * place before the assertions.
 */
package co.touchlab.inputmethod.latin.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.touchlab.inputmethod.latin.R;
import co.touchlab.inputmethod.latin.monkey.StringLogicHelper;
import co.touchlab.inputmethod.latin.monkey.cache.DataManager;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsActivityTest {
    private SettingsActivity mActivity;
    private RecyclerView mList;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        mList = mActivity.findViewById(R.id.recycler);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no attached row shows that slash, so a chained findViewById then throws.
     */
    private View row(String slash) {
        for (int i = 0; i < mList.getChildCount(); i++) {
            View row = mList.getChildAt(i);
            if (((TextView) row.findViewById(R.id.slash)).getText().toString().equals(slash)) {
                return row;
            }
        }
        return null;
    }

    private static RServiceItem stored(String slash) {
        // Slashes are stored without "/", so this takes "gif" for the row "/gif". It gives null
        // when nothing matches.
        return Realm.getDefaultInstance().where(RServiceItem.class).equalTo("slash", slash).findFirst();
    }

    private View openDialog(View opener) {
        opener.performClick();
        idle();
        return ((MySlashDialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("myslash")).getView();
    }

    private void save(View dialog, String slash, String shortcut) {
        ((EditText) dialog.findViewById(R.id.myslash_slash)).setText(slash);
        ((EditText) dialog.findViewById(R.id.myslash_shortcut)).setText(shortcut);
        dialog.findViewById(R.id.save).performClick();
        idle();
    }

    @Test
    public void listShowsBothRowKindsAndSwitchStoresOnOff() {
        assertEquals("Find an animated picture", ((TextView) row("/gif").findViewById(R.id.description)).getText().toString());
        assertEquals("Best regards, Sam", ((TextView) row("/sig").findViewById(R.id.description)).getText().toString());
        // Myslash rows such as /sig have no switch.
        assertNull(row("/sig").findViewById(R.id.slash_enabled));

        View gifSwitch = row("/gif").findViewById(R.id.slash_enabled);
        gifSwitch.performClick();
        assertFalse(stored("gif").isEnabled());
        // A switched-off service also drops out of DataManager's list of services.
        assertFalse(DataManager.gi().getAllServices().contains(stored("gif")));
        gifSwitch.performClick();
        assertTrue(stored("gif").isEnabled());
    }

    @Test
    public void dialogSavesNewAndEditedMySlashAndRefusesBadOnes() {
        View dialog = openDialog(mActivity.findViewById(R.id.add_myslash));
        // A duplicate slash is refused first, then an empty shortcut, and neither attempt stores
        // anything.
        save(dialog, "/gif", "taken");
        assertEquals("Slash gif already exists", ShadowToast.getTextOfLatestToast());
        save(dialog, "/home", "");
        assertEquals("Shortcut cannot be empty", ShadowToast.getTextOfLatestToast());
        assertNull(stored("home"));

        save(dialog, "/home", "Flat 2");
        assertEquals("Flat 2", ((TextView) row("/home").findViewById(R.id.description)).getText().toString());
        assertTrue(stored("home").isMyslash());

        // Clicking an existing myslash row opens the dialog filled with that row's values.
        dialog = openDialog(row("/sig"));
        assertEquals("/sig", ((EditText) dialog.findViewById(R.id.myslash_slash)).getText().toString());
        save(dialog, "/sign", "Cheers");
        // Saving under a new slash replaces the old item instead of adding one.
        assertNull(stored("sig"));
        assertEquals("Cheers", stored("sign").getStaticContent());
        // Six services plus /home make seven, and the rename adds none; the adapter holds one item
        // beyond those seven.
        assertEquals(7 + 1, mList.getAdapter().getItemCount());
    }

    @Test
    public void slashRulesAndFieldKeepsOnlyValidText() {
        assertTrue(StringLogicHelper.isValidSlash("/gif2", false));
        // The second argument allows a lone "/". With false, a missing or doubled "/", a space or
        // punctuation is also refused.
        assertTrue(StringLogicHelper.isValidSlash("/", true));
        for (String text : new String[] {"/", "gif", "/g if", "//gif", "/gif!"}) {
            assertFalse(text, StringLogicHelper.isValidSlash(text, false));
        }
        assertEquals("gif", StringLogicHelper.trimProperDbSlash("  /gif "));

        EditText slash = openDialog(mActivity.findViewById(R.id.add_myslash)).findViewById(R.id.myslash_slash);
        // The field starts as "/". Appending "ab" is kept, but " c" is refused whole, giving
        // "/ab", and setting " " falls back to "/".
        assertEquals("/", slash.getText().toString());
        slash.getText().append("ab");
        slash.getText().append(" c");
        assertEquals("/ab", slash.getText().toString());
        slash.setText(" ");
        assertEquals("/", slash.getText().toString());
    }
}
