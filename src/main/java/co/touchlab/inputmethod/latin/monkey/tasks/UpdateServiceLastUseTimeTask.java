/*
 * Stamps the stored service whose slash matches with the current time as its last-used moment
 * inside one Realm write transaction, then reports completion by posting the task itself on the
 * event bus.
 */
package co.touchlab.inputmethod.latin.monkey.tasks;

import android.content.Context;

import co.touchlab.android.threading.eventbus.EventBusExt;
import co.touchlab.inputmethod.latin.monkey.model.RServiceItem;

import io.realm.Realm;

public class UpdateServiceLastUseTimeTask extends BaseTask {

    private String slash;

    public UpdateServiceLastUseTimeTask(String slash) {
        super();
        this.slash = slash;
    }

    @Override
    protected void run(Context context) throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Only the first match is updated, and the lookup needs a stored item with this slash.
        realm.where(RServiceItem.class).equalTo("slash", slash).findFirst()
                .setLastUsed(System.currentTimeMillis());
        realm.commitTransaction();
        realm.close();
    }

    @Override
    protected void onComplete(Context context) {
        EventBusExt.getDefault().post(this);
    }
}
