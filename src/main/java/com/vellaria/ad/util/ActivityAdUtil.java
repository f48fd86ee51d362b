package com.vellaria.ad.util;

import android.app.Activity;

import com.vellaria.ad.manager.AdConfig;

import java.lang.ref.WeakReference;

/**
 * Activity checks around interstitial shows: the activity an ad was last shown over, and whether
 * an activity may request or show an ad now.
 */
public final class ActivityAdUtil {
    /**
     * Weak, so a remembered activity is never kept alive here; get() may return null at any time.
     */
    private static WeakReference<Activity> adActivity = new WeakReference<>(null);

    private ActivityAdUtil() {
    }

    /** Remembers activity as the one the coming ad shows over. */
    public static void attachActivity(Activity activity) {
        adActivity = new WeakReference<>(activity);
    }

    /** Forgets a remembered activity that is gone, before the checks for a new one. */
    public static void prepareActivity(Activity activity) {
        Activity last = adActivity.get();
        // The same activity, or a different one still alive, is kept; only a destroyed other one
        // is forgotten.
        if (last != null && last != activity && last.isDestroyed()) {
            adActivity.clear();
        }
    }

    /** An ad may be requested for a live activity while ads are on and the network is up. */
    public static boolean shouldRequestAd(Activity activity) {
        // A null or ended activity fails isAdAllowed first, so the network is checked only for
        // allowed ones.
        return isAdAllowed(activity) && AdUtils.isNetworkAvailable(activity);
    }

    /** An ad may show over a live (not finishing) activity while ads are on. */
    public static boolean isAdAllowed(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && !AdConfig.isAdsDisabled();
    }
}
