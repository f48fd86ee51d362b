/*
 * Hosts one adaptive AdMob banner requested in collapsible form. The ad view is built and loaded
 * when this view attaches to a window, torn down when it detaches, and rebuilt on the next attach.
 * Each step of the ad's life is logged through AdTracker under the FORMAT and ENTRANCE constants,
 * and load, failure, collapse and close are passed to the optional callback.
 */
package com.vellaria.ad.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * Bottom collapsible banner of the collapsible unit (AdConfig.extraId): loads once attached to a
 * window unless ads are disabled, reports to AdTracker and to its {@link BannerCallback}.
 */
public class AdBannerCollapsibleView extends FrameLayout {
    /**
     * Reported as the format of every tracker event of this banner; ENTRANCE is reported as its
     * placement.
     */
    private static final String FORMAT = "BannerAd";
    private static final String ENTRANCE = "CollapsibleBanner";

    /** Banner events; override the ones needed. */
    public interface BannerCallback {
        default void onAdLoaded() {
        }

        /** The expanded banner was collapsed. */
        default void onAdCollapsed() {
        }

        default void onAdFailed() {
        }

        /** The banner was removed with its view. */
        default void onAdClosed() {
        }
    }

    /**
     * Null while no ad is attached; the attach check uses this so at most one banner is built per
     * attachment.
     */
    private AdView adView;
    private BannerCallback callback;
    /**
     * Wall-clock time of the last request, subtracted in the listener to give the load or failure
     * time.
     */
    private long requestTime;

    public AdBannerCollapsibleView(Context context) {
        this(context, null);
    }

    public AdBannerCollapsibleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(BannerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips loading when ads are disabled or no collapsible unit id is set, so the view then
        // stays empty.
        if (adView == null && !AdConfig.isAdsDisabled() && !TextUtils.isEmpty(AdConfig.extraId)) {
            loadAd();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The callback hears onAdClosed only when a banner was actually built; clearing the field
        // lets a later attach load a fresh one.
        if (adView != null) {
            adView.destroy();
            removeView(adView);
            adView = null;
            if (callback != null) {
                callback.onAdClosed();
            }
        }
        super.onDetachedFromWindow();
    }

    private void loadAd() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        adView = new AdView(getContext());
        // The adaptive size takes the width in dp: a 1080 px screen at density 2.75 gives 392 dp
        // after the int cast.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(),
                (int) (metrics.widthPixels / metrics.density)));
        adView.setAdUnitId(AdConfig.extraId);
        // The listener field is set by the instance initializer before any constructor body runs,
        // so it is ready here.
        adView.setAdListener(listener);
        // Each paid event is logged three ways: for the unit, for the serving adapter, and added
        // to the running revenue total with no extra amount.
        adView.setOnPaidEventListener(adValue -> {
            AdTracker.logAdPaid(adView.getResponseInfo(), FORMAT, AdConfig.extraName, AdConfig.extraId, ENTRANCE, adValue);
            AdTracker.logAdapterRevenue(adValue, adView.getResponseInfo().getMediationAdapterClassName());
            AdTracker.logRevenue(adValue, 0.0);
        });
        addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Asks AdMob for the collapsible form, expanded over the content from the bottom.
        Bundle extras = new Bundle();
        extras.putString("collapsible", "bottom");
        requestTime = System.currentTimeMillis();
        adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
        AdTracker.logAdRequest(FORMAT, AdConfig.extraName, AdConfig.extraId);
    }

    /**
     * Logs each ad event and forwards load, failure and the SDK's close event; the SDK closes the
     * expanded banner when it collapses, so that maps to onAdCollapsed, while the callback's
     * onAdClosed comes only from detaching.
     */
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdLoaded() {
            AdTracker.logAdLoaded(adView.getResponseInfo(), FORMAT, AdConfig.extraName, AdConfig.extraId,
                    System.currentTimeMillis() - requestTime);
            if (callback != null) {
                callback.onAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            AdTracker.logAdLoadFailed(FORMAT, AdConfig.extraName, AdConfig.extraId, error.getCode(),
                    System.currentTimeMillis() - requestTime);
            if (callback != null) {
                callback.onAdFailed();
            }
        }

        @Override
        public void onAdImpression() {
            AdTracker.logAdImpression(adView.getResponseInfo(), FORMAT, AdConfig.extraName, AdConfig.extraId, ENTRANCE);
        }

        @Override
        public void onAdClicked() {
            AdTracker.logAdClick(adView.getResponseInfo(), FORMAT, AdConfig.extraName, AdConfig.extraId, ENTRANCE);
        }

        @Override
        public void onAdClosed() {
            if (callback != null) {
                callback.onAdCollapsed();
            }
        }
    };
}
