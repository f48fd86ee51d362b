/*
 * Holds at most one AdMob native ad for one placement and unit id, requesting it through AdLoader
 * and caching it under a CacheTimer key built by NativeAdManagerMulti. Callers enter through
 * preload, preloadAd, forcePreload, loadAd or reload; each checks canRequest and sets canPost,
 * then requestAdmob decides whether a cached ad still serves or a new load starts. The SDK answers
 * through the two listeners built in initListeners, which store the ad, start its timer, track
 * revenue, impressions and clicks, and post state events to RxBus after a 100 ms delay on the main
 * thread. The fields requesting, impressed and canPost are shared by all these paths and decide
 * what the next call does.
 */
package com.vellaria.ad.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.vellaria.ad.util.AdLogger;
import com.vellaria.ad.util.AdUtils;
import com.vellaria.ad.util.CacheTimer;
import com.vellaria.ad.view.NativeViewMulti;

/**
 * Used to manage new native ad cache.
 */
public final class NativeAdWorkerMulti {

    /**
     * Prefix used for log lines only.
     */
    private String workerName = "NativeAdWorkerMulti";

    private AdLoader adLoader = null;
    private NativeAd nativeAd = null;

    /**
     * True from a started load until the SDK answers; it blocks non-forced requests so that only
     * one non-forced load runs at a time.
     */
    private boolean requesting = false;
    /**
     * Gate for postEventDelayed: the preload paths clear it so silent loads post no events, while
     * loadAd, reload, an opened ad, or a load with refreshOnLoad set turn it back on.
     */
    private boolean canPost = true;
    private long requestStartTime = 0;

    @NonNull
    private CacheTimer<String> cacheTimer;

    @NativeViewMulti.NativeLayoutStyle
    private Integer adType;

    /**
     * Bound to the main looper, so delayed events are posted on the UI thread whatever thread the
     * caller is on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AdListener adListener;

    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener;

    /**
     * Starts true and is cleared on each load, then set again on impression; together with
     * cacheNoExpired it decides whether a cached ad may be replaced early.
     */
    private boolean impressed = true;

    private boolean cacheNoExpired = true;

    /**
     * When set, a load finished during a silent preload re-enables event posting so that its
     * loaded event reaches listeners.
     */
    private boolean refreshOnLoad;

    private String placementId;

    private String entrance;

    private String adUnitId;

    /**
     * Key used for the cache timer.
     */
    private String cacheKey;

    public NativeAdWorkerMulti(String placementId, String adUnitId,
            @NonNull CacheTimer<String> cacheTimer, @NativeViewMulti.NativeLayoutStyle Integer adType) {
        this.placementId = placementId;
        this.cacheTimer = cacheTimer;
        this.adType = adType;
        this.adUnitId = adUnitId;
        // The key is built once from the unit id given here; onConfigChanged later changes
        // adUnitId but keeps this key.
        this.cacheKey = NativeAdManagerMulti.getInstance().buildKey(this.placementId, this.adUnitId);

        // Listeners must exist before any request, because requestAdmob hands these instances to
        // the AdLoader.
        initListeners();
    }

    private static void postEventStatic(Object event) {
        com.vellaria.ad.util.RxBus.getInstance().post(event);
    }

    /**
     * Shared precondition of every public load path: ads enabled and a network connection.
     */
    private boolean canRequest() {
        if (AdConfig.isAdsDisabled()) {
            return false;
        }

        if (!AdUtils.isNetworkAvailable(AdConfig.appContext)) {
            return false;
        }

        return true;
    }

