/*
 * Holds the app's ad SDK settings as static fields and starts Mobile Ads initialization.
 * init(context) stores the application context and returns an AdConfigBuilder whose setters write
 * straight into those static fields, so each call takes effect at once and a later call overwrites
 * an earlier one. initialize() then runs requestAds, which starts MobileAds.initialize on a new
 * thread, either at once or after the first ConsentEvent, fetches remote config, and starts
 * AdTracker two seconds later. When init completes, sdkInitialized is set and an AdmobInitEvent is
 * posted on RxBus; ad managers such as AppOpenAdManager wait for that event before loading.
 */
package com.vellaria.ad.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.vellaria.ad.model.AdConfigEvent;
import com.vellaria.ad.model.AppConfig;
import com.vellaria.ad.model.RemoteConfig;
import com.vellaria.ad.util.CacheMap;
import com.vellaria.ad.util.CacheTimer;
import com.vellaria.ad.util.ShowLimiter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.vellaria.ad.manager.AdEvents.AdmobInitEvent;
import com.vellaria.ad.manager.AdEvents.ConsentEvent;

import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.vellaria.ad.util.RxBus;

public final class AdConfig {
    /**
     * Set only by init, to the application context of the context passed in, so it stays null
     * until init runs; requestAds, notifyAppReady and the ad loaders read it.
     */
    public static Context appContext;

    /**
     * Holds no state of its own: each setter assigns a static field of AdConfig and returns this
     * for chaining, so values apply as they are set, even if initialize() is never called.
     */
    public static class AdConfigBuilder {

        /**
         * Package-private, so code outside this package gets a builder only from AdConfig.init.
         */
        AdConfigBuilder() {

        }

        public AdConfigBuilder setNativeTimeout(long duration, TimeUnit unit) {
            // Replaces the native CacheMap with a new instance rather than changing the current
            // one's duration; the static setNativeTimeout(long) does the same with the unit fixed
            // to seconds.
            nativeTimeout = new CacheMap<>(duration, unit);
            return this;
        }

        public AdConfigBuilder setRequestLimit(long limit, long period, TimeUnit unit) {
            // Replaces the default limiter, which was built with limit 10 and period 60 seconds in
            // this same argument order.
            requestLimiter = new CacheTimer<>(limit, period, unit);
            return this;
        }


        public AdConfigBuilder setOpenTimeout(long duration, TimeUnit unit) {
            openTimeout = new CacheMap<>(duration, unit);
            return this;
        }


        public AdConfigBuilder setTestMode(boolean test) {
            testMode = test;
            return this;
        }

        public AdConfigBuilder setConsentCheckEnabled(boolean enable) {
            consentCheckEnabled = enable;

            return this;
        }


        public AdConfigBuilder setExtraIds(String id, String name) {
            extraId = id;
            extraName = name;

            return this;
        }

        public AdConfigBuilder setBannerIds(String id, String name) {
            bannerId = id;
            bannerName = name;
            return this;
        }

        /**
         * 将 Remote Config 中的配置信息应用到当前配置。
         */
        @Deprecated
        public AdConfigBuilder applyRemoteConfig(RemoteConfig config) {
            // Only non-empty mediation and interstitial ids overwrite the current ones; their
            // names are left unchanged, and an empty or missing value keeps what the builder or
            // the static setters stored.
            if (config == null) {
                return this;
            }
            AppConfig appConfig = config.appConfig;
            if (appConfig != null) {
                if (!TextUtils.isEmpty(appConfig.mediationId)) {
                    mediationId = appConfig.mediationId;
                }
                if (!TextUtils.isEmpty(appConfig.interstitialId)) {
                    interstitialId = appConfig.interstitialId;
                }

            }

            List<AdConfigEvent> eventList = config.events;
            if (eventList != null) {
                // A non-null event list, even an empty one, clears idMap first, so mappings added
                // earlier with putIdMapping or addNativeUnit are lost; a null list keeps them.
                if (idMap == null) {
                    idMap = new HashMap<>();
                } else {
                    idMap.clear();
                }
                for (AdConfigEvent event : eventList) {
                    // Events with an empty name or AdMob id are skipped; a name repeated in the
                    // list keeps its last id, because HashMap.put replaces the earlier value.
                    if (!TextUtils.isEmpty(event.name) && !TextUtils.isEmpty(event.config.admobId)) {
                        idMap.put(event.name, event.config.admobId);

                        // setAdmobId is called on whatever loader getOrCreate returns, so the id
                        // is applied even when that loader was not newly made with it.
                        NativeAdLoader loader = NativeAdLoader.getOrCreate(event.name, event.config.admobId);
                        loader.setAdmobId(event.config.admobId);
                    }
                }
            }
            return this;
        }


