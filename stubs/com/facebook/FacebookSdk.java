// Stand-in for the Facebook SDK core (com.facebook), used instead of the served facebook-core
// 16.0.0: that one loads here but stays uninitialized (its auto-init provider and app id live in a
// merged manifest, and initializing it fetches app settings from Facebook's servers), so
// AppEventsLogger.activateApp throws. This stand-in counts as initialized and writes app events
// to Logcat.
package com.facebook;

/** SDK state: initialized at app start, as the real SDK's init provider does. */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return true;
    }
}
