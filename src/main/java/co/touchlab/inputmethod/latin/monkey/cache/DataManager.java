/*
 * Offers one shared instance, reached through gi, whose queries each open the default Realm, read
 * from it and close it.
 */
package co.touchlab.inputmethod.latin.monkey.cache;

import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The services that are switched on, read from the store on every call, so each list is a fresh
 * copy that reflects the last change.
 */
public final class DataManager {
    private static final DataManager sInstance = new DataManager();

    public static DataManager gi() {
        return sInstance;
    }

    public List<RServiceItem> getAllServices() {
        Realm realm = Realm.getDefaultInstance();
        // Only services with enabled set to true are listed. Putting them in an ArrayList gives
        // the caller a list it can keep and change.
        List<RServiceItem> services = new ArrayList<>(
                realm.where(RServiceItem.class).equalTo("enabled", true).findAll());
        realm.close();
        return services;
    }

    /**
     * Both size and emptiness run the full query, so every call reads the store again.
     */
    public int allServicesSize() {
        return getAllServices().size();
    }

    public boolean isAllServicesEmpty() {
        return getAllServices().isEmpty();
    }

    public RServiceItem getServiceById(int id) {
        Realm realm = Realm.getDefaultInstance();
        // findFirst gives null when no service has this id.
        RServiceItem service = realm.where(RServiceItem.class).equalTo("id", id).findFirst();
        realm.close();
        return service;
    }
}
