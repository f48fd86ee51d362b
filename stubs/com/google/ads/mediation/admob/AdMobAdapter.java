// Stand-in for Google Mobile Ads' AdMobAdapter (see com.google.android.gms.ads.AdStandIn):
// only its class literal is used, as the key of network extras.
package com.google.ads.mediation.admob;

/** The AdMob network adapter. */
public final class AdMobAdapter {
}
