package com.vellaria.ad.util;

import android.util.Log;

/**
 * Writes the ad library's messages to Logcat.
 */
public final class AdLogger {
    private static final String TAG = "VellariaAd";

    private AdLogger() {
    }

    public static void log(String tag, String msg) {
        // Debug level, under the caller's tag; the one-argument form uses VellariaAd.
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        log(TAG, msg);
    }
}
