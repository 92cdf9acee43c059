/*
 * Adapts one process-wide banner view to the AdBannerBase lifecycle. loadBanner creates the view
 * on first use, starts its load, and routes its load, failure and click callbacks to onLoaded,
 * onError and onClicked. onShow moves the view into the holder's container at a size computed from
 * the screen width. Because the view is static, every BannerAdapter instance shares it, so later
 * loads only replace its listener, and attachBanner first takes the view out of any parent that
 * holds it. loadBanner must run before onShow, because attachBanner does nothing while the view is
 * null.
 */
package adapters.max;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.ATBannerViewWrapper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import ads.BannerAdHolder;
import ads2.BannerAdInitializer;
import app.state.AppState;
import strings.StringDecoder;
import logging.AdLog;
import banner.AdBannerBase;
import adview.AdEvent;
import banner.AdRequest;

import java.util.Map;

public class BannerAdapter extends AdBannerBase {
    private final String TAG = StringDecoder.decode(new byte[]{}, "");
    /**
     * Static, so the view and any ad it has loaded outlive a single adapter; the last instance to
     * call loadBanner owns its listener.
     */
    private static ATBannerViewWrapper bannerView;
    /**
     * These defaults describe a 320x50 banner, but the constructor always overwrites both from the
     * display metrics.
     */
    private int bannerWidth = 320;
    private int bannerHeight = 50;

    @Override
    public void onShow(AdEvent ad) {
        // The cast expects every event passed here to be a BannerAdHolder; any other AdEvent
        // throws ClassCastException.
        attachBanner((BannerAdHolder) ad);
    }

    @Override
    public void onHide(AdEvent ad) {
        detachBanner((BannerAdHolder) ad);
    }

    public BannerAdapter(Context context, String adKey) {
        super(context, adKey);

        // isDebugMode returns false, so unitId keeps the value it had after the base constructor.
        if (isDebugMode()) {
            unitId = StringDecoder.decode(new byte[]{}, "");
        }
        bannerWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Keeps the 320:50 (6.4:1) aspect at full screen width; for example, 1080 px wide gives
        // (int)(1080 / 6.4f) = (int)168.75 = 168 px high.
        bannerHeight = (int) (bannerWidth / 6.4f);
    }

    @Override
    protected Map<String, String> getUnitMap() {
        return BannerAdInitializer.serverParams;
    }


    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void loadBanner(AdRequest request) {
        // TextUtils.isEmpty also covers null, so a missing unit id skips the whole request,
        // including the base call below.
        if (TextUtils.isEmpty(unitId))
            return;

        // The base call runs before the view is touched, so its work happens even when the shared
        // view already exists and no new load starts.
        super.loadBanner(request);

        // The banner view is shared; an existing one only gets a fresh listener
        if (bannerView != null) {
            // This branch calls no loadAd, so the new listener hears only callbacks the view
            // raises after the swap.
            bannerView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, "")
                            , getName() + StringDecoder.decode(new byte[]{}, "")
                                    + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "")
                                    + ad.getNetworkName());
                    onLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, "")
                            , getName() + StringDecoder.decode(new byte[]{}, ""));
                    // The SDK's errorCode is not forwarded; the base class always receives 0 and
                    // an empty message.
                    onError(0, "");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, "")
                            , getName() + StringDecoder.decode(new byte[]{}, "")
                                    + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "")
                                    + ad.getNetworkName());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, "")
                            , getName() + StringDecoder.decode(new byte[]{}, ""));
                    onClicked();
                }

                // Collapse, expand, display-failure and hidden events are ignored in both
                // listeners.
                @Override
                public void onAdCollapsed(MaxAd ad) {
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }
            });
        } else {
            // The view is tied to AppState.activity rather than to the context passed to the
            // constructor.
            bannerView = new ATBannerViewWrapper(unitId, AppState.activity);
            bannerView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, "")
                            , getName() + StringDecoder.decode(new byte[]{}, "")
                                    + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "")
                                    + ad.getNetworkName());
                    onLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, int errorCode) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, "")
                            , getName() + StringDecoder.decode(new byte[]{}, ""));
                    onError(0, "");
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, "")
                            , getName() + StringDecoder.decode(new byte[]{}, "")
                                    + ad.getAdUnitId() + StringDecoder.decode(new byte[]{}, "")
                                    + ad.getNetworkName());
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    AdLog.log(StringDecoder.decode(new byte[]{}, "")
                            , getName() + StringDecoder.decode(new byte[]{}, ""));
                    onClicked();
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }
            });
            // The listener is set before this load starts, so the load's result cannot arrive
            // unheard.
            bannerView.loadAd();
        }
    }

    public boolean isDebugMode() {
        return false;
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    public void attachBanner(BannerAdHolder holder) {
        if (bannerView != null) {
            // These holder flags are set before updateAdVisibility runs at the end of the method.
            holder.firstLoad = true;
            holder.awaitingAd = true;

            if (holder.loadingView != null)
                holder.loadingView.setVisibility(View.GONE);
            if (holder.adBannerContainer != null) {
                holder.adBannerContainer.setVisibility(View.VISIBLE);
            }
            if (holder.adBannerContainer != null) {
                // Clears the container so the shared view ends up as its only child.
                if (holder.adBannerContainer.getChildCount() > 0)
                    holder.adBannerContainer.removeAllViews();
                // The shared view may still sit in another holder's container; Android allows a
                // view only one parent, so it is removed there before being added here.
                if (bannerView.getParent() != null) {
                    ((ViewGroup) bannerView.getParent()).removeView(bannerView.getView());
                }
                // Uses the pixel size computed in the constructor, for example 1080 x 168.
                holder.adBannerContainer.addView(bannerView.getView(), bannerWidth, bannerHeight);
            }

            holder.updateAdVisibility();
        }
    }

    /**
     * Leaves the view where it is; the next attachBanner moves it out of this container.
     */
    public void detachBanner(BannerAdHolder holder) {

    }
}
