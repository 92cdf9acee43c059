/*
 * Maps an ad source number to a banner adapter: source 5 gets a BannerAdapter for adId, and every
 * other source gets null.
 */
package ads;

import android.content.Context;

import adapters.max.BannerAdapter;
import banner.AdBannerBase;

public class AdBannerFactory {
    public AdBannerBase createAd(Context context, int adSource, String adId) {
        switch (adSource) {
            case 5: return new BannerAdapter(context, adId);
        }
        return null;
    }
}
