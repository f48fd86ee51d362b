/*
 * Chooses which interstitial-style ad to show at a location. It tries two cached interstitial
 * managers in order and then the app-open manager as a fallback. The high-price manager wins when
 * both hold an ad. The low-price manager (InterstitialAdManager3) also owns the show interval
 * through canShow, isBlockExpired and clearBlockTime, and it is the one asked to reload when both
 * caches are empty. The two show methods register the activity with ActivityAdUtil.attachActivity
 * before any show. They report a reason through AdTracker.reportShowFailure whenever they return
 * false from the empty-cache or interval-limited paths.
 */
package com.vellaria.ad.manager;

import android.app.Activity;

import com.vellaria.ad.util.ActivityAdUtil;
import com.vellaria.ad.util.AdLogger;

/**
 * 插屏广告相关api
 * 包括显示、判断是否可以展示
 * 判断是否预先有高低价广告
 */
public final class IntersAdShow {

    private final static String TAG = "CCCIntersAdShow";


    /**
     * 展示插屏广告，不管上次显示时间
     * 先检查缓存中有无高价广告，再是缓存中有无低价广告，再次检测是否可展示折扣广告，有就显示
     * @return true：已调用展示
     * false：无可以播放的广告，失败原因会上报
     */
    public static boolean showInters(final Activity activity, final String location) {
        final InterstitialAdManager highPriceManager = InterstitialAdManager.getInstance();
        final InterstitialAdManager3 lowPriceManager = InterstitialAdManager3.getInstance();
        // The high-price cache is checked first, so when both managers hold an ad the low-price
        // one is kept for a later call.
        if (highPriceManager.hasLoadedAd()) {
            AdLogger.log(TAG, location + ": high");
            ActivityAdUtil.attachActivity(activity);
            return InterstitialAdManager.getInstance().showAd(activity, location);
        } else if (lowPriceManager.hasLoadedAd()) {
            AdLogger.log(TAG, location + ": low");
            ActivityAdUtil.attachActivity(activity);
            return InterstitialAdManager3.getInstance().showAd(activity, location);
        } else {
            //缓存中没有广告
            AdLogger.log(TAG, location + ": empty");
            // A low-price reload starts here whatever happens below, including for users who
            // removed ads.
            InterstitialAdManager3.getInstance().requestInterstitialAd();
            // Users who removed ads get a RemoveAds failure and no app-open fallback.
            if (AdConfig.adsDisabled) {
                //去广告用户，上报失败
                AdTracker.reportShowFailure(location, "RemoveAds");
                return false;
            } else {
                boolean openAdShown = false;
                // prepareActivity runs before shouldRequestAd and isAdAllowed are asked about the
                // same activity; an app-open ad is requested only when shouldRequestAd allows it.
                ActivityAdUtil.prepareActivity(activity);
                //缓存为空可以请求折扣广告
                if (ActivityAdUtil.shouldRequestAd(activity)) {
                    AppOpenAdManager.getInstance().requestAd();
                }
                //再次检测是否有ready的组件
                if (ActivityAdUtil.isAdAllowed(activity)
                        && AppOpenAdManager.getInstance().isAdReady()) {
                    //注册上次显示广告的activity
                    ActivityAdUtil.attachActivity(activity);
                    //展示折扣广告
                    openAdShown = AppOpenAdManager.getInstance().showAd(activity, location);
                }
                //admob这边没有成功
                if (!openAdShown) {
                    // NoFill covers two cases: no ready app-open ad, or a showAd call that
                    // returned false.
                    AdTracker.reportShowFailure(location, "NoFill");
                }
                return openAdShown;
            }
        }
    }



