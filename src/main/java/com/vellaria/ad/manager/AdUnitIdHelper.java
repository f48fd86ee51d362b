/*
 * Maps an ad info provider to an ad unit id; both lookups return null for any provider.
 */
package com.vellaria.ad.manager;

public final class AdUnitIdHelper {

    public static String resolveFallbackAdId(AdjustLoggerManager.AdInfoProvider provider) {
        return null;
    }

    public static String resolveAdId(AdjustLoggerManager.AdInfoProvider provider) {
        return null;
    }
}
