/*
 * Loads and shows one AdMob rewarded ad at a time for the app, reporting request, load, show,
 * impression, click, reward, paid and dismissal events to AdTracker. The instance itself listens
 * for paid events and earned rewards on each ad it loads. loadAd answers at once when an ad is
 * ready, takes over the listener slot while a load is in flight, or starts a request. With no
 * reward id configured, it reports failure code -1 after 500 ms. A dismissal posts a reload 200 ms
 * later.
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
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RewardAdManager implements OnUserEarnedRewardListener, OnPaidEventListener {
    private static final String TAG = "CCCRewardAdManager";
    private static RewardAdManager instance;
    /**
     * Single slot: the latest loadAd call with a configured id, or setLoadListener, replaces it.
     * Only this listener hears load results, so an earlier caller waiting on the same in-flight
     * load is not told.
     */
    private RewardAdLoadListener loadListener;
    /**
     * Replaced by each showAd that actually shows.
     */
    private RewardAdCallback rewardCallback;
    private RewardedAd rewardedAd;
    /**
     * Set true on load success and cleared on show, reward or show failure; while true, loadAd
     * returns early without requesting.
     */
    private boolean ready = false;
    /**
     * Set by showAd and read by the impression, click, paid, reward and dismissal logs; it is
     * never cleared.
     */
    private String placement = null;
    private long loadStartTime = 0;
    /**
     * Stops a second request while one is in flight; both load callbacks clear it.
     */
    private boolean loading = false;

    public static RewardAdManager getInstance() {
        if (instance == null) {
            synchronized (RewardAdManager.class) {
                if (instance == null) {
                    instance = new RewardAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so instances besides the one getInstance returns can be built, each with its own
     * state.
     */
    public RewardAdManager() {
        init();
    }

    private void init() {

    }

    /**
     * Attached to the held ad in showAd just before show is called.
     */
    private FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            ready = false;
            if (rewardCallback != null) {
                rewardCallback.onAdShowed();
            }
            try {
                AdTracker.logAdImpression(rewardedAd.getResponseInfo(), "RewardedAd", AdConfig.rewardAdName, AdConfig.rewardAdId, placement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            if (rewardCallback != null) {
                rewardCallback.onAdFailedToShow(adError);
            }
            ready = false;
            // Clearing both ready and the ad makes the next loadAd request a new ad; no reload is
            // posted here, unlike on dismissal.
            rewardedAd = null;
            AdTracker.logEvent("RewardAd_" + placement, "ShowFail");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            // Runs before rewardedAd may be cleared below, since the response info must be read
            // from the ad still held.
            AdTracker.logAdDismissed(rewardedAd.getResponseInfo(), "RewardedAd", AdConfig.rewardAdName, AdConfig.rewardAdId, placement);
            // An ad loaded while this one was on screen is kept.
            if (!ready) {
                rewardedAd = null;
            }
            // Calls consumeBlock on InterstitialAdManager3 after dismissal as well as at show
            // time.
            InterstitialAdManager3.getInstance().consumeBlock();
            new Handler().postDelayed(this::reloadAd, 200);
            if (rewardCallback != null) {
                rewardCallback.onAdDismissed();
            }
        }

        private void reloadAd() {
            // Passing null also clears the stored load listener when a reward id is configured, so
            // this reload's result reaches no listener unless one is set again. If an ad became
            // ready during the show, loadAd returns at its ready check.
            loadAd(null);
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            try {
                AdTracker.logAdClick(rewardedAd.getResponseInfo(), "RewardedAd", AdConfig.rewardAdName, AdConfig.rewardAdId, placement);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The argument is the placeholder emitted by the delayed observable and is ignored; failure
     * is reported with code -1.
     */
    private static void reportMissingAdId(RewardAdLoadListener listener, String ignored) throws Exception {
        if (listener != null) {
            // The error and its cause both carry code -1 and the same message.
            listener.onLoadFailed(new LoadAdError(-1, "no reward ad id", "domain", new AdError(-1, "no reward ad id", "domain"), null));
        }
    }

    public boolean isReady() {
        return rewardedAd != null;
    }

    /**
     * The order is: a missing id reports a delayed failure without storing the listener; then the
     * listener is stored; a ready ad is reported at once; a load in flight returns; otherwise a
     * request starts.
     */
    public void loadAd(RewardAdLoadListener loadListener) {
        if (TextUtils.isEmpty(AdConfig.rewardAdId)) {
            // The delay runs on an RxJava background scheduler; observeOn moves the failure
            // callback back to the main thread.
            Observable.just("")
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ignored -> reportMissingAdId(loadListener, ignored));
            return;
        }
        this.loadListener = loadListener;
        if (ready) {
            if (loadListener != null) {
                loadListener.onRewardedAdLoaded();
            }
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        try {
            loadStartTime = System.currentTimeMillis();
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(AdConfig.appContext, AdConfig.rewardAdId, adRequest, loadCallback);
            AdTracker.logAdRequest("RewardedAd", AdConfig.rewardAdName, AdConfig.rewardAdId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the post-dismissal reload, this passes null and so drops any stored load listener.
     */
    public void preloadAd() {
        loadAd(null);
    }

    private RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            loading = false;
            ready = true;
            RewardAdManager.this.rewardedAd = rewardedAd;
            // Paid events go to this instance's onPaidEvent, which reads the current rewardedAd
            // field rather than this parameter.
            rewardedAd.setOnPaidEventListener(RewardAdManager.this);
            if (loadListener != null) {
                loadListener.onRewardedAdLoaded();
            }
            try {
                long costTime = System.currentTimeMillis() - loadStartTime;
                AdTracker.logAdLoaded(rewardedAd.getResponseInfo(), "RewardedAd", AdConfig.rewardAdName, AdConfig.rewardAdId, costTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            loading = false;
            ready = false;
            // Both cleared so isReady reports false and the next loadAd starts a fresh request.
            rewardedAd = null;
            if (loadListener != null) {
                loadListener.onLoadFailed(loadAdError);
            }
            try {
                long costTime = System.currentTimeMillis() - loadStartTime;
                AdTracker.logAdLoadFailed("RewardedAd", AdConfig.rewardAdName, AdConfig.rewardAdId, loadAdError.getCode(), costTime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onPaidEvent(@NonNull AdValue adValue) {
        try {
            // Uses the ad held at event time, which is the shown ad unless another load has
            // replaced it.
            AdTracker.logAdPaid(rewardedAd.getResponseInfo(), "RewardedAd", AdConfig.rewardAdName, AdConfig.rewardAdId, placement, adValue);
            AdTracker.logAdapterRevenue(adValue, rewardedAd.getResponseInfo().getMediationAdapterClassName());
            AdTracker.logRevenue(adValue, 0.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // showAd already cleared the flag; clearing it again keeps it false if an ad reached this
        // path without showAd.
        ready = false;

        if (rewardCallback != null) {
            rewardCallback.onUserEarnedReward(rewardItem);
        }
        try {
            AdTracker.logAdReward(rewardedAd.getResponseInfo(), "RewardedAd", AdConfig.rewardAdName, AdConfig.rewardAdId, placement, rewardItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the ad reference and the ready flag, so the next loadAd requests a new ad; loading
     * keeps its value.
     */
    public void clearAd() {
        this.rewardedAd = null;
        this.ready = false;
    }

    public void setRewardCallback(RewardAdCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
    }

    public void setLoadListener(RewardAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Does nothing, and never calls the callback, unless an ad is held and ready is set; the
     * caller gets no signal when nothing is shown.
     */
    public void showAd(Activity activity, String placement, RewardAdCallback callback) {
        try {
            if (isReady() && ready) {
                // Cleared at once, so a second call while the ad is on screen shows nothing.
                ready = false;
                this.placement = placement;
                this.rewardCallback = callback;
                rewardedAd.setFullScreenContentCallback(fullScreenCallback);
                // The instance is passed as the reward listener, so onUserEarnedReward logs the
                // reward and forwards it to the callback.
                rewardedAd.show(activity, RewardAdManager.this);
                InterstitialAdManager3.getInstance().consumeBlock();
                AdTracker.logAdShow("RewardedAd", AdConfig.rewardAdName, AdConfig.rewardAdId, placement);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface RewardAdCallback {

        void onUserEarnedReward(@NonNull RewardItem rewardItem);

        void onAdShowed();

        void onAdDismissed();

        void onAdFailedToShow(AdError error);
    }

    public interface RewardAdLoadListener {

        void onRewardedAdLoaded();

        void onLoadFailed(LoadAdError error);
    }
}
