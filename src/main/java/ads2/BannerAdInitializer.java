/*
 * Registers a banner factory, the banner ad sources and a listener with BannerAdManager. The
 * factory is set before init, and init receives both the regular and the duplicate source lists.
 * Every banner callback only writes a log line through AdLog and sends nothing to Unity.
 * serverParams is copied from the banner unit-id table when the class loads.
 */
package ads2;

import android.content.Context;
import android.view.View;

import com.prilevo.seapair.SettingsTables;

import banner.AdBannerBase;
import banner.BannerAdManager;
import banner.BannerListener;

import ads.AdBannerFactory;
import strings.StringDecoder;
import logging.AdLog;

import java.util.HashMap;
import java.util.Map;

public class BannerAdInitializer {

    /**
     * Set once at class load. The listener's log calls pass their own tag strings instead of using
     * this constant.
     */
    public static final String logTag = StringDecoder.decode(new byte[]{}, "");

    public static final Map<String, String> pendingValues = new HashMap<String, String>();
    public static final Map<String, String> serverParams = new HashMap<>();

    static {
        // This copies the entries at class load, so later changes to bannerUnitIds are not
        // reflected in serverParams.
        serverParams.putAll(SettingsTables.SettingsMaps.bannerUnitIds);
    }

    public static void init(Context context) {
        BannerAdManager.setFactory(new AdBannerFactory());
        // bannerDupAdSources is passed alongside the regular sources, so the manager is given both
        // lists in one call.
        BannerAdManager.init(context, SettingsTables.bannerAdSources, SettingsTables.bannerDupAdSources);


        BannerAdManager.setListener(new BannerListener() {
            @Override
            public void onBannerLoaded(View view, AdBannerBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onBannerClicked(View view, AdBannerBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onBannerFailed(View view, AdBannerBase placement, Object type, String messageId) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onBannerShown(View view, AdBannerBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onBannerClosed(View view, AdBannerBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onBannerImpression(View view, AdBannerBase placement) {
                AdLog.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }
}
