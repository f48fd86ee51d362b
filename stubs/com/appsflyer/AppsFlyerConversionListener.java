// Stand-in for AppsFlyer's conversion listener type (see AppsFlyerLib); the app passes none.
package com.appsflyer;

/** Receives attribution data; the stand-in never calls it. */
public interface AppsFlyerConversionListener {
}
