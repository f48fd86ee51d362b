package com.tools.qrcode.scan.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread later or on one background thread (tasks run in the order given).
 */
public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One thread, so background tasks never overlap, and a long task delays every task after it.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // Runs on the main thread even when called from a background thread.
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
