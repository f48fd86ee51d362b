/*
 * A FrameLayout that owns a per-instance banner AdView and loads, places and releases it as the
 * view becomes visible and its Activity finishes. Visibility callbacks call updateAdView, which
 * requests an ad when allowed and adds the AdView to this container. loadAd is gated by the
 * loading and canReload flags. It attaches bid extras built from the last observed eCPM, which is
 * static and so shared by every instance. Listener callbacks log through AdTracker, update the
 * load and reload flags, and forward events to the BannerCallback of the AdBannerView holding the
 * AdView. A lifecycle observer, registered on attach, detaches the AdView on pause and destroys it
 * on destroy, but only while the Activity is finishing.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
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

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.vellaria.ad.util.AdLogger;
import com.vellaria.ad.util.AdRequestExtras;

import com.barcode.qrcode.zscanner.R;

public class AdBannerView extends FrameLayout implements DefaultLifecycleObserver {
    private static final String LOG_TAG = "CCCBanner";
    /**
     * -1 marks that no paid event has been seen yet; it is passed to AdRequestExtras.buildBidExtras
     * as is.
     */
    private static double lastEcpm = -1;
    /**
     * Public and per instance; loadAd creates it on demand, and only releaseAdView(true) sets it
     * back to null.
     */
    public AdView adView = null;
    /**
     * Set when loadAd creates a new AdView; cleared by the first impression that arrives while the
     * AdView is inside an AdBannerView.
     */
    public boolean pendingImpression = false;
    /**
     * Label reported with clicks, impressions and paid events; every visible update overwrites it
     * from configuredEntrance, so a direct assignment lasts only until then.
     */
    public String entrance = "Banner";
    /**
     * Comes from the bannerId attribute or setEntrance and is copied into entrance by
     * updateAdView.
     */
    private String configuredEntrance = "Banner";
    /**
     * Start time of the latest request, reset at each load result; loadCost is measured from it.
     */
    private long lastRequestTime = 0;

    private boolean adaptiveHeight = false;
    private BannerCallback callback;
    /**
     * True from the moment a request is sent until it loads, fails or is released; it blocks
     * overlapping requests.
     */
    private boolean loading = false;

    /**
     * When true, every visible update and every click asks loadAd for a new ad, still subject to
     * loading and canReload.
     */
    private boolean reloadOnVisible = true;

    /**
     * After a successful load no further request is made until an impression, or releaseAdView,
     * sets this back to true, so one loaded banner is not replaced before it is shown.
     */
    private boolean canReload = true;

    public interface BannerCallback {
        void onImpression();

        void onClick();

        void onLoadFailed();
    }

    /**
     * An instance listener, so callbacks read and write this view's own flags; callback forwarding
     * still goes through adView.getParent().
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            try {
                AdTracker.logAdClick(adView.getResponseInfo(), "BannerAd", AdConfig.bannerName, AdConfig.bannerId, entrance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (adView != null && adView.getParent() instanceof AdBannerView) {
                AdBannerView parent = (AdBannerView) adView.getParent();
                if (parent.callback != null) {
                    parent.callback.onClick();
                }

                // A click asks for a new banner only when reloadOnVisible is set. The sequence is:
                // a load sets canReload to false, an impression sets it back to true, and only
                // then does a click's loadAd go through.
                if (getContext() != null && reloadOnVisible) {
                    loadAd(getContext());
                }
            }
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            AdLogger.log(LOG_TAG, "banner onAdFailedToLoad, id:" + AdConfig.bannerId);

            // Clearing the flag lets the next visible update or click send a new request.
            loading = false;
            try {
                // For example, a request at 1000 ms and a failure at 1800 ms give a loadCost of
                // 800.
                long loadCost = System.currentTimeMillis() - lastRequestTime;
                AdTracker.logAdLoadFailed("BannerAd", AdConfig.bannerName, AdConfig.bannerId, adError.getCode(), loadCost);
                lastRequestTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (adView != null && adView.getParent() instanceof AdBannerView) {
                AdBannerView parent = (AdBannerView) adView.getParent();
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
                // Set before the logging call, so an exception from logging cannot leave reloads
                // blocked.
                canReload = true;

                AdLogger.log(LOG_TAG, "banner ad onAdImpression");
                AdTracker.logAdImpression(adView.getResponseInfo(), "BannerAd", AdConfig.bannerName, AdConfig.bannerId, entrance);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (adView != null && adView.getParent() instanceof AdBannerView) {
                AdBannerView parent = (AdBannerView) adView.getParent();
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
            AdLogger.log(LOG_TAG, "banner ad loaded, id:" + AdConfig.bannerId + ", entrance: " + entrance);
            // Blocks further requests until this banner records an impression or is released.
            canReload = false;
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

    private final OnPaidEventListener paidEventListener = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            try {
                // Converts micros per impression to eCPM: 2500 micros is 0.0025, and times 1000
                // gives 2.5. The value is stored statically for the next request's bid extras in
                // any instance.
                lastEcpm = adValue.getValueMicros() / 1000000.0 * 1000;

                // adView is dereferenced before the null check; a null view throws and is caught
                // below, and lastEcpm has already been updated.
                AdTracker.logAdPaid(adView.getResponseInfo(), "BannerAd", AdConfig.bannerName, AdConfig.bannerId, entrance, adValue);
                //analytics Ad_Revenue
                AdTracker.logAdapterRevenue(adValue, (adView != null && adView.getResponseInfo() != null) ? adView.getResponseInfo().getMediationAdapterClassName() : "unknown");
                AdTracker.logRevenue(adValue, 0.0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Unwraps ContextWrapper layers, such as a theme wrapper around an Activity, and returns null
     * when no Activity is found.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The unwrapped Activity is a third source, so a view inflated with a wrapped Activity context
     * still finds a lifecycle.
     */
    private Lifecycle getLifecycle() {
        if (getParent() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getParent()).getLifecycle();
        } else if (getContext() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getContext()).getLifecycle();
        } else if (getActivity() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getActivity()).getLifecycle();
        } else {
            return null;
        }
    }

    /**
     * When ads are disabled, this view's AdView is destroyed and the container collapses to zero
     * height.
     */
    private void updateAdView() {

        if (AdConfig.isAdsDisabled()) {
            releaseAdView(true);
            setMinimumHeight(0);
            return;
        }

        // loadAd runs first, so an AdView created here is added in this same call.
        if (adView == null || reloadOnVisible) {
            loadAd(getContext());
        }
        // Runs even when no request is made, so later callbacks report the attribute or
        // setEntrance value.
        entrance = configuredEntrance;
        // With adaptiveHeight, the container reserves the banner height before any ad loads and
        // the AdView gets exactly that height; otherwise the AdView wraps its content.
        if (adaptiveHeight) {

            int bannerHeight = getAdaptiveHeight(getContext());

            setMinimumHeight(bannerHeight);

            if (adView != null && adView.getParent() != this) {

                // The AdView leaves its previous parent first, because addView throws when the
                // child already has a parent.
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
        // Converts back to pixels; for example, a 56 dp height at density 3.0 gives 168 px.
        int heightInDp = adaptiveSize.getHeight();
        return (int) (heightInDp * density);
    }


    /**
     * Returns early when there is no banner id, a request is pending, or a loaded banner has not
     * yet had an impression. The context argument is used only when a new AdView is created.
     */
    private void loadAd(Context context) {


        if (TextUtils.isEmpty(AdConfig.bannerId)) {
            return;
        }

        if (loading || !canReload) {
            return;
        }

        if (hasAppContext()) {
            // prefer the application context when one is set
            context = AdConfig.getAppContext();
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
        // The last eCPM (-1 before any paid event) and 0 go to buildBidExtras. A null bundle keeps
        // the plain request above; otherwise the request is rebuilt with the bundle attached for
        // the AdMob adapter.
        Bundle revenueExtras = AdRequestExtras.buildBidExtras(lastEcpm, 0);
        if (revenueExtras != null) {
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, revenueExtras).build();
        }
        adView.loadAd(adRequest);

        // Set after the request is sent; a load result or releaseAdView clears it.
        loading = true;

        AdTracker.logAdRequest("BannerAd", AdConfig.bannerName, AdConfig.bannerId);

        AdLogger.log(LOG_TAG, "banner ad request, id:" + AdConfig.bannerId + ", entrance: " + entrance);

    }


    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(attrs);
    }


    private void readAttributes(AttributeSet attrs) {
        // The bannerId attribute supplies the entrance label only; the ad unit id always comes
        // from AdConfig.bannerId.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AdBannerView);
        if (a.hasValue(R.styleable.AdBannerView_bannerId)) {
            configuredEntrance = a.getString(R.styleable.AdBannerView_bannerId);
        }

        adaptiveHeight = a.getBoolean(R.styleable.AdBannerView_adaptiveHeight, false);
        reloadOnVisible = a.getBoolean(R.styleable.AdBannerView_reloadOnVisible, true);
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
     * Removes the AdView from its parent and resets loading and canReload, so the next visible
     * update may request again. With destroy set, it also destroys the AdView and nulls the field,
     * so loadAd builds a new one. Exceptions are caught so the lifecycle callback that called it
     * continues.
     */
    private void releaseAdView(boolean destroy) {
        try {

            if (adView != null) {

                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                    adView.setAdListener(null);
                    adView.setOnPaidEventListener(null);
                }

                if (destroy) {
                    adView.destroy();
                    adView = null;
                }

                loading = false;
                canReload = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        // Registered on attach because the parent, which getLifecycle checks first, exists only
        // after attachment.
        registerLifecycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removal uses the same three-step lookup as registration, so it reaches the lifecycle
        // this observer was added to only if that lookup still finds it.
        unregisterLifecycle();
        super.onDetachedFromWindow();
    }


    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // On API 24 and later this callback drives updates, and onVisibilityChanged covers older
        // versions, so only one path runs on a given device.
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

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {


    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }


    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

        // Only when the hosting Activity is finishing: pause detaches the banner and destroy then
        // destroys it, as it belongs to this instance alone.
        if (getActivity() != null && getActivity().isFinishing()) {
            releaseAdView(false);
        }

    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

        // When the Activity is not finishing, the AdView is left as it is.
        if (getActivity() != null && getActivity().isFinishing()) {
            releaseAdView(true);
        }

    }

    /**
     * Callbacks fire only while the AdView is inside an AdBannerView whose callback is set.
     */
    public void setCallback(BannerCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes effect at the next visible update, when updateAdView copies it into entrance.
     */
    public void setEntrance(String entrance) {
        this.configuredEntrance = entrance;
    }
}
