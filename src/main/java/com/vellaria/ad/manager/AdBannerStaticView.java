/*
 * A FrameLayout that shows one banner AdView, held in static fields and shared by every instance,
 * so the same loaded banner moves into whichever instance becomes visible. Visibility callbacks
 * call updateAdView. It requests an ad when none exists or reloadOnVisible is set, copies this
 * instance's entrance into the static currentEntrance, and moves the AdView into this container.
 * Static listeners log clicks, loads, failures, impressions and paid events through AdTracker.
 * They forward events to the callback of whichever AdBannerStaticView currently holds the AdView.
 * Lifecycle observation starts on attach and stops on detach, and onCreate and onPause release the
 * AdView depending on whether AdConfig supplies an application context.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.vellaria.ad.util.AdLogger;

import com.barcode.qrcode.zscanner.R;

public class AdBannerStaticView extends FrameLayout implements DefaultLifecycleObserver {
    private static final String LOG_TAG = "CCCBannerStatic";
    /**
     * Shared by all instances; loadAd creates it on demand, and only releaseAdView(true) sets it
     * back to null.
     */
    public static AdView adView = null;
    /**
     * Entrance label of the instance that last ran updateAdView; the static listeners cannot reach
     * instance fields, so they report this value with clicks, impressions and paid events.
     */
    public static String currentEntrance = "Banner";
    /**
     * Per-instance label from the bannerId attribute or setEntrance, copied to currentEntrance on
     * each visible update.
     */
    private String entrance = "Banner";
    /**
     * The static listeners reach this through adView.getParent(), so only the instance that
     * currently holds the banner receives callbacks.
     */
    private StaticBannerCallback callback;

    public interface StaticBannerCallback {
        void onImpression();

        void onClick();

        void onLoadFailed();

    }

    /**
     * Set to true when loadAd creates a new AdView and cleared by the first impression that
     * arrives while the AdView sits in an AdBannerStaticView.
     */
    public static boolean pendingImpression = false;
    private static final int INITIAL_STATE = 1;

    /**
     * Time of the last request or load result; loadCost is measured from it.
     */
    private static long lastRequestTime = 0;
    private boolean adaptiveHeight = false;

    /**
     * One listener serves the single shared AdView, and each callback finds its target instance
     * through the AdView's parent.
     */
    private static final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            try {
                // If adView is null, the NullPointerException is caught here; only the click log
                // is skipped, and the parent check below still runs.
                AdTracker.logAdClick(adView.getResponseInfo(), "BannerAd", AdConfig.bannerName, AdConfig.bannerId, currentEntrance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adView != null && adView.getParent() instanceof AdBannerStaticView) {
                AdBannerStaticView parent = (AdBannerStaticView) adView.getParent();
                if (parent.callback != null) {
                    parent.callback.onClick();
                }
            }
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            AdLogger.log(LOG_TAG, "banner onAdFailedToLoad, id:" + AdConfig.bannerId);

            // Clearing the shared flag lets the next visible update in any instance send a new
            // request.
            loading = false;
            try {
                // For example, a request at 1000 ms and a failure at 1800 ms give a loadCost of
                // 800; lastRequestTime then moves to the failure time.
                long loadCost = System.currentTimeMillis() - lastRequestTime;
                AdTracker.logAdLoadFailed("BannerAd", AdConfig.bannerName, AdConfig.bannerId, adError.getCode(), loadCost);
                lastRequestTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The failure is forwarded only while the AdView is inside an AdBannerStaticView; a
            // detached AdView produces no callback.
            if (adView != null && adView.getParent() instanceof AdBannerStaticView) {
                AdBannerStaticView parent = (AdBannerStaticView) adView.getParent();
                if (parent.callback != null) {
                    parent.callback.onLoadFailed();
                }
            }

        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdImpression() {
            try {
                AdLogger.log(LOG_TAG, "banner ad onAdImpression");
                AdTracker.logAdImpression(adView.getResponseInfo(), "BannerAd", AdConfig.bannerName, AdConfig.bannerId, currentEntrance);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (adView != null && adView.getParent() instanceof AdBannerStaticView) {
                AdBannerStaticView parent = (AdBannerStaticView) adView.getParent();
                // only the first impression of a newly created ad view is reported
                if (pendingImpression) {
                    pendingImpression = false;
                    if (parent.callback != null) {
                        parent.callback.onImpression();
                    }
                }
            }
        }

        @Override
        public void onAdLoaded() {
            AdLogger.log(LOG_TAG, "banner ad loaded, id:" + AdConfig.bannerId);
            // The loaded content stays in the shared AdView and shows in whichever instance adds
            // it next.
            loading = false;
            try {
                long loadCost = System.currentTimeMillis() - lastRequestTime;
                AdTracker.logAdLoaded(adView.getResponseInfo(), "BannerAd", AdConfig.bannerName, AdConfig.bannerId, loadCost);
                lastRequestTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Each paid event is logged three ways: as a paid event with the current entrance, as adapter
     * revenue under the mediation adapter class name (or "unknown"), and as overall revenue.
     */
    private static final OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            try {

                AdTracker.logAdPaid(adView.getResponseInfo(), "BannerAd", AdConfig.bannerName, AdConfig.bannerId, currentEntrance, adValue);
                //analytics Ad_Revenue
                AdTracker.logAdapterRevenue(adValue, (adView != null && adView.getResponseInfo() != null) ? adView.getResponseInfo().getMediationAdapterClassName() : "unknown");
                AdTracker.logRevenue(adValue, 0.0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * When true, every visible update asks loadAd for a fresh ad, which the loading guard may
     * still skip; when false, a request is made only while no AdView exists.
     */
    private boolean reloadOnVisible = true;
    /**
     * Static, so a pending request started by any instance blocks requests from all instances
     * until the load succeeds or fails, or releaseAdView(true) clears it.
     */
    private static boolean loading = false;


    /**
     * When ads are disabled, the shared AdView is destroyed and this container collapses to zero
     * height.
     */
    private void updateAdView() {

        if (AdConfig.isAdsDisabled()) {
            releaseAdView(true);
            setMinimumHeight(0);
            return;
        }

        // loadAd runs before the reparenting below, so an AdView created here is added in this
        // same call.
        if (adView == null || reloadOnVisible) {
            loadAd();
        }
        currentEntrance = entrance;
        // With adaptiveHeight, the container reserves the banner height before any ad loads and
        // the AdView gets exactly that height; otherwise the AdView wraps its content.
        if (adaptiveHeight) {

            int bannerHeight = getAdaptiveHeight(getContext());

            setMinimumHeight(bannerHeight);

            // The AdView is removed from its previous parent first, because addView throws when
            // the child already has a parent.
            if (adView != null && adView.getParent() != this) {

                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                try {
                    addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {

            if (adView != null && adView.getParent() != this) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                try {
                    addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Converts the screen width to dp; for example, 1080 px at density 3.0 gives 360 dp, which is
     * passed to the SDK for the current orientation.
     */
    private static AdSize getAdaptiveSize(Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }


    /**
     * Height in pixels of the anchored adaptive banner for the current screen width.
     */
    public static int getAdaptiveHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int adWidth = (int) (widthPixels / density);
        AdSize adaptiveSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        // Converts dp back to pixels; for example, a 56 dp height at density 3.0 gives 168 px,
        // truncated to an int.
        int heightInDp = adaptiveSize.getHeight();
        return (int) (heightInDp * density);
    }

    /**
     * The parent is checked before the context, so a parent that owns a lifecycle takes
     * precedence; a null result means no observer is registered.
     */
    private Lifecycle getLifecycle() {
        if (getParent() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getParent()).getLifecycle();
        } else if (getContext() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getContext()).getLifecycle();
        } else {
            return null;
        }
    }

    /**
     * Returns early when there is no banner id or a request is pending; otherwise it creates the
     * shared AdView if needed and sends a plain AdRequest.
     */
    private void loadAd() {


        if (TextUtils.isEmpty(AdConfig.bannerId)) {
            return;
        }

        if (loading) {
            return;
        }

        Context context;

        // The chosen context matters only when a new AdView is created below; an existing AdView
        // keeps the context it was built with.
        if (hasAppContext()) {
            // prefer the application context when one is set
            context = AdConfig.getAppContext();
        } else {
            context = getContext();
        }

        if (adView == null) {
            adView = new AdView(context);

            AdSize adSize = getAdaptiveSize(context);

            adView.setAdSize(adSize);
            adView.setAdUnitId(AdConfig.bannerId);
            adView.setAdListener(adListener);
            adView.setOnPaidEventListener(paidEventListener);
            adView.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

            // A newly created AdView has not been shown yet, so its first impression should reach
            // the callback.
            pendingImpression = true;
        }

        lastRequestTime = System.currentTimeMillis();

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Set after the request is sent; onAdLoaded, onAdFailedToLoad or releaseAdView(true)
        // clears it.
        loading = true;

        AdTracker.logAdRequest("BannerAd", AdConfig.bannerName, AdConfig.bannerId);

        AdLogger.log(LOG_TAG, "banner ad request, id:" + AdConfig.bannerId);

    }


    public AdBannerStaticView(Context context) {
        this(context, null);
    }

    public AdBannerStaticView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerStaticView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }


    private void readAttributes(AttributeSet attrs) {
        // The bannerId attribute supplies the entrance label only; the ad unit id always comes
        // from AdConfig.bannerId.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AdBannerStaticView);
        if (a.hasValue(R.styleable.AdBannerStaticView_bannerId)) {
            entrance = a.getString(R.styleable.AdBannerStaticView_bannerId);
        }

        adaptiveHeight = a.getBoolean(R.styleable.AdBannerStaticView_adaptiveHeight, false);
        reloadOnVisible = a.getBoolean(R.styleable.AdBannerStaticView_reloadOnVisible, true);
        a.recycle();
    }

    private boolean hasAppContext() {
        return AdConfig.getAppContext() != null;
    }

    private void registerLifecycle() {
        try {
            Lifecycle lifecycle = getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static because the AdView is shared. destroy=false only detaches it so another instance can
     * add it again; destroy=true also destroys it, nulls the field and clears loading so a new
     * AdView can be requested.
     */
    private static void releaseAdView(boolean destroy) {
        if (adView != null) {

            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            if (destroy) {
                adView.destroy();
                adView = null;
                loading = false;
            }

        }
    }

    private void unregisterLifecycle() {
        try {
            Lifecycle lifecycle = getLifecycle();
            if (lifecycle != null) {
                lifecycle.removeObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach rather than in the constructor, because the parent, which
        // getLifecycle checks first, exists only after attachment.
        registerLifecycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterLifecycle();
    }


    /**
     * On API 24 and later this callback drives updates, and onVisibilityChanged covers older
     * versions, so only one of the two paths runs on a given device.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isVisible) {
                updateAdView();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (visibility == VISIBLE) {
                updateAdView();
            }
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {


        // Without an application context, the shared AdView was built from a view's own context,
        // so a newly created lifecycle owner discards it and the next visible update builds a new
        // one.
        if (!hasAppContext()) {
            releaseAdView(true);
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {


    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }


    @Override
    public void onPause(@NonNull LifecycleOwner owner) {


        // Release happens only when the Activity is finishing. With an application context the
        // AdView is only detached and kept for reuse; otherwise it is destroyed.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {

            if (hasAppContext()) {
                releaseAdView(false);
            } else {
                releaseAdView(true);
            }
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }

    /**
     * Callbacks fire only while this instance is the AdView's parent.
     */
    public void setCallback(StaticBannerCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes effect at the next visible update, when it is copied to currentEntrance.
     */
    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }
}
