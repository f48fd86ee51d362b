// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (see com.google.android.gms.ads.AdStandIn).
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Result of an interstitial load. */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
