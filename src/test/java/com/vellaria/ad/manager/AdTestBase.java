/*
 * Base for the ad manager tests. Before each test it nulls the static instance field of seven ad
 * managers by reflection, resets AdStandIn, registers unit names with slot names in AdConfig,
 * marks the SDK initialized and installs a 30-second ShowLimiter. Helpers advance the main
 * looper's clock, count AdTracker log lines, record listener callbacks as words, and build an
 * activity whose window is shown.
 */
package com.vellaria.ad.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewRootImpl;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.vellaria.ad.util.ShowLimiter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Shared set-up: fresh managers, the units App registers, SDK ready, a filling ad stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class AdTestBase {
    /**
     * Unit names registered below; AdStandIn.requests is compared against these, while tracker
     * lines name the slots such as slot_banner.
     */
    static final String HIGH = "high-inters", LOW = "low-inters", OPEN = "open", NATIVE = "native-unit";

    @Before
    public void setUpAds() throws Exception {
        for (Class<?> c : new Class<?>[]{InterstitialAdManager.class, InterstitialAdManager3.class,
                AppOpenAdManager.class, NativeAdManagerMulti.class, RewardAdManager.class,
                RewardedAdManager.class, IntersRewardAdManager.class}) {
            // Each manager keeps a static instance; nulling it means the next getInstance cannot
            // return the previous test's manager with its loaded ads or listeners.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        AdStandIn.reset();
        AdConfig.init(RuntimeEnvironment.getApplication())
                .addOpenAdUnit(OPEN, "slot_open")
                .addHighInterstitialUnit(HIGH, "slot_high")
                .addInterstitialUnit(LOW, "slot_low")
                .addBannerUnit("banner", "slot_banner")
                .addCollapsibleBannerUnit("collapsible", "slot_collapsible")
                .addNativeUnit(NATIVE, "slot_native")
                .setAdsDisabled(false);
        // Set directly so requests go out at once; AppOpenAdManagerTest clears it to cover
        // requests made before initialization.
        AdConfig.sdkInitialized = true;
        // 30 000 ms between limited shows; tests advance 30 s of looper time to see the interval
        // expire.
        AdConfig.showLimiter = new ShowLimiter(TimeUnit.SECONDS.toMillis(30));
    }

    static void idle(long ms) {
        // Runs the main-looper tasks due within ms of simulated time; 0 runs only those already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Number of AdTracker events starting with prefix, e.g. "ad_paid {format=BannerAd". */
    static long tracked(String prefix) {
        // Counts over the whole test's log, so an event tracked twice gives 2.
        return ShadowLog.getLogsForTag("AdTracker").stream().filter(l -> l.msg.startsWith(prefix)).count();
    }

    /** Records the events of every ad manager listener type, in order. */
    static class Recorder implements InterstitialListener, RevenueAwareListener, RewardListener,
            RewardAdManager.RewardAdLoadListener, RewardAdManager.RewardAdCallback,
            RewardedAdManager.RewardedLoadListener, RewardedAdManager.RewardedShowListener {
        /**
         * Callbacks of different listener types map to one word, e.g. onAdShowed and onAdShown
         * both add shown, so one expected list fits every manager.
         */
        final List<String> list = new ArrayList<>();

        public void onInterstitialAdLoaded() { list.add("loaded"); }
        public void onRewardedAdLoaded() { list.add("loaded"); }
        public void onAdFailed() { list.add("failed"); }
        public void onLoadFailed(LoadAdError e) { list.add("failed"); }
        public void onAdFailedToLoad(LoadAdError e) { list.add("failed"); }
        public void onAdShown() { list.add("shown"); }
        public void onAdShowed() { list.add("shown"); }
        public void onAdFailedToShow(AdError e) { list.add("show failed"); }
        public void onAdClosed() { list.add("closed"); }
        public void onAdDismissed() { list.add("closed"); }
        public void onRevenue(long micros) { list.add("paid"); }
        public void onRewarded() { list.add("reward"); }
        public void onUserEarnedReward(RewardItem item) { list.add("reward"); }
    }

    static Activity activity() {
        return screen(Activity.class).get();
    }

    static <T extends Activity> ActivityController<T> screen(Class<T> type) {
        // setup moves the activity through create, start, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        // Robolectric keeps the window hidden; shown, its views get their visibility callbacks.
        ((ViewRootImpl) controller.get().getWindow().getDecorView().getParent()).dispatchAppVisibility(true);
        // Runs what the visibility change queued before the caller inspects the views.
        idle(0);
        return controller;
    }
}
