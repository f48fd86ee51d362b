/*
 * Keeps one NativeAdWorkerMulti per slot in a map and hands them to callers. The map key is the
 * slot id, or a hash of the ad unit id when the slot is empty. The single instance subscribes to
 * the AdMob init event once. preloadSlot and loadSlot mark a pending load when the SDK is not
 * ready, and the first init event then calls preloadAd(false) on every registered worker. It also
 * tracks which indexed slots are active, so hasActiveCounts can tell whether any is in use, and it
 * holds an activity for getContext.
 */
package com.vellaria.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.vellaria.ad.util.AdLogger;
import com.vellaria.ad.util.CacheTimer;
import com.vellaria.ad.view.NativeViewMulti;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.vellaria.ad.util.RxBus;
import com.vellaria.ad.manager.AdEvents.AdmobInitEvent;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 适配多个组件的加载管理器
 * 在该管理器中，每个slotId和每个admobId一一对应
 */
public final class NativeAdManagerMulti {
    private String TAG = "CCCNativeManagerMulti";
    /**
     * Plain HashMap; getOrCreateLoaderFull locks NativeAdWorkerMulti.class only around creation.
     */
    private Map<String, NativeAdWorkerMulti> loaders;
    private static volatile NativeAdManagerMulti instance;
    private CacheTimer<String> cache;

    private Disposable busSubscription;
    /**
     * Maps a slot index to 0 or 1; repeating setSlotActive(true) keeps 1, so each index counts at
     * most once.
     */
    private HashMap<Integer, Integer> counts = new HashMap<>();
    /**
     * Set only by preload calls made while the SDK is uninitialized; it decides whether the init
     * event replays loads.
     */
    private boolean initPending = false;

    private Activity currentActivity;

    private NativeAdManagerMulti() {
        loaders = new HashMap<>();
        subscribeSdkInit();
    }

