package com.vellaria.ad.manager;

/**
 * A listener that also wants the paid value of shown ads.
 */
public interface RevenueAwareListener {
    /**
     * Millionths of the currency unit: 1000000 is one unit.
     */
    void onRevenue(long valueMicros);
}