    private void initListeners() {

        // A new listener instance is made on each call, which lets onNativeAdLoaded recognise
        // loads started before onConfigChanged replaced it.
        nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {

            // Runs for each paid event of a loaded ad; all tracking calls sit in one try, so a
            // failure in one skips those after it without reaching the SDK callback.
            private void onPaidEvent(final NativeAd ad, final AdValue adValue) {
                try {
                    AdTracker.logAdPaid(
                            ad.getResponseInfo(),
                            "Native",
                            placementId,
                            adUnitId,
                            entrance,
                            adValue);
                    AdTracker.logAdapterRevenue(adValue,
                            ad.getResponseInfo() == null ? "unknown"
                                    : ad.getResponseInfo().getMediationAdapterClassName());

                    AdTracker.logRevenue(adValue, 0.0d);

                    // Icon, headline and body are read only for the two extra events below; a
                    // missing icon or URI leaves the icon value null.
                    String adIconStr = null;
                    if (ad.getIcon() != null && ad.getIcon().getUri() != null) {
                        adIconStr = ad.getIcon().getUri().toString();
                    }

                    String adHeadlineStr = ad.getHeadline();

                    String adBodyStr = ad.getBody();

                    // AdValue reports micros, so this compares against 380000 micros: a value of
                    // 400000 logs the extra event, 379999 does not.
                    if (adValue.getValueMicros() >= 380000L) {
                        //set extra param
                        AdTracker.logEventWithParams("ad_high_revenue",
                                Pair.create("ad_format", "Native"),
                                Pair.create("ad_icon", adIconStr),
                                Pair.create("ad_headline", adHeadlineStr),
                                Pair.create("ad_body", adBodyStr));
                    }

                    if (AdConfig.isTestMode()) {
                        //set extra param
                        AdTracker.logEventWithParams("test_user_native_ad",
                                Pair.create("ad_format", "Native"),
                                Pair.create("ad_icon", adIconStr),
                                Pair.create("ad_headline", adHeadlineStr),
                                Pair.create("ad_body", adBodyStr));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd ad) {
                // An ad of a unit id replaced while it loaded is dropped.
                if (this != nativeAdLoadedListener) {
                    ad.destroy();
                    return;
                }
                // Cleared only after the stale check, so a dropped old-unit ad leaves a newer
                // request still marked as running.
                requesting = false;

                // A forced load may replace an ad still held; the old one is released first.
                if (nativeAd != null && nativeAd != ad) {
                    nativeAd.destroy();
                }
                nativeAd = ad;

                try {
                    // requestStartTime was set by the requestAdmob call that started this load, so
                    // this is the load time in milliseconds.
                    long costTime = (System.currentTimeMillis() - requestStartTime);
                    AdTracker.logAdLoaded(
                            nativeAd.getResponseInfo(),
                            "Native",
                            placementId,
                            adUnitId,
                            costTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The lambda captures this ad, so revenue is attributed to it even after nativeAd
                // is replaced or cleared.
                nativeAd.setOnPaidEventListener(adValue -> onPaidEvent(ad, adValue));

                // The timer never runs for less than 300000: a duration of 60000 gives 300000, one
                // of 900000 stays 900000.
                long cacheDuration = Math.max(getCacheDuration(), 300 * 1000);
                cacheTimer.startTimer(cacheKey, cacheDuration);

                if (refreshOnLoad) {
                    canPost = true;
                }

                // A fresh ad counts as unseen until onAdImpression, which keeps it cached when
                // requestAdmob finds the timer still running.
                impressed = false;

                // state 2: loaded
                postEventDelayed(AdEvents.AdStateEvent.create(placementId, adUnitId, 2));

            }
        };

        adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                AdLogger.log("CCCNativeWorker",
                        workerName + " onAdClicked() " + placementId + ", entrance: " + entrance);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                postEventDelayed(AdEvents.AdClosedEvent.create(placementId));

                AdLogger.log("CCCNativeWorker", "onAdClosed:" + placementId + ", entrance: " + entrance);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                // Cleared so the next non-forced request is not blocked; nativeAd is left as it
                // was, so an earlier cached ad is kept.
                requesting = false;

                AdLogger.log("CCCNativeWorker",
                        workerName + " onAdFailedToLoad:" + placementId + " " + loadAdError.getMessage());

                // state 4: failed to load
                postEventDelayed(AdEvents.AdStateEvent.create(placementId, adUnitId, 4));

                try {
                    long costTime = (System.currentTimeMillis() - requestStartTime);
                    AdTracker.logAdLoadFailed(
                            "Native",
                            placementId,
                            adUnitId,
                            loadAdError.getCode(),
                            costTime
                    );
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdImpression() {
                // Marks the held ad as seen, which lets a non-forced request replace it while its
                // timer runs, provided cacheNoExpired is set.
                impressed = true;

                cacheTimer.markImpression(cacheKey);

                AdLogger.log("CCCNativeWorker",
                        workerName + " onAdImpression " + placementId + ", entrance: " + entrance);
                try {
                    // nativeAd can be null here if the ad was opened or released; the try keeps
                    // that failure from reaching the SDK.
                    AdTracker.logAdImpression(nativeAd.getResponseInfo(),
                            "Native",
                            placementId,
                            adUnitId,
                            entrance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded() {
                AdLogger.log("CCCNativeWorker",
                        workerName + " onAdLoaded " + placementId + ", entrance: " + entrance);

            }

            @Override
            public void onAdOpened() {
                // The click is logged while nativeAd still refers to the ad, before the reference
                // is dropped below.
                try {
                    AdTracker.logAdClick(
                            nativeAd.getResponseInfo(),
                            "Native",
                            placementId,
                            adUnitId,
                            entrance);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The opened ad is no longer held, so hasAd turns false and the forced request
                // below fetches a replacement.
                nativeAd = null;

                AdLogger.log("CCCNativeWorker",
                        workerName + " onAdOpened() isNeedSendEvent = true " + placementId + ", entrance: "
                                + entrance);

                canPost = true;
                postEventDelayed(AdEvents.AdOpenedEvent.create(placementId));

                requestAdmob(true);
            }
        };

    }

    /**
     * canPost is read when posting, not when the event is delivered 100 ms later; events skipped
     * here are not queued.
     */
    public void postEventDelayed(Object event) {
        if (canPost) {
            handler.postDelayed(() -> postEventStatic(event), 100);
        }
    }

    /**
     * Posts at once and ignores canPost.
     */
    public void postEventNow(Object event) {
        com.vellaria.ad.util.RxBus.getInstance().post(event);
    }

    public void forcePreload() {
        if (!canRequest()) {
            return;
        }

        AdLogger.log("CCCNativeWorker", workerName + ", preloadAd() " + placementId + ", entrance: "
                + entrance + ", isForce: true");

        // Silent preload: the result posts no events unless refreshOnLoad re-enables them on load.
        canPost = false;

        requestAdmob(true);
    }

    public void preloadAd(boolean force) {
        if (!canRequest()) {
            return;
        }

        AdLogger.log("CCCNativeWorker", workerName + ", preloadAd() " + placementId + ", entrance: "
                + entrance + ", isForce: " + force);

        canPost = false;

        // force is passed through, so preloadAd(false) still respects an in-flight request and a
        // cached ad.
        requestAdmob(force);
    }

    /**
     * Three gates run on every call: SDK initialised, ads enabled, non-empty unit id; forced calls
     * skip the rest and always start a new load, even while one is in flight.
     */
    protected void requestAdmob(boolean isForce) {
        AdLogger.log("CCCNativeWorker",
                workerName + " requestAdmob(boolean isForce): isForce= " + isForce + ", isAmRequesting: "
                        + requesting + ", " + placementId + ", " + adUnitId);

        try {
            // Skip the ad request until the AdMob SDK is initialized.
            if (!AdConfig.isSdkInitialized()) {
                AdLogger.log("CCCNativeWorker",
                        workerName + " requestAdmob not init VellaRiaAd " + placementId + " " + adUnitId);
                return;
            }

            if (AdConfig.isAdsDisabled()) {
                return;
            }

            if (TextUtils.isEmpty(adUnitId)) {
                return;
            }

            // Non-forced: an in-flight load wins, and a cached ad with a running timer is kept
            // unless cacheNoExpired and impressed are both true, so an impressed ad with
            // cacheNoExpired set is refreshed early while an unseen one is kept.
            if (!isForce) {
                if (requesting) {
                    return;
                }

                if (nativeAd != null) {
                    // state 1: cached ad not expired
                    postEventDelayed(new AdEvents.AdStateEvent(placementId, adUnitId, 1));

                    if (!cacheTimer.shouldFetch(cacheKey) && (!cacheNoExpired || !impressed)) {
                        return;
                    }
                }
            }

            // Set before the loader is built so that both callbacks measure the full load time.
            requestStartTime = System.currentTimeMillis();

            // A new AdLoader is built per request with the current listeners, so after
            // onConfigChanged only loads of the new unit id reach the stored listener.
            adLoader = new AdLoader.Builder(NativeAdManagerMulti.getInstance().getContext(), adUnitId)
                    .forNativeAd(nativeAdLoadedListener)
                    .withAdListener(adListener)
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setVideoOptions(new VideoOptions.Builder()
                                    .setStartMuted(true)
                                    .build())
                            .build())
                    .build();

            AdRequest.Builder requestBuilder = new AdRequest.Builder();

            adLoader.loadAd(requestBuilder.build());
            // Set only after loadAd returns; if building or loading throws, the catch leaves it
            // false.
            requesting = true;

            AdTracker.logAdRequest("Native", placementId, adUnitId);
        } catch (Exception e) {
            e.printStackTrace();
            requesting = false;
        }
    }

    public void reload() {
        if (!canRequest()) {
            return;
        }

        // Unlike forcePreload, reload lets the forced load post its events.
        canPost = true;

        requestAdmob(true);
    }

    public void setCacheNoExpired(boolean cacheNoExpired) {
        this.cacheNoExpired = cacheNoExpired;
    }

    public void setCache(CacheTimer<String> cacheTimer) {
        this.cacheTimer = cacheTimer;
    }

    public void setAdType(@NativeViewMulti.NativeLayoutStyle int adType) {
        this.adType = adType;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setRefreshOnLoad(boolean refresh) {
        this.refreshOnLoad = refresh;
    }

    /**
     * Same result as shouldFetch, plus a log line.
     */
    public boolean timerShouldFetch() {
        AdLogger.log("CCCNativeWorker", workerName + " timerShouldFetch() " + cacheKey);
        return cacheTimer.shouldFetch(cacheKey);
    }

    /**
     * Only a changed unit id has an effect; a null event, a null config or the same id leaves the
     * worker unchanged.
     */
    public void onConfigChanged(com.vellaria.ad.model.AdConfigEvent event) {
        if (event == null || event.config == null) {
            return;
        }

        // remove cache if id is changed
        if (!ObjectsCompat.equals(adUnitId, event.config.admobId)) {
            adUnitId = event.config.admobId;

            // The cached ad belongs to the old unit id, so it is destroyed; its timer entry under
            // cacheKey is left as it is.
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }

            // A load of the old unit id may still be running; clearing the flag lets the next
            // request start, and the new listeners make that old load's ad be dropped.
            requesting = false;

            initListeners();
        }
    }

    public void releaseAd(Object object) {
        try {
            // The ad this worker currently holds is released and its timer removed; an ad it no
            // longer holds (replaced or opened) is only destroyed.
            if (object instanceof NativeAd && object == nativeAd) {
                cacheTimer.removeTimer(cacheKey);

                NativeAd nad = (NativeAd) object;
                nad.destroy();
                nativeAd = null;
            } else if (object instanceof NativeAd) {
                ((NativeAd) object).destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the held ad, then asks the manager to drop this worker's entry; each step has its
     * own try, so a failure in the first still runs the second.
     */
    public void destroy() {
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (cacheKey != null) {
                NativeAdManagerMulti.getInstance().removeLoader(cacheKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * preload the native ad.
     */
    public void preload() {
        // Forced and requesting: events are posted, and a cached ad is replaced if the timer
        // allows a fetch or if cacheNoExpired and impressed are both true.
        loadAd(true, true);
    }

    /**
     * canPost is set before canRequest, so even a call that returns early re-enables event
     * posting.
     */
    public void loadAd(boolean force, boolean request) {

        canPost = true;

        if (!canRequest()) {
            return;
        }

        // When request is false, nothing is requested.
        if (request) {
            // An empty unit id skips the cache check, and requestAdmob then returns on the same
            // test.
            if (!TextUtils.isEmpty(adUnitId)) {
                // With force set, a cached ad whose timer is still running is given up only if
                // cacheNoExpired and impressed are both true; without force it is always kept
                // while shouldFetch is false.
                if (nativeAd != null) {
                    // state 1: cached ad not expired
                    postEventDelayed(new AdEvents.AdStateEvent(placementId, adUnitId, 1));

                    // keep the cached ad while its timer is still running
                    if (!cacheTimer.shouldFetch(cacheKey) && (!force || !cacheNoExpired || !impressed)) {
                        AdLogger.log("CCCNativeWorker",
                                workerName + " postEvent FLAG_CACHE_NO_EXPIRED " + cacheKey);
                        return;
                    }

                }
            }

            // Always passes false, so the in-flight and cache checks in requestAdmob apply again.
            requestAdmob(false);
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * Read from the current cacheTimer; onNativeAdLoaded raises it to at least 300000 before
     * starting a timer.
     */
    public final long getCacheDuration() {
        return cacheTimer.getDuration();
    }

    public CacheTimer<String> getCache() {
        return cacheTimer;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean shouldFetch() {
        return cacheTimer.shouldFetch(cacheKey);
    }

    public boolean isImpressed() {
        return impressed;
    }

    /**
     * False after an open, a release of the held ad, a unit id change or destroy.
     */
    public boolean hasAd() {
        return nativeAd != null;
    }
}
