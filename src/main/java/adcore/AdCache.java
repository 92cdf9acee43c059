package adcore;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's ad limit config, one entry per placement (filled by ads2.ConfigParser).
 * retryCount: how often a failed load is retried; ttlMillis: how long a loaded ad
 * stays ready (0: no limit).
 */
public class AdCache {
    public static final Map<String, CacheEntry> entries = new ConcurrentHashMap<>();

    private static final AdCache instance = new AdCache();

    public static class CacheEntry {
        public int priority;
        public int retryCount;
        public long ttlMillis;
    }

    public static AdCache getInstance() {
        return instance;
    }

    public static void recycle() {
        entries.clear();
    }

    public void removeAll() {
        recycle();
    }

    /** The placement's entry, or one without limits. */
    public static CacheEntry entryFor(String placement) {
        CacheEntry entry = placement == null ? null : entries.get(placement);
        return entry != null ? entry : new CacheEntry();
    }

    /** Whether an ad of the placement that loaded at loadedAt (elapsedRealtime) is past its ttl. */
    public static boolean isExpired(String placement, long loadedAt) {
        long ttl = entryFor(placement).ttlMillis;
        return ttl > 0 && SystemClock.elapsedRealtime() - loadedAt >= ttl;
    }
}
