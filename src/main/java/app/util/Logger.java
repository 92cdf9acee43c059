/*
 * Sends verbose log lines through Log.v only while the static DEBUG flag is true; it defaults to
 * false.
 */
package app.util;

import android.util.Log;

import strings.StringDecoder;

public class Logger {

    private static String TAG = StringDecoder.decode(new byte[]{},
            "");

    private static boolean DEBUG;

    public static void verbose(String str) {
        if (DEBUG) {
            Log.v(TAG, str);
        }
    }

    public static void verboseWithTag(String tag, String str) {
        if (DEBUG) {
            Log.v(tag, str);
        }
    }
}
