/*
 * Runs the launch screen: a progress bar animates to 100, and on reaching it the app moves to the
 * language screen during the first-launch guide or otherwise to MainActivity. Meanwhile a splash
 * interstitial is requested; its load shortens the animation, and its failure switches to an
 * app-open ad. That ad stops the bar while it shows and starts a short animation when it closes or
 * fails. The bar starts at once unless consent is required and missing, in which case it waits for
 * a consent event. startTimeMillis is reused to report the ad load time as one bucketed event.
 */
package com.tools.qrcode.scan;

import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;

import com.barcode.qrcode.zscanner.R;
import com.vellaria.ad.manager.AdConfig;
import com.vellaria.ad.manager.AppOpenAdManager;
import com.vellaria.ad.manager.ConsentManager;
import com.vellaria.ad.manager.InterstitialAdManager;
import com.vellaria.ad.manager.InterstitialAdManager3;
import com.vellaria.ad.manager.InterstitialListener;
import com.vellaria.ad.manager.InterstitialListenerAdapter;
import com.vellaria.ad.manager.NativeAdManagerMulti;
import com.vellaria.ad.util.CountryUtils;
import com.vellaria.ad.util.LaunchUtils;
import com.vellaria.ad.util.customuservalue.CustomUserValue;
import com.tools.qrcode.scan.common.utils.DateUtils;
import com.tools.qrcode.scan.common.utils.EventLogger;
import com.tools.qrcode.scan.launch.LanguageSettingActivity;
import com.tools.qrcode.scan.repository.RemoteConfigManager;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.ui.common.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import com.vellaria.ad.manager.AdEvents.ConsentEvent;
import com.vellaria.ad.util.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SplashActivity extends BaseActivity implements InterstitialListener {
    private static final String TAG = "SplashActivity";
    
    /**
     * Target value of the bar; reaching it ends the splash.
     */
    private final int maxProgress = 100;
    /**
     * Used while no interstitial has loaded yet, and replaced by the remote-config timeout when
     * ads are allowed.
     */
    private long maxWaitMillis = 15000; // 最大等待时间
    private long minWaitMillis = 2000;   // 最小等待时间
    /**
     * Holds the start time, then the elapsed time once reportAdLoadTime runs, then -1 once the
     * report is made.
     */
    private long startTimeMillis = System.currentTimeMillis();
    private ValueAnimator progressAnimator;

    private boolean adLoaded = false;
    private boolean adShowing = false;
    private boolean adFinished = false;
    /**
     * True when an app-open ad is shown or about to be, so MainActivity is told not to show its
     * launch interstitial.
     */
    private boolean appOpenAdShown = false;

    private io.reactivex.disposables.Disposable consentDisposable;

    private SeekBar progressBar;

    /**
     * Added only after the splash interstitial fails. A failure resumes the bar from where it
     * stands over 1 s, a close finishes it over 150 ms, and a load stops the bar and shows the ad
     * at once.
     */
    InterstitialListener appOpenAdListener = new InterstitialListenerAdapter() {
        @Override
        public void onAdFailed() {
            super.onAdFailed();
            adFinished = true;
            appOpenAdShown = false;
            int currentProgress = progressBar != null ? progressBar.getProgress() : 50;
            animateProgress(currentProgress, 1000L);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (AppSettings.canShowSplashGuide(SplashActivity.this)) {
                EventLogger.logEvent("FirstLaunch_Splash_OpenAdClosed");
            }
            InterstitialAdManager3.getInstance().saveBlockTime(20000L);
            adFinished = true;
            int currentProgress = progressBar != null ? progressBar.getProgress() : 50;
            animateProgress(currentProgress, 150L);
        }

        @Override
        public void onAdShown() {
            super.onAdShown();
            if (AppSettings.canShowSplashGuide(SplashActivity.this)) {
                EventLogger.logEvent("FirstLaunch_Splash_OpenAdShowed");
            }
        }

        @Override
        public void onAdFailedToShow() {
            super.onAdFailedToShow();
            adFinished = true;
            appOpenAdShown = false;
            int currentProgress = progressBar != null ? progressBar.getProgress() : 50;
            animateProgress(currentProgress, 1000L);
        }

        // Cancels the animator and its listeners before showing, so the bar cannot reach 100 and
        // navigate while the open ad is up. A later close or failure starts a new animation.
        @Override
        public void onInterstitialAdLoaded() {
            super.onInterstitialAdLoaded();
            appOpenAdShown = true;
            if (progressAnimator != null) {
                progressAnimator.removeAllListeners();
                progressAnimator.removeAllUpdateListeners();
                progressAnimator.cancel();
                progressAnimator = null;
            }
            AppOpenAdManager.getInstance().showAd(SplashActivity.this, "OpenAd");
        }
    };

    /**
     * Back is ignored, so the splash can only be left through goToMain.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_splash);
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setMax(maxProgress);
        try {
            // Loaded first, so the timeout read below comes from it.
            RemoteConfig.getInstance().load(RemoteConfigManager.getInstance());

            // During the first-launch guide, this activity is registered with the native ad
            // manager and the two language-screen native slots are preloaded.
            if (AppSettings.canShowSplashGuide(this)) {
                EventLogger.logEvent("FirstLaunch_Splash_Enter");
                NativeAdManagerMulti.getInstance().setCurrentActivity(this);
                NativeAdManagerMulti.getInstance().preloadSlot(getString(R.string.slot_native_high_lang),
                        AdUnitIds.ADMOB_LANG_HIGH);
                NativeAdManagerMulti.getInstance().preloadSlot(getString(R.string.slot_native_lang),
                        AdUnitIds.ADMOB_NATIVE_LANG);
            }
            // Only when ads are allowed does the splash request an interstitial and listen to it;
            // the wait limit then comes from remote config.
            if (AppSettings.isAdAllowed(this)) {
                InterstitialAdManager.getInstance().addListener(this);
                InterstitialAdManager.getInstance().requestSplashAdRetry();
                maxWaitMillis = RemoteConfig.getInstance().getTimeoutMs();
            }
            // If consent checking is on and ads cannot yet be shown, the timer waits for the first
            // consent event; otherwise it starts now.
            if (AdConfig.isConsentCheckEnabled() && !ConsentManager.getInstance().canShowAds(this)) {
                consentDisposable = RxBus.getInstance().toObservable(ConsentEvent.class).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(this::onConsentEvent);

                ConsentManager.getInstance().requestConsentInfo(this);
            } else {
                startLoadingTimer();
            }
            // Reset after setup, so the reported load time is measured from this point.
            startTimeMillis = System.currentTimeMillis();
            recordLaunch();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAdResources();
        if (consentDisposable != null && !consentDisposable.isDisposed()) {
            consentDisposable.dispose();
        }
    }

    /**
     * The interstitial is not shown here. The bar is finished over 150 ms from its current value,
     * and MainActivity's first resume later decides whether to show one.
     */
    @Override
    public void onInterstitialAdLoaded() {
        adLoaded = true;
        int currentProgress = progressBar != null ? progressBar.getProgress() : 50;
        animateProgress(currentProgress, 150L);
        reportAdLoadTime();

        EventLogger.logEvent("SplashInters", "request", "AdLoaded");
    }

    /**
     * Falls back to an app-open ad. A ready one is shown at once with the bar stopped; otherwise
     * one is requested and shown from appOpenAdListener when it loads, while the running bar keeps
     * counting and can still end the splash first.
     */
    @Override
    public void onAdFailed() {
        adLoaded = false;
        reportAdLoadTime();

        EventLogger.logEvent("SplashInters", "request", "AdFailed");

        AppOpenAdManager.getInstance().addListener(appOpenAdListener);

        if (AppOpenAdManager.getInstance().isAdReady()) {
            adFinished = true;
            appOpenAdShown = true;
            if (progressAnimator != null) {
                progressAnimator.removeAllListeners();
                progressAnimator.removeAllUpdateListeners();
                progressAnimator.cancel();
                progressAnimator = null;
            }
            AppOpenAdManager.getInstance().showAd(this, "OpenAd");
        } else {
            AppOpenAdManager.getInstance().requestAd();
        }
    }

    @Override
    public void onAdShown() {
        adShowing = true;
    }

    @Override
    public void onAdFailedToShow() {

    }


    /**
     * Closing the splash interstitial leaves the splash right away, without waiting for the bar.
     */
    @Override
    public void onAdClosed() {
        goToMain();
    }

    /**
     * 启动加载计时器 - 控制最长等待和最短展示时间
     */
    private void startLoadingTimer() {
        // With ads off, the bar runs 0 to 100 over 2000 ms. With ads on and no loaded
        // interstitial, it runs over maxWaitMillis (15000 unless remote config changed it). With
        // an interstitial already loaded, it runs over 2000 ms.
        if (!AppSettings.isAdAllowed(this)) {
            animateProgress(0, minWaitMillis);
            return;
        }

        if (!InterstitialAdManager.getInstance().hasLoadedAd()) {
            animateProgress(0, maxWaitMillis);
        } else {
            animateProgress(0, minWaitMillis);
        }
    }

    /**
     * The update listener is removed at 100, before finishSplash, so this animator triggers
     * navigation only once.
     */
    private void onProgressUpdate(final ValueAnimator animation) {
        int progress = (int) animation.getAnimatedValue();
        if (progress >= 0) {
            progressBar.setProgress(progress);
            if (progress >= maxProgress) {
                animation.removeAllUpdateListeners();
                finishSplash();
            }
        }
    }

    /**
     * Detaches both ad listeners and stops the bar so no callback reaches a destroyed activity.
     */
    private void releaseAdResources() {
        InterstitialAdManager.getInstance().removeListener(this);
        AppOpenAdManager.getInstance().removeListener(appOpenAdListener);
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator.removeAllUpdateListeners();
        }
    }

    /**
     * 结束启动页并跳转到目标页面
     */
    private void finishSplash() {
        // Reports the load time, which returns early once it has already run, then leaves.
        reportAdLoadTime();
        goToMain();
    }

    /**
     * 跳转到语言设置页或主页面
     */
    private void goToMain() {
        // Both listeners are removed first so a late ad callback cannot call this again. Without
        // the guide, MainActivity opens with no transition animation. If anything throws, a plain
        // intent without the extra is used, which MainActivity reads as true. The splash always
        // finishes.
        try {
            InterstitialAdManager.getInstance().removeListener(this);
            AppOpenAdManager.getInstance().removeListener(appOpenAdListener);
            if (AppSettings.canShowSplashGuide(this)) {
                LanguageSettingActivity.start(this);
            } else {
                ActivityOptions options = ActivityOptions.
                        makeCustomAnimation(SplashActivity.this, 0, 0);
                Intent intent = new Intent(this, MainActivity.class);
                // Example: an open ad was shown, so the extra is false and MainActivity only
                // requests an interstitial on its first resume.
                intent.putExtra(MainActivity.SHOW_INTERS_AD_KEY, !appOpenAdShown);
                startActivity(intent, options.toBundle());
            }
        } catch (Exception e) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * The first launch time is stored only while both the count and the time are still zero. The
     * count is incremented before trackAppOpen, so the first launch reports Times as 1.
     */
    private void recordLaunch() {
        if (AppSettings.MainLauncherPrefs.getLauncherCount(this) == 0 &&
                AppSettings.MainLauncherPrefs.getFirstLaunchTime(this) == 0L) {
            AppSettings.MainLauncherPrefs.setFirstLaunchTime(this);
        }
        AppSettings.MainLauncherPrefs.incrementLauncherCount(this);
        
        // Track app open event
        trackAppOpen();

        long firstLaunchTime = AppSettings.MainLauncherPrefs.getFirstLaunchTime(this);
        LaunchUtils.saveLaunchTime(this, firstLaunchTime);
        CustomUserValue.setLaunchTime(this, firstLaunchTime);
    }

    /**
     * Any consent event starts the timer, and the subscription is then disposed so a later event
     * cannot start it again.
     */
    private void onConsentEvent(ConsentEvent event) throws Exception {
        startLoadingTimer();

        if (consentDisposable != null && !consentDisposable.isDisposed()) {
            consentDisposable.dispose();
        }
    }

    private void trackAppOpen() {
        Map<String, String> parameters = new HashMap<>();

        int launchIndex = AppSettings.MainLauncherPrefs.getLauncherCount(this);
        parameters.put("Entrance", "Desk");
        parameters.put("Times", String.valueOf(launchIndex));
        parameters.put("LocalTime", DateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        parameters.put("RemoveAds", AppSettings.isVip(this) ? "true" : "false");
        parameters.put("ROOT", CountryUtils.isRooted() ? "true":"false");

        EventLogger.logEventWithParams("AppOpen", parameters);
    }


    /**
     * Each call restarts the bar from the given value to 100 over the given duration, e.g. from 60
     * over 150 ms. The old animator's update listeners are removed so it can no longer finish the
     * splash, and a value above 100 finishes at once.
     */
    private void animateProgress(int from, long durationMillis) {
        if (progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
        }

        if (from > maxProgress) {
            finishSplash();
            return;
        }

        progressAnimator = ValueAnimator.ofInt(from, maxProgress);
        progressAnimator.setDuration(durationMillis);
        progressAnimator.addUpdateListener(this::onProgressUpdate);
        progressAnimator.start();
    }

    /**
     * Returns the start time, the elapsed time or -1, depending on whether reportAdLoadTime has
     * run.
     */
    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    /**
     * 获取广告加载状态
     * @return 广告是否加载成功
     */
    public boolean isAdLoaded() {
        // True only after the splash interstitial loaded and before any later failure callback.
        return adLoaded;
    }

    /**
     * Logs the elapsed time once, in a bucket. For example, 7300 ms with a loaded ad gives
     * suc_5_10, and 16000 ms without one gives failed_15_up. A negative field means it already
     * ran, and VIP users get no report.
     */
    private void reportAdLoadTime() {
        try {
            if (startTimeMillis < 0) {
                return;
            }
            if (AppSettings.isVip(this)) {
                return;
            }
            startTimeMillis = System.currentTimeMillis() - startTimeMillis;
            if (startTimeMillis >= 15000) {
                EventLogger.logEvent("SplashInters", "load_time_new", (adLoaded ? "suc_" : "failed_") + "15_up");
            } else if (startTimeMillis >= 10000) {
                EventLogger.logEvent("SplashInters", "load_time_new", (adLoaded ? "suc_" : "failed_") + "10_15");
            } else if (startTimeMillis >= 5000) {
                EventLogger.logEvent("SplashInters", "load_time_new", (adLoaded ? "suc_" : "failed_") + "5_10");
            } else if (startTimeMillis >= 0) {
                EventLogger.logEvent("SplashInters", "load_time_new", (adLoaded ? "suc_" : "failed_") + "0_5");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Marks the report as done, so later calls return at the first check.
        startTimeMillis = -1;
    }
}
