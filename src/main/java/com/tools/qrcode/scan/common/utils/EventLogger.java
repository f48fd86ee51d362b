package com.tools.qrcode.scan.common.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * App events. There is no analytics backend here: every event is written to Logcat (tag "EventLogger").
 */
public class EventLogger {
    private static final String TAG = "EventLogger";

    /** Nothing to set up for Logcat; kept as the app's start hook. */
    public static void init(Context context) {
    }

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logEvent(String event, String key, String value) {
        // Logged as "event key=value". A null key or value prints as null.
        Log.i(TAG, event + " " + key + "=" + value);
    }

    public static void logEventWithParams(String event, Map<String, String> params) {
        // The map prints by its own toString, for example {a=1}.
        Log.i(TAG, event + " " + params);
    }
}
