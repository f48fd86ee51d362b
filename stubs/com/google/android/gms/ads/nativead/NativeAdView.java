// Stand-in for Google Mobile Ads' NativeAdView (see com.google.android.gms.ads.AdStandIn).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The container a native ad is shown in; setting the ad records its impression. */
public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * Asset views are not registered here, unlike the SDK.
     */
    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setNativeAd(NativeAd ad) {
        ad.recordShown();
    }
}
