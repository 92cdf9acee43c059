/*
 * Hosts a full-screen Unity player and connects it to native services: ads, billing, analytics,
 * device and network details, clipboard, sharing, vibration and encryption. Lifecycle callbacks
 * drive the player directly and also notify the game through the static UnitySendMessage, which
 * drops every message until seapair_hideSplashPage sets directorInitSuccess. The public seapair_
 * methods are entry points: most post their work to the UI thread with runOnUiThread, and the rest
 * return values at once. Billing results come in through the BillingListener callbacks and go back
 * to the game as messages. The ad fields videoAdModule, bannerAdModule and isShowingBanner are
 * shared across these methods and rebuilt by resetAdConfig.
 */
package com.prilevo.seapair;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.appsflyer.AdjustSdk;
import com.appsflyer.MediationSdk;
import com.appsflyer.billing.BillingConstants;
import com.appsflyer.billing.BillingListener;
import com.appsflyer.billing.BillingSdk;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import ads.BottomBanner;
import ads.InterstitialController;
import ads2.AdSdkInitializer;
import ads2.BannerAdInitializer;
import ads2.ConfigParser;
import ads2.InterstitialAdInitializer;
import billing.ProductDetailsRequest;
import adcore.AdCache;
import strings.StringDecoder;
import interstitial.InterstitialAdManager;
import listener.NetworkChangeListener;
import app.security.CryptoManager;
import splash.SplashHelper;
import app.state.AppState;
import app.util.Analytics;
import app.util.DeviceUtils;
import app.util.NetworkUtil;
import app.util.VibrationUtil;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements BillingListener so that BillingSdk, initialised with this activity at the end of
 * onCreate, reports purchase and query results back here.
 */
public class UnityPlayerActivity extends Activity implements BillingListener {

    /**
     * Log tag for this class, decoded once when the instance is built.
     */
    private String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Rewarded-video controller, created in initAd and replaced by resetAdConfig. Calls before
     * onCreate finishes would find it null.
     */
    private InterstitialController videoAdModule;

    /**
     * Banner currently attached to the player view, or null before the first show and after
     * resetAdConfig.
     */
    private BottomBanner bannerAdModule;
    /**
     * Set when a banner is shown and cleared when it is hidden, so that resetAdConfig knows
     * whether to rebuild the banner after destroying it.
     */
    private boolean isShowingBanner = false;

    protected UnityPlayer mUnityPlayer;
    /**
     * Static gate for UnitySendMessage: it stays false until seapair_hideSplashPage runs, so
     * lifecycle and billing messages sent earlier are discarded rather than queued.
     */
    public static boolean directorInitSuccess = false;

    /**
     * Created in initNetWork and unregistered in onDestroy when it is non-null.
     */
    public NetworkChangedReceiver networkChangedReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Logs the launch-page analytics event before the splash appears, so that the first-run
        // flag is read and cleared early.
        calculateLauncherPage();
        SplashHelper.show(this, StringDecoder.decode(new byte[]{}, ""));
        AppState.init(this);
        initAccountCheck();

        // Handles a push payload carried by the launching intent. Later intents reach the same
        // method through onNewIntent.
        receiverPushMessage(getIntent());

        initNetWork();

        // The player must exist before initAd, the loading overlay and the delayed hide, because
        // all of them attach to it or post through it.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // Restores the user id that seapair_sendUID saved earlier, defaulting to an empty string
        // on a first run.
        App.UID = DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");

        initAd();

