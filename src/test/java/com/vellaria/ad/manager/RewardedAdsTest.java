package com.vellaria.ad.manager;

import static org.junit.Assert.assertEquals;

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
        AdConfig.configBuilder.setOpenIds("reward", "slot_reward");
        RewardAdManager manager = RewardAdManager.getInstance();
        AdStandIn.failNext = 1;
        manager.loadAd(events);
        idle(0);
        manager.loadAd(events);
        idle(0);
        manager.showAd(activity, "home", events);
        idle(200);
        assertEquals(Arrays.asList("failed", "loaded", "shown", "reward", "closed"), events.list);
        assertEquals(1, tracked("ad_reward {format=RewardedAd, unit_name=slot_reward"));
        assertEquals(1, tracked("ad_paid {format=RewardedAd"));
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
    public void intersRewardAdManager() {
        IntersRewardAdManager manager = IntersRewardAdManager.getInstance();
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
        assertEquals(Collections.nCopies(3, "banner"), AdStandIn.requests);
    }
}
