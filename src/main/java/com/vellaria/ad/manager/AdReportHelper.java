/*
 * Holds string constants that tag ad types, readable labels and event names, and builds
 * comma-separated key:value descriptions of an ad for reporting. For example, buildAdInfo("Home",
 * "p", "u", "ESTIMATED") returns
 * "AdPlatform:p,Entrance:Home,AdUnitId:u,Currency:USD,PrecisionType:ESTIMATED"; an empty or null
 * precision type drops the currency and precision part.
 */
package com.vellaria.ad.manager;

import android.text.TextUtils;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdReportHelper {

    /**
     * Type keys passed to AdTracker by the ad managers, such as BANNER_AD from the rect banner and
     * REWARDED_INTERSTITIAL_AD from the rewarded interstitial manager.
     */
    public static final String REWARDED_AD = "RewardedAd";
    public static final String INTERSTITIAL_AD = "InterstitialAd";
    public static final String REWARDED_INTERSTITIAL_AD = "RewardedInterstitialAd";
    public static final String NATIVE_AD = "Native";
    public static final String BANNER_AD = "BannerAd";
    public static final String APP_OPEN_AD = "AppOpen";

    public static final String REWARDED_VIDEO_LABEL = "激励视频广告";
    public static final String INTERSTITIAL_LABEL = "插页式广告";
    public static final String REWARDED_INTERSTITIAL_LABEL = "插页式激励视频广告";
    public static final String NATIVE_LABEL = "原生广告";
    public static final String BANNER_RECT_LABEL = "横幅广告";
    public static final String APP_OPEN_LABEL = "开屏广告";

    public static final String SHOW_AD_BEGIN_EVENT = "ShowAdBegin";
    public static final String SHOW_AD_END_EVENT = "ShowAdEnd";
    public static final String AD_REVENUE_EVENT = "AdRevenue";
    public static final String CLICK_AD_EVENT = "ClickAd";
    public static final String AD_REWARD_EVENT = "AdReward";

    public static String buildAdInfo(String location, String adPlatform, String adUnitId, String precisionType) {
        StringBuilder infoSb = new StringBuilder();
        infoSb.append("AdPlatform:" + adPlatform);
        infoSb.append(",Entrance:" + location);
        infoSb.append(",AdUnitId:" + adUnitId);
        if (!TextUtils.isEmpty(precisionType)) {
            infoSb.append(",Currency:USD,PrecisionType:" + precisionType);
        }
        return infoSb.toString();
    }

    /**
     * Reads the platform and unit id from the ad itself; a null ad writes empty values for both
     * instead of throwing.
     */
    public static String buildRewardedAdInfo(String location, RewardedAd ad, String precisionType) {
        StringBuilder infoSb = new StringBuilder();
        infoSb.append("AdPlatform:" + (ad == null ? "" : AdTracker.getAdPlatform(ad.getResponseInfo())));
        infoSb.append(",Entrance:" + location);
        infoSb.append(",AdUnitId:" + (ad != null ? ad.getAdUnitId() : ""));
        if (!TextUtils.isEmpty(precisionType)) {
            infoSb.append(",Currency:USD,PrecisionType:" + precisionType);
        }
        return infoSb.toString();
    }
}
