package com.vellaria.ad.model;

/**
 * Remote config entry binding a native slot name to its ad unit (Gson).
 */
public class AdConfigEvent {
    public String name;
    public Config config;

    /** The unit of the slot. */
    public static class Config {
        /**
         * Gson fills this by name, so it must match the JSON key.
         */
        public String admobId;
    }
}
