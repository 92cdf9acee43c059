package banner;

import android.view.View;

/** The events of all banner adapters, as BannerAdManager's user sees them. */
public interface BannerListener {
    void onBannerLoaded(View view, AdBannerBase placement);

    void onBannerClicked(View view, AdBannerBase placement);

    void onBannerFailed(View view, AdBannerBase placement, Object type, String messageId);

    void onBannerShown(View view, AdBannerBase placement);

    void onBannerClosed(View view, AdBannerBase placement);

    void onBannerImpression(View view, AdBannerBase placement);
}
