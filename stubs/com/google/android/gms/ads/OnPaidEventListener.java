// Stand-in for Google Mobile Ads' OnPaidEventListener (see AdStandIn).
package com.google.android.gms.ads;

/** Receives the paid value of an ad. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
