package app.util;

import android.util.Log;

import decoder.StringDecoder;

public class Logger {

    private static String TAG = StringDecoder.decode(new byte[]{},
            "");

    private static boolean DEBUG;

    public static void v(String str) {
        if (DEBUG) {
            Log.v(TAG, str);
        }
    }

    public static void v(String tag, String str) {
        if (DEBUG) {
            Log.v(tag, str);
        }
    }
}
