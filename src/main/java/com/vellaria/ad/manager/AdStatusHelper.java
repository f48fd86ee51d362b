/*
 * Keeps two ad-status values in private shared preferences, with a static in-memory copy of each
 * that is read lazily on first access. Missing keys fall back to true for the first-show flag and
 * to an empty string for the country. Writes use apply, so the cached copy changes at once while
 * the disk write finishes later. AdConfig.appContext must be set before any call.
 */
package com.vellaria.ad.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class AdStatusHelper {
    private static final String PREFS_NAME = "AD_STATUS_HELPER";

    private static final String firstShowKey = "KEY_FIRST_SHOW_AD";
    /**
     * Boxed Boolean so that null means preferences have not been read yet.
     */
    private static Boolean firstShowCached;

    private static final String developedCountryKey = "KEY_PAM_DEVELOPED_COUNTRY";
    private static String developedCountry;

    private static SharedPreferences getPrefs() {
        // Needs AdConfig.appContext set before first use.
        return AdConfig.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor edit() {
        return getPrefs().edit();
    }

    public static String getDevelopedCountry() {
        if (developedCountry == null) developedCountry = getPrefs().getString(developedCountryKey, "");
        return developedCountry;
    }

    public static boolean isFirstShowAd() {
        if (firstShowCached == null) firstShowCached = getPrefs().getBoolean(firstShowKey, true);
        return firstShowCached;
    }

    public static void markFirstShowAdShown() {
        // Writes only while the stored flag is still true, so repeat calls skip the preferences
        // write; the cache becomes false either way.
        if (isFirstShowAd()) edit().putBoolean(firstShowKey, false).apply();
        firstShowCached = false;
    }

    public static void setDevelopedCountry(String country) {
        edit().putString(developedCountryKey, country).apply();
        developedCountry = country;
    }
}
