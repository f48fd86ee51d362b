/*
 * Wraps the Firebase Remote Config singleton for the ad code: fetchConfig records a start time and
 * runs fetchAndActivate, and onFetchComplete then pushes the fetched values into static settings
 * of AdConfig, the interstitial managers, AdTracker, AdRequestExtras, AdStatusHelper and
 * CustomUserValue. A failed fetch changes none of them, so earlier values remain. Settings are
 * grouped into separate try blocks, so a bad value in one group does not stop the others. The
 * public getters return the caller's default when a key has neither a fetched nor an in-app
 * default value.
 */
package com.vellaria.ad.manager;

import static com.google.firebase.remoteconfig.FirebaseRemoteConfig.VALUE_SOURCE_STATIC;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.gson.Gson;
import com.vellaria.ad.model.AdrConfigBean;
import com.vellaria.ad.model.AdrConfigGroup;
import com.vellaria.ad.model.PamUserGroup;
import com.vellaria.ad.util.AdLogger;
import com.vellaria.ad.util.AdRequestExtras;
import com.vellaria.ad.util.CacheMap;
import com.vellaria.ad.util.customuservalue.CustomUserValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class RemoteConfigManager {

    private static final String TAG = "CCCFirebaseAdManager";

    private static final String ADS_THRESHOLD_KEY = "ad_threshold_config";

    private static final String COLLAPSIBLE_LIMIT_KEY = "collapsible_banner_limit_seconds";

    private static final String INTERS_REQUEST_KEY = "inters_auto_request_milliseconds";

    private static final String INTERS_SPLASH_REQUEST_KEY = "inters_splash_auto_request_milliseconds";

    private static final String INTERS_LOW_REQUEST_KEY = "inters_low_auto_request_milliseconds";

    private static final String ADS_INIT_WAIT_KEY = "ads_init_wait_time";

    private static final String PAM_MEDIATION_KEY = "pam_ad_mediation_android";

    private static final String PAM_DEVELOPED_COUNTRY_KEY = "pam_ad_developed_country";

    private static final String DEAL_TEST_USER_KEY = "deal_test_user";

    private static final String ADR_THRESHOLD_KEY = "my_adr_threshold_config";

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RemoteConfigManager instance = null;

    private FirebaseRemoteConfig remoteConfig;

    private long startTime = 0;

    public RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // With a minimum interval of 3600 seconds, a fetch within an hour of the last one uses the
        // cached values instead of the server.
        remoteConfig.setConfigSettingsAsync(
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(
                                3600) // set to 0 means every fetch will go to server
                        .build());

    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs when fetchAndActivate finishes; on failure nothing is applied.
     */
    private void onFetchComplete(Task task) {
        AdLogger.log(TAG, "ad remote config:");
        if (task.isSuccessful()) {

            try {
                // startTime comes from fetchConfig, so this is the time the fetch took.
                long costTime = System.currentTimeMillis() - startTime;

                long adsInitTime = remoteConfig.getLong(ADS_INIT_WAIT_KEY);
                // Waits below 1000 are ignored, and the fetch time is subtracted: a wait of 3000
                // with a 1200 ms fetch schedules init 1800 later, while a fetch slower than the
                // wait gives zero or a negative delay.
                if (adsInitTime >= 1000) {
                    AdConfig.scheduleAdmobInit(adsInitTime - costTime);
                }

                long intersReloadMs = remoteConfig.getLong(INTERS_REQUEST_KEY);
                // Values of 200 or less keep the manager's current delay; this key feeds
                // InterstitialAdManager3, while the splash key below feeds InterstitialAdManager.
                if (intersReloadMs > 200) {
                    InterstitialAdManager3.getInstance().setReloadDelay(intersReloadMs);
                }

                long intersSplashReloadMs = remoteConfig.getLong(INTERS_SPLASH_REQUEST_KEY);
                if (intersSplashReloadMs > 200) {
                    InterstitialAdManager.getInstance().setReloadDelay(intersSplashReloadMs);
                }

                long collapsibleLimit = remoteConfig.getLong(COLLAPSIBLE_LIMIT_KEY);
                // A positive limit replaces splashTimeout with a new map whose entries last that
                // many seconds; zero or less keeps the old map.
                if (collapsibleLimit > 0) {
                    AdConfig.splashTimeout =
                            new CacheMap<>(collapsibleLimit, TimeUnit.SECONDS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //check deal test user
            if (CustomUserValue.isEnabled()) {
                // isDealTestUser falls back to true when the key has no value.
                CustomUserValue.UserValue.setDealTestUser(isDealTestUser());
            }

            // PAM config and developed country are applied only when request extras are enabled;
            // parseDevelopedCountry also turns PAM on.
            if (AdRequestExtras.isEnabled()) {
                //get mediation config
                parsePamConfig();
                parseDevelopedCountry();
            }

            // Runs on every successful fetch, whatever the two flags above.
            parseAdrThresholdConfig();

            try {
                //setup Ad Event priority thresholds
                String multiThresh = remoteConfig.getString(ADS_THRESHOLD_KEY);
                // Needs at least one comma and five pieces, and only the first five are used, so
                // "0.1,0.2,0.3,0.4,0.5,0.9" sets five thresholds and ignores 0.9; a piece that is
                // not a number throws mid-loop, and thresholds before it keep their new values.
                if (!TextUtils.isEmpty(multiThresh) && multiThresh.contains(",")) {
                    String[] pieces = multiThresh.split(",");

                    if (pieces.length >= 5) {
                        for (int i = 0; i < 5; i++) {
                            AdTracker.thresholds[i] = Float.parseFloat(pieces[i]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Compares by the sign of the difference rather than casting it to int, which would turn a gap
     * such as 0.3 into 0 and treat the two beans as equal.
     */
    private static int compareValueThreshold (AdrConfigBean o1, AdrConfigBean o2) {
        double result = o1.getValueThreshold() - o2.getValueThreshold();
        return result == 0 ? 0 : (result > 0 ? 1 : -1);
    }

    /**
     * Sorts source in place and replaces the content of dest; a null or empty source leaves dest
     * unchanged.
     */
    private void sortAndCopy (ArrayList<AdrConfigBean> source, @NonNull ArrayList<AdrConfigBean> dest) {
        if (source == null || source.isEmpty()) {
            return;
        }

        //sort in ascending order of value threshold
        Collections.sort(source, (o1, o2) -> compareValueThreshold(o1, o2));

        dest.clear();
        dest.addAll(source);
    }

    /**
     * Parse ADR Threshold Config, use Json.
     */
    private void parseAdrThresholdConfig() {
        try {
            String adrThresholdsJsonStr = remoteConfig.getString(ADR_THRESHOLD_KEY);
            if (TextUtils.isEmpty(adrThresholdsJsonStr)) {
                return;
            }

            // Gson throws on malformed JSON; the catch then leaves the three AdTracker lists as
            // they were, since they are replaced only after parsing succeeds.
            AdrConfigGroup adrConfigGroup = new Gson().fromJson(adrThresholdsJsonStr, AdrConfigGroup.class);
            if (adrConfigGroup == null) {
                AdLogger.log(TAG, "adrEvent == null");
                return;
            }

            ArrayList<AdrConfigBean> ac30 = adrConfigGroup.getAc30_AdrConfigs();
            ArrayList<AdrConfigBean> ac25_24h = adrConfigGroup.getAc25_24hAdrConfigs();
            ArrayList<AdrConfigBean> ac25_48h = adrConfigGroup.getAc25_48hAdrConfigs();

            // All three lists are replaced before copying, so a group absent from the JSON ends up
            // as an empty list rather than the old one.
            AdTracker.ac30Configs = new ArrayList<>();
            AdTracker.ac25_24hConfigs = new ArrayList<>();
            AdTracker.ac25_48hConfigs = new ArrayList<>();

            //sort in order
            sortAndCopy(ac30, AdTracker.ac30Configs);

            sortAndCopy(ac25_24h, AdTracker.ac25_24hConfigs);

            sortAndCopy(ac25_48h, AdTracker.ac25_48hConfigs);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseDevelopedCountry() {
        try {
            // Empty string when the key has neither a fetched nor a default value.
            String developedCountry = getString(PAM_DEVELOPED_COUNTRY_KEY, "");

            //set developed country in AdStatusHelper
            AdStatusHelper.setDevelopedCountry(developedCountry);

            // The same value goes to both helpers, and PAM is enabled whatever the country value
            // is, even when it is empty.
            AdRequestExtras.setDevelopedCountry(developedCountry);

            //set pam enabled
            AdRequestExtras.setPamEnabled(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parse PamConfig, use Json.
     */
    private void parsePamConfig() {
        try {
            String pamConfigJsonStr = remoteConfig.getString(PAM_MEDIATION_KEY);
            // An empty value returns before any group is set, keeping the groups from earlier
            // fetches.
            if (TextUtils.isEmpty(pamConfigJsonStr)) {
                return;
            }

            AdLogger.log(TAG, "parsePamJson = " + pamConfigJsonStr);

            // A JSON null yields a null object, handled below; malformed JSON throws into the
            // catch, and no group is set.
            PamUserGroup pamConfig = new Gson().fromJson(pamConfigJsonStr, PamUserGroup.class);
            if (pamConfig == null) {
                AdLogger.log(TAG, "pamUserGroup == null");
                return;
            }

            //set intersGroup
            AdRequestExtras.setIntersGroup(pamConfig.getIntersGroup());

            AdRequestExtras.setIntersMediumGroup(pamConfig.getIntersMediumGroup());

            AdRequestExtras.setIntersHighGroup(pamConfig.getIntersHighGroup());

            //set bannerGroup
            AdRequestExtras.setBannerGroup(pamConfig.getBannerGroup());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchConfig() {
        // Recorded before the fetch so that onFetchComplete can subtract the fetch time from the
        // init wait.
        startTime = System.currentTimeMillis();

        remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(task -> onFetchComplete(task));
    }

    /**
     * Get a boolean with a remote config key
     *
     * @param key remote key name
     * @param defaultValue default value if not found
     * @return the value from remote or default value
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        FirebaseRemoteConfigValue value = remoteConfig.getValue(key);

        // A static source means no fetched or in-app default value exists, so the caller's default
        // is returned instead of the library's zero value; getLong and getString follow the same
        // rule.
        if (value.getSource() == VALUE_SOURCE_STATIC) {
            return defaultValue;
        } else {
            return value.asBoolean();
        }
    }

    public long getLong(String key, long defaultValue) {
        FirebaseRemoteConfigValue value = remoteConfig.getValue(key);

        if (value.getSource() == VALUE_SOURCE_STATIC) {
            return defaultValue;
        } else {
            return value.asLong();
        }
    }

    public String getString(String key, String defaultValue) {
        FirebaseRemoteConfigValue value = remoteConfig.getValue(key);

        if (value.getSource() == VALUE_SOURCE_STATIC) {
            return defaultValue;
        } else {
            return value.asString();
        }
    }

    public boolean isDealTestUser() {
        // Defaults to true, so a key absent from the config marks the user as a deal test user.
        return getBoolean(DEAL_TEST_USER_KEY, true);
    }
}