    /**
     * 展示插屏广告，受展示时间间隔限制
     * 先检查缓存中有无高价广告，再是缓存中有无低价广告，再次检测是否可展示折扣广告，有就显示
     *
     * @return true：已调用展示
     * false：无可以播放的广告或受间隔限制，失败原因会上报
     */
    public static boolean showIntersWithLimit(final Activity activity, final String location) {
        final InterstitialAdManager highPriceManager = InterstitialAdManager.getInstance();
        final InterstitialAdManager3 lowPriceManager = InterstitialAdManager3.getInstance();
        // canShow on the low-price manager gates every kind here: the high-price interstitial, the
        // low-price one and the app-open fallback.
        boolean isAllow = lowPriceManager.canShow();
        if (isAllow) {
            if (highPriceManager.hasLoadedAd()) {
                // showIntersByCnt is logged only while isBlockExpired is true; its type value
                // tells the high, low and app-open branches apart.
                if (lowPriceManager.isBlockExpired()) {
                    AdTracker.logEvent("showIntersByCnt", "type",
                            "splashInters");
                }
                //注册上次显示广告的activity
                ActivityAdUtil.attachActivity(activity);
                AdLogger.log(TAG, location + ": high");
                return InterstitialAdManager.getInstance().showAd(activity, location);
            } else if (lowPriceManager.hasLoadedAd()) {
                if (lowPriceManager.isBlockExpired()) {
                    AdTracker.logEvent("showIntersByCnt", "type",
                            "homeInters");
                }
                //注册上次显示广告的activity
                ActivityAdUtil.attachActivity(activity);
                AdLogger.log(TAG, location + ": low");
                return InterstitialAdManager3.getInstance().showAd(activity, location);
            } else {
                //缓存中没有广告
                AdLogger.log(TAG, location + ": empty");
                // The same empty-cache fallback as in showInters: a low-price reload, then an
                // app-open show if one is ready.
                InterstitialAdManager3.getInstance().requestInterstitialAd();
                boolean openAdShown = false;
                ActivityAdUtil.prepareActivity(activity);
                //缓存为空可以请求折扣广告
                if (ActivityAdUtil.shouldRequestAd(activity)) {
                    AppOpenAdManager.getInstance().requestAd();
                }
                //再次检测是否有ready的组件
                if (ActivityAdUtil.isAdAllowed(activity)
                        && AppOpenAdManager.getInstance().isAdReady()) {
                    if (lowPriceManager.isBlockExpired()) {
                        AdTracker.logEvent("showIntersByCnt", "type",
                                "lowInters");
                    }
                    //注册上次显示广告的activity
                    ActivityAdUtil.attachActivity(activity);
                    //展示折扣广告
                    openAdShown = AppOpenAdManager.getInstance().showAd(activity, location);
                }
                //admob这边没有显示
                if (!openAdShown) {
                    AdTracker.reportShowFailure(location, "NoFill");
                }
                return openAdShown;
            }
        } else {
            //时间间隔限制
            InterstitialAdManager3.getInstance().clearBlockTime();
            AdLogger.log(TAG, location + ": limit");
            if (AdConfig.adsDisabled) {
                AdTracker.reportShowFailure(location, "RemoveAds");
                return false;
            } else {
                //时间限制
                //判断有无缓存：
                //无：可以请求一个折扣广告
                //有：不可以请求折扣广告
                if (!highPriceManager.hasLoadedAd() && !lowPriceManager.hasLoadedAd()) {
                    ActivityAdUtil.prepareActivity(activity);
                    //缓存为空可以请求折扣广告
                    if (ActivityAdUtil.shouldRequestAd(activity)) {
                        AppOpenAdManager.getInstance().requestAd();
                    }
                    //上报，原因：时间间隔
                    AdTracker.reportShowFailure(location, "IntervalLimitAndNoFill");
                } else {
                    // Ads are cached but the interval forbids showing them, so only the interval
                    // is reported.
                    AdTracker.reportShowFailure(location, "IntervalLimit");
                }
                return false;
            }
        }
    }

    /**
     * Follows the same check order as showIntersWithLimit without showing, requesting or
     * reporting; a blocked interval still calls clearBlockTime, so this query has that side
     * effect.
     */
    public static boolean canShowInters(final Activity activity) {
        final InterstitialAdManager3 lowPriceManager = InterstitialAdManager3.getInstance();
        boolean isAllow = lowPriceManager.canShow();
        if (isAllow) {
            if (InterstitialAdManager.getInstance().hasLoadedAd()) {
                return true;
            }
            if (InterstitialAdManager3.getInstance().hasLoadedAd()) {
                return true;
            }
            if (ActivityAdUtil.isAdAllowed(activity)
                    && AppOpenAdManager.getInstance().isAdReady()) {
                return true;
            }
            return false;
        } else {
            //时间间隔限制
            AdLogger.log(TAG, "limit");
            lowPriceManager.clearBlockTime();
            return false;
        }
    }

    /**
     * Only the low-price manager is asked to load; the high-price manager is not touched.
     */
    public static void requestInters() {
        InterstitialAdManager3.getInstance().requestInterstitialAd();
    }

    /**
     * Works like canShowInters but ignores the show interval, so it can be true while
     * canShowInters is false.
     */
    public static boolean hasReadyInters(final Activity activity) {
        final InterstitialAdManager highPriceManager = InterstitialAdManager.getInstance();
        final InterstitialAdManager3 lowPriceManager = InterstitialAdManager3.getInstance();
        if (highPriceManager.hasLoadedAd()) {
            return true;
        }
        if (lowPriceManager.hasLoadedAd()) {
            return true;
        }
        if (ActivityAdUtil.isAdAllowed(activity)
                && AppOpenAdManager.getInstance().isAdReady()) {
            return true;
        }
        return false;
    }
}
