/*
 * Mutable label-drawing values, refreshed for each key height from a shared KeyVisualAttributes.
 */
package co.touchlab.inputmethod.keyboard.internal;

import android.graphics.Typeface;

/**
 * The values a key label is drawn with, for one key height.
 */
public final class KeyDrawParams {
    public Typeface mTypeface;
    public int mFunctionalTextColor;
    public int mLabelSize;

    public void updateParams(int keyHeight, KeyVisualAttributes attr) {
        mTypeface = attr.mTypeface;
        mFunctionalTextColor = attr.mFunctionalTextColor;
        // The cast truncates height times ratio: a 120-pixel key with ratio 0.4 gives 48.
        mLabelSize = (int) (keyHeight * attr.mLabelRatio);
    }
}
