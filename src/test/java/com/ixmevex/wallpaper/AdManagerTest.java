/*
 * Checks, under Robolectric, how AdManager loads, gates, counts and shows interstitials for the
 * start and exit placements on each ad network, driven by real WallpaperActivity launches through
 * Launch. Most tests put a config into Firebase, launch, and then check AdManager's per-day show
 * and click counts, its static fields and the "mermaid" preference. AdManager keeps that state in
 * static fields that outlive a test, so it is cleared before each one.
 */
package com.ixmevex.wallpaper;

import static com.ixmevex.wallpaper.Launch.config;
import static com.ixmevex.wallpaper.Launch.idle;
import static com.ixmevex.wallpaper.Launch.launch;
import static com.ixmevex.wallpaper.Launch.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;

import com.facebook.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * The start ad is configured by photoshop21 and counted under this key. The exit ad is
     * configured by photoshop22 and counted under EXIT.
     */
    private static final String START = "place21";
    private static final String EXIT = "place22";

    @Before
    public void forgetEarlierAds() {
        // Without this reset, an ad or placement left by an earlier test in the same JVM could
        // decide this test's outcome.
        AdManager.admobInterstitial = null;
        AdManager.placement = null;
    }

    private static AppConfig withStartAd(String settings) {
        AppConfig config = config();
        config.photoshop21 = settings;
        return config;
    }

    private static AppConfig withExitAd(String settings) {
        AppConfig config = config();
        config.photoshop22 = settings;
        return config;
    }

    @Test
    public void admobStartAdIsCountedAndShown() {
        // AdPlacement reads these settings as network admob, id ca-start, at most 3 shows and 3
        // clicks a day, gate numbers 0, 1 and 1000, and no countdown. A show count of 1 after
        // launch shows the gate lets this first call through.
        WallpaperActivity activity = launch(withStartAd("admob,ca-start,3,3,0,1,1000,0")).get();
        assertEquals(1, AdManager.todayShowCount(activity, START));
        // Launching alone leaves "launched" here; "adshown" records that an ad was actually shown.
        assertEquals("adshown", prefs().getString("mermaid", ""));
    }

    @Test
    public void audienceNetworkStartAdIsLoadedAndShown() throws Exception {
        launch(withStartAd("audience,fb-start,3,3,0,1,1000,0"));
        // fbAd is a private static field, so it is read by reflection with a null instance.
        java.lang.reflect.Field field = AdManager.class.getDeclaredField("fbAd");
        field.setAccessible(true);
        assertTrue(((InterstitialAd) field.get(null)).isAdLoaded());
    }

    @Test
    public void unityStartAdLoadsThePlacementItWaitsFor() {
        // The ad id splits at '#': the part after it, "start", becomes the Unity placement that
        // AdManager waits for.
        launch(withStartAd("unity,game#start,3,3,0,1,1000,0"));
        assertEquals("start", AdManager.unityPlacementId);
        assertTrue(UnityAds.isReady("start"));
    }

    @Test
    public void unityExitAdClicksCountUnderItsOwnPlacement() throws Exception {
        WallpaperActivity activity = launch(withExitAd("unity,game#exit,5,5,0,1,1000,0")).get();
        // The static listener is taken out of UnityAds so the test can fire finish events
        // directly.
        java.lang.reflect.Field field = UnityAds.class.getDeclaredField("listener");
        field.setAccessible(true);
        IUnityAdsListener listener = (IUnityAdsListener) field.get(null);
        // A COMPLETED and an ERROR finish each count once, giving 2 under EXIT rather than under
        // the Unity name "exit".
        listener.onUnityAdsFinish("exit", UnityAds.FinishState.COMPLETED);
        listener.onUnityAdsFinish("exit", UnityAds.FinishState.ERROR);
        assertEquals(2, AdManager.todayClickCount(activity, EXIT));
    }

    @Test
    public void emptyStartAdOrTourismZeroTriesNoAd() {
        // In this config every photoshop field is empty, so no start placement is set.
        launch(config());
        assertNull(AdManager.placement);

        AppConfig config = withStartAd("admob,ca-start,3,3,0,1,1000,0");
        // Version 102 differs from the 101 stored by the first launch, so this config is synced.
        // Tourism 0 is expected to write lodging as false, and then no start ad is tried or
        // counted.
        config.tourism = 0;
        Launch.remote(config, 102);
        WallpaperActivity activity = Launch.launch().get();
        assertFalse(prefs().getBoolean("lodging", true));
        assertNull(AdManager.placement);
        assertEquals(0, AdManager.todayShowCount(activity, START));
    }

    @Test
    public void dailyShowCapHolds() {
        // The daily cap is 1 show, so the second launch on the same day adds nothing.
        AppConfig config = withStartAd("admob,ca-start,1,3,0,1,1000,0");
        launch(config);
        WallpaperActivity activity = launch(config).get();
        assertEquals(1, AdManager.todayShowCount(activity, START));
    }

    @Test
    public void shouldShowAdSkipsTheFirstCallsThenAllowsEveryNth() {
        Activity activity = launch(null).get();
        StringBuilder allowed = new StringBuilder();
        // With numbers 2, 3 and 1000, calls 1 and 2 are refused and then every third call is
        // allowed. That gives calls 3 and 6, i.e. "--Y--Y-".
        for (int call = 1; call <= 7; call++) {
            allowed.append(AdManager.shouldShowAd(activity, "place31", 2L, 3L, 1000L) ? 'Y' : '-');
        }
        assertEquals("--Y--Y-", allowed.toString());
        // A fresh placement with 0, 1 and 0 refuses even its first call.
        assertFalse(AdManager.shouldShowAd(activity, "place32", 0L, 1L, 0L));
    }

    @Test
    public void unknownNetworkLoadsNothingAndToastsWhenErrorsAreOn() {
        AppConfig config = withExitAd("nonesuch,id,3,3,0,1,1000,0");
        // Sheet "debug" turns on error toasts, which the frauen preference records.
        config.sheet = "debug";
        ActivityController<WallpaperActivity> controller = launch(config);
        assertTrue(prefs().getBoolean("frauen", false));
        assertNull(AdManager.admobInterstitial);
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Each resume retries the exit-ad load, so the toast comes back after pause and resume.
        controller.pause().resume();
        assertEquals("Unknown ad network", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryShowsThePreloadedExitAdAfterCounselorPlusSixViewsThenEveryPembrokePlusOne() {
        WallpaperActivity activity = launch(withExitAd("admob,ca-exit,5,5,0,1,1000,0")).get();
        // Launch itself already asks for item views, so the counter is reset to make the
        // arithmetic exact.
        activity.getViewCount = 0;
        // With counselor 10, the exit ad waits for view 10+6 = 16. Fifteen views show nothing, and
        // the sixteenth shows it.
        itemViews(activity, 15);
        assertEquals(0, AdManager.todayShowCount(activity, EXIT));
        itemViews(activity, 1);
        assertEquals(1, AdManager.todayShowCount(activity, EXIT));
        assertEquals("adshown", prefs().getString("mermaid", ""));
        // After that, every pembroke+1 = 3 views show it again, bringing the count to 2.
        itemViews(activity, 3);
        assertEquals(2, AdManager.todayShowCount(activity, EXIT));
    }

    @Test
    public void countdownShowsTheExitAdOnlyWhenItFinishes() {
        // A countdown of 2000 ms means that, at view 16, the countdown screen is started for a
        // result instead of the ad being shown directly.
        WallpaperActivity activity = launch(withExitAd("admob,ca-exit,5,5,0,1,1000,2000")).get();
        activity.getViewCount = 0;
        itemViews(activity, 16);
        ShadowActivity.IntentForResult cancelled = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled countdown shows no ad, so "mermaid" stays "launched".
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        assertEquals("launched", prefs().getString("mermaid", ""));

        itemViews(activity, 3);
        Intent countdown = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(coupe.class.getName(), countdown.getComponent().getClassName());
        coupe screen = Robolectric.buildActivity(coupe.class, countdown).setup().get();
        assertEquals("Advertisement", Launch.shownText(screen));
        // Running the looper for the full 2000 ms lets the countdown screen finish and return the
        // "countdown_done" extra. Passing that result back shows the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.hasExtra("countdown_done"));
        shadowOf(activity).receiveResult(countdown, shadowOf(screen).getResultCode(), result);
        assertEquals("adshown", prefs().getString("mermaid", ""));
    }

    @Test
    public void laterResumeReloadsAnExitAdThatIsNotReadyOrForAnotherPlacement() {
        ActivityController<WallpaperActivity> controller = launch(withExitAd("admob,ca-exit,5,5,0,1,1000,0"));
        com.google.android.gms.ads.InterstitialAd ready = AdManager.admobInterstitial;
        // A loaded ad for the same placement is kept as is across a resume.
        controller.pause().resume();
        assertSame(ready, AdManager.admobInterstitial);

        // Pointing the preload at a different placement forces a new load on the next resume.
        AdManager.preloadPlacement = "place41";
        controller.pause().resume();
        com.google.android.gms.ads.InterstitialAd loading = AdManager.admobInterstitial;
        assertNotSame(ready, loading);
        assertFalse(loading.isLoaded());
        // The replacement is still loading and not ready, so yet another resume replaces it again.
        controller.pause().resume();
        assertNotSame(loading, AdManager.admobInterstitial);
    }

    @Test
    public void destroyReleasesTheAds() {
        ActivityController<WallpaperActivity> controller = launch(withExitAd("admob,ca-exit,5,5,0,1,1000,0"));
        assertNotNull(AdManager.admobInterstitial);
        controller.pause().stop().destroy();
        assertNull(AdManager.admobInterstitial);
    }

    private static void itemViews(WallpaperActivity activity, int count) {
        Gallery gallery = activity.findViewById(R.id.narrator);
        for (int i = 0; i < count; i++) {
            // The gallery holds 3 wallpapers, so positions wrap modulo 3. Idling afterwards runs
            // any ad work that was posted.
            gallery.getAdapter().getView(i % 3, null, gallery);
        }
        idle();
    }
}
