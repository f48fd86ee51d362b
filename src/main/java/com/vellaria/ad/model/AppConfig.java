package com.vellaria.ad.model;

/**
 * Remote config of the app's main ad units (Gson).
 */
public class AppConfig {
    /**
     * Public fields filled by Gson; an absent key leaves null.
     */
    public String mediationId;
    public String interstitialId;
}
