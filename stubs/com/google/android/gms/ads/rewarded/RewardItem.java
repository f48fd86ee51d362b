// Stand-in for Google Mobile Ads' RewardItem (see AdStandIn).
package com.google.android.gms.ads.rewarded;

/** The reward a rewarded ad grants. */
public interface RewardItem {
    int getAmount();

    String getType();
}
