/*
 * Manages one rewarded interstitial ad for the whole app through a shared instance, using
 * AdConfig.bannerId and bannerName for requests and reports. loadAd starts a request whose
 * callback stores the ad and sets adReady; showAd attaches the full-screen callback and shows the
 * ad with this object as reward listener; dismissal clears the ad and schedules a reload after 200
 * ms. The ad, adReady, loading, entrance and listener fields are shared by these callbacks, and
 * the paid and reward handlers read the stored ad, so they depend on it still being set when they
 * run.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class IntersRewardAdManager implements OnUserEarnedRewardListener, OnPaidEventListener {
    private static final String TAG = "IntersRewardAdManager";
    private RewardedInterstitialAd ad;
    private InterstitialListener listener;
    private RewardListener rewardListener;
    /**
     * Set when a load succeeds and cleared on show, reward, failure or dismissal; showAd needs it
     * together with a non-null ad.
     */
    private boolean adReady = false;
    private static IntersRewardAdManager instance;
    /**
     * Set by showAd and used in every log made while that ad is on screen.
     */
    private String entrance = null;
    private long loadStartTime = 0;
    /**
     * Guards against overlapping requests; only the load callbacks reset it.
     */
    private boolean loading = false;
    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            try {
                AdTracker.logAdClick(ad.getResponseInfo(), AdReportHelper.REWARDED_INTERSTITIAL_AD, AdConfig.bannerName, AdConfig.bannerId, entrance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            AdTracker.logAdDismissed(ad.getResponseInfo(), AdReportHelper.REWARDED_INTERSTITIAL_AD,
                    AdConfig.bannerName, AdConfig.bannerId, entrance);
            // Don't forget to set the ad reference to null so you
            // don't show the ad a second time.
            adReady = false;
            ad = null;
            InterstitialAdManager3.getInstance().consumeBlock();

            //加载下一个广告
            new Handler().postDelayed(() -> {
                loadNextAd();
            }, 200);
            if (listener != null) {
                listener.onAdClosed();
            }
        }

        private void loadNextAd() {
            loadAd(null);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            // Don't forget to set the ad reference to null so you
            // don't show the ad a second time.
            adReady = false;
            ad = null;
            if (listener != null) {
                listener.onAdFailedToShow();
            }
            // The event name joins the entrance, e.g. entrance "Home" logs under
            // "IntersReward_Home".
            AdTracker.logEvent("IntersReward_" + entrance, "ShowFail");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // The ad reference is kept until dismissal so the paid, reward and dismissal handlers
            // can still read its response info.
            adReady = false;
            if (listener != null) {
                listener.onAdShown();
            }

            try {
                AdTracker.logAdImpression(ad.getResponseInfo(), AdReportHelper.REWARDED_INTERSTITIAL_AD, AdConfig.bannerName, AdConfig.bannerId, entrance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private RewardedInterstitialAdLoadCallback loadCallback = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedInterstitialAd rewardedInterstitialAd) {
            loading = false;
            adReady = true;
            ad = rewardedInterstitialAd;
            // Paid events for the loaded ad come to this manager and are logged in onPaidEvent.
            ad.setOnPaidEventListener(IntersRewardAdManager.this);
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }

            try {
                long loadTime = System.currentTimeMillis() - loadStartTime;
                AdTracker.logAdLoaded(ad.getResponseInfo(), AdReportHelper.REWARDED_INTERSTITIAL_AD, AdConfig.bannerName, AdConfig.bannerId, loadTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            loading = false;
            adReady = false;
            ad = null;
            if (listener != null) {
                listener.onAdFailed();
            }
            try {
                long loadTime = System.currentTimeMillis() - loadStartTime;
                AdTracker.logAdLoadFailed(AdReportHelper.REWARDED_INTERSTITIAL_AD, AdConfig.bannerName, AdConfig.bannerId, loadAdError.getCode(), loadTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public IntersRewardAdManager() {
        init();
    }

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public static IntersRewardAdManager getInstance() {
        if (instance == null) {
            synchronized (IntersRewardAdManager.class) {
                if (instance == null) {
                    instance = new IntersRewardAdManager();
                }
            }
        }
        return instance;
    }

    private void init() {
    }

    /**
     * The argument is unused; the throws clause fits the RxJava consumer that calls this method.
     */
    private void notifyFailed(String ignored) throws Exception {
        if (listener != null) {
            listener.onAdFailed();
        }
    }

    /**
     * This depends only on ad being non-null and AdConfig.adsDisabled being false, not on adReady.
     */
    public boolean canShow() {
        if (AdConfig.adsDisabled) {
            return false;
        }
        return ad != null;
    }

    public void reloadAd() {
        loadAd(null);
    }

    /**
     * Drops the ad without touching loading, so a request already running still delivers its
     * result.
     */
    public void clearAd() {
        ad = null;
        adReady = false;
    }

    //加载广告
    public void loadAd(InterstitialListener listener) {
        this.listener = listener;
        // With no unit id, the failure is reported asynchronously after 300 ms on the main
        // thread. No request is made.
        if (TextUtils.isEmpty(AdConfig.bannerId)) {
            Observable.just("").delay(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(ignored -> notifyFailed(ignored));
            return;
        }

        // An ad already waiting is reported to the new listener at once, with no new request.
        if (adReady) {
            if (listener != null) {
                listener.onInterstitialAdLoaded();
            }
            return;
        }
        // A second call during a request only swaps the listener, so the result goes to the most
        // recent one.
        if (loading) {
            return;
        }
        loading = true;

        try {
            loadStartTime = System.currentTimeMillis();
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading uses AdConfig.appContext. An exception here leaves loading set to true, which
            // blocks later loads.
            RewardedInterstitialAd.load(AdConfig.appContext, AdConfig.bannerId, adRequest, loadCallback);
            AdTracker.logAdRequest(AdReportHelper.REWARDED_INTERSTITIAL_AD, AdConfig.bannerName, AdConfig.bannerId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {

        try {
            AdTracker.logAdPaid(ad.getResponseInfo(), AdReportHelper.REWARDED_INTERSTITIAL_AD, AdConfig.bannerName, AdConfig.bannerId, entrance, adValue);

            AdTracker.logAdapterRevenue(adValue, ad.getResponseInfo().getMediationAdapterClassName());

            AdTracker.logRevenue(adValue, 0d);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Marks the ad as spent; the reward listener is set separately from the load listener and
        // is not cleared here.
        adReady = false;
        if (rewardListener != null) {
            rewardListener.onRewarded();
        }
        try {
            AdTracker.logAdReward(ad.getResponseInfo(), AdReportHelper.REWARDED_INTERSTITIAL_AD, AdConfig.bannerName, AdConfig.bannerId, entrance, rewardItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void setRewardListener(RewardListener rewardListener) {

        this.rewardListener = rewardListener;
    }

    public void showAd(Activity activity, String entrance) {
        try {
            // Shows only when an ad is stored, ads are enabled and the ad is still marked ready.
            if (canShow() && adReady) {
                // Cleared at once, so a second call while the ad is on screen shows nothing.
                adReady = false;
                this.entrance = entrance;

                ad.setFullScreenContentCallback(fullScreenCallback);
                ad.show(activity, IntersRewardAdManager.this);
                InterstitialAdManager3.getInstance().consumeBlock();

                AdTracker.logAdShow(AdReportHelper.REWARDED_INTERSTITIAL_AD, AdConfig.bannerName, AdConfig.bannerId, entrance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
