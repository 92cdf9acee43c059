package adcore;

import rewarded.RewardedBase;

/** The events of one rewarded placement, as AdController's user sees them. */
public interface AdListener {
    void onAdLoaded(RewardedBase rewardedBase);

    void onAdShown(RewardedBase rewardedBase);

    void onAdFailed(RewardedBase rewardedBase, int code, String message);

    void onAdClicked(RewardedBase rewardedBase);

    void onAdCompleted(RewardedBase rewardedBase);

    void onAdOpened(RewardedBase rewardedBase);

    void onAdClosed(RewardedBase rewardedBase);
}