        public AdConfigBuilder addBlockedAppId(String appId) {
            if (blockedAppIds == null) {
                blockedAppIds = new ArrayList<>();
            }
            // Duplicates are skipped through contains, which compares with equals, so the list
            // holds each id once; the list is created on the first add and stays null while
            // nothing was added.
            if (!blockedAppIds.contains(appId)) {
                blockedAppIds.add(appId);
            }
            return this;
        }

        @Deprecated
        public AdConfigBuilder setFallbackIds(String id, String name) {
            // Fills the first free pair. On a fresh config, calls with (a, A) and then (b, B)
            // leave proxy = a/A and extra = b/B. A proxy or extra pair counts as free when either
            // of its two values is null, and once both pairs are full a further call changes
            // nothing.
            if (proxyId == null || proxyName == null) {
                proxyId = id;
                proxyName = name;
            } else {
                if (extraId == null || extraName == null) {
                    extraId = id;
                    extraName = name;
                }
            }
            return this;
        }

        public AdConfigBuilder addAllowedAppId(String appId) {
            if (allowedAppIds == null) {
                allowedAppIds = new ArrayList<>();
            }
            // Same lazy creation and equals-based duplicate check as addBlockedAppId.
            if (!allowedAppIds.contains(appId)) {
                allowedAppIds.add(appId);
            }
            return this;
        }

        public AdConfigBuilder putIdMapping(String unitId, String slotName) {
            if (idMap == null) {
                idMap = new HashMap<>();
            }
            // Keyed by slot name with the unit id as value, the reverse of the argument order;
            // getMappedId(slotName) returns it, and a second call for the same slot replaces the
            // id.
            idMap.put(slotName, unitId);
            return this;
        }

        public AdConfigBuilder setAdUnitIds(String id, String name) {
            adUnitId = id;
            adUnitName = name;
            return this;
        }

        public AdConfigBuilder setProxyIds(String id, String name) {
            proxyId = id;
            proxyName = name;
            return this;
        }

        public AdConfigBuilder setConsentCheckRequired(boolean required) {
            consentCheckNeeded = required;
            return this;
        }

        public AdConfigBuilder setFeedIds(String id, String name) {
            feedId = id;
            feedName = name;
            return this;
        }

        public AdConfigBuilder setSplashTimeout(long duration, TimeUnit unit) {
            splashTimeout = new CacheMap<>(duration, unit);
            return this;
        }

        public AdConfigBuilder setAccountIds(String id, String key) {
            accountId = id;
            accountKey = key;
            return this;
        }

        public AdConfigBuilder setInterstitialIds(String id, String name) {
            interstitialId = id;
            interstitialName = name;
            return this;
        }

        public AdConfigBuilder setLowInterstitialIds(String id, String name) {
            lowInterstitialId = id;
            lowInterstitialName = name;
            return this;
        }


        public AdConfigBuilder setServerUrl(String url, String token) {
            serverUrl = url;
            serverToken = token;
            return this;
        }

        public AdConfigBuilder setRewardAdIds(String id, String name) {
            rewardAdId = id;
            rewardAdName = name;
            return this;
        }

        public AdConfigBuilder setSplashIds(String id, String name) {
            splashId = id;
            splashName = name;
            return this;
        }

        /**
         * Needs init(context) first, since requestAds reads appContext. It must run on a thread
         * with a Looper, such as the main thread, because requestAds creates a Handler with the
         * no-argument constructor.
         */
        public void initialize() {
            AdConfig.requestAds();
        }

        public AdConfigBuilder setInterstitialTimeout(long timeout, TimeUnit unit) {
            // setInterstitialTimeout, setInterstitialReload and setInterstitialCacheConfig all
            // replace the same interstitialTimeout object, so only the last of them called takes
            // effect.
            interstitialTimeout = new CacheMap<>(timeout, unit);
            return this;
        }

        public AdConfigBuilder setInterstitialReload(long timeout, TimeUnit unit, boolean reload) {
            interstitialTimeout = new CacheMap<>(timeout, unit, reload);
            return this;
        }

        public AdConfigBuilder setInterstitialCacheConfig(long timeout, TimeUnit unit, boolean reload, int lowerLimit, int softLimit, int hardLimit) {
            interstitialTimeout = new CacheMap<>(timeout, unit, reload, lowerLimit, softLimit, hardLimit);
            return this;
        }

        public AdConfigBuilder setAdsDisabled(boolean disabled) {
            adsDisabled = disabled;
            return this;
        }

