// Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback (see com.google.android.gms.ads.AdStandIn).
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Result of a rewarded interstitial ad load. */
public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
