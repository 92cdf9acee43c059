package com.anythink;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AnyThink rewarded video ad: one instance per unit id and activity; loads
 * as ATAdBase says; a shown video is displayed, started, completed, rewarded and then
 * hidden, as a viewer who watches it to the end.
 */
public class ATRewardVideoAdWrapper extends ATAdBase<MaxRewardedAdListener> {
    private static final Map<String, ATRewardVideoAdWrapper> instances = new HashMap<>();

    private ATRewardVideoAdWrapper(String unitId, Activity activity) {
        super(unitId, activity);
    }

    public static synchronized ATRewardVideoAdWrapper getInstance(String unitId, Activity activity) {
        ATRewardVideoAdWrapper instance = instances.get(unitId);
        if (instance == null || instance.activity != activity) {
            instance = new ATRewardVideoAdWrapper(unitId, activity);
            instances.put(unitId, instance);
        }
        return instance;
    }

    public void showAd() {
        show(listener -> {
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward() {
            });
            listener.onAdHidden(ad);
        });
    }
}
