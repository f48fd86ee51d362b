/*
 * Checks the three rewarded ad managers against the AdStandIn ad service, which answers each load
 * and show on the main looper. Each test sets units in AdConfig, calls loadAd and showAd, and runs
 * the looper with idle. It then compares the events the Recorder saw, the tracked events and
 * AdStandIn.requests, the unit ids asked for in order. AdStandIn.failNext forces load failures.
 */
package com.vellaria.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdStandIn;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/** Each rewarded manager: a failed load is reported and a later load succeeds; show rewards. */
public class RewardedAdsTest extends AdTestBase {
    private final Recorder events = new Recorder();
    private final Activity activity = activity();

    @Test
    public void rewardAdManager() {
        AdConfig.configBuilder.setRewardAdIds("reward", "slot_reward");
        RewardAdManager manager = RewardAdManager.getInstance();
        // Only the next request fails with NO_FILL, so the first loadAd reports "failed" and the
        // second "loaded".
        AdStandIn.failNext = 1;
        manager.loadAd(events);
        // The answer is posted to the main looper, and idle lets it reach the listener before the
        // next load.
        idle(0);
        manager.loadAd(events);
        idle(0);
        manager.showAd(activity, "home", events);
        idle(200);
        assertEquals(Arrays.asList("failed", "loaded", "shown", "reward", "closed"), events.list);
        // setRewardAdIds takes the requested unit id first and the name tracked as unit_name
        // second.
        assertEquals(1, tracked("ad_reward {format=RewardedAd, unit_name=slot_reward"));
        assertEquals(1, tracked("ad_paid {format=RewardedAd"));
        // Two loadAd calls give three requests: the failed one, the filled one, and a third that
        // the manager makes with no loadAd call.
        assertEquals(Collections.nCopies(3, "reward"), AdStandIn.requests);
    }

    @Test
    public void rewardedAdManager() {
        AdConfig.configBuilder.setRewardIds("rewarded", "slot_rewarded");
        RewardedAdManager manager = RewardedAdManager.getInstance();
        AdStandIn.failNext = 1;
        manager.loadAd(events);
        idle(0);
        manager.loadAd(events);
        idle(0);
        manager.showAd(activity, "home", events);
        idle(200);
        assertEquals(Arrays.asList("failed", "loaded", "shown", "reward", "closed"), events.list);
        assertEquals(1, tracked("ad_reward {format=RewardedAd, unit_name=slot_rewarded"));
        assertEquals(Collections.nCopies(3, "rewarded"), AdStandIn.requests);
    }

    @Test
    public void aClearedAdIsLoadedAgain() {
        loadAll();
        RewardAdManager reward = RewardAdManager.getInstance();
        RewardedAdManager rewarded = RewardedAdManager.getInstance();
        IntersRewardAdManager inters = IntersRewardAdManager.getInstance();
        reward.clearAd();
        rewarded.clearAd();
        inters.clearAd();
        reward.loadAd(null);
        rewarded.loadAd(null);
        inters.loadAd(null);
        idle(0);
        assertTrue(reward.isReady() && rewarded.isAdAvailable() && inters.canShow());
        // Each manager asks for its unit twice in the same order, once in loadAll and once after
        // clearAd; the inters manager's unit is "banner".
        assertEquals(Arrays.asList("reward", "rewarded", "banner", "reward", "rewarded", "banner"), AdStandIn.requests);
    }

    @Test
    public void loadingWhileAnAdIsReadyTellsTheListenerAtOnce() {
        loadAll();
        RewardAdManager.getInstance().loadAd(events);
        RewardedAdManager.getInstance().loadAd(events);
        IntersRewardAdManager.getInstance().loadAd(events);
        // An ad is already held, so each loadAd reports "loaded" at once, with no idle run in
        // between.
        assertEquals(Collections.nCopies(3, "loaded"), events.list);
    }

    @Test
    public void aSecondShowWhileTheAdIsOnScreenIsRefused() {
        loadAll();
        IntersRewardAdManager.getInstance().setListener(events);
        for (int i = 0; i < 2; i++) {
            RewardAdManager.getInstance().showAd(activity, "home", events);
            RewardedAdManager.getInstance().showAd(activity, "home", events);
            IntersRewardAdManager.getInstance().showAd(activity, "home");
        }
        idle(0);
        // The second round of shows comes before idle runs the first, so it adds no events. The
        // inters manager sends only shown and closed because it has no reward listener.
        assertEquals(Arrays.asList("shown", "reward", "closed", "shown", "reward", "closed", "shown", "closed"), events.list);
    }

    @Test
    public void intersRewardAdManager() {
        IntersRewardAdManager manager = IntersRewardAdManager.getInstance();
        // Rewards go to this listener, the same recorder as for loading, so "reward" lands between
        // "shown" and "closed".
        manager.setRewardListener(events);
        AdStandIn.failNext = 1;
        manager.loadAd(events);
        idle(0);
        manager.loadAd(events);
        idle(0);
        manager.showAd(activity, "home");
        idle(200);
        assertEquals(Arrays.asList("failed", "loaded", "shown", "reward", "closed"), events.list);
        assertEquals(1, tracked("ad_reward {format=RewardedInterstitialAd"));
        // This test sets no unit for the manager, and each of its three requests is for "banner".
        assertEquals(Collections.nCopies(3, "banner"), AdStandIn.requests);
    }

    /** Gives the two rewarded managers their units and loads an ad into each of the three. */
    private static void loadAll() {
        AdConfig.configBuilder.setRewardAdIds("reward", "slot_reward").setRewardIds("rewarded", "slot_rewarded");
        RewardAdManager.getInstance().loadAd(null);
        RewardedAdManager.getInstance().loadAd(null);
        IntersRewardAdManager.getInstance().loadAd(null);
        idle(0);
    }
}
