package com.anythink;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for the AnyThink interstitial ad: loads as ATAdBase says; a shown ad is
 * displayed and then hidden, as a viewer who watches it to the end.
 */
public class ATInterstitialWrapper extends ATAdBase<MaxAdListener> {
    public ATInterstitialWrapper(String unitId, Activity activity) {
        super(unitId, activity);
    }

    public void showAd() {
        show(listener -> {
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }
}
