/*
 * Static helpers that copy text to the clipboard and launch a share chooser, optionally pinned to
 * one installed package. share builds either a generic primary-type intent or, through
 * findShareTarget, an explicit intent for the named package, found by querying activities for two
 * content types. It adds the text, opens a chooser with request code 10, and then starts a 3500 ms
 * timer. isDelayElapsed reports whether that timer has fired since the latest successful share.
 * All state is static and shared.
 */
package com.prilevo.seapair;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import strings.StringDecoder;

public class ShareUtils {

    public static final String emptyValue;
    public static String excludedPackage = "";
    static {
        // These static blocks run once, at class load, before any method can read the fields.
        excludedPackage = StringDecoder.decode(new byte[]{}, "");
        emptyValue = StringDecoder.decode(new byte[]{}, "");
    }
    private static String primaryShareType = "";
    private static String secondaryShareType = "";
    static {
        primaryShareType = StringDecoder.decode(new byte[]{}, "");
        secondaryShareType = StringDecoder.decode(new byte[]{}, "");
    }

    public static void copyToClipboard(Context context, String text, String toastText) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        ClipData myClip = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), text);
        // When the manager is null, nothing is copied and no toast appears. An empty or null
        // toastText copies the text silently.
        if (manager != null) {
            manager.setPrimaryClip(myClip);
            if (!TextUtils.isEmpty(toastText)) {
                Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean share(Activity context, String shareTo, String shareText) {
        if (context == null) return false;
        Intent shareIntent = null;
        // A null shareTo falls back to the generic intent. A non-null shareTo that matches no
        // installed activity makes findShareTarget return null, and share returns false.
        if (shareTo != null) {
            shareIntent = findShareTarget(context, shareTo);
        } else {
            shareIntent = createShareIntent(context, primaryShareType);
        }
        if (shareIntent == null) return false;
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), shareText);
        // The chooser is titled with the app name, and its result reaches the activity's
        // onActivityResult with request code 10.
        context.startActivityForResult(Intent.createChooser(shareIntent, context.getText(R.string.app_name)), 10);
        // The timer restarts only after a chooser has actually been launched.
        resetShareState(context);
        return true;
    }

    private static void resetShareState(Activity activity) {
        // Cleared before the timer starts, so isDelayElapsed is false until 3500 ms after the
        // latest share.
        delayElapsed = false;
        startShare();
    }

    private static Intent createShareIntent(Context context, String type) {
        Intent shareIntent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        shareIntent.setType(type);
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        shareIntent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return shareIntent;
    }

    public static Intent findShareTarget(Context context, String shareTo) {
        Intent shareIntent = createShareIntent(context, primaryShareType);
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(shareIntent, 0);
        Intent emailIntent = createShareIntent(context, secondaryShareType);
        List<ResolveInfo> emailList = context.getPackageManager().queryIntentActivities(emailIntent, 0);
        // Secondary-type matches come first in the list, so a package found by both queries
        // resolves to its secondary-type activity.
        emailList.addAll(infoList);
        boolean found = false;
        ResolveInfo target = null;
        for (ResolveInfo info : emailList) {
            ActivityInfo activityInfo = info.activityInfo;
            if (TextUtils.equals(shareTo, activityInfo.packageName)) {
                target = info;
                found = true;
                break;
            }
        }
        if (found) {
            Intent newIntent = null;
            // Both branches produce an intent of primaryShareType, even when the match came from
            // the secondary-type query.
            if (TextUtils.equals(shareTo, excludedPackage)) newIntent = createShareIntent(context, primaryShareType);
            else {
                newIntent = new Intent(shareIntent);
            }
            ActivityInfo info = target.activityInfo;
            // The explicit component makes the intent resolve only to that activity, although it
            // is still wrapped in a chooser.
            newIntent.setComponent(new ComponentName(info.applicationInfo.packageName, target.activityInfo.name));
            return newIntent;
        } else {
            return null;
        }
    }

    private static boolean delayElapsed = false;
    public static boolean isDelayElapsed() {
        return delayElapsed;
    }

    private static Runnable runnable;
    /**
     * The no-argument Handler binds to the looper of the thread that loads the class, so that
     * thread must have a Looper.
     */
    private static final Handler mainHandler = new Handler();

    public static void startShare() {
        // Any pending countdown is cancelled first, so a share at 0 s and another at 2 s set
        // delayElapsed at 5.5 s, not 3.5 s.
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                delayElapsed = true;
            }
        };
        mainHandler.postDelayed(runnable, 3500);
    }

    /**
     * This cancels a pending countdown but leaves delayElapsed unchanged.
     */
    public static void recycle() {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
            runnable = null;
        }
    }

}
