// Stand-in for Google Mobile Ads' RewardedAdLoadCallback (see com.google.android.gms.ads.AdStandIn).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/** Result of a rewarded ad load. */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
