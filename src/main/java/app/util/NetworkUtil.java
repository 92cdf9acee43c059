/*
 * Holds network and store-link helpers. isNetworkAvailable decides whether any non-VPN network is
 * connected. buildMarketIntent can use that check as a gate, then builds a store URI from a
 * decoded prefix, the referrer, a reshaped package name and App.INVITE_CODE. It pins the intent to
 * a decoded target package when that package can handle it. A MessageDigest is created once at
 * class load from a decoded algorithm name.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.prilevo.seapair.App;

import strings.StringDecoder;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class NetworkUtil {

    private static final String placeholder = StringDecoder.decode(new byte[]{},
            "");

    private static String targetPackage = StringDecoder.decode(new byte[]{},
            "");

    public static String marketUrlPrefix = StringDecoder.decode(new byte[]{},
            "");

    /**
     * Returns false when there is no ConnectivityManager, no active network, or an unavailable
     * active network. After that, on Lollipop and later it needs some network that is not VPN and
     * is CONNECTED. Earlier versions need any entry from getAllNetworkInfo to be connected.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{},
                ""));
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                return false;
            } else if (!networkInfo.isAvailable()) {
                return false;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = cm.getAllNetworks();
                for (Network net : networks) {
                    NetworkInfo ni = cm.getNetworkInfo(net);
                    // VPN networks are skipped, so a VPN on its own does not count as
                    // connectivity.
                    if (null != ni && ni.getType() != ConnectivityManager.TYPE_VPN) {
                        if (ni.getState().equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                }
            } else {
                NetworkInfo[] allInfo = cm.getAllNetworkInfo();
                if (allInfo == null) {
                    return false;
                } else {
                    for (int i = 0; i < allInfo.length; ++i) {
                        if (allInfo[i].isConnected()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /*
     * 预加载market 如果requireNetwork为true且network不可用，返回null，由调用方执行动作；否则返回intent
     */
    public static Intent buildMarketIntent(Context context, String referrer, boolean requireNetwork) {
        if (requireNetwork && !isNetworkAvailable(context)) {
            return null;
        }
        String pkgName = context.getPackageName();
        // Drops the first four characters whenever the name is longer than four, then dots become
        // underscores. For example, com.example.game becomes example.game and then example_game.
        if (pkgName.length() > "com.".length()) {
            pkgName = pkgName.substring("com.".length(), pkgName.length());
        }
        pkgName = pkgName.replace('.', '_');

        String param = "";
        // An empty referrer, or one equal to the app's own package name, makes the parameter just
        // the package name. Otherwise it is the referrer, a decoded string and the underscored
        // name, plus another decoded string and the invitation code when App.INVITE_CODE is
        // non-empty.
        if (TextUtils.isEmpty(referrer) || TextUtils.equals(referrer, context.getPackageName())) {
            param = context.getPackageName();
        } else {
            param = referrer + StringDecoder.decode(new byte[]{},
                    "") + pkgName;
            String invitationCode = App.INVITE_CODE;
            if (!TextUtils.isEmpty(invitationCode)) {
                param += StringDecoder.decode(new byte[]{},
                        "") + invitationCode;
            }
        }
        @SuppressWarnings("deprecation")
        Intent intent = new Intent(StringDecoder.decode(new byte[]{},
                ""),
                Uri.parse(marketUrlPrefix + param));
        // NEW_TASK lets the intent start from a context that is not an Activity; CLEAR_TOP and
        // RESET_TASK_IF_NEEDED bring the target task forward in a reset state.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);
        // Of the activities that resolve the intent, the first one belonging to targetPackage
        // becomes the explicit component. If none match, the intent stays implicit and the system
        // chooses the handler.
        for (ResolveInfo info : resInfo) {
            if (!TextUtils.equals(info.activityInfo.applicationInfo.packageName, targetPackage)) {
                continue;
            }
            final ActivityInfo activity = info.activityInfo;
            intent.setComponent(new ComponentName(activity.applicationInfo.packageName, activity.name));
            break;
        }
        return intent;
    }

    protected static final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * Stays null when the decoded algorithm name is not supported, because the exception is only
     * printed.
     */
    protected static MessageDigest digest = null;
    static {
        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},
                    ""));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

}
