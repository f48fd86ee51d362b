package com.vellaria.ad.util;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Spacing of full-screen ads, by key: a shown ad blocks the next one for the minimum interval,
 * and {@link #block} sets a block window of its own (e.g. after a splash ad or a failed show).
 * A key may show once its window has run out or it was cleared.
 */
public final class ShowLimiter {
    private final long intervalMs;
    private final HashMap<String, Long> blockedUntil = new HashMap<>();
    private long lastBlockMs;
    private long lastBlockEnd;

    public ShowLimiter(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public synchronized boolean canShow(String key) {
        Long until = blockedUntil.get(key);
        // A key never blocked, or cleared, may show; elapsedRealtime keeps counting in deep sleep
        // and ignores wall-clock changes.
        return until == null || SystemClock.elapsedRealtime() >= until;
    }

    /**
     * Windows are not merged: a later block replaces the key's end even when shorter, and the
     * last-block fields follow whichever key was blocked last.
     */
    public synchronized void block(String key, long ms) {
        lastBlockMs = ms;
        lastBlockEnd = SystemClock.elapsedRealtime() + ms;
        blockedUntil.put(key, lastBlockEnd);
    }

    public synchronized void clear(String key) {
        blockedUntil.remove(key);
    }

    /** Records a show of key: the next show waits for the minimum interval. */
    public void markShown(String key) {
        block(key, intervalMs);
    }

    /** Length in milliseconds of the last block window set. */
    public synchronized int getBlockTime() {
        return (int) lastBlockMs;
    }

    /** True when a block window was set and has run out since. */
    public synchronized boolean isBlockExpired() {
        // lastBlockEnd stays 0 until the first block, so this is false before any window was set.
        return lastBlockEnd > 0 && SystemClock.elapsedRealtime() >= lastBlockEnd;
    }
}
