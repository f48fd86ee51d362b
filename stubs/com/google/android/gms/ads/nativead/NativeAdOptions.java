// Stand-in for Google Mobile Ads' NativeAdOptions (see com.google.android.gms.ads.AdStandIn).
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

/** Options of native ad loads; the stand-in's plain ads have no video, so none is kept. */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    /** Builds NativeAdOptions. */
    public static final class Builder {

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
