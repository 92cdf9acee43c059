/*
 * Sets up rewarded ads: it registers the rewarded sources, an AdViewFactory and a listener with
 * RewardedAdManager, and then requests a load. Most callbacks log the placement field and the unit
 * id. onRewardEarned also reports an analytics event carrying the placement's event parameters.
 * serverParams is copied from the rewarded unit-id table when the class loads.
 */
package ads2;

import android.app.Activity;

import com.prilevo.seapair.App;
import com.prilevo.seapair.SettingsTables;

import ads.AdViewFactory;
import app.util.Analytics;
import strings.StringDecoder;
import logging.AdLog;
import rewarded.RewardedAdManager;
import rewarded.RewardedBase;
import rewarded.RewardedListener;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdInitializer {
    /**
     * Set once at class load. The load call at the end of init passes its own string rather than
     * this field.
     */
    public static String adUnitId = StringDecoder.decode(new byte[]{}, "");
    public static final Map<String, String> pendingValues = new HashMap<String, String>();
    public static final Map<String, String> serverParams = new HashMap<>();

    static {
        // The rewarded unit ids are copied once at class load, so later changes to that table do
        // not reach serverParams.
        serverParams.putAll(SettingsTables.SettingsMaps.rewardedUnitIds);
    }

    public static void init(Activity activity) {

        // The manager is initialised with the activity before the factory and listener are set,
        // which is the reverse of the order used for banners.
        RewardedAdManager.init(activity, SettingsTables.rewardedAdSources);
        RewardedAdManager.setFactory(new AdViewFactory());

        RewardedAdManager.setListener(new RewardedListener() {

            @Override
            public void onRewardedLoaded(RewardedBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+placement.placement+StringDecoder.decode(new byte[]{}, "") + placement.getUnitId());
            }

            @Override
            public void onRewardedClicked(RewardedBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onRewardedFailed(RewardedBase placement, int errorCode, String errorMsg) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onRewardedShown(RewardedBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+placement.placement+StringDecoder.decode(new byte[]{}, "") + placement.getUnitId());

            }

            @Override
            public void onRewardEarned(RewardedBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+placement.placement+StringDecoder.decode(new byte[]{}, "") + placement.getUnitId());
                // The analytics call uses the static App.instance as its context, not the activity
                // passed to init, and forwards placement.getEventParams() unchanged.
                Analytics.onEvent(App.instance,
                        StringDecoder.decode(new byte[]{}, ""),
                        placement.getEventParams());
            }

            @Override
            public void onRewardedClosed(RewardedBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+placement.placement+StringDecoder.decode(new byte[]{}, "") + placement.getUnitId());
            }

            @Override
            public void onRewardedCompleted(RewardedBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+placement.placement+StringDecoder.decode(new byte[]{}, "") + placement.getUnitId());

            }
        });

        // The load is requested last, after setListener, so the listener is already registered
        // when the load starts.
        RewardedAdManager.load(StringDecoder.decode(new byte[]{}, ""));
    }

}
