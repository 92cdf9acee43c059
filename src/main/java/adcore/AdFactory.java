package adcore;

import android.app.Activity;

import rewarded.RewardedBase;

/** Creates the rewarded adapter of one ad source for a placement. */
public abstract class AdFactory {
    public abstract RewardedBase createAd(Activity activity, int adSource, String adId);
}
