/*
 * Tracks the categories shown on the service keyboard pager and maps between a category, its pages
 * and the flat page positions the pager uses. Each shown category records a page count, and flat
 * positions are the running total of those counts in list order. The current category and page are
 * held in memory, and the category id and the last typed page for each category are written to
 * shared preferences through Settings.
 */
package co.touchlab.inputmethod.latin.monkey.ui.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.Log;
import android.util.Pair;

import co.touchlab.inputmethod.keyboard.Key;
import co.touchlab.inputmethod.keyboard.KeyboardLayoutSet;
import co.touchlab.inputmethod.latin.MonkeyApplication;
import co.touchlab.inputmethod.latin.R;
import co.touchlab.inputmethod.latin.monkey.cache.DataManager;
import co.touchlab.inputmethod.latin.settings.Settings;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Category definition of service keys.
 */
final class ServiceCategory {

    /**
     * A util class to manage shown categories. Just for convenience.
     */
    public final class CategoryProperties {
        public final int mCategoryId;
        /**
         * Fixed when the category is added; it is not recomputed if the number of services changes
         * later.
         */
        public final int mPageCount;

        public CategoryProperties(final int categoryId, final int pageCount) {
            mCategoryId = categoryId;
            mPageCount = pageCount;
        }
    }

    private final String TAG = ServiceCategory.class.getSimpleName();

    private final SharedPreferences mPrefs;
    private final ArrayList<CategoryProperties> mShownCategories =
            new ArrayList<CategoryProperties>();
    /**
     * Starts at 0, the only category the constructor adds.
     */
    private int mCurrentCategoryId = 0;
    private int mCurrentCategoryPageId = 0;

    /**
     * Orders keys as they appear on screen: by hit box top, then by left edge, then by key code as
     * a final tie breaker.
     */
    private static Comparator<Key> EMOJI_KEY_COMPARATOR = new Comparator<Key>() {
        @Override
        public int compare(Key lhs, Key rhs) {
            final Rect hitBoxLhs = lhs.getHitBox();
            final Rect hitBoxRhs = rhs.getHitBox();
            if (hitBoxLhs.top < hitBoxRhs.top)
                return -1;
            else if (hitBoxLhs.top > hitBoxRhs.top)
                return 1;
            if (hitBoxLhs.left < hitBoxRhs.left)
                return -1;
            else if (hitBoxLhs.left > hitBoxRhs.left)
                return 1;
            if (lhs.getCode() == rhs.getCode())
                return 0;
            else if (lhs.getCode() < rhs.getCode())
                return -1;
            else
                return 1;
        }
    };

    public ServiceCategory(SharedPreferences prefs, Resources res, KeyboardLayoutSet layoutSet, TypedArray categoryProperties){
        mPrefs = prefs;
        // Only category 0 is registered, so the shown list has one entry whose page count covers
        // all services.
        addShownCategoryId(0);
    }

    private void addShownCategoryId(final int categoryId) {
        final CategoryProperties properties = new CategoryProperties(
                categoryId, getCategoryPageCount(categoryId));
        mShownCategories.add(properties);
    }

    public void setCurrentCategoryPageId(int id) {
        mCurrentCategoryPageId = id;
    }

    public int getCurrentCategoryId() {
        return mCurrentCategoryId;
    }

    public void setCurrentCategoryId(final int categoryId) {
        mCurrentCategoryId = categoryId;
        // Also stored in the preferences as the last shown category.
        Settings.writeLastShownMonkeyCategoryId(mPrefs, categoryId);
    }

    /**
     * Returns the tab index of the specified category.
     * @param categoryId The id of category.
     * @return The tab index of this category.
     */
    public int getTabIdFromCategoryId(int categoryId) {
    	for (int i = 0; i < mShownCategories.size(); i++) {
    		final CategoryProperties properties = mShownCategories.get(i);
    		if (properties.mCategoryId == categoryId) {
    			return i;
    		}
    	}
        Log.w(TAG, "getTabIdFromCategoryId: categoryId not found: " + categoryId);
        // Unknown ids fall back to the first tab rather than failing.
        return 0;
    }

