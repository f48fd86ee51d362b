/*
 * Loads and shows AdMob interstitials for the splash flow, reports each request, load, show,
 * impression, paid event and dismissal to AdTracker, and passes results to registered listeners. A
 * request made before the SDK is initialized sets pendingRequest, and the first AdmobInitEvent on
 * the bus then disposes its subscription and issues one load. A failed primary load posts one
 * retry on the low unit id, and a dismissal resets state and posts a fresh load after reloadDelay.
 * The eCPM of the last paid event feeds the bid extras of retry requests and switches AdConfig
 * preloading.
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
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Singleton loading one interstitial at a time, with a single fallback retry on the low interstitial
 * unit id. Fields are unlocked, so calls and callbacks are expected on the main thread.
 */
public final class InterstitialAdManager {
    private static InterstitialAdManager instance;
    private InterstitialAd interstitialAd;
    /**
     * Together with hasAd, this gates every request: a call is dropped while a load is in flight
     * or a loaded ad is still unshown.
     */
    private boolean loading = false;
    private long loadStartTime = 0;
    private boolean hasAd = false;
    /**
     * Set only when a request arrives before the SDK is initialized, and consumed once by
     * onInitComplete.
     */
    private boolean pendingRequest = false;
    /**
     * Set by showAd and read by the impression, paid and dismissal logs; cleared on dismissal.
     */
    private String placement = null;
    /**
     * Milliseconds to wait after a dismissal before the next load; the default is 200.
     */
    private long reloadDelay = 200;
    private CopyOnWriteArrayList<InterstitialListener> listeners;
    private Disposable disposable;
    private InterstitialAdLoadCallback loadCallback;
    private FullScreenContentCallback fullScreenCallback;
    /**
     * Stays -1 until the first paid event, then holds that event's eCPM for the bid extras.
     */
    private double lastEcpm = -1;
    /**
     * Chooses which id and name pair is requested and logged. It becomes true after a primary load
     * failure and goes back to false when the backup fails, when a request finds no low id, or on
     * dismissal.
     */
    private boolean useBackupId = false;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdManager.class) {
                if (instance == null) {
                    instance = new InterstitialAdManager();
                }
            }
        }
        return instance;
    }

    private InterstitialAdManager() {
        initCallbacks();
    }

    /**
     * Only source 1, the retry path, attaches bid extras built from lastEcpm and 3. Every other
     * source returns null, so the request carries no network extras.
     */
    private Bundle buildExtrasBundle(@AdRequestExtras.Source int source) {
        return source == 1 ? AdRequestExtras.buildBidExtras(lastEcpm, 3) : null;
    }

    /**
     * Runs once from the private constructor; it creates the listener list and both callbacks,
     * then subscribes to the init event if no live subscription exists.
     */
    private void initCallbacks() {
        listeners = new CopyOnWriteArrayList<>();

        loadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // All three are cleared so the retry that follows passes the loading and hasAd
                // gate in requestAdInternal.
                loading = false;
                hasAd = false;
                interstitialAd = null;
                AdLogger.log("CCCBidSplash", "Interstitial onAdFailedToLoad:" + loadAdError.getMessage());
                try {
                    long costTime = System.currentTimeMillis() - loadStartTime;
                    // The flag still names the unit that was just requested, so the failure is
                    // logged against that id pair.
                    if (!useBackupId) {
                        AdTracker.logAdLoadFailed("InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, loadAdError.getCode(), costTime);
                    } else {
                        AdTracker.logAdLoadFailed("InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, loadAdError.getCode(), costTime);
                    }
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) listener.onAdFailed();
                        }
                    }
                    // Example: the primary fails, so the flag becomes true and
                    // requestSplashAdRetry runs 500 ms later on the low id. If that fails too, the
                    // flag is reset and no retry is posted. A primary failure therefore gets at
                    // most one backup attempt.
                    if (!useBackupId) {
                        useBackupId = true;
                        // Retry once with the backup ad unit
                        new Handler().postDelayed(this::retryLoad, 500);
                    } else {
                        useBackupId = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Goes through the retry entry point, so the backup request carries bid extras built
            // from lastEcpm.
            private void retryLoad() {
                requestSplashAdRetry();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                loading = false;
                hasAd = true;
                try {
                    // Assigned first because the tracker call and the callback setup below read
                    // the field, not the parameter.
                    InterstitialAdManager.this.interstitialAd = interstitialAd;
                    AdLogger.log("CCCBidSplash", "Interstitial onAdLoaded:" + InterstitialAdManager.this.interstitialAd.getAdUnitId());
                    long costTime = System.currentTimeMillis() - loadStartTime;
                    if (!useBackupId) {
                        AdTracker.logAdLoaded(InterstitialAdManager.this.interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, costTime);
                    } else {
                        AdTracker.logAdLoaded(InterstitialAdManager.this.interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, costTime);
                    }
                    // Each load yields a new InterstitialAd object, so the content and paid
                    // callbacks are attached again every time.
                    InterstitialAdManager.this.interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                    InterstitialAdManager.this.interstitialAd.setOnPaidEventListener(adValue -> reportPaidEvent(adValue));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) listener.onInterstitialAdLoaded();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void reportPaidEvent(AdValue adValue) {
                try {
                    if (!useBackupId) {
                        AdTracker.logAdPaid(InterstitialAdManager.this.interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, placement, adValue);
                    } else {
                        AdTracker.logAdPaid(InterstitialAdManager.this.interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, placement, adValue);
                    }
                    AdTracker.logAdapterRevenue(adValue, InterstitialAdManager.this.interstitialAd.getResponseInfo().getMediationAdapterClassName());
                    AdTracker.logRevenue(adValue, 0.0);
                    notifyRevenue(adValue);
                    // Micros become currency units per thousand impressions. For example, 2500
                    // micros gives 2500 / 1000000 * 1000 = 2.5.
                    lastEcpm = adValue.getValueMicros() / 1000000.0 * 1000;
                    // Preloading is switched on only when the last paid value was zero or less,
                    // and switched off otherwise.
                    if (lastEcpm <= 0) {
                        AdConfig.setPreloadEnabled(true);
                    } else {
                        AdConfig.setPreloadEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // Only hasAd is cleared here; interstitialAd stays set so the dismissal callback
                // can still read its response info.
                hasAd = false;
                AdLogger.log("CCCBidSplash", "onInterstitial Ad Showed");
                try {
                    if (!useBackupId) {
                        AdTracker.logAdImpression(InterstitialAdManager.this.interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, placement);
                    } else {
                        AdTracker.logAdImpression(InterstitialAdManager.this.interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, placement);
                    }
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) listener.onAdShown();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);
                AdLogger.log("CCCBidSplash", "onInterstitial Ad failed to Show");
                hasAd = false;
                interstitialAd = null;
                // Passes 10000 ms to InterstitialAdManager3.saveBlockTime. Unlike dismissal, this
                // path posts no reload and leaves useBackupId unchanged.
                InterstitialAdManager3.getInstance().saveBlockTime(10000L);
                AdTracker.logEvent("SplashInters_" + placement, "ShowFail");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                AdLogger.log("CCCBidSplash", "onInterstitial Ad Dismissed");
                // Logged before the fields are cleared below, because it reads the response info
                // of the ad still held.
                if (!useBackupId) {
                    AdTracker.logAdDismissed(InterstitialAdManager.this.interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, placement);
                } else {
                    AdTracker.logAdDismissed(InterstitialAdManager.this.interstitialAd.getResponseInfo(), "InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, placement);
                }
                // Resetting the flag makes the post-dismissal reload request the primary id.
                // Because it goes through requestSplashAdRetry, that reload also carries the bid
                // extras.
                useBackupId = false;
                hasAd = false;
                interstitialAd = null;
                placement = null;
                // The no-argument Handler binds to the calling thread's looper, so the reload runs
                // on the thread that delivered this callback.
                new Handler().postDelayed(this::requestAgain, reloadDelay);
                try {
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (listener != null) listener.onAdClosed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void requestAgain() {
                requestSplashAdRetry();
            }
        };
        // Observed on the main thread, so onInitComplete changes the unlocked fields on the same
        // thread as the other callbacks.
        if (disposable == null || disposable.isDisposed()) {
            disposable = RxBus.getInstance()
                    .toObservable(AdmobInitEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onInitComplete);
        }
    }

    /**
     * The first init event disposes the subscription, so later events are ignored; a load is
     * issued only if a request was deferred earlier.
     */
    private void onInitComplete(AdmobInitEvent admobInitEvent) throws Exception {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (pendingRequest) {
            pendingRequest = false;
            autoRequestAfterInit();
        }
    }

    /**
     * Unlike requestAdInternal, this always requests the primary id and attaches no bid extras,
     * whatever useBackupId holds.
     */
    private void autoRequestAfterInit() {
        if (!AdConfig.isSdkInitialized()) return;
        if (AdConfig.adsDisabled) return;
        AdLogger.log("CCCBidSplash", "autoRequestAfterInit: " + loading + ", hasAd = " + hasAd + ", id = " + AdConfig.interstitialId);
        if (TextUtils.isEmpty(AdConfig.interstitialId) || loading || hasAd) {
            return;
        }
        try {
            loadStartTime = System.currentTimeMillis();
            AdRequest adRequest = new AdRequest.Builder().build();
            Bundle adExtrasBundle = buildExtrasBundle(0);
            if (adExtrasBundle != null) {
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adExtrasBundle).build();
            }
            InterstitialAd.load(AdConfig.appContext, AdConfig.interstitialId, adRequest, loadCallback);
            loading = true;
            AdTracker.logAdRequest("InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only listeners that also implement RevenueAwareListener receive the raw value in micros; the
     * others are skipped.
     */
    private void notifyRevenue(AdValue adValue) {
        try {
            if (listeners != null) {
                for (InterstitialListener listener : listeners) {
                    if (listener instanceof RevenueAwareListener) {
                        ((RevenueAwareListener) listener).onRevenue(adValue.getValueMicros());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Source 0: no bid extras.
     */
    public void requestSplashAd() {
        requestAdInternal(0);
    }

    /**
     * Source 1: adds the bid extras. Both the backup retry and the post-dismissal reload use this
     * entry point.
     */
    public void requestSplashAdRetry() {
        requestAdInternal(1);
    }

    /**
     * The checks run in this order: not initialized, which defers the request; ads disabled;
     * backup requested without a low id; then the loading and hasAd gate. Only the first one
     * records the request for later.
     */
    public void requestAdInternal(@AdRequestExtras.Source int source) {
        if (!AdConfig.isSdkInitialized()) {
            pendingRequest = true;
            AdLogger.log("CCCBidSplash", "admob sdk没有初始化完成，不请求splash广告");
            return;
        }
        if (AdConfig.adsDisabled) return;
        // A backup retry with no low interstitial id clears the flag and gives up instead of falling
        // back to the primary id.
        if (useBackupId && TextUtils.isEmpty(AdConfig.lowInterstitialId)) {
            useBackupId = false;
            return;
        }
        AdLogger.log("CCCBidSplash", "requestInterstitialAd: " + loading + ", hasAd = " + hasAd + ", id = " + (useBackupId ? AdConfig.lowInterstitialId : AdConfig.interstitialId));
        // The empty check is on the primary id, so a missing primary id also blocks a backup
        // request. Dropped calls here do not set pendingRequest.
        if (TextUtils.isEmpty(AdConfig.interstitialId) || loading || hasAd) {
            return;
        }
        try {
            loadStartTime = System.currentTimeMillis();
            AdRequest adRequest = new AdRequest.Builder().build();
            Bundle adExtrasBundle = buildExtrasBundle(source);
            if (adExtrasBundle != null) {
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adExtrasBundle).build();
            }
            if (!useBackupId) {
                InterstitialAd.load(AdConfig.appContext, AdConfig.interstitialId, adRequest, loadCallback);
                AdTracker.logAdRequest("InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId);
            } else {
                InterstitialAd.load(AdConfig.appContext, AdConfig.lowInterstitialId, adRequest, loadCallback);
                AdTracker.logAdRequest("InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId);
            }
            // Set only after load returns, so if load throws, loading stays false and a later call
            // can try again.
            loading = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setReloadDelay(long delay) {
        this.reloadDelay = delay;
    }

    public boolean isEnabled() {
        return !AdConfig.adsDisabled;
    }

    /**
     * Returns true only when a loaded, not yet shown ad exists. A null activity or disabled ads
     * return false and change no state.
     */
    public boolean showAd(final Activity activity, final String placement) {
        if (activity == null) {
            return false;
        }
        if (!isEnabled()) {
            return false;
        }
        AdLogger.log("CCCBidSplash", "BidIntersAd: " + placement + "should_show");
        if (interstitialAd != null && hasAd) {
            // The ad stays referenced until dismissal; hasAd is cleared here, so a second call
            // before then does not show the same object again.
            hasAd = false;
            this.placement = placement;
            interstitialAd.show(activity);
            // Calls consumeBlock on InterstitialAdManager3 right after show is issued.
            InterstitialAdManager3.getInstance().consumeBlock();
            AdLogger.log("CCCBidSplash", "BidIntersAd: " + placement + "shown");
            if (!useBackupId) {
                AdTracker.logAdShow("InterstitialAd", AdConfig.interstitialName, AdConfig.interstitialId, this.placement);
            } else {
                AdTracker.logAdShow("InterstitialAd", AdConfig.lowInterstitialName, AdConfig.lowInterstitialId, this.placement);
            }
            return true;
        }
        return false;
    }

    /**
     * Duplicates are detected by reference identity. The copy-on-write list lets the callbacks
     * iterate while listeners are added or removed.
     */
    public void addListener(InterstitialListener listener) {
        if (listener == null) {
            return;
        }
        for (InterstitialListener existing: listeners) {
            if (existing == listener) {
                return;
            }
        }
        listeners.add(listener);
    }

    /**
     * Checks only the reference, which stays set after a show until dismissal or show failure, so
     * this can return true for an ad already shown; showAd also needs hasAd.
     */
    public boolean hasLoadedAd() {
        if (AdConfig.adsDisabled) return false;
        try {
            if (interstitialAd != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Leaves useBackupId, placement, pendingRequest and the listeners unchanged.
     */
    public void reset() {
        interstitialAd = null;
        loading = false;
        hasAd = false;
    }

    public void removeListener(InterstitialListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }
}
