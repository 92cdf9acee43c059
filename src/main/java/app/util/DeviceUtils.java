/*
 * Static helpers for the device and app environment. They cover typed reads and writes of the
 * default SharedPreferences through one cached instance, a text label for the active network,
 * checks on proxy system properties and on network interface names, two reflective calls on
 * classes named by decoded strings, and launching or probing other apps by package name. All six
 * preference methods share sSharedPreferences, which is filled from the first non-null Context
 * that reaches any of them; later contexts do not change it. No other state is shared, so the
 * helpers need no call order.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import strings.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

public class DeviceUtils {
    /**
     * Set lazily by any put or get overload and never reset, so it keeps the default preferences
     * of the first context seen.
     */
    private static SharedPreferences sSharedPreferences;

    /**
     * commit writes synchronously and its boolean result is dropped; a null context makes the call
     * a no-op.
     */
    public static void putAndCommitKey(Context context, String key, int value) {
        if (context == null) {
            return;
        }
        if (null == sSharedPreferences) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        sSharedPreferences.edit().putInt(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        if (null == sSharedPreferences) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        sSharedPreferences.edit().putString(key, value).commit();
    }

    public static void putAndCommitKey(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }
        if (null == sSharedPreferences) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        sSharedPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * A null context or a ClassCastException, thrown when the key holds a value of another type,
     * both give defValue. For example, a key saved through the String overload reads back as
     * defValue here.
     */
    public static int getByKey(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        if (null == sSharedPreferences) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        try {
            return sSharedPreferences.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public static String getByKey(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        if (null == sSharedPreferences) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        try {
            return sSharedPreferences.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * defValue is unboxed for getBoolean, so with a non-null context it must not be null or a
     * NullPointerException escapes.
     */
    public static Boolean getByKey(Context context, String key, Boolean defValue) {
        if (context == null) {
            return defValue;
        }
        if (null == sSharedPreferences) {
            sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        try {
            return sSharedPreferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * Null or empty input gives an empty string. Otherwise every match of the decoded regular
     * expression becomes one space, and the ends are trimmed.
     */
    public static String removeNonAscii(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.replaceAll(StringDecoder.decode(new byte[]{},
                ""), " ").trim();
    }

    /**
     * Gives an empty string for a null context or a missing ConnectivityManager. Otherwise the
     * active network's type picks one of four decoded labels, except that a mobile network returns
     * its extra info, cleaned by removeNonAscii, when that text is non-empty.
     */
    public static String getNetString(Context context) {
        if (context == null) {
            return "";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                ""));
        if (connectivityManager == null) {
            return "";
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{}, "");
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // getExtraInfo may be null; the null check skips cleaning, and the isEmpty test
                // below then picks the fallback label.
                String str = networkInfo.getExtraInfo();
                if (str != null) {
                    str = removeNonAscii(str);
                }
                if (TextUtils.isEmpty(str)) {
                    return StringDecoder.decode(new byte[]{}, "");
                } else {
                    return str;
                }
            } else {
                return StringDecoder.decode(new byte[]{}, "");
            }
        } else {
            return StringDecoder.decode(new byte[]{}, "");
        }

    }

    /**
     * Returns true as soon as any of the four decoded system properties is set, whatever its
     * value, even an empty string.
     */
    public static boolean isProxy() {
        Properties prop = System.getProperties();
        String host = prop.getProperty(StringDecoder.decode(new byte[]{},
                ""));
        String port = prop.getProperty(StringDecoder.decode(new byte[]{},
                ""));
        String proxyHost = prop.getProperty(StringDecoder.decode(new byte[]{},
                ""));
        String proxyPort = prop.getProperty(StringDecoder.decode(new byte[]{},
                ""));

        if (host != null || port != null || proxyHost != null || proxyPort != null) {
            return true;
        }
        return false;
    }

    /**
     * Walks every network interface and returns true on the first whose name contains either of
     * two decoded substrings or equals a third. A null name is compared as an empty string.
     */
    public static boolean isVPN() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            while (niList.hasMoreElements()) {
                String iface = niList.nextElement().getName();
                if (iface == null) {
                    iface = "";
                }
                if (iface.contains(StringDecoder.decode(new byte[]{}, ""))
                        || iface.equals(StringDecoder.decode(new byte[]{}, ""))
                        || iface.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            // A SocketException while listing interfaces is logged and reported as false.
            Log.e(StringDecoder.decode(new byte[]{},
                    ""),
                    StringDecoder.decode(new byte[]{},
                            ""));
            return false;
        }
        return false;
    }

    /**
     * Works by reflection on two classes named by decoded strings. The first block only looks up a
     * one-String constructor and makes it accessible. The second calls a static no-argument method
     * to get an instance, then sets a boolean field on it to true. Each block catches its own
     * exceptions, so a failure in the first does not skip the second.
     */
    public static void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName(StringDecoder.decode(new byte[]{},
                    ""));
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName(StringDecoder.decode(new byte[]{},
                    ""));
            Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{},
                    ""));
            declaredMethod.setAccessible(true);
            Object instance = declaredMethod.invoke(null);
            Field declaredField = cls.getDeclaredField(StringDecoder.decode(new byte[]{},
                    ""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the package's launch activity, and for one decoded package name replaces its
     * component with a fixed decoded one. When no launch intent exists, or any step throws, a
     * decoded toast is shown instead.
     */
    public static void openApp(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                if (packageName.equals(StringDecoder.decode(new byte[]{},
                        ""))) {
                    launchIntent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{},
                            ""), StringDecoder.decode(new byte[]{},
                            "")));
                }
                context.startActivity(launchIntent);
            } else {
                Toast.makeText(context, StringDecoder.decode(new byte[]{},
                        ""), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{},
                    ""), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts a package as installed only when it has a launch intent. A package without a launcher
     * activity, or one hidden by package visibility rules, therefore gives false, and so does any
     * exception.
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            return launchIntent != null;
        } catch (Exception e) {
            return false;
        }
    }
}
