/*
 * Runs once per process before any other component. It initializes Fresco and Realm, then reads
 * the raw services resource as one JSON object. That object's services array seeds the Realm store
 * only while the store holds no service, so later starts keep the user's edits. Its categories
 * array becomes Category objects that go to CategoryMemoryCache on every start. sInstance is set
 * first, so getInstance already works for code that runs during the rest of startup.
 */
package co.touchlab.inputmethod.latin;

import android.app.Application;

import co.touchlab.inputmethod.latin.monkey.cache.CategoryMemoryCache;
import co.touchlab.inputmethod.latin.monkey.model.Category;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.realm.Realm;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Starts Fresco and the store; on first start the shipped services go into the store, and the
 * shipped categories into the category cache on every start.
 */
public class MonkeyApplication extends Application {
    private static MonkeyApplication sInstance;

    public static MonkeyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Fresco.initialize(this);
        Realm.init(this);
        try (InputStream in = getResources().openRawResource(R.raw.services)) {
            // The \\A delimiter matches only at the start of input, so next returns the whole
            // stream as one string.
            JSONObject data = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            Realm realm = Realm.getDefaultInstance();
            if (realm.where(RServiceItem.class).findFirst() == null) {
                realm.beginTransaction();
                realm.createAllFromJson(RServiceItem.class, data.getJSONArray("services"));
                realm.commitTransaction();
            }
            realm.close();

            JSONArray categories = data.getJSONArray("categories");
            List<Category> list = new ArrayList<>();
            for (int i = 0; i < categories.length(); i++) {
                Category category = new Category();
                category.id = categories.getJSONObject(i).getInt("id");
                category.name = categories.getJSONObject(i).getString("name");
                list.add(category);
            }
            CategoryMemoryCache.getInstance().addToCache(list);
        } catch (IOException | JSONException e) {
            // Unreadable or malformed shipped data stops startup instead of letting the app run
            // with an empty store.
            throw new IllegalStateException("Shipped data unreadable", e);
        }
    }
}
