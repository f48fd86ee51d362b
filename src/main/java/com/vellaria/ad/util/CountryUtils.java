package com.vellaria.ad.util;

import android.os.Build;

import java.io.File;

/**
 * Device facts reported with the launch parameters.
 */
public final class CountryUtils {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/app/Superuser.apk"};

    private CountryUtils() {
    }

    /** True on a test-keys build or when a su binary is present. */
    public static boolean isRooted() {
        // Build.TAGS can be null, so it is checked first; a test-keys tag alone counts as rooted
        // without probing any file.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