        public AdConfigBuilder setReloadAfterDismiss(boolean reload) {
            reloadAfterDismiss = reload;
            return this;
        }

        public AdConfigBuilder setMediationIds(String id, String name) {

            mediationId = id;
            mediationName = name;
            return this;
        }

        public AdConfigBuilder setVideoIds(String id, String name) {
            videoId = id;
            videoName = name;
            return this;
        }

        public AdConfigBuilder setLogIds(String id, String name) {
            logId = id;
            logName = name;
            return this;
        }

        public AdConfigBuilder setRewardIds(String id, String name) {
            rewardId = id;
            rewardName = name;
            return this;
        }

        /** App open ad unit (AppOpenAdManager). */
        public AdConfigBuilder addOpenAdUnit(String unitId, String slotName) {
            return setAdUnitIds(unitId, slotName);
        }

        /** High interstitial unit: InterstitialAdManager's primary. */
        public AdConfigBuilder addHighInterstitialUnit(String unitId, String slotName) {
            return setInterstitialIds(unitId, slotName);
        }

        /** Low interstitial unit: InterstitialAdManager's backup and InterstitialAdManager3's primary. */
        public AdConfigBuilder addInterstitialUnit(String unitId, String slotName) {
            return setLowInterstitialIds(unitId, slotName);
        }

        public AdConfigBuilder addBannerUnit(String unitId, String slotName) {
            return setBannerIds(unitId, slotName);
        }

        /** Collapsible banner unit (AdBannerCollapsibleView). */
        public AdConfigBuilder addCollapsibleBannerUnit(String unitId, String slotName) {
            return setExtraIds(unitId, slotName);
        }

        /** Native unit of a slot, found again with getMappedId(slotName). */
        public AdConfigBuilder addNativeUnit(String unitId, String slotName) {
            return putIdMapping(unitId, slotName);
        }

        public AdConfigBuilder setPreloadEnabled(boolean enabled) {
            // Writes preloadEnabled directly; isPreloadAvailable also needs RemoteConfigManager to
            // report a test user before preload counts as on.
            AdConfig.setPreloadEnabled(enabled);
            return this;
        }
    }

    /**
     * Replaced by each init call; because the builder holds nothing, a new one resets no setting.
     */
    public static AdConfigBuilder configBuilder;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Template for the four ad cache fields below, each of which starts as a clone of this
     * CacheMap built with 60 seconds.
     */
    private static final CacheMap<String> defaultCache = new CacheMap<>(60L, TimeUnit.SECONDS);

    static String adUnitId = null;
    static String adUnitName = null;

    static String accountId = null;
    static String accountKey = null;

    /**
     * 中介广告
     */
    static String mediationId = null;
    static String mediationName = null;

    /**
     * 插页广告
     */
    static String interstitialId = null;
    static String interstitialName = null;

    /**
     * 视频广告
     */
    static String videoId = null;
    static String videoName = null;

    /**
     * 低价插屏广告
     */
    static String lowInterstitialId = null;
    static String lowInterstitialName = null;

    /**
     * 激励广告
     */
    static String rewardId = null;
    static String rewardName = null;

    /**
     * 激励广告（RewardAdManager）
     */
    static String rewardAdId = null;
    static String rewardAdName = null;

    /**
     * Banner 广告
     */
    static String bannerId = null;
    static String bannerName = null;

    /**
     * Splash 广告
     */
    static String splashId = null;
    static String splashName = null;


    /**
     * Proxy的广告单元ID
     */
    static String proxyId = null;
    static String proxyName = null;

    /**
     * Fallback的广告单元ID
     */
    static String extraId = null;
    static String extraName = null;

    /**
     * Feed 广告
     */
    static String feedId = null;
    static String feedName = null;

    /**
     * Native unit ids keyed by slot name. It stays null until putIdMapping, or applyRemoteConfig
     * with an event list, creates it, and getMappedId returns null in that case.
     */
    static Map<String, String> idMap = null;

    /**
     * Log 广告
     */
    static String logId = null;
    static String logName = null;


    static String serverUrl = null;
    static String serverToken = null;

    /**
     * 缓存过期时长
     */
    static CacheMap<String> openTimeout = defaultCache.clone();
    static CacheMap<String> interstitialTimeout = defaultCache.clone();
    static CacheMap<String> splashTimeout = defaultCache.clone();
    static CacheMap<String> nativeTimeout = defaultCache.clone();

    /**
     * Public and reassigned by setRequestLimit; starts with limit 10 and period 60 seconds, in the
     * argument order of CacheTimer(limit, period, unit).
     */
    public static CacheTimer<String> requestLimiter = new CacheTimer<>(10L, 60L, TimeUnit.SECONDS);

