/*
 * Toggles between a loading placeholder and the ad view inside one banner layout, revealing the ad
 * on the first visibility update and handing the view to the banner manager. initView must run
 * before updateAdVisibility, because the latter only touches the views that initView looked up;
 * any view missing from the layout is skipped.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;

import com.prilevo.seapair.R;

import adview.AdEvent;
import adview.BannerManager;

public class BannerAdHolder extends AdEvent {

    public BannerAdHolder(BannerManager adLoader, View view, boolean isDup) {
        super(adLoader, view, isDup);
        // Keeps a BannerManager-typed reference so that display can be called later; the base
        // class receives the same loader through super.
        this.adLoader = adLoader;
    }

    private BannerManager adLoader;
    public View loadingView;
    public View mAdView;

    public ViewGroup adBannerContainer;

    @Override
    public void initView() {
        loadingView = findViewById(R.id.ad_loading_view);
        mAdView = findViewById(R.id.ad_view);
        adBannerContainer = (ViewGroup) findViewById(R.id.ad_banner_view);
        if(loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if(mAdView != null) {
            mAdView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean firstLoad = true;
    public boolean awaitingAd = true;

    @Override
    public void updateAdVisibility() {
        super.updateAdVisibility();
        // Only the first call, while both public flags are still true, reveals the ad and triggers
        // display. Both flags are cleared together, so unless outside code sets them again, every
        // later call takes the else branch and shows the placeholder.
        if (firstLoad && awaitingAd) {
            if(loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            if(mAdView != null) {
                mAdView.setVisibility(View.VISIBLE);
            }
            firstLoad = false;
            awaitingAd = false;
            // Passes the holder's inherited view and duplicate flag to the manager.
            if (adLoader != null) adLoader.display(view, isDup);
        } else {
            if(loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if(mAdView != null) {
                mAdView.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void recycle() {
        super.recycle();
    }
}
