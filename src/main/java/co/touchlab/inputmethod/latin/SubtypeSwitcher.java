/*
 * Holds one eagerly built, process-wide instance. Its emoji subtype is created once, and every
 * call returns that same object.
 */
package co.touchlab.inputmethod.latin;

import android.view.inputmethod.InputMethodSubtype;

/**
 * Knows the keyboard subtypes; the services palette is laid out as the emoji subtype.
 */
public final class SubtypeSwitcher {
    private static final SubtypeSwitcher sInstance = new SubtypeSwitcher();

    private final InputMethodSubtype mEmojiSubtype = new InputMethodSubtype.InputMethodSubtypeBuilder()
            .setSubtypeMode("keyboard").setSubtypeExtraValue("KeyboardLayoutSet=emoji").build();

    public static SubtypeSwitcher getInstance() {
        return sInstance;
    }

    public InputMethodSubtype getEmojiSubtype() {
        return mEmojiSubtype;
    }
}
