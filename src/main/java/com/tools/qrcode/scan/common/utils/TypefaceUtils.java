package com.tools.qrcode.scan.common.utils;

import android.graphics.Typeface;

/**
 * The app's text typeface for text drawn by hand (the system default).
 */
public class TypefaceUtils {
    public static Typeface getTypeface() {
        // Every caller gets the same shared system default instance.
        return Typeface.DEFAULT;
    }
}
