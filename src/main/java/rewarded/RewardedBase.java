package rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * One rewarded ad of one network for a placement. Subclasses talk to the network and
 * report through the on* hooks, which keep the flags and reach RewardedAdManager.
 */
public abstract class RewardedBase {
    protected final Activity activity;
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final String placement;
    public String adKey;
    public String unitId;
    protected volatile boolean isAdLoaded = false;
    protected volatile boolean isLoading = false;

    volatile long loadedAt;
    int retries;
    private boolean enabled = true;
    private String message = "";

    public RewardedBase(Activity activity, String placement) {
        this.activity = activity;
        this.placement = placement;
    }

    public abstract String getUnitId();

    public abstract String getName();

    public abstract void showAd();

    public abstract boolean isAdReady();

    public void setAdKey(String adKey) {
        this.adKey = adKey;
        this.unitId = getUnitId();
    }

    /** False once the manager has dropped this ad: it loads no more. */
    public boolean isEnabled() {
        return enabled;
    }

    void disable() {
        enabled = false;
    }

    /** Starts a load; subclasses ask their network after calling it. */
    public void requestAd() {
        message = "";
    }

    protected void onRequesting() {
        isLoading = true;
    }

    protected void onLoaded() {
        isLoading = false;
        isAdLoaded = true;
        loadedAt = SystemClock.elapsedRealtime();
        RewardedAdManager.loaded(this);
    }

    protected void onError(int code, String message) {
        isLoading = false;
        isAdLoaded = false;
        this.message = message;
        RewardedAdManager.failed(this, code, message);
    }

    protected void onShown() {
        isAdLoaded = false;
        RewardedAdManager.shown(this);
    }

    protected void onClicked() {
        RewardedAdManager.clicked(this);
    }

    protected void onRewarded() {
        RewardedAdManager.rewarded(this);
    }

    protected void onHidden() {
        RewardedAdManager.hidden(this);
    }

    /** The message of the last failed load. */
    public String getMessage() {
        return message;
    }

    public Map<String, String> getEventParams() {
        Map<String, String> params = new HashMap<>();
        params.put("placement", placement);
        params.put("unit_id", unitId);
        params.put("network", getName());
        return params;
    }
}
