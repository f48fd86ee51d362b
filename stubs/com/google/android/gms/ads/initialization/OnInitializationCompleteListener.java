// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (see com.google.android.gms.ads.AdStandIn).
package com.google.android.gms.ads.initialization;

/** Called once the SDK is initialized. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
