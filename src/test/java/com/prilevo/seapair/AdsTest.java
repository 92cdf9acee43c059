/*
 * Robolectric tests that call UnityPlayerActivity's ad methods and then run the main looper so
 * that posted ad callbacks are delivered. They count the messages the game receives in
 * UnityPlayer.messages, and they make loads fill or fail by switching the active network through
 * the ConnectivityManager shadow. Simulated time is moved forward with advance() to reach delayed
 * work such as retries, TTL expiry and the show interval. setUp clears the static state that the
 * activity and the ad managers keep, so the counts in one test are not shifted by another.
 */
package com.prilevo.seapair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import adcore.AdCache;
import interstitial.InterstitialAdManager;

/**
 * Interstitials, rewarded video, the ad limit config and the banner, driven as the game
 * drives them. With the hidden strings every placement name and every JSON key of the
 * limit config is "": {"": {"": n}} sets priority, retryCount n and ttl n seconds at once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * One name is used for every call, so the preload, the ready checks and the shows in a test
     * all refer to the same placement.
     */
    private static final String PLACEMENT = "";

    /**
     * Saved in setUp so that setOnline(true) can put back the original active network after a test
     * has gone offline.
     */
    private ConnectivityManager connectivity;
    private NetworkInfo network;
    private UnityPlayerActivity activity;

    @Before
    @SuppressWarnings("deprecation")
    public void setUp() {
        UnityPlayer.messages.clear();
        UnityPlayerActivity.directorInitSuccess = false;
        AdCache.recycle();
        // An interval of 0 lets every show through; only the interval test sets a real one.
        InterstitialAdManager.setInterval(0);
        connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        network = connectivity.getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        UnityPlayerActivity.directorInitSuccess = false;
    }

    /**
     * setup() takes the activity through create, start and resume. Messages are cleared afterwards
     * so each count covers only what the test itself causes.
     */
    private void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        activity.seapair_hideSplashPage();
        idle();
        UnityPlayer.messages.clear();
    }

    @SuppressWarnings("deprecation")
    private void setOnline(boolean online) {
        // Null active network info reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
    }

    private static void idle() {
        // idle() runs only the tasks that are already due; advance() also moves the clock so that
        // delayed tasks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int received() {
        return UnityPlayer.messages.size();
    }

    @Test
    public void interstitialPreloadsReadsReadyAndShows() {
        start();
        activity.seapair_preLoadInterstitialAd(PLACEMENT);
        idle();
        assertTrue(activity.seapair_isPreLoadIntersititialAd(PLACEMENT));

        activity.seapair_showInterstitialAd(PLACEMENT);
        idle();
        // shown, closed, and loaded again after closing
        assertEquals(3, received());
        // Ready again because the placement reloads after the close.
        assertTrue(activity.seapair_isPreLoadIntersititialAd(PLACEMENT));
    }

    @Test
    public void interstitialShowsAtMostOncePerInterval() {
        start();
        // Worked case for an interval of 30 seconds: the first show passes (3 messages), the
        // second falls inside the interval and adds nothing, and after 30,000 ms the third passes
        // and adds 3 more, for 6.
        activity.seapair_setIntstitlAdInterval(30);
        activity.seapair_showInterstitialAd(PLACEMENT);
        idle();
        assertEquals(3, received());

        activity.seapair_showInterstitialAd(PLACEMENT);
        idle();
        assertEquals(3, received());

        advance(30_000);
        activity.seapair_showInterstitialAd(PLACEMENT);
        idle();
        assertEquals(6, received());
    }

    @Test
    public void rewardedVideoPreloadsShowsRewardsAndReloadsOnReset() {
        start();
        activity.seapair_preLoadVideoAd(PLACEMENT);
        idle();
        assertTrue(activity.seapair_isPreLoadVideoAdSuccess(PLACEMENT));

        activity.seapair_showVideoAd(PLACEMENT);
        idle();
        // opened, rewarded, closed
        assertEquals(3, received());
        // Unlike the interstitial, a shown rewarded video leaves the placement unready;
        // resetAdConfig gets it loaded again.
        assertFalse(activity.seapair_isPreLoadVideoAdSuccess(PLACEMENT));

        activity.resetAdConfig();
        idle();
        assertTrue(activity.seapair_isPreLoadVideoAdSuccess(PLACEMENT));
    }

    @Test
    public void adThatFailsToDisplayIsClosedForTheGame() {
        start();
        activity.seapair_preLoadInterstitialAd(PLACEMENT);
        activity.seapair_preLoadVideoAd(PLACEMENT);
        idle();
        UnityPlayer.messages.clear();
        // A finishing activity makes each ad's display fail, so the test checks what the game is
        // told on that path.
        activity.finish();

        activity.seapair_showInterstitialAd(PLACEMENT);
        idle();
        // closed, and loaded again
        assertEquals(2, received());

        activity.seapair_showVideoAd(PLACEMENT);
        idle();
        // The failed rewarded show adds one message to the interstitial's 2.
        assertEquals(3, received());
        assertFalse(activity.seapair_isPreLoadVideoAdSuccess(PLACEMENT));
    }

    @Test
    public void limitConfigTtlExpiresLoadedAdUntilReset() {
        // Start runs offline, and the network comes back before the config and the preload that
        // the test measures.
        setOnline(false);
        start();
        setOnline(true);
        activity.seapair_setAdLimitConfig("{\"\":{\"\":3}}");
        activity.seapair_preLoadInterstitialAd(PLACEMENT);
        idle();
        // With a 3-second TTL the ad is still ready at 2,900 ms; 100 ms more reaches 3,000 ms and
        // it expires.
        advance(2_900);
        assertTrue(activity.seapair_isPreLoadIntersititialAd(PLACEMENT));
        advance(100);
        assertFalse(activity.seapair_isPreLoadIntersititialAd(PLACEMENT));

        // After resetAdConfig, the reloaded ad is still ready 10 seconds later, so the configured
        // TTL no longer applies.
        activity.resetAdConfig();
        activity.seapair_preLoadInterstitialAd(PLACEMENT);
        idle();
        advance(10_000);
        assertTrue(activity.seapair_isPreLoadIntersititialAd(PLACEMENT));
    }

    @Test
    public void failedLoadIsRetriedRetryCountTimesThenReported() {
        setOnline(false);
        start();
        // With a retry count of 2, neither the first failure nor the retry due at 1,000 ms sends
        // anything. Only at 2,000 ms, with both retries spent, is exactly one failure reported.
        activity.seapair_setAdLimitConfig("{\"\":{\"\":2}}");
        activity.seapair_preLoadInterstitialAd(PLACEMENT);
        idle();
        assertEquals(0, received());
        advance(1_000);
        assertEquals(0, received());
        advance(1_000);
        assertEquals(1, received());

        // Coming back online does not start another load: 10 s later nothing is ready and no new
        // message has arrived.
        setOnline(true);
        advance(10_000);
        assertFalse(activity.seapair_isPreLoadIntersititialAd(PLACEMENT));
        assertEquals(1, received());
    }

    @Test
    public void rewardedVideoOfflineIsNotReadyAndGameIsTold() {
        setOnline(false);
        start();
        activity.seapair_preLoadVideoAd(PLACEMENT);
        idle();
        assertFalse(activity.seapair_isPreLoadVideoAdSuccess(PLACEMENT));

        // A show with nothing loaded still sends the game exactly one message.
        activity.seapair_showVideoAd(PLACEMENT);
        idle();
        assertEquals(1, received());
    }

    @Test
    public void bannerShowAddsLayoutAtBottomAndHideRemovesIt() {
        start();
        // The banner layout holds a visible loading view and an ad view that stays invisible. The
        // layout is added directly to mUnityPlayer with bottom gravity.
        activity.seapair_showBannerAdView();
        idle();
        View loading = activity.findViewById(R.id.ad_loading_view);
        assertNotNull(loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ad_view).getVisibility());
        View banner = (View) loading.getParent();
        assertSame(activity.mUnityPlayer, banner.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        activity.seapair_hideBannerAdView();
        idle();
        assertNull(activity.findViewById(R.id.ad_loading_view));

        // Showing again after a hide adds the layout back.
        activity.seapair_showBannerAdView();
        idle();
        assertNotNull(activity.findViewById(R.id.ad_loading_view));

        // Show followed by hide before the looper runs leaves no banner, so the two calls take
        // effect in the order they were made.
        activity.seapair_showBannerAdView();
        activity.seapair_hideBannerAdView();
        idle();
        assertNull(activity.findViewById(R.id.ad_loading_view));
    }
}
