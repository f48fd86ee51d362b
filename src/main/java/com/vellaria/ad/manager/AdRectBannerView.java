/*
 * Hosts one Google Mobile Ads banner inside a FrameLayout, sized from this container's own pixel
 * dimensions, and starts loading it once the container has a nonzero size and becomes visible
 * while ads are enabled. Size changes and visibility callbacks all lead to attachAdView, which
 * asks loadAd for a request and moves the banner under this container. The banner listener keeps
 * the loading and canLoad gates, reports timings and clicks to AdTracker, and forwards results to
 * the callback of whichever AdRectBannerView currently holds the banner. A lifecycle observer
 * registered on attach detaches the banner when the activity finishes and destroys it at destroy.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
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
import com.barcode.qrcode.zscanner.R;
import com.vellaria.ad.util.AdLogger;

public class AdRectBannerView extends FrameLayout implements DefaultLifecycleObserver {
    private static final String TAG = "CCCBannerRect";
    public AdView adView = null;
    /**
     * Set when a new AdView is created and cleared at its first impression, so onAdShown fires
     * once per AdView rather than at every later impression.
     */
    public boolean pendingFirstShow = false;
    /**
     * Entrance label sent with click, impression and paid logs; attachAdView resets it to
     * defaultEntrance each time it runs.
     */
    public String entrance = "BannerRect";
    private String defaultEntrance = "BannerRect";
    private AdRectBannerCallback callback;
    private long lastRequestTime = 0;
    /**
     * True while a request is in flight; loadAd refuses to start another until a load or failure
     * callback clears it.
     */
    private boolean loading = false;
    private boolean autoRefresh = true;
    /**
     * Cleared when a banner loads and set again at its impression or on release, so a loaded
     * banner that has not yet been seen blocks further requests.
     */
    private boolean canLoad = true;


    private final AdListener adListener = new AdListener() {


        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AdLogger.log(TAG, "rect banner onAdFailedToLoad, id: " + AdConfig.extraId);
            loading = false;
            try {
                long now = System.currentTimeMillis();
                long loadTime = now - lastRequestTime;
                AdTracker.logAdLoadFailed(AdReportHelper.BANNER_AD, AdConfig.extraName, AdConfig.extraId, loadAdError.getCode(), loadTime);
                // Restamped so that a later result with no new loadAd call in between measures its
                // time from this one.
                lastRequestTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The callback is found through the banner's current parent, so nothing is forwarded
            // when the banner is not inside an AdRectBannerView, for example after releaseAd
            // removed it.
            if (adView != null && adView.getParent() instanceof AdRectBannerView) {
                AdRectBannerView parent = (AdRectBannerView) adView.getParent();
                if (parent.callback != null) {
                    parent.callback.onAdFailed();
                }
            }
        }


        @Override
        public void onAdOpened() {

        }


        @Override
        public void onAdClicked() {
            try {
                AdTracker.logAdClick(adView.getResponseInfo(), AdReportHelper.BANNER_AD, AdConfig.extraName, AdConfig.extraId, entrance);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (adView != null && adView.getParent() instanceof AdRectBannerView) {
                AdRectBannerView parent = (AdRectBannerView) adView.getParent();
                if (parent.callback != null) {
                    parent.callback.onAdClicked();
                }

                // With auto refresh on, a click asks for the next banner right away; loadAd still
                // applies its gates, so nothing is sent while a request is running or before
                // canLoad has been reopened.
                if (getContext() != null && autoRefresh) {
                    loadAd();//预加载下一个
                }
            }
        }


        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdImpression() {
            try {
                // Reopens the canLoad gate so a later attach or click can request a fresh banner.
                canLoad = true;
                AdLogger.log(TAG, "rect banner ad onAdImpression");
                AdTracker.logAdImpression(adView.getResponseInfo(), AdReportHelper.BANNER_AD, AdConfig.extraName, AdConfig.extraId, entrance);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (adView != null && adView.getParent() instanceof AdRectBannerView) {
                AdRectBannerView parent = (AdRectBannerView) adView.getParent();
                if (pendingFirstShow) {
                    pendingFirstShow = false;
                    if (parent.callback != null) {
                        parent.callback.onAdShown();
                    }
                }
            }
        }

        @Override
        public void onAdLoaded() {
            AdLogger.log(TAG, "rect banner ad loaded, id: " + AdConfig.extraId);
            // Blocks new requests until this banner records an impression.
            canLoad = false;
            loading = false;
            try {
                long now = System.currentTimeMillis();
                long loadTime = now - lastRequestTime;
                AdTracker.logAdLoaded(adView.getResponseInfo(), AdReportHelper.BANNER_AD, AdConfig.extraName, AdConfig.extraId, loadTime);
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
                AdTracker.logAdPaid(adView.getResponseInfo(), AdReportHelper.BANNER_AD, AdConfig.extraName, AdConfig.extraId, entrance, adValue);

                // This falls back to "unknown" when there is no view or response info. The
                // logAdPaid call above reads adView directly, and any exception it throws is
                // caught, which skips the revenue logs too.
                AdTracker.logAdapterRevenue(adValue, (adView != null && adView.getResponseInfo() != null) ? adView.getResponseInfo().getMediationAdapterClassName() : "unknown");

                AdTracker.logRevenue(adValue, 0d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public AdRectBannerView(@NonNull Context context) {
        this(context, null);
    }

    public AdRectBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRectBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Walks the ContextWrapper chain through base contexts until an Activity appears; returns null
     * when the chain ends without one, as with an application context.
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
     * Tries the parent, then the view's context, then the unwrapped activity, and returns the
     * first that is a LifecycleOwner, or null when none is, in which case no lifecycle events
     * reach this view.
     */
    private Lifecycle getLifecycle() {
        if (getParent() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getParent()).getLifecycle();
        } else if (getContext() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getContext()).getLifecycle();
        } else if (getActivity() instanceof LifecycleOwner) {
            return ((LifecycleOwner) getActivity()).getLifecycle();
        }

        return null;
    }

    private void attachAdView() {
        // When ads are disabled the banner is destroyed and the minimum height drops to 0 so the
        // container can collapse.
        if (AdConfig.isAdsDisabled()) {
            //广告已禁用，不显示广告
            releaseAd(true);
            setMinimumHeight(0);
            return;
        }
        // A request is asked for only when no banner exists or auto refresh is on; loadAd's own
        // gates may still skip it.
        if (adView == null || autoRefresh) {
            loadAd();
        }
        entrance = defaultEntrance;
        // The banner may still sit in another parent, so it is removed there first, because adding
        // a view that already has a parent throws.
        if (adView != null && this != adView.getParent()) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            try {
                addView(adView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Converts pixel dimensions to dp by dividing by density and truncating, e.g. 1080 x 900 px at
     * density 3.0 gives a 360 x 300 dp size.
     */
    private static AdSize createAdSize(@NonNull Context context, int width, int height) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();

        float widthPixels = width;
        float density = outMetrics.density;
        int w = (int) (widthPixels / density);
        int h = (int) (height / density);
        return new AdSize(w, h);
    }

    /**
     * Builds a square whose side is half the screen width in dp: 1080 px at density 2.75 gives 392
     * dp after truncation, halved to 196, so 196 x 196.
     */
    private static AdSize createSquareAdSize(@NonNull Context context) {
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int w = (int) (widthPixels / density) / 2;

        return new AdSize(w, w);
    }

    private void loadAd() {
        if (TextUtils.isEmpty(AdConfig.extraId)) {
            return;
        }
        // A zero size means layout has not happened yet; onSizeChanged calls attachAdView again
        // once real dimensions exist.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (loading) {
            return;
        }

        if (!canLoad) {
            return;
        }


        Context context;
        // Uses the application context kept in AdConfig for the new AdView when one is set, and
        // this view's context otherwise.
        if (hasAppContext()) {
            context = AdConfig.getAppContext();
        } else {
            context = getContext();
        }

        if (adView == null) {
            adView = new AdView(context);
            // The size is fixed from the container when the AdView is first created; later size
            // changes reuse the same AdView without resizing it.
            adView.setAdSize(createAdSize(context, getWidth(), getHeight()));
            adView.setAdUnitId(AdConfig.extraId);
            adView.setAdListener(adListener);
            adView.setOnPaidEventListener(paidEventListener);
            adView.setDescendantFocusability(AdView.FOCUS_BLOCK_DESCENDANTS);
            pendingFirstShow = true;
        }

        // Stamped before the request so the listener can compute the load time in milliseconds.
        lastRequestTime = System.currentTimeMillis();
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        loading = true;
        AdTracker.logAdRequest(AdReportHelper.BANNER_AD, AdConfig.extraName, AdConfig.extraId);
        AdLogger.log(TAG, "rect banner ad request, id:" + AdConfig.extraId + ", entrance: " + entrance);
    }

    private void readAttributes(@Nullable AttributeSet attrs) {
        // The entrance attribute, when present, sets both the current and default entrance; auto
        // refresh defaults to true when its attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BannerStyleable);
        if (typedArray.hasValue(R.styleable.BannerStyleable_banner_entrance)) {
            String entrance = typedArray.getString(R.styleable.BannerStyleable_banner_entrance);
            this.entrance = entrance;
            this.defaultEntrance = entrance;
        }
        autoRefresh = typedArray.getBoolean(R.styleable.BannerStyleable_banner_auto_refresh, true);
        typedArray.recycle();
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
     * With destroy false, the AdView is detached and its listeners are cleared but it is kept.
     * Later loads reuse it with no listeners, so no state updates arrive.
     */
    private void releaseAd(boolean destroy) {
        try {
            if (adView != null) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adView.setAdListener(null);
                adView.setOnPaidEventListener(null);
                if (destroy) {
                    adView.destroy();
                    adView = null;
                }

                // Reset only when a banner exists, so a later loadAd is not blocked by a request
                // that the released banner left running.
                loading = false;
                canLoad = true;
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
        // The observer is added on attach and removed on detach, so lifecycle callbacks reach this
        // view only while it is in a window.
        registerLifecycle();
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        // The banner that pause detached from a finishing activity is destroyed here.
        if (getActivity() != null && getActivity().isFinishing()) {
            releaseAd(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterLifecycle();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // The ad is detached only when the activity is finishing, and destroyed at destroy. An
        // ordinary pause keeps the banner.
        if (getActivity() != null && getActivity().isFinishing()) {
            releaseAd(false);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only this view's own visibility is checked here; the visibility callbacks below handle
        // changes that come from ancestors.
        if (this.getVisibility() == VISIBLE) {
            attachAdView();
        }
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);

        // From API 24 the aggregated visibility callback drives attachment, and below it
        // onVisibilityChanged does, so each platform version uses exactly one path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isVisible) {
                attachAdView();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (visibility == VISIBLE) {
                attachAdView();
            }
        }
    }

    public void setCallback(AdRectBannerCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the default changes; the new value takes effect the next time attachAdView runs.
     */
    public void setEntrance(String entrance){
        defaultEntrance = entrance;
    }

    /**
     * Implemented by the host to hear about load failures, clicks and the first impression of each
     * banner.
     */
    public interface AdRectBannerCallback {
        void onAdFailed();

        void onAdClicked();

        void onAdShown();
    }
}
