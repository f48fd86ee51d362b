// Stand-in for Google Mobile Ads' ResponseInfo (see AdStandIn).
package com.google.android.gms.ads;

/** Response info of a stand-in ad: always served by the AdMob network itself. */
public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return "com.google.ads.mediation.admob.AdMobAdapter";
    }
}
