/*
 * Connects a Unity game object to an AdController. Unity calls requestAd, isAdReady and showAd,
 * and listener callbacks are reported through UnityPlayerActivity.UnitySendMessage together with
 * the stored game object name. When both the static adsEnabled flag and AppUtils.isMatchingFlag
 * are true, showAd sends three messages immediately and shows no ad. Otherwise it installs a fresh
 * listener, then either shows a ready ad or starts a load and sets showWhenLoaded, so that a later
 * load failure is reported to Unity. Closing an ad recycles the controller.
 */
package ads;

import android.app.Activity;

import com.prilevo.seapair.AppUtils;
import com.prilevo.seapair.UnityPlayerActivity;

import adcore.AdController;
import adcore.AdListener;
import rewarded.RewardedBase;
import logging.AdLog;
import strings.StringDecoder;

public class InterstitialController {
    private Activity activity;

    private String TAG = StringDecoder.decode(new byte[]{}, "");

    private AdController videoAd = null;

    public InterstitialController(Activity activity, String gameObject) {
        this.activity = activity;
        this.gameObjectName = gameObject;
        videoAd = new AdController(gameObject);
    }

    /**
     * The adId argument is ignored; load takes no id.
     */
    public void requestAd(String adId) {
        videoAd.load();
    }

    /**
     * Static, so the flag is shared by every instance; while it is false, isAdAvailable returns
     * false whatever AppUtils reports.
     */
    private static boolean adsEnabled = false;

    public static boolean isAdAvailable() {
        return adsEnabled && AppUtils.isMatchingFlag();
    }

    /**
     * This returns true on the bypass path even when no ad is loaded, which matches showAd's early
     * return for that case.
     */
    public boolean isAdReady(String adId) {
        if (isAdAvailable()) {
            return true;
        }
        return videoAd != null && videoAd.isReady();
    }

    private boolean adClosed = false;
    private String gameObjectName = "";
    private boolean showWhenLoaded = false;

    public void showAd(String adId) {
        if (isAdAvailable()) {
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), gameObjectName);
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), gameObjectName);
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), gameObjectName);
            return;
        }
        // The listener is installed before show or load, so callbacks from this attempt reach this
        // instance and adClosed starts out false.
        setupListeners();
        if (isAdReady(adId)) {
            videoAd.show();
        } else {
            showWhenLoaded = true;
            videoAd.load();
        }
    }


    private void setupListeners() {
        adClosed = false;
        videoAd.setListener(new AdListener() {

            @Override
            public void onAdLoaded(RewardedBase rewardedBase) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), gameObjectName);
            }

            @Override
            public void onAdShown(RewardedBase rewardedBase) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                showWhenLoaded = false;
            }

            @Override
            public void onAdFailed(RewardedBase rewardedBase, int i, String s) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, "")+i+StringDecoder.decode(new byte[]{}, "")+s);
                onLoadFailed(rewardedBase.getMessage());
                // Cleared only after onLoadFailed has read it; in the reverse order the failure
                // message to Unity would never be sent.
                showWhenLoaded = false;
            }

            @Override
            public void onAdClicked(RewardedBase rewardedBase) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), gameObjectName);
            }

            @Override
            public void onAdCompleted(RewardedBase rewardedBase) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                // This flag decides whether dismissal sends one message or two: closing after
                // completion sends both, and closing early sends only the unconditional one.
                adClosed = true;
            }

            @Override
            public void onAdOpened(RewardedBase rewardedBase) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), gameObjectName);
            }

            @Override
            public void onAdClosed(RewardedBase rewardedBase) {
                AdLog.v(TAG, StringDecoder.decode(new byte[]{}, ""));
                onAdDismissed();
            }
        });
    }

    public void recycle() {
        // The null check lets recycle be called from onAdDismissed or by the owner without
        // guarding.
        if (videoAd != null) videoAd.recycle();
    }

    private void onAdDismissed() {
        AdLog.v(TAG, StringDecoder.decode(new byte[]{}, "")+adClosed);
        if (adClosed) UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), gameObjectName);
        UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), gameObjectName);
        // The controller is released after every close, and the same videoAd object stays in the
        // field.
        recycle();
    }

    private void onLoadFailed(String message) {
        AdLog.v(TAG, StringDecoder.decode(new byte[]{}, "")+message+StringDecoder.decode(new byte[]{}, "")+showWhenLoaded);
        if (showWhenLoaded) {
            UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), gameObjectName);
        }
    }
}
