package interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adcore.AdCache;
import ads.AdFactory;

/**
 * Interstitials by placement: each placement gets one adapter per ad source, made by the
 * factory. The limit config (AdCache) sets how often a failed load is retried and how long
 * a loaded ad stays ready; setInterval sets the least time between two shows.
 */
public class InterstitialAdManager {
    static final long RETRY_DELAY_MILLIS = 1000;
    private static final long NEVER = Long.MIN_VALUE;

    private static Context context;
    private static int[] sources = new int[0];
    private static AdFactory factory;
    private static InterstitialListener listener;
    private static final Map<String, List<InterstitialBase>> placements = new HashMap<>();
    private static long intervalMillis = 0;
    private static long lastShownAt = NEVER;

    public static synchronized void init(Context context, int[] sources) {
        InterstitialAdManager.context = context;
        InterstitialAdManager.sources = sources;
    }

    public static synchronized void setFactory(AdFactory factory) {
        InterstitialAdManager.factory = factory;
    }

    public static synchronized void setListener(InterstitialListener listener) {
        InterstitialAdManager.listener = listener;
    }

    /** Drops all placements' ads and forgets the last show. */
    public static synchronized void clearAll() {
        for (List<InterstitialBase> ads : placements.values()) {
            for (InterstitialBase ad : ads) {
                ad.dropped = true;
                ad.clearData();
            }
        }
        placements.clear();
        lastShownAt = NEVER;
    }

    /** Loads each ad of the placement that is not ready, creating the ads on first use. */
    public static synchronized void load(String placement) {
        List<InterstitialBase> ads = placements.get(placement);
        if (ads == null) {
            ads = create(placement);
            placements.put(placement, ads);
        }
        for (InterstitialBase ad : ads) {
            if (isFresh(ad)) {
                continue;
            }
            ad.isAdLoaded = false;
            ad.retries = 0;
            ad.loadAd();
        }
    }

    /** Loads the placement unless one of its ads is ready. */
    public static synchronized void preload(String placement) {
        if (!isAdLoaded(placement)) {
            load(placement);
        }
    }

    public static synchronized void setInterval(int seconds) {
        intervalMillis = Math.max(0, seconds) * 1000L;
    }

    public static synchronized boolean isAdLoaded(String placement) {
        return readyAd(placement) != null;
    }

    /** Shows a ready ad of the placement, at most once per interval. */
    public static synchronized boolean show(String placement) {
        long now = SystemClock.elapsedRealtime();
        if (lastShownAt != NEVER && now - lastShownAt < intervalMillis) {
            return false;
        }
        InterstitialBase ad = readyAd(placement);
        if (ad == null || !ad.show()) {
            return false;
        }
        lastShownAt = now;
        return true;
    }

    private static List<InterstitialBase> create(String placement) {
        List<InterstitialBase> ads = new ArrayList<>();
        if (factory == null) {
            return ads;
        }
        for (int source : sources) {
            InterstitialBase ad = factory.createAd(context, source, placement);
            if (ad != null) {
                ad.placement = placement;
                ads.add(ad);
            }
        }
        return ads;
    }

    private static InterstitialBase readyAd(String placement) {
        List<InterstitialBase> ads = placements.get(placement);
        if (ads != null) {
            for (InterstitialBase ad : ads) {
                if (isFresh(ad)) {
                    return ad;
                }
            }
        }
        return null;
    }

    private static boolean isFresh(InterstitialBase ad) {
        return ad.isReady() && !AdCache.isExpired(ad.placement, ad.loadedAt);
    }

    static synchronized void loaded(InterstitialBase ad) {
        if (ad.dropped) {
            return;
        }
        ad.retries = 0;
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    /** A failed load is retried retryCount times, RETRY_DELAY_MILLIS apart; then it is reported. */
    static synchronized void failed(InterstitialBase ad) {
        if (ad.dropped) {
            return;
        }
        if (ad.retries < AdCache.entryFor(ad.placement).retryCount) {
            ad.retries++;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (!ad.dropped) {
                    ad.loadAd();
                }
            }, RETRY_DELAY_MILLIS);
            return;
        }
        if (listener != null) {
            listener.onAdFailed(ad);
        }
    }

    static synchronized void shown(InterstitialBase ad) {
        if (listener != null) {
            listener.onAdShown(ad);
        }
    }

    static synchronized void clicked(InterstitialBase ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    static synchronized void hidden(InterstitialBase ad) {
        if (listener != null) {
            listener.onAdClosed(ad);
        }
    }
}
