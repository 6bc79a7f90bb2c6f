/*
 * Keeps an in-process, id-keyed store of categories behind a lazily created singleton. Both maps
 * are static, so every caller shares one store whatever instance it holds. Adding a non-empty
 * batch first seeds a synthetic "All" category with id 0 and then posts one
 * InvalidateCategoriesEvent, as removing a category also does. getCategories hands back the stored
 * entries sorted by ascending id.
 */
package co.touchlab.inputmethod.latin.monkey.cache;

import android.graphics.drawable.Drawable;

import co.touchlab.android.threading.eventbus.EventBusExt;
import co.touchlab.inputmethod.latin.monkey.events.InvalidateCategoriesEvent;
import co.touchlab.inputmethod.latin.monkey.model.Category;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class CategoryMemoryCache {
    private final static String TAG = CategoryMemoryCache.class.getSimpleName();

    private static CategoryMemoryCache mInstance;

    public static final int CATEGORY_ID_ALL = 0;

    private static final HashMap<Integer, Drawable> sCategoryIdToDrawable = new HashMap<>();
    private static final HashMap<Integer, Category> sCategoryIdToCategory = new HashMap<>();

    /**
     * The lock is taken only while no instance exists yet; the second null check stops two threads
     * that both passed the first check from creating two instances.
     */
    public static CategoryMemoryCache getInstance()
    {
        if (mInstance == null) {
            synchronized (CategoryMemoryCache.class) {
                if (mInstance == null) {
                    mInstance = new CategoryMemoryCache();
                }
            }
        }

        return mInstance;
    }

    public void addToCache(List<Category> categories)
    {
        if (categories != null && !categories.isEmpty())
        {
            // Seeded only when id 0 is absent, so repeated batches keep it; a batch that holds its
            // own id 0 category overwrites it in the loop below.
            if (sCategoryIdToCategory.get(CATEGORY_ID_ALL) == null)
            {
                Category category = new Category();
                category.id = CATEGORY_ID_ALL;
                category.name = "All";

                addToCache(category);
            }

            for (Category cat : categories)
            {
                addToCache(cat);
            }

            // One event per batch rather than per category, and none for null or empty input.
            EventBusExt.getDefault().post(
                    new InvalidateCategoriesEvent());
        }
    }

    /**
     * A category whose id is already present replaces the stored one; null is ignored and, unlike
     * the batch method, no event is posted.
     */
    public void addToCache(Category cat)
    {
        if (isValid(cat))
        {
            sCategoryIdToCategory.put(cat.id, cat);
        }
    }

    /**
     * Copies each item's id in list order, so items with ids 7 and 3 give {7, 3}.
     */
    public static int[] getServiceIds(List<RServiceItem> items) {
        int[] servIds = new int[items.size()];
        for (int i = 0, size = servIds.length; i < size; i++)
        {
            servIds[i] = items.get(i).getId();
        }
        return servIds;
    }

    public void remove(Category cat)
    {
        if (isValid(cat))
        {
            sCategoryIdToCategory.remove(cat.id);
            sCategoryIdToDrawable.remove(cat.id);

            EventBusExt.getDefault().post(
                    new InvalidateCategoriesEvent());
        }
    }

    private static boolean isValid(Category cat)
    {
        return cat != null;
    }

    public List<Category> getCategories()
    {
        List<Category> categories;

        // Callers get null, not an empty list, when nothing is cached.
        if (isEmpty())
            categories = null;
        else
        {
            categories = new ArrayList<>(sCategoryIdToCategory.values());
            Collections.sort(categories, new Comparator<Category>() {

                @Override
                public int compare(Category lhs, Category rhs) {
                    return lhs.id - rhs.id;
                }
            });
        }

        return categories;
    }

    public Category getCategory(int id)
    {
        return sCategoryIdToCategory.get(id);
    }

    public boolean exists(int id)
    {
        return sCategoryIdToCategory.containsKey(id);
    }

    public boolean isEmpty()
    {
        return sCategoryIdToCategory == null || sCategoryIdToCategory.size() == 0;
    }
}