        LoadingOverlay.getInstance().show(this, mUnityPlayer);
        // Fallback: the overlay is hidden after 10000 ms even if the game never calls
        // seapair_hideSplashPage, which also hides it.
        mUnityPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingOverlay.getInstance().hide();
            }
        }, 10000);

        statisticsOsArch();

        // Registers this activity as the billing listener. It is done last so that the player and
        // the ad SDKs are already set up.
        BillingSdk.init(this, this);
    }

    /**
     * Initialises the mediation, banner, interstitial and general ad SDKs in that order, then
     * builds the video controller from the interstitial ad unit id set by
     * InterstitialAdInitializer.init.
     */
    private void initAd() {

        MediationSdk.initSdk(this);

        BannerAdInitializer.init(this);

        InterstitialAdInitializer.init(this);

        AdSdkInitializer.init(this);

        videoAdModule = new InterstitialController(this, InterstitialAdInitializer.adUnitId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so that later getIntent calls see the newest one, not the
        // launch intent.
        setIntent(intent);
        receiverPushMessage(intent);
    }

    /**
     * 统计设备是否支持64位 ABI 及机型
     */
    private void statisticsOsArch() {
        // Starts from one decoded label and switches to another when the device reports at least
        // one 64-bit ABI. If reading the ABI list throws, a third label is used. When Build.MODEL
        // is non-empty it is appended before the single analytics event is sent.
        String s = StringDecoder.decode(new byte[]{}, "");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                    s = StringDecoder.decode(new byte[]{}, "");
                }
            }
        } catch (Exception e) {
            s = StringDecoder.decode(new byte[]{}, "");
        }
        if (!TextUtils.isEmpty(Build.MODEL)) {
            s += Build.MODEL;
        }
        Analytics.onEvent(this, StringDecoder.decode(new byte[]{}, ""), s);
    }

    /**
     * Reads one string extra from the intent and only logs it. An intent without that extra does
     * nothing.
     */
    private void receiverPushMessage(Intent data) {
        String msg = data.getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        if (msg != null) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + msg);
        }
    }

    private void initNetWork() {
        // Builds the receiver with this activity. Network change results reach the game through
        // the AppState callback, which forwards each result string as a Unity message.
        networkChangedReceiver = new NetworkChangedReceiver(this);
        AppState.setCallback(new NetworkChangeListener() {
            @Override
            public void onNetworkChanged(String result) {
                UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unity is notified before quit, while the player still exists. The message is still
        // dropped if directorInitSuccess never became true.
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.quit();
        super.onDestroy();
        // Unregistration is guarded against a receiver that was never created.
        if (networkChangedReceiver != null) {
            unregisterReceiver(networkChangedReceiver);
        }
        BillingSdk.onDestroyed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        // The player is paused after its pause message is sent, then the Adjust and MobclickAgent
        // sessions are paused.
        mUnityPlayer.pause();

        AdjustSdk.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdjustSdk.onResume();
        mUnityPlayer.resume();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        MobclickAgent.onResume(this);
        // Logs the resume analytics event only once, the first time the stored flag is still true.
        calculateOnResume();
        // When the share delay has passed, the game is told with the string form of that check,
        // and ShareUtils is recycled so that the message is not sent again on the next resume.
        if (ShareUtils.isDelayElapsed()) {
            UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), String.valueOf(ShareUtils.isDelayElapsed()));
            ShareUtils.recycle();
        }
        BillingSdk.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unityOnLifecycle(StringDecoder.decode(new byte[]{}, ""));
        mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level frees player memory. Lower trim levels just reach the
        // superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Multi-key events go straight to the player. Other key events pass through super, which
        // routes down and up events into onKeyDown and onKeyUp, and those inject them as well.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Uses a persisted first-launch flag that defaults to true. On the first launch one event is
     * logged and the flag is committed as false, and every later launch logs a different event.
     */
    public void calculateLauncherPage() {
        if (DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), true)) {
            Analytics.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), false);
        } else {
            Analytics.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Same first-run pattern as calculateLauncherPage but with its own key: the event fires on the
     * first resume where the flag is still true, and then never again.
     */
    public void calculateOnResume() {
        if (DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), true)) {
            Analytics.onEvent(this, StringDecoder.decode(new byte[]{}, ""));
            DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), false);
        }
    }

    /**
     * Wraps a lifecycle command in a Unity message to a fixed receiver, subject to the
     * directorInitSuccess gate.
     */
    public void unityOnLifecycle(String cmd) {
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), cmd);
    }

    private void initAccountCheck() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds the ad state: the old video controller is recycled, and a new one is created and
     * asked to load. The banner is destroyed and AdCache is emptied. If a banner was visible,
     * seapair_showBannerAdView posts the creation of a fresh one to the UI thread.
     */
    public void resetAdConfig() {
        if (videoAdModule != null) {
            videoAdModule.recycle();
            videoAdModule = null;
        }
        videoAdModule = new InterstitialController(this, InterstitialAdInitializer.adUnitId);
        videoAdModule.requestAd(InterstitialAdInitializer.adUnitId);

        if (bannerAdModule != null) {
            bannerAdModule.onDestroy();
            bannerAdModule = null;
        }
        AdCache.getInstance().removeAll();

        if (isShowingBanner) {
            // isShowingBanner is still true here because only seapair_hideBannerAdView clears it.
            seapair_showBannerAdView();
        }
    }

    public boolean seapair_isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(this);
    }

    public int seapair_ver_code() {
        return AppUtils.getVersionCode();
    }

    /**
     * Returns a decoded package name. When BillingConstants reports the billing test package, a
     * decoded suffix is appended so that callers can tell test builds apart.
     */
    public String seapair_pg() {
        String packageName = StringDecoder.decode(new byte[]{}, "");
        if (BillingConstants.isBillingTestPackName(this)) {
            packageName += StringDecoder.decode(new byte[]{}, "");
        }
        return packageName;
    }

    public boolean seapair_debug() {
        return AppUtils.isDebug();
    }

    public String seapair_lang() {
        return AppUtils.getLocale();
    }

    public String seapair_ver() {
        Log.e(TAG, AppUtils.getVersionName());
        return AppUtils.getVersionName();
    }

    public String seapair_dev_fac() {
        return AppUtils.getManufacturer();
    }

    public String seapair_channel() {
        return AppUtils.getChannel();
    }

    public int seapair_sdk_int() {
        return AppUtils.getSdkVersion();
    }

    public String seapair_dev_model() {
        return AppUtils.getModel();
    }

    public String seapair_network() {
        return AppUtils.getNetworkType();
    }

    public boolean seapair_isRoot() {
        return AppUtils.isRoot();
    }

    public String seapair_os_ver() {
        return AppUtils.getOsVersion();
    }

    public boolean seapair_isProxy() {
        return AppUtils.isProxy();
    }

    public boolean seapair_isVPN() {
        return AppUtils.isVPN();
    }

    public String seapair_umid() {
        return AppUtils.getUtdid();
    }

    public String seapair_aid() {
        return AppUtils.getDeviceId();
    }

    public String seapair_hash() {
        return AppUtils.getSignatureHash();
    }

    public String seapair_getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String seapair_getFirebaseToken() {
        return DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public String seapair_getAdWords() {
        return DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    public void seapair_clearAdWords() {
        DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), "");
    }

    /**
     * The email is built on the UI thread and includes the invite code stored by
     * seapair_onProfileSignIn, or whatever App.INVITE_CODE holds if that was never called.
     */
    public void seapair_feedback(String body) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.sendFeedbackEmail(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""), R.string.feedback_subject, getString(R.string.feedback_text),
                        App.INVITE_CODE, body);
            }
        });

    }

    public void seapair_copy(String text, String toastText) {
        AppUtils.copyToClipboard(text, toastText);
    }

    public void seapair_share(String json) {
        AppUtils.share(json);
    }

    public void seapair_toast(final String text) {
        AppUtils.showToast(text);
    }

    /**
     * Stores the raw code for later use in feedback, but signs in to MobclickAgent with only the
     * decimal form of its hashCode.
     */
    public void seapair_onProfileSignIn(String code) {
        App.INVITE_CODE = code;
        MobclickAgent.onProfileSignIn(String.valueOf(code.hashCode()));
    }

    public void seapair_onEvent(String key) {
        Analytics.onEvent(this, key);
    }

    public void seapair_onEventParam(String key, String str) {
        Analytics.onEvent(this, key, str);
    }

    public void seapair_onEvent(String key, Map<String, String> m) {
        Analytics.onEvent(this, key, m);
    }

    public void seapair_onEventValue(String key, int value) {
        // Sends a counted event with no extra attribute map, passed as null.
        Analytics.onEventValue(this, key, null, value);
    }

    public void seapair_openAppInGooglePlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.openLink(getPackageName());
            }
        });
    }

    public void seapair_updateApp(String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.launchAppFromJson(json);
            }
        });
    }

    public void seapair_rateStar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.openLink(getPackageName());
            }
        });
    }

    public void seapair_preLoadInterstitialAd(String adPlacement) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.preload(adPlacement);
            }
        });
    }

    public void seapair_setAdConfig(String config) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + config);
    }

    /**
     * Only the parse runs on the UI thread. The log line is written on the calling thread.
     */
    public void seapair_setAdLimitConfig(final String limitConfig) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + limitConfig);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConfigParser.parseConfig(limitConfig);
            }
        });
    }

    public void seapair_setIntstitlAdInterval(final int interval) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + interval);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialAdManager.setInterval(interval);
            }
        });
    }

    /**
     * Answers synchronously from InterstitialAdManager without going to the UI thread.
     */
    public boolean seapair_isPreLoadIntersititialAd(final String adPlacement) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adPlacement);
        return InterstitialAdManager.isAdLoaded(adPlacement);
    }

    public void seapair_showInterstitialAd(final String adPlacement) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adPlacement);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing is skipped when nothing is loaded for the placement, and no message is
                // sent back in that case.
                if (InterstitialAdManager.isAdLoaded(adPlacement)) {
                    InterstitialAdManager.show(adPlacement);
                }
            }
        });
    }

    public void seapair_preLoadVideoAd(final String adPlacement) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoAdModule.requestAd(adPlacement);
            }
        });
    }

    /**
     * Returns false both when the controller is null and when no ad is ready for the placement.
     */
    public boolean seapair_isPreLoadVideoAdSuccess(String adPlacement) {
        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        if (videoAdModule != null && videoAdModule.isAdReady(adPlacement)) {
            return true;
        }
        return false;
    }

    public void seapair_showVideoAd(final String adPlacement) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + adPlacement);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no video is ready, the game gets a message carrying the placement, so that
                // it can handle the missing ad itself.
                if (videoAdModule.isAdReady(adPlacement)) {
                    videoAdModule.showAd(adPlacement);
                } else {
                    UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), adPlacement);
                }
            }
        });
    }

    /**
     * On the UI thread the id is set in memory, persisted for the next onCreate, and passed to
     * BillingSdk as a login, in that order.
     */
    public void seapair_sendUID(final String uid) {
        Log.d(TAG, StringDecoder.decode(new byte[]{}, "") + uid);
        final Activity activity = this;
        runOnUiThread(() -> {
            App.UID = uid;
            DeviceUtils.putAndCommitKey(activity, StringDecoder.decode(new byte[]{}, ""), uid);
            BillingSdk.onLoginSuccess(uid);
        });
    }

    public void seapair_openFyber() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void seapair_openIronsource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void seapair_openTayjor() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Any previous banner is destroyed first, so at most one BottomBanner stays attached to the
     * player view. The flag that resetAdConfig reads is then set.
     */
    public void seapair_showBannerAdView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdModule != null) {
                    bannerAdModule.onDestroy();
                }
                bannerAdModule = new BottomBanner(UnityPlayerActivity.this, mUnityPlayer);
                bannerAdModule.onResume();
                isShowingBanner = true;
            }
        });
    }

    public void seapair_hideBannerAdView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdModule != null) {
                    bannerAdModule.onDestroy();
                    isShowingBanner = false;
                }
            }
        });
    }

    /**
     * The flag is set on the calling thread before the UI work is posted, so Unity messages are
     * forwarded from this point on even before the splash is hidden.
     */
    public void seapair_hideSplashPage() {
        directorInitSuccess = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashHelper.hide(UnityPlayerActivity.this, StringDecoder.decode(new byte[]{}, ""));
                LoadingOverlay.getInstance().hide();
            }
        });
    }

    public void seapair_openAppInGooglePlayByPg(final String pg) {
        runOnUiThread(() -> AppUtils.openLink(pg));
    }

    public void seapair_openWebPage(String url) {
        runOnUiThread(() -> AppUtils.openUrl(url));
    }

    public boolean seapair_checkAppInstalled(final String packageName) {
        return AppUtils.isAppInstalled(packageName);
    }

    public void seapair_openApp(final String packageName) {
        runOnUiThread(() -> AppUtils.openApp(packageName));
    }

    public void seapair_clickSubscribeBtn(String productId) {
        runOnUiThread(() -> {

        });
    }

    public void seapair_clickInAppBtn(String productId) {
        runOnUiThread(() -> {

        });
    }

    public void seapair_queryPurchaseHistory() {
        runOnUiThread(() -> {

        });
    }

    @Override
    public void onBillingSubscribePurchased(String result) {
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), result);
    }

    @Override
    public void onBillingQueryItemDetailsFinished() {

    }

    /**
     * Packs the order number, product id and package name into one JSON object under decoded keys
     * and sends it as a single message. Any failure while building it is printed and nothing is
     * sent.
     */
    @Override
    public void onBillingIapPurchased(String orderNo, String productId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(new byte[]{}, ""), orderNo);
            obj.put(StringDecoder.decode(new byte[]{}, ""), productId);
            obj.put(StringDecoder.decode(new byte[]{}, ""), getPackageName());
            UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBillingPurchasesResult(int responseCode) {
        // The numeric response code is sent as its decimal string, for example 0 becomes "0".
        UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), responseCode + "");
    }

    public String seapair_ids() {
        return AppUtils.buildDeviceJson();
    }

    public String seapair_idfa() {
        return AppUtils.pollIdfa();
    }

    /**
     * Each call starts a new thread that runs the vibration, so the caller never blocks.
     */
    public void seapair_vibrate(final long milliseconds, final int amplitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VibrationUtil.vibrate(UnityPlayerActivity.this, milliseconds, amplitude);
            }
        }).start();
    }

    public void seapair_virateCancel() {
        Activity activity = this;
        runOnUiThread(() -> {
            VibrationUtil.cancelVibration(activity);
        });
    }

    /**
     * Needs API 23 (M) or higher and returns an empty string below that. When suffix is non-empty,
     * it is joined to the plain text with a decoded separator before encryption, and
     * seapair_decryptedString checks that tail later. Any exception is logged and reported with
     * the key and returns an empty string.
     */
    public String seapair_encryptedString(String key, String plainText, String suffix) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String text = !TextUtils.isEmpty(suffix) ? plainText + StringDecoder.decode(new byte[]{}, "") + suffix : plainText;
                return CryptoManager.getInstance(App.instance).encrypt(text, null);
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + key);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public String seapair_decryptedString(String key, String cipherText, String suffix) {
        // Empty cipher text returns an empty string without touching CryptoManager.
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                String decrypted = CryptoManager.getInstance(App.instance).decrypt(cipherText, null);
                if (!TextUtils.isEmpty(suffix) && !TextUtils.isEmpty(decrypted)) {
                    // the suffix appended on encryption must match, otherwise the value is rejected
                    String tail = StringDecoder.decode(new byte[]{}, "") + suffix;
                    if (!decrypted.endsWith(tail)) {
                        return "";
                    }
                    // Removes the separator and suffix that were added on encryption. For example,
                    // if the decrypted text is "abc" plus the separator plus "s1" and the suffix
                    // is "s1", the result is "abc". lastIndexOf strips only the final occurrence.
                    return decrypted.substring(0, decrypted.lastIndexOf(tail));
                }
                // Reached when either suffix or the decrypted text is empty, so the decrypted
                // value is returned without any tail check.
                return decrypted;
            } catch (Exception e) {
                Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + key);
                MobclickAgent.reportError(App.instance, StringDecoder.decode(new byte[]{}, "") + key + StringDecoder.decode(new byte[]{}, "") + e.toString());
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public void seapair_startLevel(String levelId) {
    }

    public void seapair_finishLevel(String levelId) {
    }

    public void seapair_failLevel(String levelId) {
    }

    public void seapair_onFBEvent(final String key) {
    }

    public void seapair_onFBEvent(final String key, String value) {
    }

    public void seapair_onFBEvent(final String key, double value) {
    }

    public void seapair_onFBEvent(final String key, double value, final String cno) {
    }

    public void seapair_setPlayerLevel(int pl) {
    }

    /**
     * Resolves the label resource id from the package info. If the label is not a resource, or the
     * lookup fails in any other way, the exception is printed and an empty string is returned.
     */
    public String seapair_getAppName() {
        String result = "";
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            result = this.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks in priority order: 3 when AppUtils.isEnabled is true, otherwise 1 when isMatchingFlag
     * is true, otherwise 2.
     */
    public int seapair_buildType() {
        if (AppUtils.isEnabled())
            return 3;
        else if (AppUtils.isMatchingFlag())
            return 1;
        else
            return 2;
    }

    /**
     * Deduplicates reports by hashing the version code concatenated with the error. For example,
     * version 12 with "NPE" hashes "12NPE". Only the last id is stored, so repeating the same
     * error is skipped, but alternating errors A, B, A reports all three. A new version code
     * changes the hash and reports again.
     */
    public void seapair_reportError(final String error) {
        int id = AppUtils.getVersionCode();
        int newErrorId = (id + error).hashCode();
        int oldErrorId = DeviceUtils.getByKey(this, StringDecoder.decode(new byte[]{}, ""), 0);
        if (newErrorId != oldErrorId) {
            MobclickAgent.reportError(this, error);
            DeviceUtils.putAndCommitKey(this, StringDecoder.decode(new byte[]{}, ""), newErrorId);
        }
    }

    /**
     * Tracks an Adjust event by its token with no revenue attached. The revenue variant below adds
     * an amount and currency.
     */
    public void seapair_adjustEvent(String eventToken) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
    }

    public void seapair_adjustEventWithRevenue(String eventToken, double revenue, String currency) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.setRevenue(revenue, currency);
        Adjust.trackEvent(adjustEvent);
    }

    public void seapair_accountKitTokenCheck(String tokenStr) {

    }

    public String seapair_imsi() {
        return "";
    }

    public void seapair_facebookLogin() {

    }

    public void seapair_googleLogin() {

    }

    public boolean seapair_firebaseIsLogin() {
        return true;
    }

    public void seapair_firebaseSignOut() {

    }

    public void seapair_directorInitSuccess() {

    }

    /**
     * Static so that callbacks without an activity reference can use it. Every call goes through
     * the directorInitSuccess gate, and the message goes to a fixed decoded game object with the
     * given method name and payload.
     */
    public static void UnitySendMessage(String name, String message) {
        if (UnityPlayerActivity.directorInitSuccess) {
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), name, message);
        }
    }

    public void seapair_queryBillingProductDetails(String json) {
        runOnUiThread(() -> {
            // Parses the JSON with the app's Gson into in-app and subscription id lists. Both
            // lists are passed to BillingSdk together.
            ProductDetailsRequest request = App.getGson().fromJson(json, ProductDetailsRequest.class);
            BillingSdk.queryProductDetails(request.inAppProductIds, request.subscriptionProductIds);
        });
    }

    public void seapair_queryBillingPurchaseHistory() {
        runOnUiThread(() -> {
            BillingSdk.queryPurchaseHistory();
        });
    }

    /**
     * Answered synchronously on the calling thread, as are the price getters below.
     */
    public boolean seapair_isBillingInitSuccess() {
        return BillingSdk.isBillingInitSuccess();
    }

    public void seapair_launchBillingFlow(String cmd) {
        runOnUiThread(() -> {
            BillingSdk.launchBillingFlow(cmd);
        });
    }

    public String seapair_getBillingProductPrice(String productId) {
        return BillingSdk.getProductPrice(productId);
    }

    String seapair_getBillingProductOriginalPrice(String productId) {
        return BillingSdk.getProductOriginalPrice(productId);
    }
}
