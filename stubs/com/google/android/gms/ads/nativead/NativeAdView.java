// Stand-in for Google Mobile Ads' NativeAdView (see com.google.android.gms.ads.AdStandIn).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** The container a native ad is shown in; setting the ad records its impression. */
public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setNativeAd(NativeAd ad) {
        ad.recordShown();
    }
}
