package interstitial;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One interstitial of one network for a placement. Subclasses talk to the network and
 * report through the on* hooks, which keep the flags and reach InterstitialAdManager.
 */
public abstract class InterstitialBase {
    protected final Context context;
    protected final String adKey;
    protected String unitId;
    protected volatile boolean isAdLoaded = false;
    protected volatile boolean isLoading = false;
    protected int errorCode;
    protected String errorMessage = "";

    String placement;
    volatile long loadedAt;
    int retries;
    boolean dropped;

    public InterstitialBase(Context context, String adKey) {
        this.context = context;
        this.adKey = adKey;
        Map<String, String> units = getUnitMap();
        this.unitId = units == null ? null : units.get(adKey);
    }

    /** The unit ids of this network, by ad key. */
    protected abstract Map<String, String> getUnitMap();

    public abstract String getName();

    protected abstract boolean isReady();

    /** Shows the loaded ad; false if there is none. */
    protected abstract boolean show();

    protected abstract void clearData();

    /** Starts a load; subclasses ask their network after calling it. */
    public void loadAd() {
        errorCode = 0;
        errorMessage = "";
    }

    /** Whether a unit id is set for this ad. */
    public boolean isInitialized() {
        return !TextUtils.isEmpty(unitId);
    }

    public String getUnitId() {
        return unitId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, String> getExtras() {
        Map<String, String> extras = new HashMap<>();
        extras.put("placement", placement);
        extras.put("unit_id", unitId);
        extras.put("network", getName());
        return extras;
    }

    protected void onLoadStarted() {
        isLoading = true;
    }

    protected void onLoaded() {
        isLoading = false;
        isAdLoaded = true;
        loadedAt = SystemClock.elapsedRealtime();
        InterstitialAdManager.loaded(this);
    }

    protected void onLoadFailed() {
        isLoading = false;
        isAdLoaded = false;
        InterstitialAdManager.failed(this);
    }

    protected void onShown() {
        isAdLoaded = false;
        InterstitialAdManager.shown(this);
    }

    protected void onClicked() {
        InterstitialAdManager.clicked(this);
    }

    protected void onHidden() {
        InterstitialAdManager.hidden(this);
    }
}
