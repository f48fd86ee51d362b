/*
 * Build-time constants for a release build with debugging off: the application ID, flavor, version
 * code and name, two fixed true/false flags and an installer package name.
 */
package com.tools.qrcode.scan;

public final class BuildInfo {

    public static final boolean DEBUG = false;

    public static final String APPLICATION_ID = "com.barcode.qrcode.zscanner";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "google";

    public static final int VERSION_CODE = 22;

    public static final String VERSION_NAME = "1.2.2";

    public static final boolean FLAG_ENABLED = true;

    public static final boolean FLAG_DISABLED = false;

    public static final String INSTALLER_PACKAGE = "com.android.vending";
}
