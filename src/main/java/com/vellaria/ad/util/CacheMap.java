package com.vellaria.ad.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Expiry timers of cached ads, by key. {@link #shouldFetch} answers whether a fetch is due for a
 * key: it has no timer, its timer ran out, its ad reached the impression limit, or the map is
 * disabled.
 */
public class CacheMap<T> implements Cloneable {
    private long duration;
    private boolean enabled = true;
    /** Impressions a cached ad may get before a fetch is due. */
    protected long impressionLimit = Long.MAX_VALUE;
    /**
     * Per key: [0] is the expiry in elapsedRealtime ms, [1] the impressions so far.
     */
    private HashMap<T, long[]> entries = new HashMap<>();

    public CacheMap(long duration, TimeUnit unit) {
        // Kept in ms: 30 minutes becomes 1800000.
        this.duration = unit.toMillis(duration);
    }

    /**
     * The reload flag and the limits of the interstitial cache config are taken for the builder's
     * API; no manager reads the interstitial cache, so they change nothing here.
     */
    public CacheMap(long duration, TimeUnit unit, boolean reload) {
        this(duration, unit);
    }

    public CacheMap(long duration, TimeUnit unit, boolean reload, int lowerLimit, int softLimit, int hardLimit) {
        this(duration, unit);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Changes only the default that getDuration returns; running timers keep their expiry.
     */
    public void setDuration(long durationMs) {
        duration = durationMs;
    }

    /** The default cache time in milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** Starts the timer of key: its ad is kept for durationMs. */
    public synchronized void put(T key, long durationMs) {
        // elapsedRealtime keeps expiry unaffected by wall-clock changes. A new put restarts the
        // timer and resets the impressions to 0.
        entries.put(key, new long[]{SystemClock.elapsedRealtime() + durationMs, 0});
    }

    public synchronized void markImpressed(T key) {
        long[] entry = entries.get(key);
        if (entry != null) {
            // Only keys with a timer are counted; others are ignored.
            entry[1]++;
        }
    }

    /** True when a fetch is due for key. */
    public synchronized boolean shouldFetch(T key) {
        long[] entry = entries.get(key);
        // Disabled means a fetch is always due. Both tests use >=, so reaching the expiry or the
        // limit exactly is enough.
        return !enabled || entry == null || SystemClock.elapsedRealtime() >= entry[0] || entry[1] >= impressionLimit;
    }

    public synchronized void remove(T key) {
        entries.remove(key);
    }

    /** A copy with the same settings and no timers. */
    @Override
    @SuppressWarnings("unchecked")
    public CacheMap<T> clone() {
        try {
            CacheMap<T> copy = (CacheMap<T>) super.clone();
            // super.clone is shallow and would share entries between both maps; a fresh map keeps
            // them apart.
            copy.entries = new HashMap<>();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the other map's settings and adds its timers; returns this map. */
    public synchronized CacheMap<T> merge(CacheMap<T> other) {
        if (other != null && other != this) {
            duration = other.duration;
            enabled = other.enabled;
            impressionLimit = other.impressionLimit;
            for (Map.Entry<T, long[]> e : other.entries.entrySet()) {
                // Arrays are cloned so impressions on one map don't change the other; the other's
                // keys replace equal keys here.
                entries.put(e.getKey(), e.getValue().clone());
            }
        }
        return this;
    }
}
