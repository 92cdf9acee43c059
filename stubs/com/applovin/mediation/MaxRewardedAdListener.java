package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's MaxRewardedAdListener: the events of a rewarded video.
 */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
