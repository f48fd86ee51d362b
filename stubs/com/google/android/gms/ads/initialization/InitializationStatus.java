// Stand-in for Google Mobile Ads' InitializationStatus (see com.google.android.gms.ads.AdStandIn).
package com.google.android.gms.ads.initialization;

import java.util.Map;

/** Status of the SDK initialization, by adapter. */
public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