    /**
     * Returns a page id from specified category id.
     * @return The page id of specified category.
     */
    public int getPageIdFromCategoryId(int categoryId) {
        int lastSavedCategoryPageId = Settings.readLastTypedMonkeyCategoryPageId(
                mPrefs, categoryId);
        int pageCount = 0;
        for (int i = 0; i < mShownCategories.size(); i++) {
        	final CategoryProperties properties = mShownCategories.get(i);
            if (properties.mCategoryId == categoryId) {
                // Adds the pages of every category listed before this one to the saved page; with
                // category A of 3 pages and B of 2, B with saved page 1 gives position 4.
                return pageCount + lastSavedCategoryPageId;
            }
            pageCount += properties.mPageCount;
        }
        Log.w(TAG, "getPageIdFromCategoryId: categoryId not found: " + categoryId);
        return 0;
    }

    /**
     * Remember the last page that the user typed when going to alphabet keyboard.
     */
    public void saveLastTypedCategoryPage() {
        // Pairs with getPageIdFromCategoryId, which reads this saved page back for the category.
        Settings.writeLastTypedMonkeyCategoryPageId(mPrefs, mCurrentCategoryId, mCurrentCategoryPageId);
    }

    /**
     * Get the page count of specified category.
     *
     * @param categoryId The id of category
     * @return The page count
     */
    private int getCategoryPageCount(final int categoryId)
    {
        Context context = MonkeyApplication.getInstance();
        int serviceCount = DataManager.gi().allServicesSize();
        final int maxItemsPerPage = context.getResources().getInteger(
                R.integer.config_monkey_keyboard_max_page_source_count);
        // Rounds up so a partial last page counts: 25 services at 12 per page give ceil(2.08) = 3,
        // and no services give 0 pages.
        return (int)Math.ceil(((float)serviceCount)/maxItemsPerPage);
    }

    /**
     * 
     * @param pagePosition The page position of total categories.
     * @return The pair of category id and page id of this category.
     */
    public Pair<Integer, Integer> getCategoryIdAndPageIdFromPagePosition(final int pagePosition) {
        int pageCount = 0;
        for ( CategoryProperties properties : mShownCategories ) {
            final int oldPageCount = pageCount;
            pageCount += properties.mPageCount;
            // Inverse of getPageIdFromCategoryId: with A of 3 pages and B of 2, position 4 passes
            // A (total 3) and stops at B (total 5), giving (B, 1); positions at or past the total
            // return null.
            if (pageCount > pagePosition) {
                return new Pair<Integer, Integer>(properties.mCategoryId, pagePosition - oldPageCount);
            }
        }
        return null;
    }

    /**
     * Get the total page count of all categories.
     * @return The total page count.
     */
    public int getTotalPageCountOfAllCategories() {
        int result = 0;
        for (CategoryProperties properties : mShownCategories) {
            result += properties.mPageCount;
        }
        return result;
    }

    private static Key[][] sortKeysIntoPages(final List<Key> inKeys, final int sortingRange) {
        final ArrayList<Key> keys = new ArrayList<Key>(inKeys);
        Collections.sort(keys, EMOJI_KEY_COMPARATOR);
        // Builds a Key[pages][sortingRange] grid filled row by row; 25 keys with a range of 12
        // give 24 / 12 + 1 = 3 pages, the last holding one key and nulls after it. An empty list
        // still gives one page, since -1 / 12 is 0 in integer division.
        final Key[][] retval = (Key[][]) Array.newInstance(Key.class,
                (keys.size() - 1) / sortingRange + 1, sortingRange);
        for (int i = 0; i < keys.size(); ++i)
            retval[i / sortingRange][i % sortingRange] = keys.get(i);
        return retval;
    }
}
