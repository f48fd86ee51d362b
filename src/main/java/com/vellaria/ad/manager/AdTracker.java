/*
 * Turns each ad step into a one-line Logcat entry of the form name {key=value, ...}; events built
 * by write always list the unit's format, name and id first. It also keeps a running total of paid
 * ad revenue in a static field, saved to shared preferences once init has opened them, and logs an
 * event for each fixed or remote-config threshold that an addition crosses. init should run before
 * revenue is logged, or the total starts from zero and is not saved.
 */
package com.vellaria.ad.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.vellaria.ad.model.AdrConfigBean;
import com.vellaria.ad.util.AdLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Ad analytics: one method per ad operation. Each event is written through {@link AdLogger}
 * (there is no analytics backend). The total ad revenue is kept in preferences once
 * {@link #init} ran; crossing one of the revenue thresholds writes a threshold event.
 */
public final class AdTracker {
    private static final String TAG = "AdTracker";
    private static final String KEY_REVENUE = "total_revenue";

    /** Total revenue thresholds in USD; remote config may replace them. */
    public static float[] thresholds = {0.01f, 0.05f, 0.1f, 0.5f, 1f};
    /**
     * Remote-config thresholds of the three cohorts; logRevenue checks every entry of each list,
     * so an empty list adds no events.
     */
    public static ArrayList<AdrConfigBean> ac30Configs = new ArrayList<>();
    public static ArrayList<AdrConfigBean> ac25_24hConfigs = new ArrayList<>();
    public static ArrayList<AdrConfigBean> ac25_48hConfigs = new ArrayList<>();

    /**
     * Null until init; logRevenue then still adds to the total but does not persist it.
     */
    private static SharedPreferences prefs;
    private static double totalRevenue;

    private AdTracker() {
    }

    public static synchronized void init(Context context) {
        prefs = context.getSharedPreferences("vellaria_ad_tracker", Context.MODE_PRIVATE);
        // The total is stored as the raw bits of a double inside a long, since preferences have no
        // double type; a missing key gives 0L, whose bits read as 0.0.
        totalRevenue = Double.longBitsToDouble(prefs.getLong(KEY_REVENUE, 0L));
        logEvent("tracker_init", String.format(Locale.US, "%.6f", totalRevenue));
    }

    /** The mediation network that served the ad, e.g. "Admob". */
    public static String getAdPlatform(ResponseInfo info) {
        // A null response info is passed on as a null class name to the adapter-name lookup.
        return AdConfig.resolveAdapterName(info == null ? null : info.getMediationAdapterClassName());
    }

    public static void logAdRequest(String format, String name, String id) {
        write("ad_request", format, name, id);
    }

    public static void logAdLoaded(ResponseInfo info, String format, String name, String id, long ms) {
        // The elapsed milliseconds are narrowed to int and turned into a bucket label by AdConfig.
        write("ad_loaded", format, name, id, Pair.create("platform", getAdPlatform(info)),
                Pair.create("load_time", AdConfig.formatDurationBucket((int) ms)));
    }

    public static void logAdLoadFailed(String format, String name, String id, int code, long ms) {
        write("ad_load_failed", format, name, id, Pair.create("code", String.valueOf(code)),
                Pair.create("load_time", AdConfig.formatDurationBucket((int) ms)));
    }

    public static void logAdShow(String format, String name, String id, String placement) {
        write("ad_show", format, name, id, Pair.create("placement", placement));
    }

    public static void logAdImpression(ResponseInfo info, String format, String name, String id, String placement) {
        write("ad_impression", format, name, id, Pair.create("platform", getAdPlatform(info)), Pair.create("placement", placement));
    }

    public static void logAdClick(ResponseInfo info, String format, String name, String id, String placement) {
        write("ad_click", format, name, id, Pair.create("platform", getAdPlatform(info)), Pair.create("placement", placement));
    }

    public static void logAdDismissed(ResponseInfo info, String format, String name, String id, String placement) {
        write("ad_dismissed", format, name, id, Pair.create("platform", getAdPlatform(info)), Pair.create("placement", placement));
    }

    public static void logAdPaid(ResponseInfo info, String format, String name, String id, String placement, AdValue value) {
        // Values arrive in micros: 25000 micros is written as 0.025000.
        write("ad_paid", format, name, id, Pair.create("platform", getAdPlatform(info)), Pair.create("placement", placement),
                Pair.create("value", money(value.getValueMicros() / 1e6)), Pair.create("currency", value.getCurrencyCode()),
                Pair.create("precision", String.valueOf(value.getPrecisionType())));
    }

    public static void logAdapterRevenue(AdValue value, String adapterClass) {
        // The event name carries the adapter's resolved name, so each mediation network gets its
        // own revenue event.
        logEventWithParams("ad_revenue_" + AdConfig.resolveAdapterName(adapterClass),
                Pair.create("value", money(value.getValueMicros() / 1e6)), Pair.create("currency", value.getCurrencyCode()));
    }

    /** Adds the ad's value (plus extra) to the total revenue and reports each threshold it crosses. */
    public static synchronized void logRevenue(AdValue value, double extra) {
        // The old total is kept so each threshold is reported only on the call that moves the
        // total from below it to at or above it.
        double before = totalRevenue;
        totalRevenue += value.getValueMicros() / 1e6 + extra;
        if (prefs != null) {
            prefs.edit().putLong(KEY_REVENUE, Double.doubleToRawLongBits(totalRevenue)).apply();
        }
        // Example: from 0.04, a paid value of 70000 micros gives 0.11, crossing 0.05 and 0.1, so
        // threshold_2 and threshold_3 are both logged in this one call.
        for (int i = 0; i < thresholds.length; i++) {
            if (before < thresholds[i] && totalRevenue >= thresholds[i]) {
                logEvent("ad_revenue_threshold_" + (i + 1), money(totalRevenue));
            }
        }
        // Cohort entries use the same crossing test; a threshold shared by several entries logs
        // each entry's own event.
        for (ArrayList<AdrConfigBean> configs : Arrays.asList(ac30Configs, ac25_24hConfigs, ac25_48hConfigs)) {
            for (AdrConfigBean config : configs) {
                if (before < config.getValueThreshold() && totalRevenue >= config.getValueThreshold()) {
                    logEvent(config.getEventName(), money(totalRevenue));
                }
            }
        }
    }

    public static void logAdReward(ResponseInfo info, String format, String name, String id, String placement, RewardItem item) {
        write("ad_reward", format, name, id, Pair.create("placement", placement),
                Pair.create("reward", item.getAmount() + " " + item.getType()));
    }

    public static void trackShowFailed(String format, String name, String id, String placement, int code) {
        write("ad_show_failed", format, name, id, Pair.create("placement", placement), Pair.create("code", String.valueOf(code)));
    }

    public static void logEvent(String event, String value) {
        AdLogger.log(TAG, event + ": " + value);
    }

    public static void logEvent(String event, String key, String value) {
        logEventWithParams(event, Pair.create(key, value));
    }

    /** Writes "event {k1=v1, k2=v2}". */
    @SafeVarargs
    public static void logEventWithParams(String event, Pair<String, String>... params) {
        // With no parameters the line is just the event name followed by {}.
        StringBuilder sb = new StringBuilder(event).append(" {");
        for (int i = 0; i < params.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(params[i].first).append('=').append(params[i].second);
        }
        AdLogger.log(TAG, sb.append('}').toString());
    }

    /** An interstitial that was asked for at location did not show, for reason. */
    public static void reportShowFailure(String location, String reason) {
        logEventWithParams("inters_show_failure", Pair.create("location", location), Pair.create("reason", reason));
    }

    @SafeVarargs
    private static void write(String event, String format, String name, String id, Pair<String, String>... extra) {
        // Example with two extras: copyOf gives [e0, e1, null, null, null], the shift gives [e0,
        // e1, null, e0, e1], and the three writes below give [format, unit_name, unit_id, e0, e1].
        Pair<String, String>[] params = Arrays.copyOf(extra, extra.length + 3);
        System.arraycopy(extra, 0, params, 3, extra.length);
        params[0] = Pair.create("format", format);
        params[1] = Pair.create("unit_name", name);
        params[2] = Pair.create("unit_id", id);
        logEventWithParams(event, params);
    }

    /**
     * Fixed six decimals in Locale.US, so amounts always use a dot as separator whatever the
     * device language.
     */
    private static String money(double value) {
        return String.format(Locale.US, "%.6f", value);
    }
}
