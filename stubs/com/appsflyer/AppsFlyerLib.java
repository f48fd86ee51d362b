// Stand-in for the AppsFlyer SDK (com.appsflyer), used instead of the served af-android-sdk
// 6.13.0: its start() reports the launch to AppsFlyer's servers, and no run here may reach a
// network. This stand-in keeps the dev key and writes the calls to Logcat.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

/** Attribution SDK entry point. */
public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private static final String TAG = "AppsFlyer";

    private boolean debugLog;
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    /**
     * Nothing is sent; logs only with debug logging on.
     */
    public void start(Context context) {
        if (debugLog) {
            Log.d(TAG, "start, dev key " + devKey);
        }
    }
}
