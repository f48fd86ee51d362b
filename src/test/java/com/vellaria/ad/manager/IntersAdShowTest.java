/*
 * Checks how IntersAdShow chooses among the high interstitial, the low interstitial and the
 * app-open ad, and how the show interval limits repeat shows.
 */
package com.vellaria.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdStandIn;

import org.junit.Test;

import java.util.Arrays;

public class IntersAdShowTest extends AdTestBase {

    @Test
    public void highAdGoesFirstAndTheIntervalRefusesTheNextShow() {
        InterstitialAdManager.getInstance().requestSplashAd();
        InterstitialAdManager3.getInstance().requestInterstitialAd();
        idle(0);
        Activity activity = activity();
        assertTrue(IntersAdShow.showIntersWithLimit(activity, "home"));
        idle(0);
        // Both caches were filled; the limited show used the high ad and left the low ad loaded.
        assertFalse(InterstitialAdManager.getInstance().hasLoadedAd());
        assertTrue(InterstitialAdManager3.getInstance().hasLoadedAd());

        // The show started the 30 s interval, so an immediate second limited show is refused and
        // tracked with reason IntervalLimit.
        assertFalse(IntersAdShow.showIntersWithLimit(activity, "home"));
        assertEquals(1, tracked("inters_show_failure {location=home, reason=IntervalLimit}"));
    }

    @Test
    public void emptyCachesFallBackToTheAppOpenAdWhileTheLowUnitRetriesOnItsBackup() {
        Activity activity = activity();
        // Fails the first request, LOW, so the low unit retries on its backup while the app-open
        // ad loads.
        AdStandIn.failNext = 1;
        // With nothing cached, the first show returns false and starts the loads.
        assertFalse(IntersAdShow.showInters(activity, "result"));
        idle(0);
        assertTrue(AppOpenAdManager.getInstance().isAdReady());
        // The app-open ad has loaded, so the second show uses it and empties its cache.
        assertTrue(IntersAdShow.showInters(activity, "result"));
        idle(0);
        assertFalse(AppOpenAdManager.getInstance().isAdReady());
        // The first three requests: LOW (failed), then OPEN, then HIGH.
        assertEquals(Arrays.asList(LOW, OPEN, HIGH), AdStandIn.requests.subList(0, 3));
    }
}