    /** Spacing of full-screen ads: at least 30 s between two shows, plus the block windows set. */
    public static ShowLimiter showLimiter = new ShowLimiter(TimeUnit.SECONDS.toMillis(30));

    /**
     * 是否禁用广告
     */
    static boolean adsDisabled = false;

    /**
     * 是否已经完成初始化
     */
    static boolean sdkInitialized = false;
    /**
     * True from startAdmobInit until onAdmobInitialized runs; scheduleAdmobInit acts only while it
     * is true.
     */
    static boolean sdkInitializing = false;

    /**
     * 欧盟检查
     */
    static boolean consentCheckEnabled = false;

    /**
     * 是否需要欧盟检查
     */
    static boolean consentCheckNeeded = false;

    /**
     * Read by AppOpenAdManager after an ad is dismissed to decide whether to load the next one.
     */
    static boolean reloadAfterDismiss = true;

    static boolean testMode = false;

    // 使用 Preload 缓存
    static boolean preloadEnabled = false;


    /**
     * 白名单和黑名单
     */
    static List<String> blockedAppIds = null;
    static List<String> allowedAppIds = null;

    /**
     * The ConsentEvent subscription that requestAds makes when consent is still pending;
     * onConsentChanged disposes it after the first event.
     */
    private static Disposable initDisposable;

    public static AdConfigBuilder init(final Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed here is
        // not held by these static fields.
        appContext = context.getApplicationContext();

        configBuilder = new AdConfigBuilder();
        return configBuilder;
    }

    static String resolveAdapterName(String adapterClass) {
        if (!TextUtils.isEmpty(adapterClass)) {
            // Matched by substring in this order, and the first hit wins: a class name ending in
            // FacebookMediationAdapter gives "Facebook". Null, an empty string or an unlisted
            // class gives "UnKnow".
            if (adapterClass.contains("AdMobAdapter"))
                return "Admob";
            else if (adapterClass.contains("FacebookMediationAdapter"))
                return "Facebook";
            else if (adapterClass.contains("AppLovinMediationAdapter"))
                return "Applovin";
            else if (adapterClass.contains("PangleMediationAdapter"))
                return "Pangle";
            else if (adapterClass.contains("MintegralMediationAdapter"))
                return "Mintegral";
            else if (adapterClass.contains("VungleMediationAdapter"))
                return "LiftoffVungle";
        }
        return "UnKnow";
    }

    static String formatDurationBucket(int durationMs) {
        // Integer division truncates: 12500 ms gives 12 seconds and "10-15", 15000 gives "15+",
        // and 9999 gives "9". Anything under 10 s, including a negative input such as -1500 giving
        // "-1", comes back as the plain second count.
        int seconds = durationMs / 1000;
        if (seconds >= 10 && seconds < 15) return "10-15";
        if (seconds >= 15) return "15+";
        return String.valueOf(seconds);
    }

