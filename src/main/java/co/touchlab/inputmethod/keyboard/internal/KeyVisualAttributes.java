/*
 * An immutable set of label look values, which KeyDrawParams.updateParams reads.
 */
package co.touchlab.inputmethod.keyboard.internal;

import android.graphics.Typeface;

/**
 * How key labels look: typeface, color of functional keys' labels, label size as part of the key
 * height.
 */
public final class KeyVisualAttributes {
    public final Typeface mTypeface;
    public final int mFunctionalTextColor;
    /**
     * A fraction of the key height. The input method passes 0.4, which makes the label on a
     * 100-pixel key 40 pixels.
     */
    public final float mLabelRatio;

    public KeyVisualAttributes(Typeface typeface, int functionalTextColor, float labelRatio) {
        mTypeface = typeface;
        mFunctionalTextColor = functionalTextColor;
        mLabelRatio = labelRatio;
    }
}
