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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Singleton that loads and shows one rewarded ad at a time. adReady, requesting and rewardedAd
 * together track whether a load is in flight or an ad is waiting to be shown. The same instance
 * receives both the reward callback and the paid-event callback.
 */
public class RewardedAdManager implements OnUserEarnedRewardListener, OnPaidEventListener {

    private static final String logTag = "CCCLowRewardAdManager";

    private static RewardedAdManager instance;

    /**
     * Ad instance
     */
    private RewardedAd rewardedAd;

    /**
     * Mark  current ad status
     */
    private boolean adReady = false;


    private RewardedLoadListener loadListener;
    private RewardedShowListener showListener;

    /**
     * 广告内容展示相关的事件回调，请在广告show时设置。
     */
    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // Cleared as soon as the ad is on screen, so a loadAd call made while it is showing is
            // not short-circuited by the ready check.
            adReady = false;

            if (showListener != null) {
                showListener.onAdShowed();
            }
            try {
                // Wrapped in a try block because rewardedAd may already be null if the ad was
                // cleared before this callback arrives.
                AdTracker.logAdImpression(rewardedAd.getResponseInfo(), "RewardedAd", AdConfig.rewardName, AdConfig.rewardId, placement);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Passing null drops the caller's load listener, so the automatic reload after dismissal
        // notifies nobody.
        private void reloadAd() {
            loadAd(null);
        }


        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Called when ad is dismissed.
            AdTracker.logAdDismissed(rewardedAd.getResponseInfo(), "RewardedAd", AdConfig.rewardName, AdConfig.rewardId, placement);
            adReady = false;
            // Dropping the reference makes isAdAvailable return false, so the same ad cannot be
            // shown twice.
            rewardedAd = null;
            // Set the ad reference to null so you don't show the ad a second time.
            InterstitialAdManager3.getInstance().consumeBlock();
            // The reload is posted 200 ms later rather than run at once. It uses a Handler bound
            // to the calling thread's looper, which assumes this callback runs on a looper thread.
            new Handler().postDelayed(this::reloadAd, 200L);
            if (showListener != null) {
                showListener.onAdDismissed();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
            super.onAdFailedToShowFullScreenContent(e);
            // Called when ad fails to show.
            if (showListener != null) {
                showListener.onAdFailedToShow(e);
            }
            // After a failed show no reload is started here; a new ad only comes from the next
            // loadAd or preloadAd call.
            adReady = false;
            rewardedAd = null;
            AdTracker.logEvent("LowReward_" + placement, "ShowFail");
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            // Called when ad is clicked.
            try {
                AdTracker.logAdClick(rewardedAd.getResponseInfo(), "RewardedAd", AdConfig.rewardName, AdConfig.rewardId, placement);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


    /**
     * 广告加载类实例
     */
    private RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd ad) {
            // Called when an rewarded ad has loaded.
            requesting = false;
            // adReady stays true until the ad is shown, rewarded or fails. Until then, loadAd
            // returns early without requesting again.
            adReady = true;

            rewardedAd = ad;
            // Paid events are routed to onPaidEvent, which reads rewardedAd, so rewardedAd must be
            // assigned before this line.
            rewardedAd.setOnPaidEventListener(RewardedAdManager.this);

            if (loadListener != null) {
                loadListener.onRewardedAdLoaded();
            }

            try {
                // Load latency is measured from the timestamp taken in loadAd. For example, a
                // start at 1000 ms and a callback at 3400 ms logs 2400.
                long loadingTime = System.currentTimeMillis() - loadStartTime;
                AdTracker.logAdLoaded(ad.getResponseInfo(), "RewardedAd", AdConfig.rewardName, AdConfig.rewardId, loadingTime);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            // Called when an rewarded ad has failed to load
            requesting = false;
            adReady = false;
            rewardedAd = null;
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(error);
            }

            try {
                long loadingTime = System.currentTimeMillis() - loadStartTime;
                AdTracker.logAdLoadFailed("RewardedAd", AdConfig.rewardName, AdConfig.rewardId, error.getCode(), loadingTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    private void init() {
    }

    public RewardedAdManager() {
        init();
    }

    /**
     * Get single instance for the manager.
     *
     * @return RewardedAdManager instance
     */
    public static RewardedAdManager getInstance() {
        // Double-checked creation. The field is not volatile, so only the synchronized block
        // orders the construction.
        if (instance == null) {
            synchronized (RewardedAdManager.class) {
                if (instance == null) {
                    instance = new RewardedAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Check current ad is available or not
     *
     * @return true for available, else not
     */
    public boolean isAdAvailable() {
        // This checks only the ad reference, not adReady, so an ad that was rewarded but not yet
        // dismissed still counts as available.
        return rewardedAd != null;
    }

    private boolean requesting = false;
    private long loadStartTime = 0L;


    /**
     * Load an ad
     *
     * @param loadListener listener when ad load fail or succeed
     */
    public void loadAd(RewardedLoadListener loadListener) {
        // With no ad unit id, the caller gets a synthetic failure 500 ms later on the main thread.
        // The stored listener and the request state are left untouched in that case.
        if (TextUtils.isEmpty(AdConfig.rewardId)) {
            // No ad unit id: report the failure after a short delay
            Observable.just("")
                    .delay(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((ignored) -> {
                        failNoAdId(loadListener, ignored);
                    });
            return;
        }

        // The listener is replaced even when the call returns early below. A later caller
        // therefore receives the result of a load that is already running, or at once the ad
        // that is ready.
        this.loadListener = loadListener;

        if (adReady) {
            if (loadListener != null) {
                loadListener.onRewardedAdLoaded();
            }
            return;
        }
        if (requesting) {
            return;
        }
        // Set before the load so that repeated calls during the request are ignored. If load
        // throws, this flag stays true and further loads are blocked.
        requesting = true;
        try {
            loadStartTime = System.currentTimeMillis();
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            RewardedAd.load(AdConfig.appContext, AdConfig.rewardId, adRequest, loadCallback);
            AdTracker.logAdRequest("RewardedAd", AdConfig.rewardName, AdConfig.rewardId);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    public void preloadAd() {
        loadAd(null);
    }

    /**
     * clear material after ad was shown
     */
    public void clearAd() {
        // The ready flag goes with the reference, so the next loadAd requests a new ad.
        rewardedAd = null;
        adReady = false;
    }

    public void setShowListener(RewardedShowListener showListener) {
        this.showListener = showListener;
    }

    public void setLoadListener(RewardedLoadListener loadListener) {
        this.loadListener = loadListener;
    }


    private String placement = null;

    /**
     * Show ad
     */
    public void showAd(Activity activity, String placement, RewardedShowListener showListener) {

        try {
            if (isAdAvailable() && adReady) {
                // Cleared at once, so a second call while the ad is on screen shows nothing.
                adReady = false;
                // placement is stored for the analytics calls made from the show callbacks. It is
                // kept until the next showAd overwrites it.
                this.placement = placement;
                this.showListener = showListener;
                // The content callback is attached before show so that the showed and failed
                // events are not missed.
                rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                rewardedAd.show(activity, this);
                // Marks the interstitial limiter as shown at show time. The dismiss callback marks
                // it again.
                InterstitialAdManager3.getInstance().consumeBlock();
                AdTracker.logAdShow("RewardedAd", AdConfig.rewardName, AdConfig.rewardId, placement);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds a LoadAdError with code -1 so callers can tell a missing id apart from SDK errors.
     */
    private static void failNoAdId(RewardedLoadListener listener, String ignored) throws Exception {
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError(-1, "no reward ad id", "domain", new AdError(-1, "no reward ad id", "domain"), null));
        }
    }

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        try {
            AdTracker.logAdPaid(rewardedAd.getResponseInfo(), "RewardedAd", AdConfig.rewardName, AdConfig.rewardId, placement, adValue);
            // getResponseInfo may return null, and the surrounding catch absorbs the resulting
            // exception so revenue logging never reaches the SDK callback.
            AdTracker.logAdapterRevenue(adValue, rewardedAd.getResponseInfo().getMediationAdapterClassName());
            AdTracker.logRevenue(adValue, 0.0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Earning a reward ends the ready state, though the ad reference is kept until dismissal
        // for the logging that follows.
        adReady = false;

        if (showListener != null) {
            showListener.onUserEarnedReward(rewardItem);
        }

        try {
            AdTracker.logAdReward(rewardedAd.getResponseInfo(), "RewardedAd", AdConfig.rewardName, AdConfig.rewardId, placement, rewardItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface RewardedLoadListener {


        void onRewardedAdLoaded();

        void onAdFailedToLoad(LoadAdError error);
    }

    public interface RewardedShowListener {

        void onUserEarnedReward(@NonNull RewardItem rewardItem);

        void onAdShowed();


        void onAdFailedToShow(AdError error);

        void onAdDismissed();

    }
}
