/*
 * Sets up the interstitial ad manager and passes its events on to the Unity side. init(Context)
 * registers the ad sources from SettingsTables, an AdFactory and a listener. The listener's
 * loaded, shown, failed, closed and completed callbacks log the event and then send the placement
 * name through UnityPlayerActivity.UnitySendMessage, while a click is only logged. init(Activity)
 * clears the manager and then loads placementId; the factory and listener are registered only by
 * the Context overload.
 */
package ads2;

import android.app.Activity;
import android.content.Context;

import com.prilevo.seapair.SettingsTables;
import com.prilevo.seapair.UnityPlayerActivity;

import ads.AdFactory;
import strings.StringDecoder;
import logging.AdLog;
import interstitial.InterstitialAdManager;
import interstitial.InterstitialBase;
import interstitial.InterstitialListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSdkInitializer {

    /**
     * Computed once when the class loads. The static block below copies this value into
     * placementIds, so reassigning placementId later changes what init(Activity) loads but leaves
     * the list holding the old value.
     */
    public static String placementId = StringDecoder.decode(new byte[]{}, "");
    public static List<String> placementIds = new ArrayList<String>();
    static {
        placementIds.add(placementId);
    }
    public static HashMap<String, String> extras = new HashMap<>();
    public static Map<String, String> pendingValues = new HashMap<String, String>();
    /**
     * Filled by putAll from the interstitial unit-id table when the class loads, so entries added
     * to that table afterwards do not appear here.
     */
    public static Map<String, String> defaultConfig = new HashMap<>();

    static {
        defaultConfig.putAll(SettingsTables.SettingsMaps.interstitialUnitIds);
    }

    public static void init(Context context) {

        InterstitialAdManager.init(context, SettingsTables.interstitialAdSources);

        InterstitialAdManager.setFactory(new AdFactory());

        // Every callback except onAdClicked ends by sending placement.getName() to Unity, so the
        // Unity side hears about loads, shows, failures, closes and completions but not clicks.
        InterstitialAdManager.setListener(new InterstitialListener() {


            @Override
            public void onAdLoaded(InterstitialBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, "") + placement.getName() + StringDecoder.decode(new byte[]{}, "") + placement.getUnitId());
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), placement.getName());
            }

            @Override
            public void onAdClicked(InterstitialBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onAdShown(InterstitialBase placement) {

                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), placement.getName());

            }

            @Override
            public void onAdFailed(InterstitialBase placement) {
                // The error code, message and extras are read from the placement object itself,
                // because this callback receives no separate error arguments.
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + placement.getErrorCode() + StringDecoder.decode(new byte[]{}, "") + placement.getErrorMessage() + StringDecoder.decode(new byte[]{}, "") + placement.getExtras());
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), placement.getName());
            }

            @Override
            public void onAdClosed(InterstitialBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), placement.getName());
            }

            @Override
            public void onAdCompleted(InterstitialBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                UnityPlayerActivity.UnitySendMessage(StringDecoder.decode(new byte[]{}, ""), placement.getName());
            }


        });
    }

    public static void init(Activity activity) {
        // clearAll runs before load, so each call to this overload resets the manager and only
        // then requests placementId.
        InterstitialAdManager.clearAll();

        InterstitialAdManager.load(placementId);
    }
}
