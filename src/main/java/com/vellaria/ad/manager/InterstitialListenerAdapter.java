package com.vellaria.ad.manager;

/**
 * Base class for listeners that override only some events.
 */
public class InterstitialListenerAdapter implements InterstitialListener {
}
