/*
 * A static wrapper over android.util.Log that takes its tag from a class.
 */
package co.touchlab.inputmethod.latin.utils;

import android.util.Log;

public final class LogExt {

    /** Logs at info level, tagged with the class's simple name. */
    public static void i(Class<?> clazz, String message) {
        Log.i(clazz.getSimpleName(), message);
    }
}
