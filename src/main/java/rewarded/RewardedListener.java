package rewarded;

/** The events of all rewarded adapters, as RewardedAdManager's user sees them. */
public interface RewardedListener {
    void onRewardedLoaded(RewardedBase placement);

    void onRewardedClicked(RewardedBase placement);

    void onRewardedFailed(RewardedBase placement, int errorCode, String errorMsg);

    void onRewardedShown(RewardedBase placement);

    void onRewardEarned(RewardedBase placement);

    void onRewardedClosed(RewardedBase placement);

    void onRewardedCompleted(RewardedBase placement);
}
