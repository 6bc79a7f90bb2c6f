/*
 * Carries a keyboard's subtype and pixel size in public final fields, which are filled only
 * through Builder. Each setter stores its values and returns the same builder so calls chain, and
 * build copies the builder's current values into a new instance.
 */
package co.touchlab.inputmethod.keyboard;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;

/**
 * The parameters that a keyboard is laid out with: its subtype and its size.
 */
public final class KeyboardLayoutSet {
    public final InputMethodSubtype mSubtype;
    public final int mKeyboardWidth;
    public final int mKeyboardHeight;

    private KeyboardLayoutSet(Builder builder) {
        mSubtype = builder.mSubtype;
        mKeyboardWidth = builder.mKeyboardWidth;
        mKeyboardHeight = builder.mKeyboardHeight;
    }

    /**
     * A value that is never set keeps its default, a null subtype or a zero width and height, when
     * build copies it. A builder can build again after more setter calls, and instances it built
     * earlier keep their old values.
     */
    public static final class Builder {
        private InputMethodSubtype mSubtype;
        private int mKeyboardWidth;
        private int mKeyboardHeight;

        public Builder(Context context, EditorInfo editorInfo) {
        }

        public Builder setSubtype(InputMethodSubtype subtype) {
            mSubtype = subtype;
            return this;
        }

        public Builder setKeyboardGeometry(int keyboardWidth, int keyboardHeight) {
            mKeyboardWidth = keyboardWidth;
            mKeyboardHeight = keyboardHeight;
            return this;
        }

        public KeyboardLayoutSet build() {
            return new KeyboardLayoutSet(this);
        }
    }
}
