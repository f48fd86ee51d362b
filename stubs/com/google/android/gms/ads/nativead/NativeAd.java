// Stand-in for Google Mobile Ads' NativeAd (see com.google.android.gms.ads.AdStandIn).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

/** A plain native ad: a headline and a body, no icon; shown through a NativeAdView. */
public class NativeAd {
    private final AdListener adListener;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private OnPaidEventListener paidListener;
    private boolean impressed;
    private boolean destroyed;

    public NativeAd(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fixed text here, where the SDK returns the served ad's assets.
     */
    public String getHeadline() {
        return "Sponsored";
    }

    public String getBody() {
        return "A plain test ad.";
    }

    public Image getIcon() {
        return null;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Called by NativeAdView: the first showing reports the impression and the paid value. */
    void recordShown() {
        // Impression and paid value fire at most once and never after destroy; posted, not
        // reported by the SDK.
        AdStandIn.post(() -> {
            if (impressed || destroyed) {
                return;
            }
            impressed = true;
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (paidListener != null) {
                paidListener.onPaidEvent(AdStandIn.paidValue());
            }
        });
    }

    /** An image asset of a native ad. */
    public abstract static class Image {
        public abstract Uri getUri();

        public abstract Drawable getDrawable();
    }

    /** Receives loaded native ads. */
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
