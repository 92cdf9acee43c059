/*
 * Connects a rewarded video wrapper to the RewardedBase lifecycle. The constructor overrides the
 * ad key and builds a listener whose load, failure, display, click, hide and display-failure
 * callbacks are reposted to mainHandler before reaching the base hooks. It then obtains the
 * wrapper through getInstance, binds the listener and starts the first load. requestAd skips
 * disabled or already loading adapters and reports an ad the wrapper already holds as loaded;
 * otherwise it starts a new load. showAd plays only while isAdReady holds.
 */
package adapters.max;

import android.app.Activity;

import com.anythink.ATRewardVideoAdWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import ads2.InterstitialAdInitializer;
import app.state.AppState;
import app.util.Logger;
import strings.StringDecoder;
import logging.AdLog;
import rewarded.RewardedBase;

public class RewardedAdapter extends RewardedBase {
    private static boolean rewardFlag = false;
    private String TAG = StringDecoder.decode(new byte[]{}, "");
    private ATRewardVideoAdWrapper rewardAd;
    private MaxRewardedAdListener rewardListener;

    public RewardedAdapter(Activity activity, String adKey) {
        super(activity, adKey);
        // The key argument is replaced right after the base constructor, so getUnitId looks up the
        // decoded key, not the caller's.
        setAdKey(StringDecoder.decode(new byte[]{}, ""));

        rewardListener = new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                // Completion only logs; the reward itself is signalled through onUserRewarded.
                AdLog.log(TAG, StringDecoder.decode(new byte[]{}, "")
                        + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "")
                        + ad.getNetworkName());
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                AdLog.log(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                // Unlike the other callbacks this one is not posted, so onRewarded runs on
                // whichever thread the SDK calls from.
                onRewarded();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Logger.verboseWithTag(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName() + StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getPlacement());
                // Posting to mainHandler runs onLoaded and the later hooks on that handler's
                // thread, in the order the SDK raised them.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verboseWithTag(TAG, StringDecoder.decode(new byte[]{}, "") + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "") + ad.getNetworkName());
                        onLoaded();
                    }
                });
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verboseWithTag(TAG, StringDecoder.decode(new byte[]{}, "") + errorCode);
                        // Unlike the banner adapter, this passes the SDK's errorCode through to
                        // onError.
                        onError(errorCode, "");
                    }
                });
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verboseWithTag(TAG, StringDecoder.decode(new byte[]{}, "")
                                + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "")
                                + ad.getNetworkName());
                        onShown();
                    }
                });
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdLog.log(TAG, StringDecoder.decode(new byte[]{}, ""));
                        onClicked();
                    }
                });
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.verboseWithTag(TAG, StringDecoder.decode(new byte[]{}, ""));
                        onHidden();
                    }
                });
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int i) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing isAdLoaded makes isAdReady false, so showAd ignores calls until
                        // the flag is set again.
                        isAdLoaded = false;
                        onHidden();
                    }
                });
            }
        };

        rewardAd = ATRewardVideoAdWrapper.getInstance(unitId, AppState.activity);
        // The listener is set before the first loadAd, so that load's callbacks reach this
        // adapter.
        rewardAd.setListener(rewardListener);
        rewardAd.loadAd();
    }

    @Override
    public String getUnitId() {
        if (isDebugMode()) {
            return StringDecoder.decode(new byte[]{}, "");
        } else {
            // Map.get yields null when adKey has no entry in
            // InterstitialAdInitializer.serverParams.
            return InterstitialAdInitializer.serverParams.get(adKey);
        }
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void showAd() {
        if (isAdReady()) {
            rewardAd.showAd();
        }
    }

    @Override
    public boolean isAdReady() {
        // Relies on the isAdLoaded flag rather than asking the wrapper, whereas requestAd calls
        // rewardAd.isReady().
        return rewardAd != null && isAdLoaded;
    }

    @Override
    public void requestAd() {
        if (!isEnabled() || isLoading) {
            return;
        }

        // An ad the wrapper already holds is reported through onLoaded without a new request.
        if (rewardAd.isReady()) {
            onLoaded();
            return;
        }

        super.requestAd();
        // Base bookkeeping and onRequesting run before the wrapper load starts.
        onRequesting();
        rewardAd.loadAd();

    }

    public boolean isDebugMode() {
        return false;
    }
}
