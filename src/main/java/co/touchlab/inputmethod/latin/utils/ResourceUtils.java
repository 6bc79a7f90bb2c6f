/*
 * Reads default keyboard sizes from the current resources.
 */
package co.touchlab.inputmethod.latin.utils;

import android.content.res.Resources;

import co.touchlab.inputmethod.latin.R;

public final class ResourceUtils {

    /** The keyboard is as wide as the screen. */
    public static int getDefaultKeyboardWidth(Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }

    public static int getDefaultKeyboardHeight(Resources res) {
        // getDimensionPixelSize converts the dimension to whole pixels for the current density.
        return res.getDimensionPixelSize(R.dimen.config_default_keyboard_height);
    }
}
