package com.vellaria.ad.model;

import java.util.List;

/**
 * Remote ad config: the app's units and the native slot entries (Gson).
 */
public class RemoteConfig {
    public AppConfig appConfig;
    /**
     * Null, not an empty list, when the JSON has no events key.
     */
    public List<AdConfigEvent> events;
}
