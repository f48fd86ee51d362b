/*
 * Checks the interstitial managers' load, retry, show and reload cycle against AdStandIn. Events
 * come from a Recorder added as a listener, and the requested unit names from AdStandIn.requests.
 * Covers the splash interstitial's retry on LOW and reload after dismissal, refusal of a second
 * show while one is on screen, the end of the cycle when the backup also fails, the low manager's
 * block window and interval, and that no request goes out while ads are disabled.
 */
package com.vellaria.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdStandIn;

import org.junit.Test;

import java.util.Arrays;

public class InterstitialAdsTest extends AdTestBase {

    @Test
    public void splashInterstitialRetriesOnBackupThenShowsAndReloads() {
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        Recorder events = new Recorder();
        manager.addListener(events);
        // Fails the first request, the HIGH unit, so the manager must retry on LOW.
        AdStandIn.failNext = 1;

        manager.requestSplashAd();
        idle(100);
        // The retry is delayed: nothing is loaded at 100 ms, but by 600 ms LOW has loaded.
        assertFalse(manager.hasLoadedAd());
        idle(500);
        assertEquals(Arrays.asList(HIGH, LOW), AdStandIn.requests);
        assertTrue(manager.hasLoadedAd());

        Activity activity = activity();
        assertTrue(manager.showAd(activity, "splash"));
        idle(0);
        // Order: the HIGH failure, the LOW load, then show, paid and close from the single show.
        assertEquals(Arrays.asList("failed", "loaded", "shown", "paid", "closed"), events.list);
        // The paid event is reported to the tracker as the interstitial's revenue.
        assertEquals(1, tracked("ad_paid {format=InterstitialAd"));
        assertFalse(manager.hasLoadedAd());
        // The show starts the low manager's interval, and the dismissal reloads the primary unit.
        assertFalse(InterstitialAdManager3.getInstance().canShow());
        idle(200);
        // Within 200 ms of the dismissal a new HIGH request is made.
        assertEquals(Arrays.asList(HIGH, LOW, HIGH), AdStandIn.requests);
    }

    @Test
    public void secondShowWhileTheAdIsOnScreenIsRefused() {
        InterstitialAdManager manager = InterstitialAdManager.getInstance();
        Recorder events = new Recorder();
        manager.addListener(events);
        manager.requestSplashAd();
        idle(0);
        Activity activity = activity();
        assertTrue(manager.showAd(activity, "splash"));
        // Refused while the first ad is still on screen, so only one set of show events is
        // recorded.
        assertFalse(manager.showAd(activity, "splash"));
        idle(0);
        assertEquals(Arrays.asList("loaded", "shown", "paid", "closed"), events.list);

        // The same for the low-price interstitial and the app-open ad, which IntersAdShow shows.
        InterstitialAdManager3 low = InterstitialAdManager3.getInstance();
        AppOpenAdManager open = AppOpenAdManager.getInstance();
        Recorder lowEvents = new Recorder(), openEvents = new Recorder();
        low.addListener(lowEvents);
        open.addListener(openEvents);
        low.requestInterstitialAd();
        open.requestAd();
        idle(0);
        assertTrue(low.showAd(activity, "tab"));
        assertFalse(low.showAd(activity, "tab"));
        assertTrue(open.showAd(activity, "tab"));
        assertFalse(open.showAd(activity, "tab"));
        idle(0);
        // The low and app-open managers report no paid event here, unlike the splash manager
        // above.
        assertEquals(Arrays.asList("loaded", "shown", "closed"), lowEvents.list);
        assertEquals(lowEvents.list, openEvents.list);
    }

    @Test
    public void failedBackupEndsTheCycle() {
        Recorder events = new Recorder();
        InterstitialAdManager.getInstance().addListener(events);
        // Fails both HIGH and its LOW backup.
        AdStandIn.failNext = 2;
        InterstitialAdManager.getInstance().requestSplashAd();
        idle(2000);
        // Even after 2 s no third request is made, and each failure is reported once.
        assertEquals(Arrays.asList(HIGH, LOW), AdStandIn.requests);
        assertEquals(Arrays.asList("failed", "failed"), events.list);
    }

    @Test
    public void blockWindowSkipsOneLimitedShowThenIntervalApplies() {
        InterstitialAdManager3 low = InterstitialAdManager3.getInstance();
        low.requestInterstitialAd();
        idle(0);
        assertEquals(Arrays.asList(LOW), AdStandIn.requests);
        assertTrue(low.isReady());

        // saveBlockTime(20000L) makes isReady false although an ad is loaded.
        low.saveBlockTime(20000L);
        assertFalse(low.isReady());
        Activity activity = activity();
        // A show hitting the block is refused and clears the block, so the next one shows.
        assertFalse(IntersAdShow.showIntersWithLimit(activity, "home"));
        assertTrue(IntersAdShow.showIntersWithLimit(activity, "home"));
        idle(0);
        assertFalse(low.hasLoadedAd());
        assertFalse(low.canShow());
        // After 30 s of looper time the interval has passed and the block has expired; the show
        // also triggered a second LOW request.
        idle(30000);
        assertTrue(low.canShow());
        assertTrue(low.isBlockExpired());
        assertEquals(Arrays.asList(LOW, LOW), AdStandIn.requests);
    }

    @Test
    public void disabledAdsRequestNothing() {
        AdConfig.setAdsDisabled(true);
        try {
            InterstitialAdManager.getInstance().requestSplashAd();
            InterstitialAdManager3.getInstance().requestInterstitialAd();
            AppOpenAdManager.getInstance().requestAd();
            NativeAdManagerMulti.getInstance().loadSlot("slot_native", NATIVE, true);
            assertFalse(IntersAdShow.showInters(activity(), "home"));
            // Waits 1 s so that any delayed request or retry would already be recorded.
            idle(1000);
            assertTrue(AdStandIn.requests.isEmpty());
        } finally {
            AdConfig.setAdsDisabled(false);
        }
    }
}
