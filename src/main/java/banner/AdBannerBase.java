package banner;

import android.content.Context;
import android.view.View;

import java.util.Map;

import adview.AdEvent;

/**
 * One banner of one network for a request. Subclasses talk to the network; a loaded banner
 * is shown in the request's holder through onShow and taken out through onHide.
 */
public abstract class AdBannerBase {
    protected final Context context;
    protected final String adKey;
    protected String unitId;
    protected AdRequest request;
    private boolean shown;

    public AdBannerBase(Context context, String adKey) {
        this.context = context;
        this.adKey = adKey;
        Map<String, String> units = getUnitMap();
        this.unitId = units == null ? null : units.get(adKey);
    }

    /** The unit ids of this network, by ad key. */
    protected abstract Map<String, String> getUnitMap();

    public abstract String getName();

    public abstract void onShow(AdEvent ad);

    public abstract void onHide(AdEvent ad);

    /** Starts a load for the request; subclasses ask their network after calling it. */
    public void loadBanner(AdRequest request) {
        this.request = request;
    }

    protected void onLoaded() {
        if (request == null || request.getHolder() == null) {
            return;
        }
        onShow(request.getHolder());
        shown = true;
        BannerListener listener = BannerAdManager.listener();
        if (listener != null) {
            listener.onBannerLoaded(request.getView(), this);
            listener.onBannerShown(request.getView(), this);
        }
    }

    protected void onError(int code, String message) {
        BannerListener listener = BannerAdManager.listener();
        if (listener != null) {
            listener.onBannerFailed(viewOrNull(), this, code, message);
        }
    }

    protected void onClicked() {
        BannerListener listener = BannerAdManager.listener();
        if (listener != null) {
            listener.onBannerClicked(viewOrNull(), this);
        }
    }

    /** Takes a shown banner out of its holder and drops the request. */
    public void recycle() {
        if (request != null && shown) {
            onHide(request.getHolder());
            BannerListener listener = BannerAdManager.listener();
            if (listener != null) {
                listener.onBannerClosed(request.getView(), this);
            }
        }
        shown = false;
        request = null;
    }

    private View viewOrNull() {
        return request == null ? null : request.getView();
    }
}
