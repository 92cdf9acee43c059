/*
 * Maps an ad source number to an interstitial adapter: source 5 gets an InterstitialAdapter for
 * adId, and every other source gets null, which InterstitialAdManager skips.
 */
package ads;

import android.content.Context;

import adapters.max.InterstitialAdapter;
import interstitial.InterstitialBase;

public class AdFactory {
    public InterstitialBase createAd(Context context, int adSource, String adId) {
        switch (adSource) {
            case 5: return new InterstitialAdapter(context, adId);
        }
        return null;
    }
}
