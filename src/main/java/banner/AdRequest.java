/*
 * Ties a placement and a dup flag to the BannerManager that made it. attach wraps a view in a
 * holder and starts loading through BannerAdManager, while recycle stops those banners and then
 * hides the holder.
 */
package banner;

import android.view.View;

import ads.BannerAdHolder;
import adview.AdEvent;
import adview.BannerManager;

/** One banner placement requested for one view. */
public class AdRequest {
    private final BannerManager manager;
    private final String placement;
    private final boolean isDup;
    private AdEvent holder;

    public AdRequest(BannerManager manager, String placement, boolean isDup) {
        this.manager = manager;
        this.placement = placement;
        this.isDup = isDup;
    }

    /** Wraps view in a BannerAdHolder and has BannerAdManager load the placement's banners into it. */
    public void attach(View view) {
        holder = new BannerAdHolder(manager, view, isDup);
        BannerAdManager.load(this);
    }

    public String getPlacement() {
        return placement;
    }

    public boolean isDup() {
        return isDup;
    }

    public AdEvent getHolder() {
        return holder;
    }

    public View getView() {
        // Null until attach has run, and banners report this null view in that case.
        return holder == null ? null : holder.view;
    }

    public void recycle() {
        // Banners are recycled first, so their onHide still gets the holder before holder.recycle
        // sets its view GONE.
        BannerAdManager.recycle(this);
        if (holder != null) {
            holder.recycle();
        }
    }
}
