/*
 * Sets up the application process. On start, only in the process that the main-process check
 * accepts, it loads remote config, starts AppsFlyer and analytics, configures the ad layer, starts
 * the notification service and registers itself for activity lifecycle callbacks. Those callbacks
 * remember the last resumed BaseActivity. When the splash activity is created, they read its start
 * time and, a second later, attach a listener to the interstitial manager. When the splash
 * interstitial loads or fails, the listener detaches itself and logs the elapsed seconds. The
 * start-time field is therefore shared between the lifecycle callback and the listener.
 */
package com.tools.qrcode.scan;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerLib;
import com.barcode.qrcode.zscanner.R;
import com.facebook.appevents.AppEventsLogger;
import com.vellaria.ad.manager.InterstitialListener;
import com.vellaria.ad.manager.InterstitialAdManager;
import com.vellaria.ad.manager.AdConfig;
import com.tools.qrcode.scan.notification.NotificationService;
import com.tools.qrcode.scan.repository.RemoteConfigManager;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.common.utils.EventLogger;
import com.tools.qrcode.scan.ui.common.BaseActivity;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class App extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    public static String marketPackage = "com.android.vending";
    /**
     * Set only in the main process by onCreate, so it stays null in any other process of the app.
     */
    private static Context appContext;
    /**
     * Assigned before the main-process check, so getInstance returns this object in every process.
     */
    private static App instance;
    /**
     * Not cleared in the pause or destroy callbacks, so it still points at the last resumed
     * BaseActivity after that activity leaves the screen.
     */
    private Activity currentActivity;
    /**
     * Holds two meanings in turn: the splash start time in milliseconds, then, once
     * logSplashLoadTime runs, the elapsed duration that overwrites it.
     */
    private long splashStartTime = 0;
    /**
     * Chooses the "suc_" or "failed_" prefix of the logged value and is written just before each
     * log call.
     */
    private boolean splashInterstitialLoaded = false;
    /**
     * Only the loaded and failed callbacks act, and both end in logSplashLoadTime, which removes
     * this listener so each registration reports one result.
     */
    private InterstitialListener splashAdListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
            splashInterstitialLoaded = true;
            logSplashLoadTime();
        }

        @Override
        public void onAdFailed() {
            splashInterstitialLoaded = false;
            logSplashLoadTime();
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onAdOpened() {

        }
    };

    /**
     * Posts to a Handler built on the calling thread's looper, so the listener is added about one
     * second later on that thread.
     */
    private void registerSplashAdListenerDelayed() {
        new Handler().postDelayed(this::registerSplashAdListener, 1000);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static App getInstance() {
        return instance;
    }

    private void initAds() {

        try {
            // Application.getProcessName needs API 28. A process whose name differs from the
            // package name gets its own WebView data directory suffix, since WebView data cannot
            // be shared between processes there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                if(!TextUtils.equals(getPackageName(), processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Every slot id comes from a string resource. Ads are switched off when AppSettings
        // reports a VIP user, and test mode follows BuildInfo.DEBUG. initialize() is called only
        // after all settings are chained.
        AdConfig.init(this)
                .addOpenAdUnit("YOUR_OPEN_AD_UNIT_ID", getString(R.string.slot_open_ad))
                .addInterstitialUnit("YOUR_LOW_INTERSTITIAL_UNIT_ID", getString(R.string.slot_low_inters))
                .addHighInterstitialUnit("YOUR_HIGH_INTERSTITIAL_UNIT_ID", getString(R.string.slot_high_inters))
                .addBannerUnit("YOUR_BANNER_UNIT_ID", getString(R.string.slot_banner))
                .addCollapsibleBannerUnit("YOUR_COLLAPSIBLE_BANNER_UNIT_ID", getString(R.string.slot_banner_collapse))
                .addNativeUnit("YOUR_NATIVE_WALL_UNIT_ID", getString(R.string.slot_native_wall))
                .addNativeUnit("YOUR_NATIVE_LANG_UNIT_ID", getString(R.string.slot_native_lang))
                .addNativeUnit("YOUR_NATIVE_LANG_UNIT_ID", getString(R.string.slot_native_intro))
                .addNativeUnit("YOUR_NATIVE_BANNER_UNIT_ID", getString(R.string.slot_native_banner))
                .addNativeUnit("YOUR_NATIVE_HIGH_UNIT_ID", getString(R.string.slot_native_high))
                .addNativeUnit("YOUR_NATIVE_HIGH_LANG_UNIT_ID", getString(R.string.slot_native_high_lang))
                .addNativeUnit("YOUR_NATIVE_HIGH_LANG_UNIT_ID", getString(R.string.slot_native_high_intro))
                .addNativeUnit("YOUR_NATIVE_HIGH_BANNER_UNIT_ID", getString(R.string.slot_native_high_banner))
                .setOpenTimeout(30, TimeUnit.SECONDS)
                .setRequestLimit(3, 30, TimeUnit.SECONDS)
                .setInterstitialCacheConfig(1, TimeUnit.MINUTES, true, 3, 3, 4)
                .setSplashTimeout(10, TimeUnit.SECONDS)
                .setAdsDisabled(AppSettings.isVip(this))
                .addBlockedAppId("YOUR_TEST_DEVICE_ID")
                .addAllowedAppId("YOUR_DEVICE_ID")
                .setPreloadEnabled(true)
                .setTestMode(BuildInfo.DEBUG)
                .initialize();

    }

    private void initAppsFlyer() {
        AppsFlyerLib.getInstance().setDebugLog(false);
        // No conversion listener is passed (null), and start is called right after init on the
        // same singleton.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", null, this);
        AppsFlyerLib.getInstance().start(this);
    }

    private void initAnalytics() {
        // Failures are caught here so that ad setup and the notification service in onCreate still
        // run if analytics setup throws.
        try {
            AppEventsLogger.activateApp(this);
            EventLogger.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startNotificationService() {
        NotificationService.startNotification(this);
    }

    /**
     * Matches the current pid against a hard-coded process name. If no entry matches, or the loop
     * throws (for example on a null list), it returns false and onCreate skips all setup.
     */
    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        int currentPid = android.os.Process.myPid();
        try {
            for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                if (info.pid == currentPid && "com.barcode.qrcode.zscanner".equals(info.processName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void registerSplashAdListener() {
        // Paired with the removal at the start of logSplashLoadTime.
        InterstitialAdManager.getInstance().addListener(this.splashAdListener);
    }

    // Reports how long the splash interstitial took to load, capped at 30 seconds.
    private void logSplashLoadTime() {
        // Removal happens before the VIP check, so the listener is detached even when nothing is
        // logged.
        InterstitialAdManager.getInstance().removeListener(this.splashAdListener);
        try {
            if(AppSettings.isVip(this)) {
                return;
            }
            // Example: a start of 1000 ms and a current time of 13500 ms give 12500 ms, then 12
            // seconds, logged as "suc_12". At exactly 30 seconds the value is "30". At 45 seconds
            // the value becomes "30_".
            splashStartTime = System.currentTimeMillis() - splashStartTime;
            int seconds = (int) (splashStartTime / 1000);
            EventLogger.logEvent("SplashInters", "load_time_new", (splashInterstitialLoaded ? "suc_" : "failed_") + (seconds <= 30 ? String.valueOf(seconds) : "30_"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // Every service setup below, and the lifecycle registration, happen only in the main
        // process. Remote config is loaded before the ad setup.
        if(isMainProcess()) {
            appContext = getApplicationContext();
            RemoteConfig.getInstance().load(RemoteConfigManager.getInstance());
            initAppsFlyer();
            initAnalytics();
            initAds();
            startNotificationService();

            try {
                registerActivityLifecycleCallbacks(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        // Lifecycle callbacks arrive on the main thread, so the delayed registration posts to the
        // main looper.
        if(activity instanceof SplashActivity) {
            splashStartTime = ((SplashActivity)activity).getStartTimeMillis();
            registerSplashAdListenerDelayed();
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Activities that are not BaseActivity subclasses leave the previous value in place.
        if(activity instanceof BaseActivity) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
