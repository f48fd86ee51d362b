/*
 * Checks that an app-open request made before the SDK is initialized sends nothing, and is sent
 * once initialization finishes.
 */
package com.vellaria.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdStandIn;

import org.junit.Test;

import java.util.Arrays;

public class AppOpenAdManagerTest extends AdTestBase {

    @Test
    public void requestBeforeSdkInitLoadsOnceInitialized() throws Exception {
        // Both flags cleared, so requestAd sees an SDK that is neither ready nor starting.
        AdConfig.sdkInitialized = false;
        AdConfig.sdkInitializing = false;
        AppOpenAdManager manager = AppOpenAdManager.getInstance();
        manager.requestAd();
        idle(0);
        assertTrue(AdStandIn.requests.isEmpty());

        AdConfig.configBuilder.initialize();
        // MobileAds.initialize is called from a worker thread and answers on the main looper.
        for (int i = 0; i < 200 && !AdConfig.isSdkInitialized(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        idle(0);
        assertEquals(Arrays.asList(OPEN), AdStandIn.requests);
        assertTrue(manager.isAdReady());
    }
}
