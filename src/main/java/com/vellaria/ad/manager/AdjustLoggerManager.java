/*
 * Lazily created singleton that holds one AdInfoProvider, which supplies an ad id and an ad
 * network name.
 */
package com.vellaria.ad.manager;

import java.util.Map;

/**
 * The logRevenue and logEvent methods on the instance accept revenue, placement and event maps.
 */
public class AdjustLoggerManager {
    private static final String TAG = "AdjustLoggerManager";
    private static final String REVENUE_SOURCE = "ad_revenue_sdk";
    private static final String FIRST_SHOW_EVENT = "first_show_ad";

    private static AdjustLoggerManager instance;

    private AdInfoProvider provider;

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from each creating an instance.
     */
    public static AdjustLoggerManager getInstance() {

        if (instance == null) {
            synchronized (AdjustLoggerManager.class) {
                if (instance == null) {
                    instance = new AdjustLoggerManager();
                }
            }
        }

        return instance;
    }

    private AdjustLoggerManager() {
    }

    public void setAdInfoProvider(AdInfoProvider provider) {
        // Replaces any earlier provider; null is stored as given.
        this.provider = provider;
    }

    public void logRevenue(double revenue, String placement, Map<String, String> map) {
    }

    public void logEvent(Map<String, String> map) {
    }

    /**
     * Also the argument type that AdUnitIdHelper's two lookups take.
     */
    public interface AdInfoProvider {

        String getAdId();

        String getAdNetworkName();
    }
}
