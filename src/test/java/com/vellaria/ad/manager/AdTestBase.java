package com.vellaria.ad.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.android.gms.ads.AdStandIn;
import com.vellaria.ad.util.ShowLimiter;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** Shared set-up: fresh managers, the units App registers, SDK ready, a filling ad stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class AdTestBase {
    static final String HIGH = "high-inters", LOW = "low-inters", OPEN = "open", NATIVE = "native-unit";

    @Before
    public void setUpAds() throws Exception {
        for (Class<?> c : new Class<?>[]{InterstitialAdManager.class, InterstitialAdManager3.class,
                AppOpenAdManager.class, NativeAdManagerMulti.class, RewardAdManager.class,
                RewardedAdManager.class, IntersRewardAdManager.class}) {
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
        AdConfig.sdkInitialized = true;
        AdConfig.showLimiter = new ShowLimiter(TimeUnit.SECONDS.toMillis(30));
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
