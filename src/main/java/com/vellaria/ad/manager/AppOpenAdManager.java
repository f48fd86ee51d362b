/*
 * Loads and shows one AdMob app open ad for AdConfig.adUnitId through a lazily created singleton.
 * requestAd starts a portrait load unless ads are off, no unit id is set, a load is running or an
 * ad is ready; before SDK init it only records a pending request, which onInitEvent replays on the
 * first AdmobInitEvent. The load callback stores the ad and attaches the shared content callback,
 * and showAd then displays it. Each SDK callback reports to AdTracker and notifies registered
 * InterstitialListeners, with loading, adReady, appOpenAd and placement carrying state between
 * callbacks.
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
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.vellaria.ad.util.AdLogger;

import java.util.concurrent.CopyOnWriteArrayList;

import com.vellaria.ad.manager.AdEvents.AdmobInitEvent;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.vellaria.ad.util.RxBus;

/**
 * Handles loading and showing of the AppOpenAd
 */
public final class AppOpenAdManager {
    private static final String LOG_TAG = "CCCOpenAd";
    private static AppOpenAdManager instance;

    /**
     * Held from load until dismissal or a show failure; isAdReady tests only this field, while
     * showAd also needs adReady.
     */
    private AppOpenAd appOpenAd;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private FullScreenContentCallback contentCallback;

    /**
     * A CopyOnWriteArrayList, so the loops in the callbacks iterate a snapshot and a listener may
     * add or remove itself while it is being notified.
     */
    private CopyOnWriteArrayList<InterstitialListener> listeners;

    /**
     * Set just before each load call; the load callbacks subtract it from the current time to get
     * the load duration in milliseconds.
     */
    private long requestStartTime = 0;
    private boolean loading = false;
    /**
     * True from a successful load until showAd clears it; a dismissal or show failure also clears
     * it, and requestAd refuses to load while it is set.
     */
    private boolean adReady = false;
    /**
     * Set by requestAd while the SDK is not initialized, and cleared when onInitEvent replays the
     * request.
     */
    private boolean pendingRequest = false;
    /**
     * Placement passed to showAd, kept for the click, paid, show and dismiss reports and cleared
     * on dismissal or show failure.
     */
    private String placement = null;
    private Disposable initSubscription;

    private AppOpenAdManager() {
        initCallbacks();
    }

    /**
     * Lazy creation behind a class lock with a second null check; the constructor builds the
     * callbacks and subscribes to AdmobInitEvent, so the first getInstance call starts that
     * subscription.
     */
    public static AppOpenAdManager getInstance() {
        if (instance == null) {
            synchronized (AppOpenAdManager.class) {
                if (instance == null) {
                    instance = new AppOpenAdManager();
                }
            }
        }
        return instance;
    }

