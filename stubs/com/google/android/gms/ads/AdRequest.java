// Stand-in for Google Mobile Ads' AdRequest (see AdStandIn).
package com.google.android.gms.ads;

import android.os.Bundle;

/** An ad request; the stand-in fills every request alike, so its network extras are not kept. */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an AdRequest. */
    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
