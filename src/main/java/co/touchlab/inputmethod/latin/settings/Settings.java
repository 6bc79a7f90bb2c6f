/*
 * Static helpers that read and write palette state in the given SharedPreferences. Writes use
 * apply, so they return at once and save in the background.
 */
package co.touchlab.inputmethod.latin.settings;

import android.content.SharedPreferences;

/**
 * The keyboard's stored preferences.
 */
public final class Settings {
    private static final String PREF_LAST_SHOWN_MONKEY_CATEGORY_ID = "last_shown_monkey_category_id";
    /**
     * The category id is appended, which stores one page per category: id 3 uses the key ending in
     * "_3".
     */
    private static final String PREF_LAST_TYPED_MONKEY_CATEGORY_PAGE_ID_PREFIX = "last_typed_monkey_category_page_id_";

    public static void writeLastShownMonkeyCategoryId(SharedPreferences prefs, int categoryId) {
        prefs.edit().putInt(PREF_LAST_SHOWN_MONKEY_CATEGORY_ID, categoryId).apply();
    }

    public static int readLastTypedMonkeyCategoryPageId(SharedPreferences prefs, int categoryId) {
        // A category whose page was never stored gives page 0.
        return prefs.getInt(PREF_LAST_TYPED_MONKEY_CATEGORY_PAGE_ID_PREFIX + categoryId, 0);
    }

    public static void writeLastTypedMonkeyCategoryPageId(SharedPreferences prefs, int categoryId, int categoryPageId) {
        prefs.edit().putInt(PREF_LAST_TYPED_MONKEY_CATEGORY_PAGE_ID_PREFIX + categoryId, categoryPageId).apply();
    }
}
