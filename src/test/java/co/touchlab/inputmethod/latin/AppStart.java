/*
 * Builds each screen through Robolectric, renders its view into a bitmap with native graphics and
 * writes the bitmap out. ServicesPaletteTest.startBound supplies the bound keyboard. The palette
 * is drawn first from a plain activity, then the settings activity, then the dialog that the add
 * button opens.
 */
package co.touchlab.inputmethod.latin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import co.touchlab.inputmethod.latin.setup.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric: MonkeyApplication from the manifest, then the input
 * method bound to a text field and the settings activity with its dialog, each saved as a PNG
 * under target/. Not a test: run it with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static void save(View view, String name) throws Exception {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap)); // drawn once, Fresco fetches the icons in the background
        // Twenty 100 ms steps, about two seconds, pass both in real time for background threads
        // and in looper time for posted main-thread work, before the second draw picks up the
        // loaded icons.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name + ".png");
    }

    @Test
    public void start() throws Exception {
        Activity window = Robolectric.buildActivity(Activity.class).setup().get();
        ServicesPaletteTest.startBound(new EditText(window), window);
        // The pager's parent is saved, so the picture includes what sits around the pager.
        save((View) window.findViewById(R.id.emoji_keyboard_pager).getParent(), "start-keyboard");

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        save(settings.getWindow().getDecorView(), "start-settings");

        settings.findViewById(R.id.add_myslash).performClick();
        // show commits the fragment asynchronously; idling the main looper runs that commit, so
        // findFragmentByTag finds it under the same "myslash" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("myslash");
        save(dialog.getDialog().getWindow().getDecorView(), "start-dialog");
    }
}
