/*
 * Checks native ad caching and release in NativeAdWorkerMulti, NativeAdLoader and NativeViewMulti
 * against AdStandIn. Covers how long a cached ad is kept before a new fetch, that a forced load
 * releases the ad it replaces, and that an ad not yet shown is kept while a shown one is
 * refetched. Impressions come from putting an ad into a NativeAdView, and AdTracker counts and
 * RxBus AdStateEvents are checked.
 */
package com.vellaria.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.barcode.qrcode.zscanner.R;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.vellaria.ad.util.RxBus;
import com.vellaria.ad.util.CacheTimer;
import com.vellaria.ad.view.NativeViewMulti;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

public class NativeAdsTest extends AdTestBase {

    @Test
    public void cachedAdIsKeptUntilItsTimerSaysFetch() {
        NativeAdWorkerMulti worker = NativeAdManagerMulti.getInstance()
                .getOrCreateLoader("slot_native", NATIVE, new CacheTimer<>(3, 60, TimeUnit.SECONDS));
        worker.loadAd(false, true);
        idle(0);
        NativeAd first = worker.getNativeAd();
        assertEquals(1, AdStandIn.requests.size());

        worker.loadAd(false, true);
        idle(250_000);
        // At 250 s the cached ad is still returned and no second request is made.
        assertSame(first, worker.getNativeAd());
        assertEquals(1, AdStandIn.requests.size());

        // The cache lasts at least 5 minutes; then the next load fetches a new ad.
        idle(60_000);
        worker.loadAd(false, true);
        idle(0);
        assertEquals(2, AdStandIn.requests.size());
        assertFalse(first == worker.getNativeAd());
    }

    @Test
    public void viewShowsTheSlotAdAndReleasesItWhenDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeViewMulti view = new NativeViewMulti(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.nativeSlot, "slot_native").build());
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(view);
        boolean[] loaded = {false};
        view.setCallback(() -> loaded[0] = true);

        view.loadAd();
        idle(1000);
        assertTrue(loaded[0]);
        NativeAdWorkerMulti worker = NativeAdManagerMulti.getInstance().getLoader("slot_native");
        assertTrue(worker.isImpressed());
        // Reached by child index, so this line depends on how the native layout nests its views.
        TextView headline = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(worker.getNativeAd().getHeadline(), headline.getText().toString());

        root.removeView(view);
        // Detaching the view releases the slot worker's ad.
        assertFalse(worker.hasAd());
    }

    @Test
    public void aForcedLoadReleasesTheAdItReplaces() {
        NativeAdWorkerMulti worker = NativeAdManagerMulti.getInstance().getOrCreateLoaderDefault("slot_native", NATIVE, null);
        NativeAdLoader loader = NativeAdLoader.getOrCreate("slot_forced", NATIVE);
        worker.reload();
        loader.forceRefresh();
        idle(200);
        // After 200 ms both the worker and the loader hold an ad.
        NativeAd first = worker.getNativeAd(), firstOfLoader = loader.getNativeAd();
        assertNotNull(first);
        assertNotNull(firstOfLoader);
        // The second forced loads replace both ads, so first and firstOfLoader are now released.
        worker.reload();
        loader.forceRefresh();
        idle(200);
        // A released ad records no impression when shown.
        new NativeAdView(activity()).setNativeAd(first);
        new NativeAdView(activity()).setNativeAd(firstOfLoader);
        idle(0);
        assertEquals(0, tracked("ad_impression {format=Native"));
    }

    @Test
    public void loaderWithoutASlotKeepsItsAdsAfterANewUnitId() {
        NativeAdLoader loader = NativeAdLoader.getOrCreate("", NATIVE);
        loader.setAdmobId("native-unit-2");
        loader.refreshAd();
        idle(200);
        // A slotless loader given a new unit id still has an ad available after its refresh.
        assertTrue(loader.isAdAvailable());
    }

    @Test
    public void nativeCacheKeepsItsSettingsWhenTheInterstitialCacheIsChanged() {
        // As the main screen does in test mode.
        AdConfig.setInterstitialTimeout(120, TimeUnit.SECONDS);
        AdConfig.setInterstitialCacheEnabled(false);
        try {
            NativeAdLoader loader = NativeAdLoader.getOrCreate("slot_cached", NATIVE);
            loader.refreshAd();
            idle(200);
            assertTrue(loader.isAdAvailable());
        } finally {
            AdConfig.setInterstitialCacheEnabled(true);
            AdConfig.setInterstitialTimeout(60, TimeUnit.SECONDS);
        }
    }

    @Test
    public void nativeAdLoaderKeepsAnUnshownAdAndRefetchesOnceShown() {
        List<Integer> states = new ArrayList<>();
        // Collects each AdStateEvent's state in emission order; disposed before the final checks
        // so later events are not added.
        Disposable d = RxBus.getInstance().toObservable(AdEvents.AdStateEvent.class).subscribe(e -> states.add(e.state));
        NativeAdLoader loader = NativeAdLoader.getOrCreate("slot_loader", NATIVE);
        loader.refreshAd();
        idle(200);
        assertTrue(loader.isAdAvailable());
        // A refresh while the ad is still unshown keeps it, so requests stays at one.
        loader.refreshAd();
        idle(200);
        assertEquals(1, AdStandIn.requests.size());

        new NativeAdView(activity()).setNativeAd(loader.getNativeAd());
        idle(0);
        // Setting the ad into a NativeAdView records an impression and a paid event for
        // slot_loader.
        assertTrue(loader.isImpressed());
        assertEquals(1, tracked("ad_paid {format=Native, unit_name=slot_loader"));
        // Now that the ad has been shown, the refresh fetches a new one, giving a second request.
        loader.refreshAd();
        idle(200);
        d.dispose();
        assertEquals(2, AdStandIn.requests.size());
        assertEquals(Arrays.asList(2, 1, 1, 1, 2), states);
    }
}