    public static String getMappedId(String originId) {
        if (idMap == null) {
            return null;
        }
        return idMap.get(originId);
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getLogId() {
        return logId;
    }

    private static void requestAds() {
        try {

            // Init starts at once when consent checking is off or canRequestAds() is false. The
            // consent gate applies only when checking is on and canRequestAds() is true; then init
            // waits for a ConsentEvent unless ConsentManager already allows ads.
            if (!consentCheckEnabled || !canRequestAds()) {
                startAdmobInit();
            } else {
                if (ConsentManager.getInstance().canShowAds(appContext)) {
                    startAdmobInit();
                } else {
                    // Delivered on the main thread; onConsentChanged disposes this subscription
                    // after the first event.
                    initDisposable = RxBus.getInstance().toObservable(ConsentEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(AdConfig::onConsentChanged);
                }
            }

            // Runs on every path after the consent branch, whether or not init has started.
            RemoteConfigManager.getInstance().fetchConfig();

            // The no-argument Handler posts to this thread's Looper, so AdTracker.init runs about
            // 2000 ms later on this thread. On a thread without a Looper the constructor throws,
            // and the catch below swallows it after fetchConfig has already run.
            new Handler().postDelayed(AdConfig::notifyAppReady, 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startAdmobInit() {
        // Cleared before the check, so when the SDK is already initialized sdkInitializing ends up
        // false; otherwise it stays true until onAdmobInitialized clears it.
        sdkInitializing = false;
        if (sdkInitialized) return;
        sdkInitializing = true;

        // MobileAds.initialize is started from a new thread; its completion callback is
        // onAdmobInitialized.
        new Thread(AdConfig::initAdmobSdk).start();

    }

    public static boolean isAdsDisabled() {
        return adsDisabled;
    }

    public static boolean canRequestAds() {
        // Returns true when the consent check is not required; otherwise it returns
        // ConsentManager's EEA result for appContext.
        if (!consentCheckNeeded) return true;
        return ConsentManager.getInstance().isEEA(appContext);
    }

    public static boolean isAccountConfigured() {
        // Both accountId and accountKey must be non-empty; TextUtils.isEmpty treats null as empty.
        return !TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(accountKey);
    }

    public static boolean isSdkInitialized() {
        return sdkInitialized;
    }

    public static boolean isPreloadAvailable() {
        return preloadEnabled && RemoteConfigManager.getInstance().isDealTestUser();
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static boolean isConsentCheckEnabled() {
        return consentCheckEnabled;
    }

    private static void onConsentChanged(ConsentEvent event) throws Exception {
        // Starts init on the first event, whatever it carries, then disposes the subscription so
        // later events do nothing; startAdmobInit itself returns early if the SDK is already
        // initialized.
        startAdmobInit();
        if (initDisposable != null && !initDisposable.isDisposed()) {
            initDisposable.dispose();
        }
    }

    private static void notifyAppReady() {
        // appContext is null only when init was never called, and then AdTracker is not started.
        if (appContext != null) {
            AdTracker.init(appContext);
        }
    }

    private static void onAdmobInitialized(InitializationStatus status) {
        // sdkInitialized is set before the event is posted, so subscribers that call
        // isSdkInitialized() while handling it see true; the status argument is not read.
        sdkInitialized = true;
        sdkInitializing = false;
        RxBus.getInstance().post(AdmobInitEvent.create("AdmobInit"));
    }

    private static void initAdmobSdk() {
        MobileAds.initialize(appContext, AdConfig::onAdmobInitialized);
    }

    public static void scheduleAdmobInit(long delay) {
        // Acts only while a real init is in progress and not yet marked done.
        // scheduleAdmobInit(3000), for example, sets sdkInitialized now and posts AdmobInitEvent
        // 3000 ms later on this thread's Looper; a zero or negative delay posts it at once. The
        // SDK callback later posts the event again, so subscribers can receive it twice.
        if (!sdkInitializing) return;

        if (!sdkInitialized) {
            sdkInitialized = true;

            if (delay > 0L) {
                Handler handler = new Handler();
                handler.postDelayed(AdConfig::notifyAdmobReady, delay);
            } else {
                RxBus.getInstance().post(AdmobInitEvent.create("AdmobInit"));
            }

        }

    }

    private static void notifyAdmobReady() {
        RxBus.getInstance().post(AdmobInitEvent.create("AdmobInit"));
    }

    public static void setAdsDisabled(boolean disabled) {
        adsDisabled = disabled;
    }

    public static void setInterstitialCacheEnabled(boolean enabled) {
        // A null cache is left alone here, whereas setInterstitialTimeout creates one.
        if (interstitialTimeout != null) {
            interstitialTimeout.setEnabled(enabled);
        }
    }

    public static void setInterstitialTimeout(long timeout, TimeUnit unit) {
        // Creates the cache when none exists, then sets the duration in milliseconds either way,
        // so 2 MINUTES gives setDuration(120000); an existing object is updated in place rather
        // than replaced.
        if (interstitialTimeout == null) {
            interstitialTimeout = new CacheMap<>(timeout, unit);
        }
        interstitialTimeout.setDuration(unit.toMillis(timeout));
    }

    public static void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }

    public static void setOpenTimeout(long timeout, TimeUnit unit) {
        // Same in-place duration update as setInterstitialTimeout, for the open-ad cache.
        if (openTimeout == null) {
            openTimeout = new CacheMap<>(timeout, unit);
        }
        openTimeout.setDuration(unit.toMillis(timeout));
    }

    public static void setInterstitialIds(String id, String name) {
        interstitialId = id;
        interstitialName = name;
    }

    public static void setMediationIds(String id, String name) {
        mediationId = id;
        mediationName = name;
    }

    public static void setSplashTimeout(long timeout) {
        // The timeout is in seconds here, and the CacheMap object is replaced, unlike the
        // unit-taking setters for open and interstitial, which update in place.
        splashTimeout = new CacheMap<>(timeout, TimeUnit.SECONDS);
    }

    public static void setNativeTimeout(long timeout) {
        nativeTimeout = new CacheMap<>(timeout, TimeUnit.SECONDS);
    }
}
