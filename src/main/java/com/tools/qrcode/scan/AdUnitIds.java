/*
 * Holds the ad unit ID strings, as public constants, that the activities pass to the ad managers
 * next to a slot name taken from string resources. MainActivity loads the native banner,
 * high-banner, high and wall units, and SplashActivity preloads the lang and lang-high units on a
 * first launch.
 */
package com.tools.qrcode.scan;

public class AdUnitIds {
    // Google AdMob广告单元ID

    public static final String ADMOB_HOME_HIGH = "ca-app-pub-0000000000000000/0000000001";
    public static final String ADMOB_HOME_MID = "ca-app-pub-0000000000000000/0000000002";
    public static final String ADMOB_HOME_LOW = "ca-app-pub-0000000000000000/0000000003";
    public static final String ADMOB_HOME_OOM = "";

    public static final String ADMOB_RESULT_HIGH = "";
    public static final String ADMOB_RESULT_MID = "";
    public static final String ADMOB_RESULT_LOW = "";

    public static final String ADMOB_SPLASH_HIGH = "ca-app-pub-0000000000000000/0000000004";
    public static final String ADMOB_SPLASH_LOW = "ca-app-pub-0000000000000000/0000000005";

    public static final String ADMOB_GENERATE_RESULT_HIGH = "";

    /**
     * MainActivity loads this under the native-wall slot only inside its delayed ad load. That
     * load runs on early launches or when the exit-dialog setting is on.
     */
    public static final String ADMOB_NATIVE_WALL = "ca-app-pub-0000000000000000/0000000006";
    public static final String ADMOB_NATIVE_WALL_HIGH = "";

    public static final String ADMOB_NATIVE_BANNER = "ca-app-pub-0000000000000000/0000000007";


    public static final String ADMOB_NATIVE_LANG = "ca-app-pub-0000000000000000/0000000008";
    public static final String ADMOB_NATIVE_LANG_HIGH = "ca-app-pub-0000000000000000/0000000008";

    public static final String ADMOB_NATIVE_HIGH = "ca-app-pub-0000000000000000/0000000009";

    public static final String ADMOB_LANG_HIGH = "ca-app-pub-0000000000000000/0000000010";
    public static final String ADMOB_LANG_HIGH_HIGH = "ca-app-pub-0000000000000000/0000000010";
    public static final String ADMOB_NATIVE_HIGH_BANNER = "ca-app-pub-0000000000000000/0000000011";
}
