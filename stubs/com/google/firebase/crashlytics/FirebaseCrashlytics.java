// Stand-in for Firebase Crashlytics, whose dependencies do not resolve here: recorded exceptions
// are written to Logcat instead of being sent.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Records non-fatal exceptions in the log. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "recorded exception", throwable);
    }
}
