/*
 * Keeps, per placement name, a list of rewarded adapters and at most one AdListener. Adapters call
 * back into the package-private event methods, which tell the global RewardedListener first and
 * the placement's AdListener second. Every method is synchronized on the class, so both maps
 * change under one lock.
 */
package rewarded;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adcore.AdCache;
import adcore.AdFactory;
import adcore.AdListener;

/**
 * Rewarded ads by placement: each placement gets one adapter per ad source, made by the
 * factory. The limit config (AdCache) sets how often a failed load is retried and how long
 * a loaded ad stays ready.
 */
public class RewardedAdManager {
    /**
     * With retryCount 2, a load that keeps failing is requested 3 times, each retry posted 1
     * second after the failure it answers, and only then reported.
     */
    static final long RETRY_DELAY_MILLIS = 1000;

    private static Activity activity;
    private static int[] sources = new int[0];
    private static AdFactory factory;
    private static RewardedListener listener;
    private static final Map<String, List<RewardedBase>> placements = new HashMap<>();
    private static final Map<String, AdListener> adListeners = new HashMap<>();

    public static synchronized void init(Activity activity, int[] sources) {
        // Copies the keys because recycle removes entries during the loop.
        for (String placement : new ArrayList<>(placements.keySet())) {
            recycle(placement);
        }
        RewardedAdManager.activity = activity;
        RewardedAdManager.sources = sources;
    }

    public static synchronized void setFactory(AdFactory factory) {
        RewardedAdManager.factory = factory;
    }

    public static synchronized void setListener(RewardedListener listener) {
        RewardedAdManager.listener = listener;
    }

    /** Loads each ad of the placement that is not ready, creating the ads on first use. */
    public static synchronized void load(String placement) {
        List<RewardedBase> ads = placements.get(placement);
        // The list is cached even when empty, for example with no factory, so later loads create
        // nothing until the placement is recycled.
        if (ads == null) {
            ads = create(placement);
            placements.put(placement, ads);
        }
        for (RewardedBase ad : ads) {
            // Fresh adapters keep their ad; the others are reset and requested again with their
            // retry count back at 0.
            if (isFresh(ad)) {
                continue;
            }
            ad.isAdLoaded = false;
            ad.retries = 0;
            ad.requestAd();
        }
    }

    public static synchronized boolean isReady(String placement) {
        return readyAd(placement) != null;
    }

    public static synchronized boolean show(String placement) {
        // Takes the first fresh adapter in source order, so earlier sources win.
        RewardedBase ad = readyAd(placement);
        if (ad == null) {
            return false;
        }
        // true only means an adapter was ready; the show itself arrives later through shown and
        // hidden.
        ad.showAd();
        return true;
    }

    public static synchronized void setAdListener(String placement, AdListener adListener) {
        adListeners.put(placement, adListener);
    }

    /** Drops the placement's ads and listener; the next load creates new ones. */
    public static synchronized void recycle(String placement) {
        // Disabled adapters leave the map, and loaded and failed return early for them.
        List<RewardedBase> ads = placements.remove(placement);
        if (ads != null) {
            for (RewardedBase ad : ads) {
                ad.disable();
            }
        }
        adListeners.remove(placement);
    }

    private static List<RewardedBase> create(String placement) {
        List<RewardedBase> ads = new ArrayList<>();
        if (factory == null) {
            return ads;
        }
        for (int source : sources) {
            RewardedBase ad = factory.createAd(activity, source, placement);
            if (ad != null) {
                ads.add(ad);
            }
        }
        return ads;
    }

    private static RewardedBase readyAd(String placement) {
        List<RewardedBase> ads = placements.get(placement);
        if (ads != null) {
            for (RewardedBase ad : ads) {
                if (isFresh(ad)) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * With ttlMillis 60000 and loadedAt 10000, the ad stops being fresh at elapsedRealtime 70000;
     * ttl 0 never expires.
     */
    private static boolean isFresh(RewardedBase ad) {
        return ad.isAdReady() && !AdCache.isExpired(ad.placement, ad.loadedAt);
    }

    static synchronized void loaded(RewardedBase ad) {
        if (!ad.isEnabled()) {
            return;
        }
        // A success clears the count, so a later failure gets the full retryCount again.
        ad.retries = 0;
        if (listener != null) {
            listener.onRewardedLoaded(ad);
        }
        AdListener adListener = adListeners.get(ad.placement);
        if (adListener != null) {
            adListener.onAdLoaded(ad);
        }
    }

    /** A failed load is retried retryCount times, RETRY_DELAY_MILLIS apart; then it is reported. */
    static synchronized void failed(RewardedBase ad, int code, String message) {
        if (!ad.isEnabled()) {
            return;
        }
        // An unknown placement gets retryCount 0, so its failures are reported at once.
        if (ad.retries < AdCache.entryFor(ad.placement).retryCount) {
            ad.retries++;
            // After the retries run out, listeners get the code and message of the last failure.
            ad.mainHandler.postDelayed(ad::requestAd, RETRY_DELAY_MILLIS);
            return;
        }
        if (listener != null) {
            listener.onRewardedFailed(ad, code, message);
        }
        AdListener adListener = adListeners.get(ad.placement);
        if (adListener != null) {
            adListener.onAdFailed(ad, code, message);
        }
    }

    static synchronized void shown(RewardedBase ad) {
        if (listener != null) {
            listener.onRewardedShown(ad);
        }
        AdListener adListener = adListeners.get(ad.placement);
        if (adListener != null) {
            // The placement listener hears onAdOpened and then onAdShown for one shown event.
            adListener.onAdOpened(ad);
            adListener.onAdShown(ad);
        }
    }

    static synchronized void clicked(RewardedBase ad) {
        if (listener != null) {
            listener.onRewardedClicked(ad);
        }
        AdListener adListener = adListeners.get(ad.placement);
        if (adListener != null) {
            adListener.onAdClicked(ad);
        }
    }

    static synchronized void rewarded(RewardedBase ad) {
        if (listener != null) {
            // One reward event gives the global listener both calls and the placement listener
            // onAdCompleted.
            listener.onRewardEarned(ad);
            listener.onRewardedCompleted(ad);
        }
        AdListener adListener = adListeners.get(ad.placement);
        if (adListener != null) {
            adListener.onAdCompleted(ad);
        }
    }

    static synchronized void hidden(RewardedBase ad) {
        if (listener != null) {
            listener.onRewardedClosed(ad);
        }
        AdListener adListener = adListeners.get(ad.placement);
        if (adListener != null) {
            adListener.onAdClosed(ad);
        }
    }
}
