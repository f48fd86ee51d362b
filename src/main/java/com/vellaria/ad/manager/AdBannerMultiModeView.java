/*
 * Shows one banner at a time from two ad units in this frame, using the second unit as a fallback
 * when the first fails to load. Attributes are read in the constructor, then loadBanner1 starts a
 * request. The listener for each unit reacts to its ad loading by destroying the other unit's
 * view. The two AdView objects live in static fields, so every instance shares them and
 * reattachBanner moves a live view into whichever instance loads next. The requesting and
 * hasImpression flags gate new requests, destroyAdView resets them, and removeBanners only
 * detaches the views.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import com.vellaria.ad.util.AdLogger;

import com.barcode.qrcode.zscanner.R;

/**
 * 双广告位横幅：第一个广告加载失败后请求第二个广告，任一广告加载成功后销毁另一个广告。
 */
public class AdBannerMultiModeView extends FrameLayout {

    /**
     * Hooks for the host screen. onFirstImpression can fire once per slot, so up to twice per
     * instance. onAdReady fires on every successful load of either unit. onAdFailed fires when
     * unit 1 fails with no unit 2 configured, or when unit 2 fails.
     */
    public interface AdBannerCallback {
        void onFirstImpression();
        void onAdReady();
        void onAdFailed();
    }

    /**
     * Static, so the last instance that attached or created a banner sets the entrance reported in
     * the click, impression and paid logs of both slots.
     */
    public static String currentEntrance = "Banner";
    private static final String LOG_TAG = "CCCBannerMulti";
    private String adId1, adId2;
    private String placementName1 = "Ad_Banner", placementName2 = "Ad_Banner_2";
    private AdSize adSize = AdSize.BANNER;
    private String entrance = "Banner";
    private boolean fullWidth = true;
    private boolean canShowAd = true;
    private boolean reloadEnabled = true;
    /**
     * Guards onFirstImpression so each slot reports it at most once for the life of this instance.
     */
    private boolean impressionReported1 = false;
    private boolean impressionReported2 = false;
    private long requestTime1 = 0;
    private long requestTime2 = 0;
    private AdBannerCallback callback;
    private RelativeLayout adContainer;

    private boolean requesting1 = false;
    private boolean requesting2 = false;

    /**
     * Starts true so the first loadBanner call may request. onAdLoaded sets it to false and
     * onAdImpression sets it back to true, so no new request is made while a loaded ad has not yet
     * been seen.
     */
    private boolean hasImpression1 = true;
    private boolean hasImpression2 = true;

    /**
     * Static and shared by all instances. A view created by one instance can be moved into another
     * by reattachBanner1, and it is cleared only by destroyAdView.
     */
    public static AdView primaryAdView;    //第一个广告
    public static AdView secondaryAdView;   //第二个广告

    public AdBannerMultiModeView(Context context) {
        this(context, null);
    }

    public AdBannerMultiModeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before the first load, because loadBanner1 reads adId1, canShowAd,
     * fullWidth and reloadEnabled.
     */
    public AdBannerMultiModeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //获取自定义属性
        readAttributes(attrs);

