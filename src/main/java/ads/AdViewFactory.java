/*
 * Maps an ad source number to a rewarded ad implementation: source 5 yields a RewardedAdapter
 * bound to the given activity and ad id, and every other source is logged and yields null.
 */
package ads;

import android.app.Activity;

import adapters.max.RewardedAdapter;
import adcore.AdFactory;
import rewarded.RewardedBase;
import logging.AdLog;
import strings.StringDecoder;

public class AdViewFactory extends AdFactory {
    @Override
    public RewardedBase createAd(Activity activity, int adSource, String adId) {
        AdLog.d(StringDecoder.decode(new byte[]{}, ""),StringDecoder.decode(new byte[]{}, "")+adSource);
        switch (adSource) {
          case 5: return new RewardedAdapter(activity,adId);
        }
        return null;
    }
}
