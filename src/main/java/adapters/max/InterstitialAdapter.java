/*
 * Wraps one interstitial ad object per adapter in the InterstitialBase lifecycle. The constructor
 * builds a listener that maps SDK callbacks to onLoaded, onLoadFailed, onShown, onClicked and
 * onHidden, then binds it to a wrapper created for the unit id. loadAd refuses to start while a
 * load is in flight and reports an already ready ad as loaded; otherwise it marks the start and
 * asks the wrapper to load. show plays a ready ad or falls back to loading. Both hiding and
 * display failure start a new load.
 */
package adapters.max;

import android.content.Context;

import com.anythink.ATInterstitialWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

import ads2.AdSdkInitializer;
import app.state.AppState;
import strings.StringDecoder;
import logging.AdLog;
import interstitial.InterstitialBase;

import java.util.Map;

public class InterstitialAdapter extends InterstitialBase {
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private ATInterstitialWrapper interstitialAd = null;
    private MaxAdListener adListener = null;

    public InterstitialAdapter(Context context, String adKey) {
        super(context, adKey);
        if (isDebugMode()) {
            unitId = StringDecoder.decode(new byte[]{}, "");
        }

        adListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                AdLog.log(TAG, StringDecoder.decode(new byte[]{}, "")
                        + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "")
                        + ad.getNetworkName());
                onLoaded();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                AdLog.log(TAG, StringDecoder.decode(new byte[]{}, "") + errorCode);
                onLoadFailed();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                AdLog.log(TAG, StringDecoder.decode(new byte[]{}, "")
                        + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "")
                        + ad.getNetworkName());
                onShown();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                AdLog.log(TAG, StringDecoder.decode(new byte[]{}, ""));
                onClicked();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                AdLog.log(TAG, StringDecoder.decode(new byte[]{}, ""));
                onHidden();
                // Reloading right after close keeps an ad ready for the next show call.
                loadAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int i) {
                // Clears the flag before onHidden, so isReady's uninitialized path reports no ad.
                isAdLoaded = false;
                onHidden();
                loadAd();
            }
        };

        interstitialAd = new ATInterstitialWrapper(unitId, AppState.activity);
        interstitialAd.setListener(adListener);
    }

    @Override
    protected Map<String, String> getUnitMap() {
        return AdSdkInitializer.defaultConfig;
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    protected boolean isReady() {
        // Once initialized, the wrapper's own readiness decides; before that, only the isAdLoaded
        // flag is consulted.
        if (isInitialized()) {
            return interstitialAd != null && interstitialAd.isReady();
        }
        return isAdLoaded;
    }

    @Override
    protected boolean show() {
        if (isReady()) {
            interstitialAd.showAd();
            return true;
        }
        // A failed show starts a load and returns false, so the caller can try again later.
        loadAd();
        return false;
    }

    @Override
    public void loadAd() {
        if (isLoading) {
            AdLog.log(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (isReady()) {
            AdLog.log(TAG, StringDecoder.decode(new byte[]{}, ""));
            onLoaded();
            return;
        }

        super.loadAd();
        // onLoadStarted runs before the wrapper load, so any state it sets is already in place
        // when the load's callback arrives.
        onLoadStarted();
        interstitialAd.loadAd();
    }

    @Override
    protected void clearData() {

    }

    public boolean isDebugMode() {
        return false;
    }
}
