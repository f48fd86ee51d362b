package com.vellaria.ad.util;

import java.util.concurrent.TimeUnit;

/**
 * A {@link CacheMap} for native ads: a cached ad is kept for {@code period} (or the time given to
 * startTimer) and shown at most {@code limit} times before a fetch is due.
 */
public class CacheTimer<T> extends CacheMap<T> {

    public CacheTimer(long limit, long period, TimeUnit unit) {
        super(period, unit);
        // Replaces the unlimited default: with limit 3, a fetch is due after the third impression.
        impressionLimit = limit;
    }

    public void startTimer(T key, long durationMs) {
        put(key, durationMs);
    }

    public void markImpression(T key) {
        markImpressed(key);
    }

    public void removeTimer(T key) {
        remove(key);
    }

    @Override
    public CacheTimer<T> clone() {
        // The cast holds because Object.clone keeps the runtime class.
        return (CacheTimer<T>) super.clone();
    }

    /**
     * An overload, not an override: a CacheMap argument still goes to CacheMap.merge, which
     * returns the same object.
     */
    public CacheTimer<T> merge(CacheTimer<T> other) {
        super.merge(other);
        return this;
    }
}
