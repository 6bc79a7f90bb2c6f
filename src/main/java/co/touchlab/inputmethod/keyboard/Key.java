/*
 * Pairs, in final fields, the code a key sends with the rectangle a touch must land in; getHitBox
 * hands back that same Rect object.
 */
package co.touchlab.inputmethod.keyboard;

import android.graphics.Rect;

/**
 * A key: the code it sends and the area that a touch hits.
 */
public class Key {
    private final int mCode;
    private final Rect mHitBox;

    public Key(int code, Rect hitBox) {
        mCode = code;
        mHitBox = hitBox;
    }

    public int getCode() {
        return mCode;
    }

    public Rect getHitBox() {
        return mHitBox;
    }
}
