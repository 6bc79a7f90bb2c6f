/*
 * Maps icon names to drawable resource ids, filled once in the constructor.
 */
package co.touchlab.inputmethod.keyboard.internal;

import co.touchlab.inputmethod.latin.R;

import java.util.HashMap;

/**
 * The keyboard's icons by name; an unknown name gives 0.
 */
public final class KeyboardIconsSet {
    private final HashMap<String, Integer> mIconResourceIds = new HashMap<>();

    public KeyboardIconsSet() {
        mIconResourceIds.put("space_key", R.drawable.sym_keyboard_space);
    }

    public int getIconResourceId(String name) {
        Integer id = mIconResourceIds.get(name);
        // 0 is never a valid resource id, so callers can test for it. A null or unlisted name also
        // misses and gives 0.
        return id == null ? 0 : id;
    }
}
