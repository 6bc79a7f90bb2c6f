// Stand-in for Realm (its native store runs only on a device): an in-memory store of live objects
// with only the members this app calls. It lives as long as the application: Realm.init starts it
// empty. Queries really filter by the named field.
package io.realm;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm
{
    private static Map<Class<?>, List<RealmObject>> sStore = new HashMap<>();

    public static void init(Context context)
    {
        sStore = new HashMap<>();
    }

    public static Realm getDefaultInstance()
    {
        return new Realm();
    }

    public void close()
    {
    }

    /**
     * Transactions do nothing in this stub, so writes work outside one. In Realm, copyToRealm and
     * other writes throw IllegalStateException when no transaction is open.
     */
    public void beginTransaction()
    {
    }

    public void commitTransaction()
    {
    }

    /**
     * Returns the very object passed, unlike Realm, which returns a managed copy.
     */
    public <E extends RealmObject> E copyToRealm(E object)
    {
        table(object.getClass()).add(object);
        return object;
    }

    /** Stores a new object for each JSON object, setting the field that each key names. */
    public <E extends RealmObject> void createAllFromJson(Class<E> clazz, JSONArray json)
    {
        try
        {
            for (int i = 0; i < json.length(); i++)
            {
                JSONObject values = json.getJSONObject(i);
                E object = clazz.getDeclaredConstructor().newInstance();
                for (java.util.Iterator<String> keys = values.keys(); keys.hasNext(); )
                {
                    String key = keys.next();
                    field(clazz, key).set(object, values.get(key));
                }
                copyToRealm(object);
            }
        }
        catch (JSONException | ReflectiveOperationException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz)
    {
        return new RealmQuery<>(clazz, (List<E>) new ArrayList<>(table(clazz)));
    }

    private static List<RealmObject> table(Class<?> clazz)
    {
        List<RealmObject> table = sStore.get(clazz);
        if (table == null)
        {
            table = new ArrayList<>();
            sStore.put(clazz, table);
        }
        return table;
    }

    static Field field(Class<?> clazz, String name) throws NoSuchFieldException
    {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static class RealmQuery<E extends RealmObject>
    {
        private final Class<E> mClass;
        private final List<E> mResults;

        RealmQuery(Class<E> clazz, List<E> results)
        {
            mClass = clazz;
            mResults = results;
        }

        public RealmQuery<E> equalTo(String fieldName, Object value)
        {
            try
            {
                Field field = field(mClass, fieldName);
                List<E> results = new ArrayList<>();
                for (E object : mResults)
                {
                    if (Objects.equals(field.get(object), value))
                        results.add(object);
                }
                return new RealmQuery<>(mClass, results);
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * A fixed list taken when where ran, unlike Realm's RealmResults, which follow later
         * writes.
         */
        public List<E> findAll()
        {
            return mResults;
        }

        public E findFirst()
        {
            return mResults.isEmpty() ? null : mResults.get(0);
        }
    }
}
