// Stand-in for Google Mobile Ads' VideoOptions (see AdStandIn).
package com.google.android.gms.ads;

/** Video options of native ads; the stand-in's plain ads have no video, so none is kept. */
public final class VideoOptions {

    private VideoOptions() {
    }

    /** Builds VideoOptions. */
    public static final class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
