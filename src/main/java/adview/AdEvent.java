package adview;

import android.view.View;

/**
 * The view a banner request fills, as its BannerManager made it. Subclasses find their
 * parts in initView, which runs on creation.
 */
public class AdEvent {
    public final View view;
    public final boolean isDup;

    public AdEvent(BannerManager loader, View view, boolean isDup) {
        this.view = view;
        this.isDup = isDup;
        initView();
    }

    public View findViewById(int id) {
        return view == null ? null : view.findViewById(id);
    }

    public void initView() {
    }

    /** Called when an ad has been placed in the view. */
    public void updateAdVisibility() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void recycle() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
