package com.vellaria.ad.manager;

/**
 * Events of a full-screen ad manager; every method is optional.
 */
public interface InterstitialListener {
    /**
     * Every default does nothing, so implementers override only the events they use.
     */
    default void onInterstitialAdLoaded() {
    }

    default void onAdFailed() {
    }

    default void onAdShown() {
    }

    default void onAdFailedToShow() {
    }

    default void onAdClosed() {
    }

    default void onAdClicked() {
    }

    default void onAdOpened() {
    }
}
