package com.vellaria.ad.util;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Network extras that tell the mediation the value of past ads (price-aware mediation, "PAM"):
 * the last paid eCPM, the bid level of the request, the user group set by remote config for that
 * level and the developed-country list.
 */
public final class AdRequestExtras {
    /** Source of an interstitial request: 0 first request, 1 retry or reload. */
    @IntDef({0, 1})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
    }

    /** Bid level: 0 banner, 1 low, 2 medium, 3 high interstitial. */
    @IntDef({0, 1, 2, 3})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BidLevelDef {
    }

    private static boolean enabled = true;
    private static boolean pamEnabled = false;
    private static String developedCountry = "";
    /**
     * Indexed by bid level: 0 banner, 1 low, 2 medium, 3 high; an unset level stays null.
     */
    private static final String[] groups = new String[4];

    private AdRequestExtras() {
    }

    /** Whether remote config may switch the extras on. */
    public static boolean isEnabled() {
        return enabled;
    }

    public static void setPamEnabled(boolean on) {
        pamEnabled = on;
    }

    public static void setDevelopedCountry(String country) {
        // Null is kept as "" so buildBidExtras can test isEmpty without a null check.
        developedCountry = country == null ? "" : country;
    }

    public static void setBannerGroup(String group) {
        groups[0] = group;
    }

    public static void setIntersGroup(String group) {
        groups[1] = group;
    }

    public static void setIntersMediumGroup(String group) {
        groups[2] = group;
    }

    public static void setIntersHighGroup(String group) {
        groups[3] = group;
    }

    /**
     * Extras for a request at the given level, or null when PAM is off or no paid value is known
     * yet (ecpm <= 0).
     */
    public static Bundle buildBidExtras(double ecpm, @BidLevelDef int level) {
        // No extras at all when PAM is off or nothing has been paid yet, so the request goes out
        // plain.
        if (!pamEnabled || ecpm <= 0) {
            return null;
        }
        Bundle bundle = new Bundle();
        // Four decimals in US format: 1.23456 is sent as "1.2346".
        bundle.putString("pam_ecpm", String.format(Locale.US, "%.4f", ecpm));
        bundle.putInt("pam_level", level);
        // A level outside 0..3 gets no group instead of an index error; a null or empty group is
        // left out.
        String group = level >= 0 && level < groups.length ? groups[level] : null;
        if (!TextUtils.isEmpty(group)) {
            bundle.putString("pam_group", group);
        }
        if (!developedCountry.isEmpty()) {
            bundle.putString("pam_developed_country", developedCountry);
        }
        return bundle;
    }
}