    /**
     * Every registered worker gets preloadAd(false), not only those requested before init.
     */
    private void autoRequestAfterInit() {
        if (!AdConfig.isSdkInitialized()) {
            return;
        }
        if (AdConfig.adsDisabled) {
            return;
        }
        AdLogger.log(TAG, "autoRequestAfterInit");
        try {
            for (Map.Entry<String, NativeAdWorkerMulti> entry : loaders.entrySet()) {
                NativeAdWorkerMulti loader = entry.getValue();
                loader.preloadAd(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static NativeAdManagerMulti getInstance() {
        if (instance == null) {
            synchronized (NativeAdManagerMulti.class) {
                if (instance == null) {
                    instance = new NativeAdManagerMulti();
                }
            }
        }
        return instance;
    }

    private void subscribeSdkInit() {
        // 等待admob初始化事件，初始化后补发预加载
        if (busSubscription == null || busSubscription.isDisposed()) {
            busSubscription = RxBus.getInstance().toObservable(AdmobInitEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAdmobInit);
        }
    }

    /**
     * Disposes after the first event whether or not a load was pending, so later init events are
     * ignored.
     */
    private void onAdmobInit(AdmobInitEvent event) throws Exception {
        AdLogger.log(TAG, "initAd() receive admob sdk init event");
        if (busSubscription != null && !busSubscription.isDisposed()) {
            busSubscription.dispose();
        }
        if (initPending) {
            initPending = false;
            autoRequestAfterInit();
        }
    }


    /**
     * Looks up by raw key; for a slotless worker that key is the hash from buildKey.
     */
    public NativeAdWorkerMulti getLoader(String slot) {
        return loaders.get(slot);
    }

    //直接根据slot获取目标loader
    public NativeAdWorkerMulti getLoaderForSlot(String slotId, String destAdmob) {
        return loaders.get(buildKey(slotId, destAdmob));
    }

    public boolean hasLoader(String slotId, String destAdmob) {
        return loaders.get(buildKey(slotId, destAdmob)) != null;
    }

    public String buildKey(String slotId, String destAdmob) {
        return TextUtils.isEmpty(slotId) ? String.valueOf(ObjectsCompat.hash(destAdmob)) : slotId;
    }

    public NativeAdWorkerMulti getOrCreateLoader(String slotId, String admobId, CacheTimer<String> cacheTimer) {
        return getOrCreateLoaderFull(slotId, admobId, cacheTimer, 0);
    }

    /**
     * For an existing worker, the ad type is overwritten and a given timer is merged into its own.
     * A worker with no timer gets the given one or a clone of AdConfig.requestLimiter.
     */
    public NativeAdWorkerMulti getOrCreateLoaderFull(String slotId, String admobId, CacheTimer<String> cacheTimer, @NativeViewMulti.NativeLayoutStyle Integer adType) {
        String key = buildKey(slotId, admobId);
        if (loaders.get(key) == null) {
            synchronized (NativeAdWorkerMulti.class) {
                if (loaders.get(key) == null) {
                    CacheTimer<String> newCache = cacheTimer;
                    if (newCache == null) {
                        newCache = AdConfig.requestLimiter.clone();
                    }
                    NativeAdWorkerMulti loader = new NativeAdWorkerMulti(slotId, admobId, newCache, adType);
                    loaders.put(key, loader);
                    return loader;
                }
            }
        }
        NativeAdWorkerMulti loader = loaders.get(key);
        loader.setAdType(adType);
        if (loader.getCache() != null && cacheTimer != null) {
            loader.setCache(loader.getCache().merge(cacheTimer));
        } else if (loader.getCache() == null) {
            loader.setCache(cacheTimer != null ? cacheTimer : AdConfig.requestLimiter.clone());
        }
        return loader;
    }

    public NativeAdWorkerMulti getOrCreateLoaderDefault(String slotId, String admobId, String type) {
        return getOrCreateLoaderFull(slotId, admobId, null, 0);
    }


    public Context getContext() {
        return currentActivity != null ? currentActivity : AdConfig.appContext;
    }

    //判断当前是否有活跃的组件
    public synchronized boolean hasActiveCounts() {
        // Example: counts {0:1, 3:0} sums to 1, so the result is true.
        int count = 0;
        for (Integer num : counts.values()) {
            count+=num;
        }
        return count > 0;
    }

    /**
     * 预加载指定slot的广告，SDK未初始化时在初始化后补发
     */
    public void preloadSlot(String slot, String admobId) {
        // initPending makes the init event replay preloads; forcePreload below still runs at once.
        if (!AdConfig.isSdkInitialized()) {
            initPending = true;
        }
        // Style 2 is passed, overwriting any style set for this worker by an earlier call.
        getOrCreateLoaderFull(slot, admobId, null, 2).forcePreload();
    }


    /**
     * 预加载指定slot的广告，SDK未初始化时在初始化后补发
     * @param force 是否强制请求
     */
    public void loadSlot(String slot, String admobId, boolean force) {
        if (!AdConfig.isSdkInitialized()) {
            initPending = true;
        }
        // Passes force on to the worker's preloadAd, with the same style 2 overwrite as
        // preloadSlot.
        getOrCreateLoaderFull(slot, admobId, null, 2).preloadAd(force);
    }


    /**
     * 移除对应key的loader
     */
    public void removeLoader(String slotAndId) {
        // Expects a key built by buildKey; the map entry is dropped and nothing is called on the
        // worker.
        loaders.remove(slotAndId);
    }

    public void initCache(long limit, long period, TimeUnit unit) {
        cache = new CacheTimer<>(limit, period, unit);
    }


    public void setCurrentActivity(Activity activity) {
        if (currentActivity == activity) {
            return;
        }
        this.currentActivity = activity;
    }

    public synchronized void setSlotActive(int index, boolean isActive) {
        if (isActive) {
            counts.put(index, 1);
        } else {
            counts.put(index, 0);
        }
    }

}
