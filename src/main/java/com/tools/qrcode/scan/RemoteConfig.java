package com.tools.qrcode.scan;

import com.tools.qrcode.scan.repository.RemoteConfigManager;

/**
 * The splash-ad switches taken from remote config: whether ads are enabled and how long the splash
 * waits for its ad.
 */
public final class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    /**
     * Starts true so the splash ad is allowed before load has run.
     */
    private boolean enabled = true;
    /**
     * Zero until load runs.
     */
    private long timeoutMs;

    public static RemoteConfig getInstance() {
        return instance;
    }

    public void load(RemoteConfigManager manager) {
        enabled = manager.shouldShowSplashAd();
        // key_splash_time is given in milliseconds.
        timeoutMs = manager.getSplashTime();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }
}
