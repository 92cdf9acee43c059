/*
 * Inflates a banner layout, pins it full width to the bottom of a FrameLayout, and ties banner ad
 * requests to the activity lifecycle. onResume issues a request and attaches the result to the
 * banner view. onDestroy recycles the manager and detaches the view. The constructor creates the
 * BannerManager that both callbacks rely on.
 */
package ads;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilevo.seapair.R;

import adview.BannerManager;
import strings.StringDecoder;

public class BottomBanner {

    private View bannerView;
    private BannerManager adLoader;

    public BottomBanner(Activity activity, FrameLayout rootLayout) {
        // Inflates with a null parent, so the view's layout params come only from the FrameLayout
        // params built below.
        bannerView = LayoutInflater.from(activity).inflate(R.layout.seapair_bottom,null);
        //Stretch horizontally and anchor to bottom
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        rootLayout.addView(bannerView,params);
        initView();
    }

    private boolean resumed = false;

    private void initView() {
        adLoader = new BannerManager();

    }

    public void onResume() {
        // A new request is issued on every resume.
        adLoader.request(StringDecoder.decode(new byte[]{}, ""), false).attach(bannerView);
        resumed = true;
    }

    public void onDestroy() {
        adLoader.recycle();
        resumed = false;
        // The parent check means a second onDestroy, which finds the view already detached, skips
        // removal instead of failing on a null parent.
        if (bannerView!= null && bannerView.getParent() != null) {
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        }
    }
}
