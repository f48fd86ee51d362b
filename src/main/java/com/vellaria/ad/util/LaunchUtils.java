package com.vellaria.ad.util;

import android.content.Context;

/**
 * Stores the app's first launch time for the ad library.
 */
public final class LaunchUtils {
    static final String PREFS = "vellaria_ad_launch";
    static final String KEY_LAUNCH_TIME = "launch_time";

    private LaunchUtils() {
    }

    public static void saveLaunchTime(Context context, long time) {
        // apply returns at once and writes to disk in the background, reporting no failure.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_LAUNCH_TIME, time).apply();
    }
}
