/*
 * Robolectric tests for two paths in the app: the services list shown by ServiceRecyclerView, and
 * the events that MonkeyHelper.track queues through Mixpanel. The first test lays the list out
 * inside a SettingsActivity and reads the titles of the attached children. It checks that the rows
 * fill in two rows, and that a tapped row raises a toast. It then saves a new myslash and reloads
 * the list. The second test tracks two events and polls Mixpanel's on-disk queue until both
 * appear.
 */
package co.touchlab.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import co.touchlab.inputmethod.latin.monkey.MonkeyHelper;
import co.touchlab.inputmethod.latin.monkey.ui.views.ServiceRecyclerView;
import co.touchlab.inputmethod.latin.setup.SettingsActivity;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProvidersAndAnalyticsTest {

    /**
     * Reads only the children the RecyclerView has attached, not every adapter item, and joins
     * them with List.toString, so the result reads like "[GIF, Weather]".
     */
    private static String titles(RecyclerView recycler) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            titles.add(((TextView) recycler.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles.toString();
    }

    /**
     * Aims at the centre of child; getX and getY are relative to the parent, so child must be a
     * direct child of view.
     */
    private static void tap(View view, View child) {
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms after the down at the same point, so the pair counts as a short
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void providersListShowsServicesInTwoRowsAndToastsTapped() {
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ServiceRecyclerView view = new ServiceRecyclerView(activity);
        activity.setContentView(view);
        // Runs the posted adapter and layout work so that the children exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = view.findViewById(R.id.recycler);

        assertEquals("[GIF, Weather, Maps, Music, /addr, /sig]", titles(recycler));
        // Items 0 and 1 share a left edge and items 0 and 2 share a top edge, so GIF sits above
        // Weather and Maps sits beside GIF: the items fill two rows column by column.
        assertEquals(recycler.getChildAt(0).getLeft(), recycler.getChildAt(1).getLeft());
        assertEquals(recycler.getChildAt(0).getTop(), recycler.getChildAt(2).getTop());

        // Child 3 is Music in the order asserted above.
        tap(recycler, recycler.getChildAt(3));
        assertEquals("Music", ShadowToast.getTextOfLatestToast());

        ((SettingsActivity) activity).onSave(null, "home", "Flat 2");
        // The list is reloaded by hand after the save, and the looper is idled so the new /home
        // row is laid out at the end.
        view.updateProviderList();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[GIF, Weather, Maps, Music, /addr, /sig, /home]", titles(recycler));
    }

    /**
     * Mixpanel writes on its own thread, so this polls every 100 ms for up to 10 s until two
     * matching events are stored. Each pass reopens the database read-only and clears the list, so
     * it counts only the current rows. On timeout it returns fewer than two, and the size
     * assertion then fails.
     */
    private static List<JSONObject> queuedEvents() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; events.size() < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            events.clear();
            SQLiteDatabase db = SQLiteDatabase.openDatabase(
                    RuntimeEnvironment.getApplication().getDatabasePath("mixpanel").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            try (Cursor cursor = db.rawQuery("SELECT data FROM events", null)) {
                while (cursor.moveToNext()) {
                    JSONObject event = new JSONObject(cursor.getString(0));
                    // Also drops events filed under any token other than the one the test uses.
                    if (!event.getString("event").startsWith("$") // Mixpanel's own events
                            && event.getJSONObject("properties").getString("token").equals("test-token")) {
                        events.add(event);
                    }
                }
            } catch (RuntimeException e) {
                // the table is made with the first event
            }
            // Try-with-resources closes only the cursor, so the database is closed here on every
            // pass.
            db.close();
        }
        return events;
    }

    @Test
    public void trackQueuesEventsWithAndWithoutProperties() throws Exception {
        // The token must match the "test-token" filter in queuedEvents, or none of these events
        // would be counted.
        MixpanelAPI mixpanel = MixpanelAPI.getInstance(RuntimeEnvironment.getApplication(), "test-token");
        // The arguments after the event name are taken as key and value pairs, giving the
        // properties slash=gif and from=keyboard that are checked below.
        MonkeyHelper.track(mixpanel, "Slash used", "slash", "gif", "from", "keyboard");
        MonkeyHelper.track(mixpanel, "Settings opened");

        List<JSONObject> events = queuedEvents();
        // The events are expected in the order they were tracked.
        assertEquals(2, events.size());
        JSONObject used = events.get(0);
        assertEquals("Slash used", used.getString("event"));
        assertEquals("gif", used.getJSONObject("properties").getString("slash"));
        assertEquals("keyboard", used.getJSONObject("properties").getString("from"));
        assertEquals("Settings opened", events.get(1).getString("event"));
    }
}
