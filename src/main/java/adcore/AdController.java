/*
 * Keeps only a placement name and forwards every call to RewardedAdManager's static methods under
 * it, so the ads and the listener live in the manager, not in this object.
 */
package adcore;

import rewarded.RewardedAdManager;

/** One rewarded placement, loaded and shown through RewardedAdManager. */
public class AdController {
    private final String placement;

    public AdController(String placement) {
        this.placement = placement;
    }

    public void load() {
        RewardedAdManager.load(placement);
    }

    public boolean isReady() {
        return RewardedAdManager.isReady(placement);
    }

    public boolean show() {
        return RewardedAdManager.show(placement);
    }

    /**
     * Replaces any listener set earlier for this placement, since the manager keeps one per
     * placement name.
     */
    public void setListener(AdListener listener) {
        RewardedAdManager.setAdListener(placement, listener);
    }

    public void recycle() {
        RewardedAdManager.recycle(placement);
    }
}
