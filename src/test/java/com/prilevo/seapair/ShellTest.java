/*
 * Robolectric tests of UnityPlayerActivity's non-ad bridge: startup routing, lifecycle messages,
 * splash removal, device and id queries, stored values, install referrer, sharing, analytics,
 * store links and billing. reset() clears static state before each test, including the preferences
 * cached inside DeviceUtils, which it nulls by reflection. startGame() builds the activity, hides
 * the splash, runs posted work and clears messages, so each assertion counts only what the test
 * itself causes. Results are read from UnityPlayer.messages, the shadow's started intents, the
 * latest toast and the dialog shadow.
 */
package com.prilevo.seapair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;

import com.appsflyer.billing.BillingSdk;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.DeviceUtils;
import common.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity game;

    @Before
    public void reset() throws Exception {
        // Nulling the private static cache makes DeviceUtils load preferences again instead of
        // reusing ones cached during an earlier test.
        Field prefs = DeviceUtils.class.getDeclaredField("sSharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        UnityPlayer.messages.clear();
        UnityPlayerActivity.directorInitSuccess = false;
        // Later tests set the invite code, and store links append it, so it must start empty.
        App.INVITE_CODE = "";
    }

    private UnityPlayerActivity startGame() {
        // The controller is kept so tests can drive pause, resume, stop and destroy later.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        game = controller.get();
        game.seapair_hideSplashPage();
        runPostedWork();
        UnityPlayer.messages.clear();
        return game;
    }

    private static void runPostedWork() {
        // One second of simulated time; longer delays need an explicit idleFor, as in the share
        // test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String lastMessage() {
        // Index 2 is the message text.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
    }

    private Intent nextStarted() {
        return shadowOf(game).getNextStartedActivity();
    }

    /**
     * Registers a MAIN/LAUNCHER activity for the package; the install checks in the store test are
     * false before this and true after it.
     */
    private static void installLaunchable(String packageName) {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    // start
    @Test
    public void startRoutesFromTheLauncherAndBuildsTheGameScreen() {
        Activity launcher = Robolectric.buildActivity(AppActivity.class).setup().get();
        Intent routed = shadowOf(launcher).getNextStartedActivity();
        assertEquals("", routed.getAction());
        assertEquals(launcher.getPackageName(), routed.getPackage());
        // The launcher finishes itself after routing.
        assertTrue(launcher.isFinishing());

        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertSame(App.instance, game.getApplication());
        // At creation the splash dialog is showing and the player holds one child view;
        // seapair_hideSplashPage removes both.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, game.mUnityPlayer.getChildCount());
        assertFalse(DeviceUtils.getByKey(game, "", true));
        assertEquals("", App.UID);
        // The network receiver is registered with the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == game.networkChangedReceiver));
        assertTrue(BillingSdk.isBillingInitSuccess());
    }

    // lifecycle and input
    @Test
    public void lifecycleReachesTheGameAndInputGoesToThePlayer() {
        startGame();
        controller.pause();
        // Pause sends one message and resume one more. Pause, stop and destroy then add three
        // more: 2 + 3 = 5. After destroy, billing is no longer initialized.
        assertEquals(1, UnityPlayer.messages.size());
        controller.resume();
        assertEquals(2, UnityPlayer.messages.size());
        assertFalse(game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        controller.pause().stop().destroy();
        assertEquals(5, UnityPlayer.messages.size());
        assertFalse(BillingSdk.isBillingInitSuccess());
    }

    // game ready
    @Test
    public void hideSplashPageDropsSplashAndOverlayAndOpensTheMessageFlow() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Messages sent before seapair_hideSplashPage are not delivered; ones sent after are.
        UnityPlayerActivity.UnitySendMessage("", "before");
        assertTrue(UnityPlayer.messages.isEmpty());

        game.seapair_hideSplashPage();
        runPostedWork();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, game.mUnityPlayer.getChildCount());
        UnityPlayerActivity.UnitySendMessage("", "after");
        assertEquals("after", lastMessage());
    }

    // network state: the connectivity service's name is hidden, so the state reads as offline
    @Test
    public void networkChangesAreSentToTheGame() {
        startGame();
        game.sendBroadcast(new Intent(""));
        runPostedWork();
        assertEquals("false", lastMessage());
        assertFalse(game.seapair_isNetworkAvailable());
        assertEquals("", game.seapair_network());
    }

    // device and app info
    @Test
    @Config(qualifiers = "fr-rCA")
    public void deviceAndAppInfo() {
        ShadowBuild.setManufacturer("Acme");
        startGame();
        assertEquals(4, game.seapair_ver_code());
        assertEquals("", game.seapair_pg());
        assertFalse(game.seapair_debug());
        assertEquals("fr_CA", game.seapair_lang());
        assertEquals("", game.seapair_ver());
        assertEquals("A c m e", game.seapair_dev_fac());
        assertEquals(35, game.seapair_sdk_int());
        assertEquals("Puzzle Game", game.seapair_getAppName());
        assertEquals(3, game.seapair_buildType());
    }

    // root, proxy, VPN: the hidden markers match anything present (a build tag, a network interface)
    @Test
    public void rootProxyAndVpnChecks() {
        startGame();
        // Each call reads the build tags again, so changing them between calls changes the answer.
        ShadowBuild.setTags("release-keys");
        assertTrue(game.seapair_isRoot());
        ShadowBuild.setTags(null);
        assertFalse(game.seapair_isRoot());
        assertFalse(game.seapair_isProxy());
        assertTrue(game.seapair_isVPN());
    }

    // ids
    @Test
    public void idsComeFromTheIdSourcesInTurn() {
        startGame();
        // The umid has 24 characters.
        assertEquals(24, game.seapair_umid().length());
        assertEquals("{\"\":\"\"}", game.seapair_ids());
        // After seapair_sendUID, both seapair_idfa and seapair_aid return the sent value.
        game.seapair_sendUID("stored-id");
        runPostedWork();
        assertEquals("stored-id", game.seapair_idfa());
        assertEquals("stored-id", game.seapair_aid());
    }

    // stored values: all stored values share the one hidden key
    @Test
    public void storedValuesAreKeptAndCleared() {
        startGame();
        game.seapair_sendUID("player-7");
        runPostedWork();
        // seapair_sendUID also sets App.UID.
        assertEquals("player-7", App.UID);
        assertEquals("player-7", game.seapair_getAdWords());
        // After clearing, seapair_getFirebaseToken reads "", so the clear removes the value for
        // every getter.
        game.seapair_clearAdWords();
        assertEquals("", game.seapair_getFirebaseToken());
    }

    // install referrer
    @Test
    public void installReferrerIsStoredAndSentToTheGame() {
        startGame();
        StringBuilder referrer = new StringBuilder("utm_source=ads");
        while (referrer.length() < 1100) referrer.append("&x=1");
        Bundle details = new Bundle();
        details.putString("install_referrer", referrer.toString());
        details.putLong("install_begin_timestamp_seconds", 1700000000L);
        PackageInfo store = new PackageInfo();
        // A Play Store package with the referrer service is installed so the referrer client has a
        // service to bind.
        store.packageName = "com.android.vending";
        store.versionCode = 90000000;
        ServiceInfo service = new ServiceInfo();
        service.packageName = store.packageName;
        service.name = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
        store.services = new ServiceInfo[]{service};
        shadowOf(game.getPackageManager()).installPackage(store);
        // Binding returns a stub whose c hands back the prepared bundle for any request.
        shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(store.packageName, service.name),
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        return details;
                    }
                });

        ReferrerTracker.getInstance().init(game);
        runPostedWork();
        String cut = referrer.substring(0, 1024);
        assertEquals(cut, lastMessage());
        assertEquals(cut, game.seapair_getAdWords());
    }

    // share
    @Test
    public void shareOpensAChooserAndReportsTheReturn() {
        startGame();
        // The share intent's "" extra carries the JSON value and is wrapped in a chooser.
        game.seapair_share("{\"key\":\"to-app\",\"value\":\"come play\"}");
        runPostedWork();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("come play", share.getStringExtra(""));

        // A return soon after sharing sends nothing. After 4 more seconds of simulated time, the
        // next return sends "true".
        controller.pause().resume();
        assertTrue(UnityPlayer.messages.stream().noneMatch(m -> m[2].equals("true")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        controller.pause().resume();
        assertEquals("true", lastMessage());
    }

    // toast
    @Test
    public void toastShowsTheText() {
        startGame();
        game.seapair_toast("well done");
        runPostedWork();
        assertEquals("well done", ShadowToast.getTextOfLatestToast());
    }

    // analytics
    @Test
    public void analyticsEventsReachTheRegisteredCallback() {
        startGame();
        List<Object[]> events = new ArrayList<>();
        // The listener records id, map and value for each event, in order.
        EventTracker.setEventListener((context, id, map, value) -> events.add(new Object[]{id, map, value}));
        // Sign-in stores the invite code in App.INVITE_CODE.
        game.seapair_onProfileSignIn("INV42");
        assertEquals("INV42", App.INVITE_CODE);
        game.seapair_onEvent("level_up");
        game.seapair_onEventParam("shop", "coins");
        game.seapair_onEvent("win", Collections.singletonMap("stars", "3"));
        game.seapair_onEventValue("score", 1200);

        // seapair_onEvent without parameters passes an empty map, and seapair_onEventParam passes
        // a one-entry map. seapair_onEventValue passes a null map together with its value.
        assertEquals(Collections.emptyMap(), events.get(0)[1]);
        assertEquals(Collections.singletonMap("shop", "coins"), events.get(1)[1]);
        assertEquals(Collections.singletonMap("stars", "3"), events.get(2)[1]);
        assertEquals("score", events.get(3)[0]);
        assertNull(events.get(3)[1]);
        assertEquals(1200, events.get(3)[2]);
    }

    @Test
    public void reportErrorKeepsTheLastErrorSoARepeatIsNotSentAgain() {
        startGame();
        game.seapair_reportError("crash at 3");
        // The stored value is the hashCode of "4" (the version code asserted above) plus the
        // message. Each report replaces the previous one: "4crash at 9" overwrites "4crash at 3".
        assertEquals(("4" + "crash at 3").hashCode(), DeviceUtils.getByKey(game, "", 0));
        game.seapair_reportError("crash at 9");
        assertEquals(("4" + "crash at 9").hashCode(), DeviceUtils.getByKey(game, "", 0));
    }

    // store and links
    @Test
    public void storeAndLinksOpenTheRightTargets() {
        startGame();
        game.seapair_openAppInGooglePlay();
        runPostedWork();
        // The store intent's data string is the bare package name.
        assertEquals(game.getPackageName(), nextStarted().getDataString());

        App.INVITE_CODE = "INV42";
        game.seapair_openAppInGooglePlayByPg("com.other.game");
        runPostedWork();
        // For another game, the data is its package name, then the suffix "prilevo_seapair", then
        // the invite code.
        assertEquals("com.other.gameprilevo_seapairINV42", nextStarted().getDataString());

        game.seapair_openWebPage("https://example.org/news");
        runPostedWork();
        assertEquals("https://example.org/news", nextStarted().getDataString());

        assertFalse(game.seapair_checkAppInstalled("com.other.game"));
        installLaunchable("com.other.game");
        assertTrue(game.seapair_checkAppInstalled("com.other.game"));
        // seapair_openApp launches the installed package's launcher activity.
        game.seapair_openApp("com.other.game");
        runPostedWork();
        assertEquals("com.other.game", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void updateAppPrefersTheInstalledAppThenTheUrlThenTheStore() {
        startGame();
        // The order is: an installed app is launched even when a url is given; otherwise the url
        // opens; with no url the store link opens, here without an invite code because reset()
        // cleared it. A localPath naming this app opens its own store entry.
        game.seapair_updateApp("{\"localPath\":\"com.other.game\",\"url\":\"https://example.org/get\"}");
        runPostedWork();
        assertEquals("https://example.org/get", nextStarted().getDataString());

        game.seapair_updateApp("{\"localPath\":\"com.other.game\"}");
        runPostedWork();
        assertEquals("com.other.gameprilevo_seapair", nextStarted().getDataString());

        installLaunchable("com.other.game");
        game.seapair_updateApp("{\"localPath\":\"com.other.game\",\"url\":\"https://example.org/get\"}");
        runPostedWork();
        assertEquals("com.other.game", nextStarted().getComponent().getPackageName());

        game.seapair_updateApp("{\"localPath\":\"" + game.getPackageName() + "\"}");
        runPostedWork();
        assertEquals(game.getPackageName(), nextStarted().getDataString());
    }

    // billing: the billing stand-in knows no products and answers unpaid
    @Test
    public void billingQueriesAndAPurchaseThatTheStoreRefuses() {
        startGame();
        BillingSdk.requestedProductIds.clear();
        // In-app ids are requested before subscription ids.
        game.seapair_queryBillingProductDetails("{\"inAppProductIds\":[\"gems_100\"],\"subscriptionProductIds\":[\"vip\"]}");
        runPostedWork();
        assertEquals(List.of("gems_100", "vip"), BillingSdk.requestedProductIds);
        assertTrue(game.seapair_isBillingInitSuccess());
        game.seapair_launchBillingFlow("gems_100");
        runPostedWork();
        // A purchase of an unknown product sends the game the ITEM_UNAVAILABLE code as text, and
        // its price reads "".
        assertEquals(String.valueOf(BillingSdk.ITEM_UNAVAILABLE), lastMessage());
        assertEquals("", game.seapair_getBillingProductPrice("gems_100"));
    }
}
