/*
 * Loads and holds one AdMob native ad per loader. Loaders live in a static map keyed by slot id,
 * or by a hash of the ad unit id when the slot is empty. requestAd builds an AdLoader wired to two
 * listeners made by initListeners. The loaded listener stores the ad, records its cache period in
 * the CacheMap and posts state events on RxBus 100 ms later. The ad listener tracks impressions,
 * clicks and failures. The requesting, pendingRequest and impressed flags, together with the
 * cache's shouldFetch, decide whether a non-forced request goes ahead. If the SDK is not yet
 * initialized, a new loader subscribes to the init event and replays a request attempted before
 * it.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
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
import com.vellaria.ad.util.CacheMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.vellaria.ad.util.RxBus;
import com.vellaria.ad.manager.AdEvents.AdClosedEvent;
import com.vellaria.ad.manager.AdEvents.AdOpenedEvent;
import com.vellaria.ad.manager.AdEvents.AdStateEvent;
import com.vellaria.ad.manager.AdEvents.AdmobInitEvent;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 用于加载、缓存、展示Admob原生广告
 * 每个slotId会和一个admobId进行绑定
 */
public final class NativeAdLoader {

    /**
     * Rebuilt on every request that gets past the checks in requestAd.
     */
    private AdLoader adLoader = null;
    private NativeAd nativeAd = null;
    /**
     * True from a started load until the loaded or failed callback; it blocks non-forced requests
     * while a load is in flight.
     */
    private boolean requesting = false;
    /**
     * 是否允许发送广告事件
     */
    private boolean eventsEnabled = true;

    /**
     * Its identity matters: onNativeAdLoaded destroys ads arriving through a listener that
     * initListeners has since replaced.
     */
    private NativeAd.OnNativeAdLoadedListener loadedListener;
    private AdListener adListener;
    private long requestStartTime = 0;
    /**
     * Runs the delayed RxBus posts of postEventDelayed on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Disposable busSubscription;
    @NonNull
    private CacheMap<String> adCache;
    private String slotId;
    private String admobId;
    /**
     * Set at the start of every requestAd call and cleared by a load result; if still true when
     * the SDK init event arrives, the request is repeated.
     */
    private boolean pendingRequest = false;
    //当前广告是否已展示
    private boolean impressed = true;

    /**
     * When false, a non-forced request never replaces a held ad whose cache is still fresh, even
     * after it was impressed.
     */
    private boolean reloadAllowed = true;
    /**
     * Registry by cacheKey; destroy removes an entry, and an ad that arrives for a key no longer
     * present is destroyed.
     */
    private static Map<String, NativeAdLoader> instances = new HashMap<>();

    private String entrance;

    /**
     * Static, so one activity is shared by all loaders; getAppContext uses it to build requests.
     */
    private static Activity currentActivity;

