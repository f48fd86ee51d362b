/*
 * Sends ad revenue reported by the ad SDK to the Facebook app events logger through one shared
 * instance. The logger is created lazily. The constructor tries once, and every report first calls
 * ensureLogger, which retries only after the Facebook SDK reports it is initialized. Reports made
 * before that are dropped, not queued. Each report converts micros to currency units and logs an
 * AdImpression event with the currency and ad type, plus a purchase event in test mode.
 */
package com.vellaria.ad.manager;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdValue;
import com.vellaria.ad.util.AdLogger;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * 把广告收入转化为fb的事件上报到fb
 */
public final class FacebookRevenueLogger {
    private final static String TAG = "FacebookLoggerManager";
    private static FacebookRevenueLogger instance;
    private AppEventsLogger logger;

    private FacebookRevenueLogger() {
        initLogger();
    }

    public static FacebookRevenueLogger getInstance() {
        if (instance == null) {
            synchronized (FacebookRevenueLogger.class) {
                if (instance == null) {
                    instance = new FacebookRevenueLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Leaves logger null while the Facebook SDK is not initialized; ensureLogger calls this again
     * on later reports.
     */
    private void initLogger() {
        if (!FacebookSdk.isInitialized()) {
            return;
        }
        logger = AppEventsLogger.newLogger(AdConfig.appContext);
    }

    /**
     * Returns true only when the SDK is initialized and a logger exists, creating the logger on
     * the first call where that succeeds.
     */
    private boolean ensureLogger() {
        if (!FacebookSdk.isInitialized()) {
            return false;
        }
        if (logger == null) {
            initLogger();
            if (logger == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 上报广告收入到fb。
     *
     * @param adValue 广告价值
     * @param adType 广告类型
     */
    public void logAdRevenue(AdValue adValue, String adType) {
        try {
            if (!ensureLogger()) {
                return;
            }
            if (AdConfig.isTestMode()) {
                // Micros become currency units: 1500000 micros gives 1.5.
                BigDecimal revenue = BigDecimal.valueOf(adValue.getValueMicros() / 1000000.0);
                // Currency.getInstance throws on an unknown code, and the catch below then drops
                // the whole report, including the AdImpression event.
                Currency currency = Currency.getInstance(adValue.getCurrencyCode());
                logger.logPurchase(revenue, currency);
            }
            Bundle params = new Bundle();
            params.putString("fb_currency", adValue.getCurrencyCode()); // 填写收入货币
            params.putString("ad_type", adType); // 填写广告类型
            double adValueNum = adValue.getValueMicros() / 1000000.0;
            // The sum carries the revenue in units, with the currency code and ad type as
            // parameters.
            logger.logEvent("AdImpression", adValueNum, params);
            AdLogger.log(TAG, "logRevenueEvent: " + adType + ", " + adValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
