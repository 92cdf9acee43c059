/*
 * Keeps, per AdRequest, the list of banner adapters made for it. load recycles any earlier list
 * for that request, builds one adapter per source from the dup or normal array, stores the list
 * and then starts each load. recycle removes and stops a request's list. init recycles every
 * request before swapping the context and sources.
 */
package banner;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.AdBannerFactory;

/**
 * Banners by request: each request gets one adapter per ad source of its kind (dupSources
 * for a dup request, else sources), made by the factory and loaded into its holder.
 */
public class BannerAdManager {
    private static Context context;
    private static int[] sources = new int[0];
    private static int[] dupSources = new int[0];
    private static AdBannerFactory factory;
    private static BannerListener listener;
    private static final Map<AdRequest, List<AdBannerBase>> requests = new HashMap<>();

    public static void init(Context context, int[] sources, int[] dupSources) {
        // Copies the keys because recycle removes entries from the map during the loop.
        for (AdRequest request : new ArrayList<>(requests.keySet())) {
            recycle(request);
        }
        BannerAdManager.context = context;
        BannerAdManager.sources = sources;
        BannerAdManager.dupSources = dupSources;
    }

    public static void setFactory(AdBannerFactory factory) {
        BannerAdManager.factory = factory;
    }

    public static void setListener(BannerListener listener) {
        BannerAdManager.listener = listener;
    }

    public static void load(AdRequest request) {
        // Because of this step, loading the same request twice leaves no earlier banners of it
        // running or shown.
        recycle(request);
        List<AdBannerBase> banners = new ArrayList<>();
        if (factory != null) {
            for (int source : request.isDup() ? dupSources : sources) {
                AdBannerBase banner = factory.createAd(context, source, request.getPlacement());
                // Sources without an adapter return null and are skipped; with no factory the
                // request gets an empty list.
                if (banner != null) {
                    banners.add(banner);
                }
            }
        }
        requests.put(request, banners);
        for (AdBannerBase banner : banners) {
            banner.loadBanner(request);
        }
    }

    /** Stops the request's banners and drops them. */
    public static void recycle(AdRequest request) {
        List<AdBannerBase> banners = requests.remove(request);
        if (banners != null) {
            for (AdBannerBase banner : banners) {
                banner.recycle();
            }
        }
    }

    static BannerListener listener() {
        return listener;
    }
}
