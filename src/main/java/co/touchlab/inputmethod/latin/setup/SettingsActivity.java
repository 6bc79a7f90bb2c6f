/*
 * Loads every stored service, enabled or not, into mServices. The adapter shows that list and
 * reports clicks and switch changes by position in it. Switch changes and dialog saves write Realm
 * inside a transaction, and each posts InvalidateServicesEvent so a running palette refreshes.
 * After a save the list is reloaded, so a new or edited my slash shows up.
 */
package co.touchlab.inputmethod.latin.setup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.touchlab.android.threading.eventbus.EventBusExt;
import co.touchlab.inputmethod.latin.R;
import co.touchlab.inputmethod.latin.monkey.events.InvalidateServicesEvent;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;
import co.touchlab.inputmethod.latin.monkey.ui.adapter.MainServicesAdapter;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every service: a my slash opens the dialog that edits it, any other service has a switch
 * that turns it on or off. A button adds a new my slash.
 */
public class SettingsActivity extends FragmentActivity implements MySlashDialogFragment.OnSave,
        MainServicesAdapter.OnMySlashClicked, MainServicesAdapter.OnSlashChecked {
    private static final String DIALOG_TAG = "myslash";
    /**
     * The adapter holds this same list object, so it is cleared and refilled in place, never
     * replaced.
     */
    private final List<RServiceItem> mServices = new ArrayList<>();
    private MainServicesAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mAdapter = new MainServicesAdapter(this, mServices, this, this);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
        findViewById(R.id.add_myslash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null, unlike onMySlashClicked, gives the dialog no service to edit.
                MySlashDialogFragment.newInstance(null).show(getSupportFragmentManager(), DIALOG_TAG);
            }
        });
        loadServices();
    }

    private void loadServices() {
        Realm realm = Realm.getDefaultInstance();
        mServices.clear();
        mServices.addAll(realm.where(RServiceItem.class).findAll());
        realm.close();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMySlashClicked(int position) {
        MySlashDialogFragment.newInstance(mServices.get(position)).show(getSupportFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onSlashChecked(int position, boolean checked) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // A Realm object's field can change only inside a transaction. The position indexes
        // mServices as last loaded.
        mServices.get(position).setEnabled(checked);
        realm.commitTransaction();
        realm.close();
        EventBusExt.getDefault().post(new InvalidateServicesEvent());
    }

    /**
     * A null id makes a new my slash, switched on, with the next free id and key code.
     */
    @Override
    public void onSave(Integer id, String slash, String shortcut) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RServiceItem item = id == null ? new RServiceItem()
                : realm.where(RServiceItem.class).equalTo("id", id).findFirst();
        item.setSlash(slash);
        item.setStaticContent(shortcut);
        item.setDescription(shortcut);
        if (id == null) {
            // Each of the id and key code ends one above the highest stored: with ids 1, 2 and 7
            // the new id is 8. An empty store leaves both at 0.
            for (RServiceItem service : realm.where(RServiceItem.class).findAll()) {
                item.setId(Math.max(item.getId(), service.getId() + 1));
                item.setKeyCode(Math.max(item.getKeyCode(), service.getKeyCode() + 1));
            }
            item.setMyslash(true);
            item.setEnabled(true);
            // The new object stays unmanaged until it is copied in. An edited one is already
            // managed, so its setters write straight to the store.
            realm.copyToRealm(item);
        }
        realm.commitTransaction();
        realm.close();
        loadServices();
        EventBusExt.getDefault().post(new InvalidateServicesEvent());
    }
}
