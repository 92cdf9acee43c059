/*
 * Wraps android Log at debug, verbose and info levels; each call logs only while the public DEBUG
 * flag is true, and it starts false.
 */
package logging;

import android.util.Log;

public class AdLog {
    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }
}
