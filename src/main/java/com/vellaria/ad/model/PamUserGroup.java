/*
 * Carries the user-group strings remote config sends for price-aware mediation: one for banners
 * and three for interstitial request levels.
 */
package com.vellaria.ad.model;

/**
 * Price-aware mediation user groups, one per request level (Gson).
 */
public class PamUserGroup {
    private String intersGroup;
    private String intersMediumGroup;
    private String intersHighGroup;
    private String bannerGroup;

    public String getIntersGroup() {
        return intersGroup;
    }

    public String getIntersMediumGroup() {
        return intersMediumGroup;
    }

    public String getIntersHighGroup() {
        return intersHighGroup;
    }

    public String getBannerGroup() {
        return bannerGroup;
    }
}
