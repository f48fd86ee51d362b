/*
 * Exercises the banner views against AdStandIn: AdBannerView, the shared AdBannerStaticView,
 * AdRectBannerView, AdBannerMultiModeView and AdBannerCollapsibleView. Most tests add a view to a
 * FrameLayout root in a shown activity and idle the looper. They then check the callback events
 * collected in events, AdTracker counts and the unit names in AdStandIn.requests. Tests about a
 * finishing screen build their own ActivityController so they can pause, stop and destroy it.
 */
package com.vellaria.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;

import com.barcode.qrcode.zscanner.R;
import com.google.android.gms.ads.AdStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BannerViewsTest extends AdTestBase {
    private Activity activity;
    private ViewGroup root;
    /**
     * Filled by every callback of a test in arrival order, so the order of events across two views
     * can be asserted.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUpScreen() {
        // These static ad views outlive any one view, so they are cleared so that no ad carries
        // over from an earlier test.
        AdBannerStaticView.adView = null;
        AdBannerMultiModeView.primaryAdView = null;
        AdBannerMultiModeView.secondaryAdView = null;
        activity = activity();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private static AttributeSet attrs(int attr, String value) {
        // Builds an AttributeSet holding one custom attribute, as if the view were inflated from
        // XML.
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    private void show(View view) {
        // A fixed 600x300 size, so views that wait for a nonzero size before loading can load.
        root.addView(view, new ViewGroup.LayoutParams(600, 300));
        idle(0);
    }

    private void reshow(View view) {
        // GONE then VISIBLE in a shown window fires visibility changes; views set to reload on
        // visibility send a new request.
        view.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        idle(0);
    }

    /** A multi-mode banner with only its first unit, whose callback events start with tag. */
    private AdBannerMultiModeView multiMode(Context context, String tag) {
        // Only banner_ad_id_1 is set, so the view has no second unit to fall back to.
        AdBannerMultiModeView view = new AdBannerMultiModeView(context, attrs(R.attr.banner_ad_id_1, "m1"));
        view.setCallback(new AdBannerMultiModeView.AdBannerCallback() {
            public void onFirstImpression() { events.add(tag + "impression"); }
            public void onAdReady() { events.add(tag + "ready"); }
            public void onAdFailed() { events.add(tag + "failed"); }
        });
        return view;
    }

    @Test
    public void bannerViewDestroysItsAdWhenItsScreenFinishes() {
        ActivityController<ComponentActivity> screen = screen(ComponentActivity.class);
        AdBannerView view = new AdBannerView(screen.get());
        screen.get().setContentView(view);
        idle(0);
        // The ad view exists once the banner is attached to the screen.
        assertNotNull(view.adView);
        screen.get().finish();
        screen.pause().stop().destroy();
        // Destroying the finished activity releases and clears the banner's ad.
        assertNull(view.adView);
    }

    @Test
    public void bannerViewReloadsOnVisibilityOnlyWhenItsAttributeSaysSo() {
        AdBannerView reloading = new AdBannerView(activity, attrs(R.attr.reloadOnVisible, "true"));
        AdBannerView fixed = new AdBannerView(activity, attrs(R.attr.reloadOnVisible, "false"));
        AdBannerView.BannerCallback callback = new AdBannerView.BannerCallback() {
            public void onImpression() { events.add("impression"); }
            public void onClick() { }
            public void onLoadFailed() { events.add("failed"); }
        };
        reloading.setCallback(callback);
        fixed.setCallback(callback);
        show(reloading);
        show(fixed);
        // Each view reports one impression on its first show.
        assertEquals(Arrays.asList("impression", "impression"), events);
        assertEquals(2, tracked("ad_paid {format=BannerAd, unit_name=slot_banner"));

        reshow(reloading);
        reshow(fixed);
        // Three requests: one per view on first show, plus one from reshowing the reloading view;
        // reshowing the fixed view requests nothing.
        assertEquals(Collections.nCopies(3, "banner"), AdStandIn.requests);
    }

    @Test
    public void staticBannerIsSharedAndReloadedWhenShownAgain() {
        AdBannerStaticView first = new AdBannerStaticView(activity, null);
        first.setCallback(new AdBannerStaticView.StaticBannerCallback() {
            public void onImpression() { events.add("impression"); }
            public void onClick() { }
            public void onLoadFailed() { events.add("failed"); }
        });
        show(first);
        assertEquals(Arrays.asList("impression"), events);
        // One paid event is tracked for the static banner's first show.
        assertEquals(1, tracked("ad_paid {format=BannerAd"));

        AdBannerStaticView second = new AdBannerStaticView(activity, null);
        show(second);
        // The single static adView is moved out of first into second when second is shown.
        assertTrue(AdBannerStaticView.adView.getParent() == second);
        // The second show reloads the shared ad, giving a second request.
        assertEquals(Arrays.asList("banner", "banner"), AdStandIn.requests);
    }

    @Test
    public void rectBannerLoadsOnceSizedAndAutoRefreshes() {
        AdRectBannerView view = new AdRectBannerView(activity, attrs(R.attr.banner_auto_refresh, "true"));
        view.setCallback(new AdRectBannerView.AdRectBannerCallback() {
            public void onAdFailed() { events.add("failed"); }
            public void onAdClicked() { }
            public void onAdShown() { events.add("shown"); }
        });
        show(view);
        // With banner_auto_refresh set, the shown event arrives once the view is sized and loaded.
        assertEquals(Arrays.asList("shown"), events);
        assertEquals(1, tracked("ad_paid {format=BannerAd, unit_name=slot_collapsible"));
        reshow(view);
        // One request on first show and one more on reshow.
        assertEquals(Arrays.asList("collapsible", "collapsible"), AdStandIn.requests);
    }

    @Test
    public void multiModeBannerFallsBackToItsSecondUnitAndReloadsOnRefresh() {
        // Fails the next request, the first unit m1, so the view falls back to m2.
        AdStandIn.failNext = 1;
        AdBannerMultiModeView view = new AdBannerMultiModeView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.banner_ad_id_1, "m1").addAttribute(R.attr.banner_ad_id_2, "m2")
                .addAttribute(R.attr.banner_reload, "true").build());
        view.setCallback(new AdBannerMultiModeView.AdBannerCallback() {
            public void onFirstImpression() { events.add("impression"); }
            public void onAdReady() { }
            public void onAdFailed() { events.add("failed"); }
        });
        show(view);
        assertEquals(Arrays.asList("impression"), events);
        // The fallback's paid event is tracked under unit_name Ad_Banner_2.
        assertEquals(1, tracked("ad_paid {format=BannerAd, unit_name=Ad_Banner_2"));
        // The first unit is tried again on refresh; once shown, refresh reloads it in place.
        view.refresh();
        idle(0);
        view.refresh();
        idle(0);
        // Trace: m1 fails and m2 shows, the first refresh tries m1 again and it loads, then the
        // second refresh reloads m1.
        assertEquals(Arrays.asList("m1", "m2", "m1", "m1"), AdStandIn.requests);
    }

    @Test
    public void multiModeBannerTellsItsCallbackWhetherItsAdIsReadyOrFailed() {
        // Only view a's request fails, so a reports failed; b then loads and reports ready
        // followed by impression.
        AdStandIn.failNext = 1;
        show(multiMode(activity, "a "));
        show(multiMode(activity, "b "));
        assertEquals(Arrays.asList("a failed", "b ready", "b impression"), events);
    }

    @Test
    public void multiModeBannerTakenOverByANewInstanceReportsToIt() {
        show(multiMode(activity, "a "));
        show(multiMode(activity, "b "));
        // Each view's events come through its own callback, a's before b was added and b's after.
        assertEquals(Arrays.asList("a ready", "a impression", "b ready", "b impression"), events);
    }

    @Test
    public void multiModeBannerMovesIntoANewContainer() {
        AdBannerMultiModeView view = multiMode(activity, "");
        show(view);
        RelativeLayout container = new RelativeLayout(activity);
        // The view leaves root for the new container, and root is set to GONE.
        view.setAdContainer(container);
        assertSame(container, view.getParent());
        assertEquals(View.GONE, root.getVisibility());
    }

    @Test
    public void multiModeBannerOfAFinishedScreenIsDestroyed() {
        ActivityController<Activity> screen = screen(Activity.class);
        screen.get().setContentView(multiMode(screen.get(), ""));
        idle(0);
        screen.get().finish();
        screen.pause().stop().destroy();
        // The static primaryAdView is cleared when the screen holding the view is destroyed.
        assertNull(AdBannerMultiModeView.primaryAdView);
    }

    @Test
    public void collapsibleBannerLoadsWhenAttachedUnlessAdsAreDisabled() {
        AdBannerCollapsibleView view = new AdBannerCollapsibleView(activity);
        view.setCallback(new AdBannerCollapsibleView.BannerCallback() {
            @Override
            public void onAdLoaded() { events.add("loaded"); }
        });
        show(view);
        assertEquals(Arrays.asList("loaded"), events);
        // The collapsible banner is tracked once for the impression and once for the paid event.
        assertEquals(1, tracked("ad_impression {format=BannerAd, unit_name=slot_collapsible"));
        assertEquals(1, tracked("ad_paid {format=BannerAd, unit_name=slot_collapsible"));

        // While ads are disabled, attaching the second view requests nothing, so requests keeps
        // only the first view's unit.
        AdConfig.setAdsDisabled(true);
        show(new AdBannerCollapsibleView(activity));
        AdConfig.setAdsDisabled(false);
        assertEquals(Arrays.asList("collapsible"), AdStandIn.requests);
    }
}
