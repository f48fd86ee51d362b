/*
 * Loads, holds and shows one interstitial ad through the mobile ads SDK, and reports each step to
 * AdTracker and to registered listeners. requestInterstitialAd loads with the low ad unit id
 * first. A load failure flips useSecondId and retries once with the other id after 500 ms. A
 * dismissal resets to the low id and requests the next ad after reloadDelay. A request made before
 * the SDK is initialized is remembered in pendingRequest and replayed once, when the first
 * AdmobInitEvent arrives on the RxBus. The public methods and the SDK callbacks share the flags
 * loading, hasAd, useSecondId and placement and the interstitialAd reference, while the AdConfig
 * show limiter gates and records shows under one fixed key.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.vellaria.ad.util.AdLogger;
import com.vellaria.ad.util.AdRequestExtras;

import java.util.concurrent.CopyOnWriteArrayList;

import com.vellaria.ad.util.RxBus;
import com.vellaria.ad.manager.AdEvents.AdmobInitEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class InterstitialAdManager3 {

    /**
     * Key passed to the show limiter by canShow, block, clear and markShown here, so all of them
     * work on one limiter entry; getBlockTime and isBlockExpired take no key.
     */
    private static final String bidIntersKey = "BID_INTERSTITIAL_KEY";

    private InterstitialAdLoadCallback loadCallback;
    private FullScreenContentCallback fullScreenCallback;
    /**
     * A copy-on-write list lets the callbacks iterate a snapshot while addListener or
     * removeListener change the list.
     */
    private CopyOnWriteArrayList<InterstitialListener> listeners;
    private InterstitialAd interstitialAd;
    private io.reactivex.disposables.Disposable eventSubscription;

    /**
     * loading is true from a load call until onAdLoaded or onAdFailedToLoad; hasAd is true from
     * onAdLoaded until show. Either one being true makes a new request return without loading.
     */
    private boolean loading = false;
    private boolean hasAd = false;
    private boolean pendingRequest = false;
    private String placement = null;

    /**
     * Set just before each load; the callbacks subtract it from the current time, e.g. a request
     * at 1000 ms loaded at 3500 ms logs 2500 ms.
     */
    private long requestTime = 0L;

    /**
     * Milliseconds between a dismissal and the next request; changed through setReloadDelay.
     */
    private long reloadDelay = 200;

    /**
     * 出价金额, default -1
     */
    private double paidValue = -1;

    /**
     * false selects lowInterstitialId and lowInterstitialName, true selects interstitialId and
     * interstitialName, both for loading and for every tracking call.
     */
    private boolean useSecondId = false;

    /**
     * Sent with paidValue to AdRequestExtras.buildBidExtras on every request.
     */
    @AdRequestExtras.BidLevelDef
    private int bidLevel = 2;

    private static InterstitialAdManager3 instance;

    private InterstitialAdManager3() {
        initCallbacks();
    }


    /**
     * Created lazily on the first call; the constructor builds the callbacks and subscribes to SDK
     * init events, so the shared state exists once per process.
     */
    public static InterstitialAdManager3 getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager3.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager3();
                }
            }
        }
        return instance;
    }


    /**
     * Must run before any load, because loadCallback and fullScreenCallback are handed to the SDK
     * by reference.
     */
    private void initCallbacks() {
        listeners = new CopyOnWriteArrayList<>();
        loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                // The flags are updated before the guarded block, so an exception in the logging
                // below cannot leave loading stuck at true.
                loading = false;
                hasAd = true;

                try {
                    interstitialAd = ad;

                    AdLogger.log("CCCBid", "Interstitial onAdLoaded:" + interstitialAd.getAdUnitId());
                    long loadedTime = System.currentTimeMillis() - requestTime;
                    if (!useSecondId) {
                        AdTracker.logAdLoaded(interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, loadedTime);

                    } else {
                        AdTracker.logAdLoaded(interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, loadedTime);
                    }

                    // Attached to each newly loaded ad; without it no show, dismiss, fail or click
                    // events reach this class.
                    interstitialAd.setFullScreenContentCallback(fullScreenCallback);

                    // The listener reads placement when the paid event fires, so it gets the value
                    // set by showAd or showIfAllowed, or null after a dismissal.
                    interstitialAd.setOnPaidEventListener(adValue -> {
                        try {
                            if (!useSecondId) {
                                AdTracker.logAdPaid(interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, placement, adValue);
                            } else {
                                AdTracker.logAdPaid(interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, placement, adValue);
                            }

                            AdTracker.logAdapterRevenue(adValue, interstitialAd.getResponseInfo().getMediationAdapterClassName());
                            AdTracker.logRevenue(adValue, 0.0);

                            // Converts micros to a value per thousand, e.g. 2,500 micros gives
                            // 2500 / 1,000,000 = 0.0025, times 1000 = 2.5; the next request passes
                            // it to buildBidExtras.
                            paidValue = adValue.getValueMicros() / 1000000d * 1000;
                            // A zero or negative paid value enables preloading in the shared
                            // config.
                            AdConfig.setPreloadEnabled(paidValue <= 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Listeners are notified in a separate try, so a failure while storing or logging
                // the ad above does not stop them.
                try {
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) {
                                listener.onInterstitialAdLoaded();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                super.onAdFailedToLoad(error);
                // Clearing both flags and the reference lets the retry or any later request pass
                // the loading and hasAd guard.
                loading = false;
                hasAd = false;
                interstitialAd = null;
                AdLogger.log("CCCBid",
                        "Interstitial onAdFailedToLoad, code: " + error.getCode() + ", message: " + error.getMessage() + ", cause: " + error.getCause());

                try {
                    long loadingTime = System.currentTimeMillis() - requestTime;

                    if (!useSecondId) {
                        AdTracker.logAdLoadFailed("InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId,
                                error.getCode(), loadingTime);
                    } else {
                        AdTracker.logAdLoadFailed("InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId,
                                error.getCode(), loadingTime);
                    }
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) {
                                listener.onAdFailed();
                            }
                        }
                    }
                    // Retry once with the backup ad unit id
                    if (!useSecondId) {
                        // Trace: a low-id failure sets the flag and schedules retryRequest in 500
                        // ms; if that second-id load also fails, the flag goes back to false and
                        // no further retry is scheduled here.
                        useSecondId = true;
                        new Handler().postDelayed(() -> retryRequest(), 500L);
                    } else {
                        useSecondId = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void retryRequest() {
                // Goes through requestInterstitialAd, so every guard applies to the retry,
                // including the one that abandons it when interstitialId is empty.
                InterstitialAdManager3.this.requestInterstitialAd();
            }

        };

        fullScreenCallback = new FullScreenContentCallback() {

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // Also cleared in showAd; showIfAllowed leaves hasAd untouched, so this is where
                // it drops for that path.
                hasAd = false;

                AdLogger.log("CCCBid", "onInterstitial Ad Showed");
                try {
                    if (!useSecondId) {

                        // interstitialAd is still set here because neither show method clears the
                        // reference.
                        AdTracker.logAdImpression(interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, placement);
                    } else {
                        AdTracker.logAdImpression(interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, placement);
                    }

                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) {
                                listener.onAdShown();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                AdLogger.log("CCCBid", "onInterstitial Ad Dismissed");

                if (!useSecondId) {
                    // Logged before the reference may be cleared below, so the response info is
                    // still readable.
                    AdTracker.logAdDismissed(interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, placement);
                } else {
                    AdTracker.logAdDismissed(interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, placement);
                }
                // The next request starts again with the low id.
                useSecondId = false;
                // An ad loaded while this one was on screen is kept.
                if (!hasAd) {
                    interstitialAd = null;
                }
                // Paid events arriving after this point log a null placement; the next ad is then
                // requested after reloadDelay ms.
                placement = null;

                // 重新创建新的
                new Handler().postDelayed(() -> requestNext(), reloadDelay);
                try {
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) {
                                listener.onAdClosed();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError e) {
                super.onAdFailedToShowFullScreenContent(e);
                AdLogger.log("CCCBid", "onInterstitial Ad failed to Show");
                // State is cleared and the limiter blocks this key for 10 * 1000 = 10,000; unlike
                // dismissal, no new request is scheduled here.
                hasAd = false;
                interstitialAd = null;

                // 显示失败后，需要阻止一段时间
                saveBlockTime(10 * 1000);

                // Event name carries the placement, e.g. placement "home" gives "BidInters_home".
                AdTracker.logEvent("BidInters_" + placement, "ShowFail");
            }

            @Override
            public void onAdImpression() {
                // Impressions are logged from onAdShowedFullScreenContent instead of here.
                super.onAdImpression();

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                try {
                    if (!useSecondId) {
                        AdTracker.logAdClick(interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, placement);
                    } else {
                        AdTracker.logAdClick(interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, placement);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void requestNext() {
                // Runs all of requestInterstitialAd's guards, so it loads nothing if an ad is
                // already held or loading.
                InterstitialAdManager3.this.requestInterstitialAd();
            }
        };

        // initCallbacks runs only from the constructor, so this subscribes once; onSdkReady
        // disposes the subscription on the first event.
        if (eventSubscription == null || eventSubscription.isDisposed()) {
            // Events are observed on the main thread, so onSdkReady and any request it makes run
            // there.
            eventSubscription = RxBus.getInstance().toObservable(AdmobInitEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(e -> {
                        onSdkReady(e);
                    });
        }
    }

    /**
     * False when ads are disabled, true when no limiter is configured, otherwise the limiter
     * decides; whether an ad is loaded is not checked.
     */
    public boolean canShow() {
        if (AdConfig.adsDisabled) {
            return false;
        }
        if (AdConfig.showLimiter == null) {
            return true;
        }

        return AdConfig.showLimiter.canShow(bidIntersKey);
    }

    /**
     * Only the first init event is handled; a pending request is replayed through autoRequestAd,
     * which uses the low id regardless of useSecondId.
     */
    private void onSdkReady(AdmobInitEvent e) throws Exception {
        if (eventSubscription != null && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
        }
        if (pendingRequest) {
            pendingRequest = false;
            autoRequestAd();
        }
    }

    /**
     * Unlike requestInterstitialAd it sets no pending flag when the SDK is not ready and always
     * loads the low id.
     */
    private void autoRequestAd() {

        if (!AdConfig.isSdkInitialized()) {
            return;
        }
        if (AdConfig.adsDisabled) {
            return;
        }

        AdLogger.log("CCCBid", "autoRequestAfterInit: " + loading + ", hasAd = " + hasAd + ", id = " + AdConfig.lowInterstitialId);

        if (TextUtils.isEmpty(AdConfig.lowInterstitialId)) {
            return;
        }
        if (loading || hasAd) {
            return;
        }
        try {
            requestTime = System.currentTimeMillis();

            AdRequest adRequest = new AdRequest.Builder().build();

            // Null extras mean the plain request built above is sent.
            Bundle bundle = AdRequestExtras.buildBidExtras(paidValue, bidLevel);

            if (bundle != null) {
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                        .build();
            }
            InterstitialAd.load(AdConfig.appContext, AdConfig.lowInterstitialId, adRequest, loadCallback);
            // Set only after load returns, so if load throws, loading stays false and a later
            // request can try again.
            loading = true;
            AdTracker.logAdRequest("InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void warmUp(Activity context) {

    }


    public boolean isEnabled() {
        return !AdConfig.adsDisabled;
    }

    /**
     * No-op without a limiter; otherwise the limiter blocks this key for the given time, checked
     * by canShow and isReady.
     */
    public void saveBlockTime(long time) {
        if (AdConfig.showLimiter == null) {
            return;
        }
        AdConfig.showLimiter.block(bidIntersKey, time);
    }

    public void clearBlockTime() {
        if (AdConfig.showLimiter == null) {
            return;
        }
        AdConfig.showLimiter.clear(bidIntersKey);
    }

    /**
     * Without a limiter these report 0 and not expired respectively.
     */
    public int getBlockTime() {
        if (AdConfig.showLimiter == null) {
            return 0;
        }
        return AdConfig.showLimiter.getBlockTime();
    }

    public boolean isBlockExpired() {
        if (AdConfig.showLimiter == null) {
            return false;
        }
        return AdConfig.showLimiter.isBlockExpired();
    }

    public void removeListener(InterstitialListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Guards run in order: SDK ready (else pendingRequest is set), ads enabled, second id present,
     * low id present, nothing loading or held.
     */
    public void requestInterstitialAd() {
        if (!AdConfig.isSdkInitialized()) {
            pendingRequest = true;
            AdLogger.log("CCCBid", "admob sdk没有初始化完成，不请求splash广告");
            return;
        }
        if (AdConfig.adsDisabled) {
            return;
        }

        // Reached by the retry after a low-id failure; with no second id the flag resets and the
        // retry ends without loading.
        if (useSecondId && TextUtils.isEmpty(AdConfig.interstitialId)) {
            useSecondId = false;
            return;
        }

        AdLogger.log("CCCBid", "requestInterstitialAd: " + loading + ", hasAd = "
                + hasAd + ", id = " + (!useSecondId ? AdConfig.lowInterstitialId : AdConfig.interstitialId));


        // The low id is required even when the second id is about to be used, so an empty low id
        // stops both.
        if (TextUtils.isEmpty(AdConfig.lowInterstitialId)) {
            return;
        }
        if (loading || hasAd) {
            return;
        }
        try {
            requestTime = System.currentTimeMillis();

            AdRequest adRequest = new AdRequest.Builder().build();

            Bundle bundle = AdRequestExtras.buildBidExtras(paidValue, bidLevel);

            if (bundle != null) {
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                        .build();
            }
            if (!useSecondId) {
                InterstitialAd.load(AdConfig.appContext, AdConfig.lowInterstitialId, adRequest, loadCallback);
                AdTracker.logAdRequest("InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId);

            } else {
                InterstitialAd.load(AdConfig.appContext, AdConfig.interstitialId, adRequest, loadCallback);
                AdTracker.logAdRequest("InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId);

            }
            // As in autoRequestAd, set after the load call so a throwing load leaves loading
            // false.
            loading = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReloadDelay(long reloadDelay) {
        this.reloadDelay = reloadDelay;
    }

    public void setBidLevel(@AdRequestExtras.BidLevelDef int bidLevel) {
        this.bidLevel = bidLevel;
    }

    /**
     * 广告准备就绪
     */
    public boolean isReady() {
        // The reference survives a show until dismissal or show failure, so this can still be true
        // while that ad is on screen; showAd also checks hasAd.
        if (AdConfig.adsDisabled) {
            return false;
        }
        if (AdConfig.showLimiter != null && !AdConfig.showLimiter.canShow(bidIntersKey)) {
            return false;
        }
        try {
            return interstitialAd != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 当前有广告
     */
    public boolean hasLoadedAd() {
        // Unlike isReady, the show limiter is ignored here.
        if (AdConfig.adsDisabled) {
            return false;
        }
        try {
            return interstitialAd != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void addListener(InterstitialListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are detected by reference, so the same listener added twice is stored once;
        // null was rejected above.
        for (InterstitialListener l : listeners) {
            if (l == listener) {
                return;
            }
        }
        listeners.add(listener);
    }

    /**
     * Clears the ad and both flags but leaves useSecondId, placement and pendingRequest unchanged.
     */
    public void reset() {
        interstitialAd = null;
        loading = false;
        hasAd = false;
    }

    /**
     * RewardedAdManager also calls this after showing and after dismissing a rewarded ad, so
     * rewarded shows are recorded under the interstitial key.
     */
    public void consumeBlock() {
        if (AdConfig.showLimiter != null) {
            AdConfig.showLimiter.markShown(bidIntersKey);
        }
    }

    /**
     * Shows only when the activity is non-null, ads are enabled and a loaded ad is still unshown;
     * the limiter is not consulted here, only marked. Returns true when show was called.
     */
    public boolean showAd(Activity activity, String placement) {
        if (activity == null) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }

        AdLogger.log("CCCBid", "BidIntersAd: " + placement + "should_show");

        if (interstitialAd != null && hasAd) {
            this.placement = placement;

            // The reference is kept after show and cleared only in the dismiss or fail callback,
            // so analytics can still read the response info; hasAd is cleared here, so a second
            // call before then does not show the same object again.
            hasAd = false;
            interstitialAd.show(activity);
            // Recorded right after show is requested, not after the show callback.
            consumeBlock();

            AdLogger.log("CCCBid", "BidIntersAd: " + placement + "shown");
            if (!useSecondId) {
                AdTracker.logAdShow("InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, this.placement);
            } else {
                AdTracker.logAdShow("InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, this.placement);
            }
            return true;
        }
        return false;

    }

    /**
     * Gated by canShow, not by hasAd; shows whatever reference is held and returns nothing.
     */
    public void showIfAllowed(Activity activity, String placement) {
        if (activity == null) {
            return;
        }

        if (!canShow()) {
            return;
        }

        AdLogger.log("CCCBid", "BidIntersAd: " + placement + "should_show");
        if (interstitialAd != null) {
            this.placement = placement;

            interstitialAd.show(activity);

            // Same effect as consumeBlock, written inline.
            if (AdConfig.showLimiter != null) {
                AdConfig.showLimiter.markShown(bidIntersKey);
            }
            if (!useSecondId) {
                AdTracker.logAdShow("InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, this.placement);
            } else {
                AdTracker.logAdShow("InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, this.placement);
            }

            AdLogger.log("CCCBid", "BidIntersAd: " + placement + "shown");
        }
    }


}
