/*
 * Checks the category cache that MonkeyApplication fills at start. The shipped categories follow
 * an All entry with id 0. Each add or remove call posts one InvalidateCategoriesEvent, which this
 * test's subscriber counts.
 */
package co.touchlab.inputmethod.latin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import co.touchlab.android.threading.eventbus.EventBusExt;
import co.touchlab.inputmethod.latin.monkey.cache.CategoryMemoryCache;
import co.touchlab.inputmethod.latin.monkey.events.InvalidateCategoriesEvent;
import co.touchlab.inputmethod.latin.monkey.model.Category;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryMemoryCacheTest {
    private int mInvalidations;

    @Subscribe
    public void onEvent(InvalidateCategoriesEvent event) {
        mInvalidations++;
    }

    /**
     * Turns categories into "id name" strings, so a whole list compares in one assertEquals.
     */
    private static String names(List<Category> categories) {
        List<String> names = new ArrayList<>();
        for (Category category : categories) {
            names.add(category.id + " " + category.name);
        }
        return names.toString();
    }

    @Test
    public void shippedCategoriesComeBackWithAllAndChangesPostOneEvent() {
        CategoryMemoryCache cache = CategoryMemoryCache.getInstance();
        assertEquals("[0 All, 1 Media, 2 Places, 3 Mine]", names(cache.getCategories()));

        // Registered only after the first check, so only the changes below are counted.
        EventBusExt.getDefault().register(this);
        Category places = cache.getCategory(2);
        Category travel = new Category();
        travel.id = 4;
        travel.name = "Travel";
        // Adding the new Travel together with the already cached Places posts one event and keeps
        // one Places, so an id already present is not added twice.
        cache.addToCache(Arrays.asList(travel, places));
        assertEquals(1, mInvalidations);
        assertEquals("[0 All, 1 Media, 2 Places, 3 Mine, 4 Travel]", names(cache.getCategories()));

        cache.remove(travel);
        EventBusExt.getDefault().unregister(this);
        // The second count shows that remove posted its own event; exists then reports id 4 gone.
        assertEquals(2, mInvalidations);
        assertFalse(cache.exists(4));
    }
}
