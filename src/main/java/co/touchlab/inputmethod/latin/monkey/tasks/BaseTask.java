/*
 * Template for synchronous work that runs on the caller's thread.
 */
package co.touchlab.inputmethod.latin.monkey.tasks;

import android.content.Context;
import android.util.Log;

/**
 * A unit of work: execute runs it and then onComplete; a failed run is logged and not completed.
 */
public abstract class BaseTask {

    protected abstract void run(Context context) throws Exception;

    protected void onComplete(Context context) {
    }

    /**
     * onComplete runs only after run returns normally. An Exception from either one is logged
     * under the subclass's name and not rethrown, so execute always returns normally.
     */
    public void execute(Context context) {
        try {
            run(context);
            onComplete(context);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Task failed", e);
        }
    }
}