    private void initCallbacks() {
        listeners = new CopyOnWriteArrayList<>();

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            private void reportPaidEvent(AppOpenAd ad, AdValue adValue) {
                try {

                    // The three reports share one try block, so an exception from any of them
                    // skips the ones after it; placement is read at the moment the paid event
                    // arrives.
                    AdTracker.logAdPaid(ad.getResponseInfo(), "AppOpen", AdConfig.adUnitName, AdConfig.adUnitId, placement, adValue);

                    String adapterClass = ad.getResponseInfo().getMediationAdapterClassName();
                    AdTracker.logAdapterRevenue(adValue, adapterClass);

                    AdTracker.logRevenue(adValue, 0.0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                super.onAdLoaded(ad);

                // Set before the try, so they still hold if a report below throws; appOpenAd is
                // assigned first inside the try.
                loading = false;
                adReady = true;

                try {
                    appOpenAd = ad;

                    AdLogger.log(LOG_TAG, "AppOpenAd onAdLoaded:" + ad.getAdUnitId());

                    // For example, a request made at 10000 ms that loads at 11500 ms logs a load
                    // time of 1500.
                    long loadTime = System.currentTimeMillis() - requestStartTime;

                    AdTracker.logAdLoaded(ad.getResponseInfo(), "AppOpen", AdConfig.adUnitName, AdConfig.adUnitId, loadTime);

                    // Attaching the shared content callback routes this ad's show, click and
                    // dismiss events to the handlers below, which read appOpenAd and placement.
                    ad.setFullScreenContentCallback(contentCallback);

                    ad.setOnPaidEventListener(adValue -> reportPaidEvent(ad, adValue));


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A separate try block, so listeners still hear of the load when logging or
                // attaching the callbacks failed.
                try {
                    if (listeners != null) {
                        for (InterstitialListener listener : listeners) {
                            if (null != listener) listener.onInterstitialAdLoaded();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                loading = false;
                adReady = false;
                // No retry is scheduled on failure; a new load starts only when requestAd is
                // called again.
                appOpenAd = null;

                AdLogger.log(LOG_TAG, "AppOpenAd onAdFailedToLoad:" + loadAdError.getMessage());

                try {

                    long loadTime = System.currentTimeMillis() - requestStartTime;

                    AdTracker.logAdLoadFailed("AppOpen", AdConfig.adUnitName, AdConfig.adUnitId, loadAdError.getCode(), loadTime);

                    if (null != listeners) {
                        for (InterstitialListener listener : listeners) {
                            if (null != listener) listener.onAdFailed();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        contentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                try {
                    // appOpenAd is dereferenced here as in the other content callbacks; if it is
                    // null, the exception is caught and only printed.
                    AdTracker.logAdClick(appOpenAd.getResponseInfo(), "AppOpen", AdConfig.adUnitName, AdConfig.adUnitId, placement);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();

                AdLogger.log(LOG_TAG, "onAppOpen Ad Dismissed");

                // Called when fullscreen content is dismissed.
                // Set the reference to null so isAdReady() returns false.

                AdTracker.logAdDismissed(appOpenAd.getResponseInfo(), "AppOpen", AdConfig.adUnitName, AdConfig.adUnitId, placement);
                // Runs after the dismissal report, because that report reads appOpenAd and
                // placement and both are cleared here.
                adReady = false;
                appOpenAd = null;
                placement = null;

                // Auto request for a new ad if ad is dismissed
                if (AdConfig.reloadAfterDismiss) {
                    // The 200 ms delay goes through a Handler on the callback's thread;
                    // requestAgain calls requestAd, whose guards still apply, so a running load
                    // stops it.
                    new Handler().postDelayed(this::requestAgain, 200);
                }

                try {

                    if (null != listeners) {
                        for (InterstitialListener listener : listeners) {
                            if (null != listener) listener.onAdClosed();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private void requestAgain() {
                requestAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                super.onAdFailedToShowFullScreenContent(adError);

                AdLogger.log(LOG_TAG, "onAppOpen Ad failed to Show");

                try {
                    // Called when fullscreen content failed to show.
                    AdTracker.trackShowFailed("AppOpen", AdConfig.adUnitName, AdConfig.adUnitId, placement, adError.getCode());

                    // Clears the same state as a dismissal but never schedules a reload, so after
                    // a show failure the next ad loads only when requestAd is called again.
                    placement = null;
                    adReady = false;
                    appOpenAd = null;
                    if (null != listeners) {
                        for (InterstitialListener listener : listeners) {
                            if (null != listener) listener.onAdFailedToShow();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent();
                // showAd has already cleared adReady; appOpenAd stays set until dismissal, so the
                // impression, click and dismiss reports can still read it.
                adReady = false;
                AdLogger.log(LOG_TAG, "onAppOpen Ad Showed");
                try {
                    // Called when fullscreen content is shown.

                    AdTracker.logAdImpression(appOpenAd.getResponseInfo(), "AppOpen", AdConfig.adUnitName, AdConfig.adUnitId, placement);

                    if (null != listeners) {
                        for (InterstitialListener listener : listeners) {
                            if (null != listener) listener.onAdShown();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Subscribes only when no live subscription exists, and events are handled on the main
        // thread.
        if (null == initSubscription || initSubscription.isDisposed()) {
            initSubscription = RxBus.getInstance().toObservable(AdmobInitEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onInitEvent);
        }
    }

    private void onInitEvent(AdmobInitEvent event) throws Exception {
        // Disposing on the first event means later AdmobInitEvents, such as the second one
        // scheduleAdmobInit can cause, are ignored. Requests made after it need no replay, because
        // the SDK is marked initialized before the event is posted.
        if (null != initSubscription && !initSubscription.isDisposed()) {
            initSubscription.dispose();
        }

        // 初始化完成前有过请求，则补发请求
        if (pendingRequest) {
            pendingRequest = false;
            autoLoadAfterInit();
        }
    }

    private void autoLoadAfterInit() {

        // Repeats requestAd's guards, but never sets pendingRequest and sends no logAdRequest
        // report after starting the load.
        if (!AdConfig.isSdkInitialized()) return;

        if (AdConfig.isAdsDisabled()) return;

        AdLogger.log(LOG_TAG, "autoRequestAfterInit: " + loading + ", hasAd = " + adReady + ", id = " + AdConfig.adUnitId);
        if (TextUtils.isEmpty(AdConfig.adUnitId)) return;
        if (loading) return;
        if (adReady) return;
        try {
            requestStartTime = System.currentTimeMillis();
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(AdConfig.getAppContext(), AdConfig.adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

            // loading is set only after load returns without throwing, so an exception leaves the
            // manager free to try again.
            loading = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addListener(InterstitialListener listener) {
        if (listener == null) return;
        // Duplicates are found by identity rather than equals, and null is ignored; removeListener
        // uses CopyOnWriteArrayList.remove, which compares with equals.
        for (InterstitialListener l : listeners) {
            if (l == listener) {
                return;
            }
        }
        listeners.add(listener);
    }

    public boolean isAdReady() {
        if (AdConfig.adsDisabled) return false;
        try {
            // True while an ad object is held, including while it is on screen after showAd, so a
            // true result does not mean showAd will succeed.
            return appOpenAd != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void requestAd() {


        if (!AdConfig.isSdkInitialized()) {
            // Remembered for onInitEvent; further calls before init only set it again, so at most
            // one load is replayed.
            pendingRequest = true;

            // 没有初始化完成，就不去请求了，后面初始化完成了，会请求这个
            AdLogger.log(LOG_TAG, "admob sdk没有初始化完成，不请求open广告");
            return;
        }

        if (AdConfig.isAdsDisabled()) return;

        AdLogger.log(LOG_TAG, "requestAppOpenAd: " + loading + ", hasAd = " + adReady + ", id = " + AdConfig.adUnitId);
        if (TextUtils.isEmpty(AdConfig.adUnitId)) return;
        // These guards allow one load at a time and at most one unshown ad. Because showAd clears
        // adReady, a call made while an ad is on screen passes them and starts a new load.
        if (loading) return;

        if (adReady) return;

        try {
            requestStartTime = System.currentTimeMillis();
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(AdConfig.getAppContext(), AdConfig.adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

            loading = true;

            // Only this path reports a request; the replay in autoLoadAfterInit loads without
            // reporting one.
            AdTracker.logAdRequest("AppOpen", AdConfig.adUnitName, AdConfig.adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeListener(InterstitialListener listener) {
        if (listeners == null) return;
        listeners.remove(listener);
    }

    public boolean isAdEnabled() {
        return !AdConfig.adsDisabled;
    }

    public boolean showAd(Activity activity, String placement) {

        // Returns false with no side effects unless an activity is given, ads are enabled, and a
        // loaded ad is held and still ready.
        if (activity == null) return false;

        if (!isAdEnabled()) return false;

        if (null != appOpenAd && adReady) {
            // Cleared at once, so a second call while the ad is on screen shows nothing.
            adReady = false;
            // Stored before show so the content callbacks report this placement.
            this.placement = placement;
            appOpenAd.show(activity);

            InterstitialAdManager3.getInstance().consumeBlock();

            AdTracker.logAdShow("AppOpen", AdConfig.adUnitName, AdConfig.adUnitId, placement);
            // True means the show was started, not that the ad appeared; a later
            // onAdFailedToShowFullScreenContent still reaches listeners as onAdFailedToShow.
            return true;
        }
        return false;
    }
}
