package com.vellaria.ad.model;

/**
 * One ad-revenue threshold: the event to report once the revenue reaches the value (Gson).
 */
public class AdrConfigBean {
    /**
     * Set only by Gson; there are no setters, and an absent threshold reads as 0.0.
     */
    private String eventName;
    private double valueThreshold;

    public String getEventName() {
        return eventName;
    }

    public double getValueThreshold() {
        return valueThreshold;
    }
}
