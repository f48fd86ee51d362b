/*
 * Wraps Firebase Remote Config in a lazily built singleton with a 30 s fetch timeout, a 600 s
 * minimum fetch interval and in-app defaults from an XML resource. fetchConfig fetches and
 * activates, logging only success. The typed getters fall back to the caller's default when a key
 * has neither a remote nor an in-app default value, or when reading throws. getSplashTime reads
 * the library value directly, without that fallback.
 */
package com.tools.qrcode.scan.repository;

import com.barcode.qrcode.zscanner.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.vellaria.ad.util.AdLogger;

import java.util.concurrent.TimeUnit;

public class RemoteConfigManager {

    private static final String SPLASH_AD_KEY = "show_splash_ad";
    /**
     * Fifteen minutes, that is 900 seconds.
     */
    private static final long DEFAULT_SPLASH_INTERVAL_SECONDS = TimeUnit.MINUTES.toSeconds(15);
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RemoteConfigManager instance = null;
    private FirebaseRemoteConfig remoteConfig;
    public static final String SPLASH_TIME_KEY = "key_splash_time";

    RemoteConfigManager(FirebaseRemoteConfig remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                            .setFetchTimeoutInSeconds(30)
                            .setMinimumFetchIntervalInSeconds(600)
                            .build();
                    // Both calls are asynchronous, so values read right after first creation may
                    // not yet reflect these settings or defaults.
                    remoteConfig.setConfigSettingsAsync(configSettings);
                    remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                    instance = new RemoteConfigManager(remoteConfig);
                }
            }
        }
        return instance;
    }

    private static void logFetchResult(Task<Boolean> task) {
        if (task.isSuccessful()) {
            AdLogger.log("zzz remote config success");
        }
    }

    public void fetchConfig() {
        // Fetches closer than 600 s apart are served from cache; a failed fetch is not logged and
        // leaves earlier values active.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(task -> logFetchResult(task));
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            FirebaseRemoteConfigValue config = remoteConfig.getValue(key);
            // Static source means no remote or XML default exists; for example getBoolean("x",
            // true) with "x" absent everywhere returns true rather than the library's false.
            if (config.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                return defValue;
            } else {
                return config.asBoolean();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        try {
            FirebaseRemoteConfigValue config = remoteConfig.getValue(key);
            if (config.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                return defValue;
            } else {
                // A value that does not parse as a long throws, and the catch then returns
                // defValue.
                return config.asLong();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }

    }

    public int getSplashTime() {
        // Reads without the static-source check, so a missing key gives the library's 0; the int
        // cast truncates values outside int range.
        return (int) remoteConfig.getLong(SPLASH_TIME_KEY);
    }

    public String getString(String key, String defValue) {
        try {
            FirebaseRemoteConfigValue config = remoteConfig.getValue(key);
            if (config.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                return defValue;
            } else {
                return config.asString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public Boolean shouldShowSplashAd() {
        // Defaults to true when the key is absent from both remote and XML defaults.
        return getBoolean(SPLASH_AD_KEY, true);
    }

}
