package interstitial;

/** The events of all interstitial adapters, as InterstitialAdManager's user sees them. */
public interface InterstitialListener {
    void onAdLoaded(InterstitialBase placement);

    void onAdClicked(InterstitialBase placement);

    void onAdShown(InterstitialBase placement);

    void onAdFailed(InterstitialBase placement);

    void onAdClosed(InterstitialBase placement);

    void onAdCompleted(InterstitialBase placement);
}