    private void initListeners() {

        loadedListener = new NativeAd.OnNativeAdLoadedListener() {
            // Sends the paid value to three trackers. A value of 380000 micros (0.38 units) or
            // more also logs ad_high_revenue with the icon URI, headline and body, any of which
            // may be null.
            private void reportPaidEvent(NativeAd ad, AdValue adValue) {
                try {
                    AdTracker.logAdPaid(ad.getResponseInfo(), "Native", slotId, admobId, entrance, adValue);
                    AdTracker.logAdapterRevenue(adValue, ad.getResponseInfo() == null ? "unknown" : ad.getResponseInfo().getMediationAdapterClassName());
                    AdTracker.logRevenue(adValue, 0.0);
                    String icon = null;
                    if(ad.getIcon() != null && ad.getIcon().getUri() != null) {
                        icon = ad.getIcon().getUri().toString();
                    }
                    String headLine = ad.getHeadline();
                    String body = ad.getBody();
                    if(adValue.getValueMicros() >= 380000L) {
                        AdTracker.logEventWithParams("ad_high_revenue", new Pair<>("ad_format", "Native"), new Pair<>("ad_icon", icon),
                                new Pair<>("ad_headline", headLine), new Pair<>("ad_body", body));
                    }
                    if(AdConfig.isPreloadAvailable()) {
                        AdTracker.logEventWithParams("test_user_native_ad", new Pair<>("ad_format", "Native"), new Pair<>("ad_icon", icon),
                                new Pair<>("ad_headline", headLine), new Pair<>("ad_body", body));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNativeAdLoaded(@NonNull NativeAd ad) {
                //实例已被移除时丢弃该广告
                try {
                    // The key comes from the current slot and unit id, so an ad for a loader
                    // removed by destroy during the load is discarded.
                    String key = cacheKey(slotId, admobId);
                    if (!TextUtils.isEmpty(key)) {
                        if (instances.get(key) == null) {
                            ad.destroy();
                            return;
                        }
                    }
                    // An ad of a unit id replaced while it loaded is dropped too.
                    if (this != loadedListener) {
                        ad.destroy();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clears both request flags and marks the new ad as not yet shown.
                requesting = false;
                pendingRequest = false;
                impressed = false;
                // A forced load may replace an ad still held; the old one is released first.
                if (nativeAd != null && nativeAd != ad) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                try {
                    long time = System.currentTimeMillis() - requestStartTime;
                    AdTracker.logAdLoaded(nativeAd.getResponseInfo(), "Native", slotId, admobId, time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                nativeAd.setOnPaidEventListener(adValue -> reportPaidEvent(ad, adValue));
                //缓存时长最少5分钟
                long duration = Math.max(getCacheDuration(), 300000L);
                // Stores the slot's period in the cache that shouldFetch later consults; for
                // example, a configured 60000 ms is raised to 300000 ms.
                adCache.put(slotId, duration);
                // State code 2 is posted on load, 4 on failure, and 1 when a request finds an ad
                // already held.
                postEventDelayed(AdStateEvent.create(slotId, admobId, 2));
            }
        };
        adListener = new AdListener() {
            @Override
            public void onAdClicked() {
                AdLogger.log("CCCNative", "onAdClicked " + slotId+", entrance: " + entrance);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Goes through postEventDelayed, so nothing is sent while eventsEnabled is false
                // after a preload.
                postEventDelayed(AdClosedEvent.create(admobId));
                AdLogger.log("CCCNative", "onAdClosed:" + slotId + ", entrance: " + entrance);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                requesting = false;
                pendingRequest = false;
                AdLogger.log("CCCNative", "onAdFailedToLoad:" + slotId + ", entrance: " + entrance+", "+  adError.getMessage());
                postEventDelayed(AdStateEvent.create(slotId, admobId, 4));
                try {
                    long time = System.currentTimeMillis() - requestStartTime;
                    AdTracker.logAdLoadFailed("Native", slotId, admobId, adError.getCode(), time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdImpression() {
                // Marks the slot in the cache and sets the flag that lets requestAd replace the
                // ad.
                adCache.markImpressed(slotId);
                impressed = true;
                AdLogger.log("CCCNative", "onAdImpression " + slotId + ", entrance: " + entrance);
                try {
                    AdTracker.logAdImpression(nativeAd.getResponseInfo(), "Native", slotId, admobId, entrance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdLoaded() {
                AdLogger.log("CCCNative", "onAdLoaded " + slotId + ", entrance: " + entrance);
            }

            @Override
            public void onAdOpened() {
                AdLogger.log("CCCNative", "onAdOpened " + slotId + ", entrance: " + entrance);
                try {
                    AdTracker.logAdClick(nativeAd.getResponseInfo(), "Native", slotId, admobId, entrance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After a click the held ad is dropped without destroy, events are re-enabled and
                // a forced request loads a replacement.
                nativeAd = null;
                eventsEnabled = true;
                postEventDelayed(AdOpenedEvent.create(admobId));
                requestAd(true);
            }
        };


    }

    /**
     * Subscribes to the init event only when the SDK is not yet initialized; the constructor
     * itself never requests.
     */
    private NativeAdLoader(String slotId, String admobId, @NonNull CacheMap<String> cache) {
        this.slotId = slotId;
        this.admobId = admobId;
        this.adCache = cache;
        initListeners();
        // SDK未初始化时，等待初始化事件后再请求
        if (!AdConfig.isSdkInitialized()) {
            if (busSubscription == null || busSubscription.isDisposed()) {
                busSubscription = RxBus.getInstance().toObservable(AdmobInitEvent.class)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onSdkInit);
            }
        }
    }

    /**
     * Unsubscribes after the first init event and retries only if a request was attempted before
     * init.
     */
    private void onSdkInit(AdmobInitEvent event) throws Exception {
        if (busSubscription != null && !busSubscription.isDisposed()) {
            busSubscription.dispose();
        }
        if (pendingRequest) {
            pendingRequest = false;
            autoRequestAfterInit();
        }
    }

    private static void dispatchEvent(Object event) {
        RxBus.getInstance().post(event);
    }


    public static void setCurrentActivity(Activity activity) {
        if (currentActivity == activity) {
            return;
        }
        currentActivity = activity;
    }

    /**
     * admob加载条件：
     * 1.广告未被禁用
     * 2.网络可用
     */
    private boolean isLoadAllowed() {
        if (AdConfig.isAdsDisabled()) {
            return false;
        }
        if (!AdUtils.isNetworkAvailable(AdConfig.appContext)) {
            return false;
        }
        return true;
    }


    /**
     * SDK初始化完成后补发请求
     */
    private void autoRequestAfterInit() {
        if (!AdConfig.isSdkInitialized()) {
            return;
        }
        if (AdConfig.adsDisabled) {
            return;
        }
        AdLogger.log("CCCNative", "autoRequestAfterInit: " + "slotId:" + slotId + ", admobId:"  + admobId);
        requestAd(false);
    }


    /**
     * An empty slot id falls back to the hash of the ad unit id, so slotless loaders with the same
     * unit id share one instance.
     */
    private static String cacheKey(String slotId, String admobId) {
        return TextUtils.isEmpty(slotId) ? String.valueOf(ObjectsCompat.hash(admobId)) : slotId;
    }

    //用于getContext
    public static Context getAppContext() {
        // Falls back to the application context when no activity is set or the set one is
        // destroyed.
        if (currentActivity == null || currentActivity.isDestroyed()) {
            return AdConfig.appContext;
        }
        return currentActivity != null ? currentActivity : AdConfig.appContext;
    }

    public static NativeAdLoader getOrCreate(String slotId, String admobId) {
        return getOrCreateWith(slotId, admobId, null);
    }

    /**
     * Creation is double-checked under the class lock, and a null cache gets a clone of
     * AdConfig.openTimeout. For an existing loader, a given cache is merged into the current one.
     */
    public static NativeAdLoader getOrCreateWith(String slotId, String admobId,
                                                 CacheMap<String> cache) {
        String key = cacheKey(slotId, admobId);
        if (instances.get(key) == null) {
            synchronized (NativeAdLoader.class) {
                if (instances.get(key) == null) {
                    CacheMap<String> newCache = cache;
                    if (newCache == null) {
                        newCache = AdConfig.openTimeout.clone();
                    }
                    NativeAdLoader nativeAdLoader = new NativeAdLoader(slotId, admobId, newCache);
                    instances.put(key, nativeAdLoader);
                    return nativeAdLoader;
                }
            }
        }
        NativeAdLoader loader = instances.get(key);
        //admobId变化时更新
        if (!Objects.equals(admobId, loader.admobId)) {
            loader.admobId = admobId;
        }
        CacheMap<String> oldCache = loader.adCache;
        if (oldCache != null && cache != null) {
            loader.adCache = oldCache.merge(cache);
        } else if (oldCache == null) {
            loader.adCache = cache;
        }
        return loader;
    }


    public boolean isAdAvailable() {
        // An ad counts as available only while no fetch is due for its slot.
        return nativeAd != null && !adCache.shouldFetch(slotId);
    }

    public boolean isImpressed() {
        return impressed;
    }

    /**
     * Drops the event entirely while eventsEnabled is false; otherwise it reaches RxBus 100 ms
     * later on the main thread.
     */
    public void postEventDelayed(Object event) {
        if (eventsEnabled) {
            mainHandler.postDelayed(() -> {
                dispatchEvent(event);
            }, 100);
        }
    }

    /**
     * 预加载，强制请求
     */
    public void preloadAd() {
        // Preloads are silent: events stay off until forceRefresh, refreshAdConditional or a click
        // turns them back on.
        eventsEnabled = false;
        if (!isLoadAllowed()) {
            return;
        }

        requestAd(true);
    }

    public void preloadAdWithForce(boolean isForce) {
        eventsEnabled = false;
        if (!isLoadAllowed()) {
            return;
        }
        requestAd(isForce);
    }

    /**
     * 请求admob原生广告
     */
    protected void requestAd(boolean isForce) {
        // Set before any check, so a request refused because the SDK is not initialized is
        // replayed by onSdkInit.
        pendingRequest = true;
        AdLogger.log("CCCNative", "requestAdmob "  + slotId + " = " + admobId + ", isAmRequesting = " + requesting + ", isForce = " + isForce);
        try {
            //请求之前的条件默认全部检测
            if (!AdConfig.isSdkInitialized()) {
                return;
            }
            if (AdConfig.isAdsDisabled()) {
                return;
            }
            if (TextUtils.isEmpty(admobId)) {
                return;
            }

            // A forced request skips the in-flight and held-ad checks, but not the SDK,
            // ads-disabled and empty-id checks.
            if (!isForce && requesting) {
                return;
            }
            //当前已经有了ad，这里加入额外的一些限制
            if (!isForce && nativeAd != null) {
                postEventDelayed(new AdStateEvent(slotId, admobId, 1));
                if (!adCache.shouldFetch(slotId)) {
                    //不允许复用或当前广告未展示时不再请求
                    if (!reloadAllowed || !impressed) {
                        return;
                    }

                }

            }
            requestStartTime = System.currentTimeMillis();

            AdLoader.Builder builder = new AdLoader.Builder(getAppContext(), admobId);
            builder
                    .forNativeAd(loadedListener)
                    .withAdListener(adListener)
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setVideoOptions(new VideoOptions.Builder()
                                    .setStartMuted(true)
                                    .build())
                            .build());
            // A new AdLoader is built for each request, reusing the current listeners.
            adLoader = builder.build();
            AdRequest adRequest = new AdRequest.Builder().build();
            adLoader.loadAd(adRequest);
            // Set only after loadAd returns; an exception leaves it false.
            requesting = true;
            AdTracker.logAdRequest("Native", slotId, admobId);
        } catch (Exception e) {
            e.printStackTrace();
            requesting = false;
        }
    }

    /**
     * 强制刷新广告，无论当前有无广告
     */
    public void forceRefresh() {
        if (!isLoadAllowed()) {
            return;
        }
        eventsEnabled = true;
        requestAd(true);
    }


    public void setReloadAllowed(boolean allowed) {
        this.reloadAllowed = allowed;
    }

    /**
     * Replaces the cache outright, unlike getOrCreateWith, which merges.
     */
    public void setCache(CacheMap<String> cacheTimer) {
        this.adCache = cacheTimer;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public boolean shouldFetch(String slot) {
        return adCache.shouldFetch(slot);
    }

    /**
     * A null or unchanged id is ignored. Otherwise the registry entry moves if it was keyed by the
     * old id, the held ad is destroyed and new listeners are made. A load still running under the
     * old listener is then discarded when it arrives.
     */
    public void setAdmobId(String admobId) {
        if (admobId != null && !ObjectsCompat.equals(this.admobId, admobId)) {
            // A loader without a slot is registered under its ad unit, so its key moves with it.
            if (instances.get(cacheKey(slotId, this.admobId)) == this) {
                instances.remove(cacheKey(slotId, this.admobId));
                instances.put(cacheKey(slotId, admobId), this);
            }
            this.admobId = admobId;
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            requesting = false;
            //重新绑定到新的admobid
            initListeners();
        }
    }


    public void releaseAd(Object object) {
        try {
            // The ad this loader currently holds is released and its cache entry removed; an ad it
            // no longer holds (replaced or opened) is only destroyed.
            if (object instanceof NativeAd && object == nativeAd) {
                adCache.remove(slotId);
                NativeAd old = (NativeAd)object;
                old.destroy();
                nativeAd = null;
            } else if (object instanceof NativeAd) {
                ((NativeAd) object).destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁当前广告并移除该实例
     */
    public void destroy() {
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            if (busSubscription != null) {
                if (!busSubscription.isDisposed()) {
                    busSubscription.dispose();
                }
                busSubscription = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Once the entry is gone, the next getOrCreate for this key builds a new loader.
            String key = cacheKey(slotId, admobId);
            if (instances != null && key != null) {
                instances.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns events on and requests with reload allowed.
     */
    public void refreshAd() {
        refreshAdConditional(true, true);
    }

    /**
     * 按条件刷新广告
     * @param allowReload 已有广告时是否允许重新加载
     * @param request 是否发起本次请求
     */
    public void refreshAdConditional(boolean allowReload, boolean request) {
        eventsEnabled = true;
        if (!isLoadAllowed()) {
            return;
        }
        // With request false, the call only turns events on. Example: a held ad, a fresh cache,
        // and allowReload, reloadAllowed and impressed all true reach requestAd(false), which
        // applies the same checks again.
        if (request) {
            // An empty unit id skips these checks, but requestAd then returns without loading.
            if (!TextUtils.isEmpty(admobId)) {
                if (nativeAd != null) {
                    postEventDelayed(new AdStateEvent(slotId, admobId, 1));
                    if (!adCache.shouldFetch(slotId)) {
                        // allowReload=false keeps an existing unexpired ad even after it has been
                        // impressed.
                        if (!allowReload || !reloadAllowed || !impressed) {
                            return;
                        }
                    }
                }
            }
            requestAd(false);
        }

    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }


    /**
     * Read on each load, where values under 300000 ms are raised to that minimum.
     */
    public long getCacheDuration() {
        return adCache.getDuration();
    }

}