        //默认加载第一个banner
        refreshHeight();
    }

    /**
     * Starts (or reuses) banner 1, then reserves the current height of whichever shared view
     * exists. A view that has not been laid out yet reports 0, so nothing is reserved.
     */
    private void refreshHeight() {
        loadBanner1();
        if (!AdConfig.isAdsDisabled() ) {
            if (primaryAdView != null)
                setMinimumHeight(Math.max(0, primaryAdView.getHeight()));
            else if (secondaryAdView != null) {
                setMinimumHeight(Math.max(0, secondaryAdView.getHeight()));
            }
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // The attribute ids come from the app R. When an attribute is missing, the field keeps
        // its default value.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AdBannerMultiModeView);
        if (ta.hasValue(R.styleable.AdBannerMultiModeView_banner_entrance)) {
            entrance = ta.getString(R.styleable.AdBannerMultiModeView_banner_entrance);
        }
        if (ta.hasValue(R.styleable.AdBannerMultiModeView_banner_ad_id_1)) {
            adId1 = ta.getString(R.styleable.AdBannerMultiModeView_banner_ad_id_1);
        }
        if (ta.hasValue(R.styleable.AdBannerMultiModeView_banner_placement_name_1)) {
            placementName1 = ta.getString(R.styleable.AdBannerMultiModeView_banner_placement_name_1);
        }
        if (ta.hasValue(R.styleable.AdBannerMultiModeView_banner_ad_id_2)) {
            adId2 = ta.getString(R.styleable.AdBannerMultiModeView_banner_ad_id_2);
        }
        if (ta.hasValue(R.styleable.AdBannerMultiModeView_banner_placement_name_2)) {
            placementName2 = ta.getString(R.styleable.AdBannerMultiModeView_banner_placement_name_2);
        }
        // These three flags default to true when the attribute is absent, unlike the strings,
        // which keep their field defaults.
        fullWidth = ta.getBoolean(R.styleable.AdBannerMultiModeView_banner_full_width, true);
        canShowAd = ta.getBoolean(R.styleable.AdBannerMultiModeView_banner_can_show_ad, true);
        reloadEnabled = ta.getBoolean(R.styleable.AdBannerMultiModeView_banner_reload, true);

        ta.recycle();
    }

    /**
     * Moves the shared primary view out of whatever container holds it, possibly another instance,
     * and into this frame. It then rebinds listener1 and paidListener1 so that events update this
     * instance's flags and callback. A view whose parent is already this frame is left untouched.
     */
    private void reattachBanner1() {
        if (AdConfig.isAdsDisabled()) {
            destroyBanners();
            return;
        }
        if (!canShowAd) {
            removeBanners();
            return;
        }
        try {
            if (primaryAdView != null && primaryAdView.getParent() != this) {
                AdLogger.log(LOG_TAG, "multi banner1 reAdd admobAdView  " + adId1);
                if (primaryAdView.getParent() != null) {
                    ViewGroup parent = ((ViewGroup) primaryAdView.getParent());
                    // The old parent keeps a minimum height equal to the ad's height after losing
                    // the view, so its layout does not shrink to zero.
                    parent.setMinimumHeight(Math.max(0, primaryAdView.getHeight()));
                    parent.removeView(primaryAdView);
                }
                primaryAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                primaryAdView.setAdListener(listener1);
                primaryAdView.setOnPaidEventListener(paidListener1);
                addView(primaryAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                currentEntrance = entrance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as reattachBanner1, for the secondary view, listener2 and paidListener2.
     */
    private void reattachBanner2() {
        if (AdConfig.isAdsDisabled()) {
            destroyBanners();
            return;
        }
        if (!canShowAd) {
            removeBanners();
            return;
        }
        try {
            if (secondaryAdView != null && secondaryAdView.getParent() != this) {
                AdLogger.log(LOG_TAG, "multi banner2 reAdd admobAdView  " + adId2);
                if (secondaryAdView.getParent() != null) {
                    ViewGroup parent = ((ViewGroup) secondaryAdView.getParent());
                    parent.setMinimumHeight(Math.max(0, secondaryAdView.getHeight()));
                    parent.removeView(secondaryAdView);
                }
                secondaryAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                secondaryAdView.setAdListener(listener2);
                secondaryAdView.setOnPaidEventListener(paidListener2);
                addView(secondaryAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                currentEntrance = entrance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the container and destroys each attached shared view. A view with no parent is skipped
     * here, and destroyAdView also ignores it.
     */
    private void destroyBanners() {
        if (adContainer != null) {
            adContainer.setVisibility(GONE);
        }

        //remove ad view
        if (primaryAdView != null && primaryAdView.getParent() != null) {
            setMinimumHeight(0);
            destroyAdView(primaryAdView);
        }

        if (secondaryAdView != null && secondaryAdView.getParent() != null) {
            setMinimumHeight(0);
            destroyAdView(secondaryAdView);
        }
    }

    /**
     * Decides which slot to clear by comparing the view's ad unit id with adId1, then adId2,
     * ignoring case. Clearing the static field and resetting both flags lets the next loadBanner
     * call build a fresh view. If both ids are equal, only the primary slot is cleared.
     */
    private void destroyAdView(AdView adView) {
        if (adView == null || adView.getParent() == null) {
            return;
        }
        String adId = adView.getAdUnitId();
        removeView(adView);
        // Swapping in the no-op listener before destroy keeps late SDK callbacks from running
        // listener1 or listener2 against slots that were just reset.
        adView.setAdListener(emptyListener);
        adView.destroy();
        if (adId.equalsIgnoreCase(adId1)) {
            primaryAdView = null;
            requesting1 = false;
            hasImpression1 = true;
        } else if (adId.equalsIgnoreCase(adId2)) {
            secondaryAdView = null;
            requesting2 = false;
            hasImpression2 = true;
        }
    }

    /**
     * Works in this order: no id, then ads disabled (destroy), then not allowed (detach), then
     * busy. It returns early when a request is in flight or a loaded ad awaits its impression.
     * Otherwise it creates and requests a new view, or reuses the existing one by reattaching and
     * either reloading it or only reattaching it when reloadEnabled is false.
     */
    private void loadBanner1() {
        try {
            if (TextUtils.isEmpty(adId1)) {
                return;
            }

            if (AdConfig.isAdsDisabled()) {
                destroyBanners();
                return;
            }

            if (!canShowAd) {
                removeBanners();
                return;
            }

            // For example, after onAdLoaded sets hasImpression1 to false, a visibility change
            // triggers loadBanner1 but returns here until onAdImpression fires.
            if (requesting1 || !hasImpression1) {
                return;
            }

            if (primaryAdView == null) {
                //第一次请求
                AdLogger.log(LOG_TAG, "multi banner1 new admobAdView  " + adId1);
                primaryAdView = new AdView(getContext());
                // The width is recomputed on each creation, and the value is stored in the shared
                // adSize field, which overrides any size set through setAdSize.
                if (fullWidth) {
                    adSize = getAdSize(getContext());
                }
                primaryAdView.setAdSize(adSize);
                primaryAdView.setAdUnitId(adId1);
                primaryAdView.setAdListener(listener1);
                primaryAdView.setOnPaidEventListener(paidListener1);
                primaryAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                addView(primaryAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                currentEntrance = entrance;
                requestTime1 = System.currentTimeMillis();
                AdRequest adRequest = new AdRequest.Builder().build();
                primaryAdView.loadAd(adRequest);
                // Set after loadAd, inside the same try block. If loadAd throws, the flag stays
                // false and a later call retries.
                requesting1 = true;
                AdTracker.logAdRequest("BannerAd", placementName1, adId1);
                AdLogger.log(LOG_TAG, "banner1 ad request, id:" + adId1 + ", entrance: " + currentEntrance);
            } else if (reloadEnabled) {
                reattachBanner1();
                requestTime1 = System.currentTimeMillis();
                AdRequest adRequest = new AdRequest.Builder().build();
                primaryAdView.loadAd(adRequest);
                requesting1 = true;
                AdTracker.logAdRequest("BannerAd", placementName1, adId1);
                AdLogger.log(LOG_TAG, "banner1 ad manual load, id:" + adId1 + ", entrance: " + currentEntrance);
            } else {
                reattachBanner1();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors loadBanner1 for the second unit. It is reached mainly from listener1's failure path,
     * not from visibility changes.
     */
    private void loadBanner2() {
        try {
            if (TextUtils.isEmpty(adId2)) {
                return;
            }

            if (AdConfig.isAdsDisabled()) {
                destroyBanners();
                return;
            }

            if (!canShowAd) {
                removeBanners();
                return;
            }

            if (requesting2 || !hasImpression2) {
                return;
            }

            if (secondaryAdView == null) {
                AdLogger.log(LOG_TAG, "multi banner2 new admobAdView " + adId2);
                secondaryAdView = new AdView(getContext());
                if (fullWidth) {
                    adSize = getAdSize(getContext());
                }
                secondaryAdView.setAdSize(adSize);
                secondaryAdView.setAdUnitId(adId2);
                secondaryAdView.setAdListener(listener2);
                secondaryAdView.setOnPaidEventListener(paidListener2);
                secondaryAdView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                addView(secondaryAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                currentEntrance = entrance;
                requestTime2 = System.currentTimeMillis();
                AdRequest adRequest = new AdRequest.Builder().build();
                secondaryAdView.loadAd(adRequest);
                requesting2 = true;
                AdTracker.logAdRequest("BannerAd", placementName2, adId2);
                AdLogger.log(LOG_TAG, "banner2 ad request, id:" + adId2 + ", entrance: " + currentEntrance);
            } else if (reloadEnabled) {
                reattachBanner2();
                requestTime2 = System.currentTimeMillis();
                AdRequest adRequest = new AdRequest.Builder().build();
                secondaryAdView.loadAd(adRequest);
                requesting2 = true;
                AdTracker.logAdRequest("BannerAd", placementName2, adId2);
                AdLogger.log(LOG_TAG, "banner2 ad manual load, id:" + adId2 + ", entrance: " + currentEntrance);
            } else {
                reattachBanner2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAllBanners() {
        loadBanner1();
        loadBanner2();
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive anchored size. For example,
     * 1080 px at density 2.75 gives 392 dp, since the int cast truncates 392.7.
     */
    private static AdSize getAdSize(Context context) {
        // Determine the screen width to use for the ad width.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);

        // Applying the full width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    /**
     * Unlike destroyBanners, this only detaches the views and keeps them alive in the static fields.
     * They can be reattached when canShowAd becomes true again.
     */
    private void removeBanners() {
        // Resetting the flags lets a later loadBanner reattach and reload the detached view
        // instead of waiting on an impression.
        if (adContainer != null) {
            adContainer.setVisibility(GONE);
        }

        //remove ad view
        if (primaryAdView != null && primaryAdView.getParent() != null) {
            setMinimumHeight(0);
            removeView(primaryAdView);
            requesting1 = false;
            hasImpression1 = true;
        }

        if (secondaryAdView != null && secondaryAdView.getParent() != null) {
            setMinimumHeight(0);
            removeView(secondaryAdView);
            requesting2 = false;
            hasImpression2 = true;
        }
    }

    /**
     * Listener for the primary unit. Its load and failure handlers decide which of the two shared
     * views survives.
     */
    private final AdListener listener1 = new AdListener() {
        @Override
        public void onAdClicked() {
            try {
                AdLogger.log(LOG_TAG, "multi banner1 onAdClicked " + adId1);
                AdTracker.logAdClick(primaryAdView != null ? primaryAdView.getResponseInfo() : null, "BannerAd", placementName1, adId1, currentEntrance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdClosed() {
        }

        // Banner 1 is destroyed on failure, so the next loadBanner1 builds a new view. loadBanner2
        // is then tried; it returns at once when adId2 is empty. For example: unit 1 fails,
        // primaryAdView becomes null, unit 2 is requested, and if it loads, listener2 finds no
        // primary to destroy.
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AdLogger.log(LOG_TAG, "multi banner1 onAdFailedToLoad " + adId1);
            requesting1 = false;
            if (primaryAdView != null) {
                destroyAdView(primaryAdView);
            }
            // Without a second unit there is nothing to fall back on, so the failure ends here.
            if (TextUtils.isEmpty(adId2)) {
                if (adContainer != null) {
                    adContainer.setVisibility(GONE);
                }
                if (callback != null) {
                    callback.onAdFailed();
                }
            }
            loadBanner2();
            try {
                // Loading time is measured from the last request or from the previous load result,
                // because requestTime1 is reset after each report.
                long loadingTime = (System.currentTimeMillis() - requestTime1);
                AdTracker.logAdLoadFailed("BannerAd", placementName1, adId1, loadAdError.getCode(), loadingTime);
                requestTime1 = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdImpression() {
            try {
                hasImpression1 = true;
                AdLogger.log(LOG_TAG, "multi banner1 onAdImpression " + adId1);
                AdTracker.logAdImpression(primaryAdView != null ? primaryAdView.getResponseInfo() : null, "BannerAd", placementName1, adId1, currentEntrance);
                if (!impressionReported1) {
                    impressionReported1 = true;
                    if (callback != null) {
                        callback.onFirstImpression();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The flags are updated before the disabled and canShowAd checks, so even a discarded load
        // marks the slot as awaiting an impression until removeBanners or destroyAdView resets it.
        @Override
        public void onAdLoaded() {
            AdLogger.log(LOG_TAG, "multi banner1 ad loaded " + adId1);
            requesting1 = false;
            hasImpression1 = false;

            if (AdConfig.isAdsDisabled()) {
                destroyBanners();
                return;
            }

            if (!canShowAd) {
                removeBanners();
                return;
            }

            if (primaryAdView != null) {
                setMinimumHeight(Math.max(0, primaryAdView.getHeight()));
                primaryAdView.setVisibility(VISIBLE);
                // Loading banner 1 wins over any banner 2 fallback: the secondary view is
                // destroyed, and destroyAdView does nothing if it is null or detached.
                destroyAdView(secondaryAdView);
            }

            if (adContainer != null) {
                adContainer.setVisibility(VISIBLE);
            }
            if (callback != null) {
                callback.onAdReady();
            }

            try {
                long loadingTime = (System.currentTimeMillis() - requestTime1);
                AdTracker.logAdLoaded(primaryAdView != null ? primaryAdView.getResponseInfo() : null, "BannerAd", placementName1, adId1, loadingTime);
                requestTime1 = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAdOpened() {
            AdLogger.log(LOG_TAG, "multi banner1 onAdOpened " + adId1);
        }

    };

    /**
     * Listener for the secondary unit. Nothing comes after it in the chain, so its failure is
     * reported to the callback directly.
     */
    private final AdListener listener2 = new AdListener() {
        @Override
        public void onAdClicked() {
            try {
                AdLogger.log(LOG_TAG, "multi banner2 onAdClicked " + adId2);
                AdTracker.logAdClick(secondaryAdView != null ? secondaryAdView.getResponseInfo() : null, "BannerAd", placementName2, adId2, currentEntrance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdClosed() {
        }

        // The secondary view is not destroyed here, so it stays attached. A later loadBanner2 with
        // reload enabled reuses it.
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AdLogger.log(LOG_TAG, "multi banner2 onAdFailedToLoad " + adId2);
            requesting2 = false;
            if (adContainer != null) {
                adContainer.setVisibility(GONE);
            }
            if (callback != null) {
                callback.onAdFailed();
            }
            try {
                long loadingTime = (System.currentTimeMillis() - requestTime2);
                AdTracker.logAdLoadFailed("BannerAd", placementName2, adId2, loadAdError.getCode(), loadingTime);
                requestTime2 = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdImpression() {
            try {
                hasImpression2 = true;
                AdLogger.log(LOG_TAG, "multi banner2 onAdImpression " + adId2);
                AdTracker.logAdImpression(secondaryAdView != null ? secondaryAdView.getResponseInfo() : null, "BannerAd", placementName2, adId2, currentEntrance);
                if (!impressionReported2) {
                    impressionReported2 = true;
                    if (callback != null) {
                        callback.onFirstImpression();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Loading banner 2 destroys the primary view. A later loadBanner1, for example on a
        // visibility change, builds a new primary, and if that loads, it removes this one in turn.
        @Override
        public void onAdLoaded() {
            AdLogger.log(LOG_TAG, "multi banner2 ad loaded " + adId2);
            requesting2 = false;
            hasImpression2 = false;

            if (AdConfig.isAdsDisabled()) {
                destroyBanners();
                return;
            }

            if (!canShowAd) {
                removeBanners();
                return;
            }

            if (primaryAdView != null) {
                destroyAdView(primaryAdView);
            }
            if (secondaryAdView != null) {
                setMinimumHeight(Math.max(0, secondaryAdView.getHeight()));
                secondaryAdView.setVisibility(VISIBLE);
            }

            if (adContainer != null) {
                adContainer.setVisibility(VISIBLE);
            }
            if (callback != null) {
                callback.onAdReady();
            }

            try {
                long loadingTime = (System.currentTimeMillis() - requestTime2);
                AdTracker.logAdLoaded(secondaryAdView != null ? secondaryAdView.getResponseInfo() : null, "BannerAd", placementName2, adId2, loadingTime);
                requestTime2 = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAdOpened() {
            AdLogger.log(LOG_TAG, "multi banner2 onAdOpened " + adId2);
        }

    };

    /**
     * No-op listener attached just before destroy, so callbacks from a torn-down view change no
     * state.
     */
    private final AdListener emptyListener = new AdListener() {
        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdOpened() {
        }
    };

    /**
     * Reports each paid event three ways. The adapter name falls back to "unknown" when the view
     * or its response info is missing.
     */
    private final OnPaidEventListener paidListener1 = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            try {
                AdTracker.logAdPaid(primaryAdView != null ? primaryAdView.getResponseInfo() : null, "BannerAd", placementName1, adId1, currentEntrance, adValue);
                AdTracker.logAdapterRevenue(adValue, primaryAdView != null && primaryAdView.getResponseInfo() != null ? primaryAdView.getResponseInfo().getMediationAdapterClassName() : "unknown");
                AdTracker.logRevenue(adValue, 0.0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same reporting as paidListener1, for the secondary unit and placement.
     */
    private final OnPaidEventListener paidListener2 = new OnPaidEventListener() {
        @Override
        public void onPaidEvent(@NonNull AdValue adValue) {
            try {
                AdTracker.logAdPaid(secondaryAdView != null ? secondaryAdView.getResponseInfo() : null, "BannerAd", placementName2, adId2, currentEntrance, adValue);
                AdTracker.logAdapterRevenue(adValue, secondaryAdView != null && secondaryAdView.getResponseInfo() != null ? secondaryAdView.getResponseInfo().getMediationAdapterClassName() : "unknown");
                AdTracker.logRevenue(adValue, 0.0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Detaches and hides a view without destroying it or resetting its slot flags.
     */
    private void hideAdView(AdView adView) {
        if (adView == null || adView.getParent() == null) {
            return;
        }

        removeView(adView);
        adView.setVisibility(GONE);
    }

    //手动刷新广告
    public void refresh() {
        // Starts only slot 1. Slot 2 is requested only through listener1's failure path.
        loadBanner1();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // onVisibilityAggregated exists from API 24, so this path and onVisibilityChanged split by
        // SDK level to avoid requesting twice on becoming visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isVisible) {
            loadBanner1();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && visibility == VISIBLE) {
            loadBanner1();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A finished screen destroys the shared banners it still holds, as they were built on its
        // context; the next instance builds new ones.
        if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            // The parent check leaves alone a shared view that another instance has already taken
            // over through reattach.
            if (primaryAdView != null && primaryAdView.getParent() == this) {
                destroyAdView(primaryAdView);
            }
            if (secondaryAdView != null && secondaryAdView.getParent() == this) {
                destroyAdView(secondaryAdView);
            }
        }
    }

    /**
     * Only stores the id. The constructor has already tried loading with the attribute value, so
     * call refresh afterwards to request with the new one.
     */
    public void setAdId1(String adId1) {
        this.adId1 = adId1;
    }

    public void setAdId2(String adId2) {
        this.adId2 = adId2;
    }

    /**
     * Detaches this frame from its current parent by hiding that parent and clearing all its
     * children, then fills the given container with this frame. The container is then shown or
     * hidden as banners load or fail.
     */
    public void setAdContainer(RelativeLayout adContainer) {
        this.adContainer = adContainer;
        if (getParent() != null) {
            ((ViewGroup)getParent()).setVisibility(View.GONE);
            ((ViewGroup)getParent()).removeAllViews();
        }
        adContainer.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCallback(AdBannerCallback callback) {
        this.callback = callback;
    }

    /**
     * Only stored. It takes effect at the next loadBanner, reattach or onAdLoaded, where false
     * detaches the banners through removeBanners.
     */
    public void setCanShowAd(boolean canShowAd) {
        this.canShowAd = canShowAd;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    /**
     * Sets full width and computes the size right away from the activity. loadBanner recomputes it
     * when it builds a new view.
     */
    public void setFullWidthAd(Activity activity) {
        this.fullWidth = true;
        adSize = getAdSize(activity);
    }

    /**
     * Used by newly created views only when fullWidth is false, since banner_full_width defaults
     * to true and loadBanner then replaces this value.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }
}
