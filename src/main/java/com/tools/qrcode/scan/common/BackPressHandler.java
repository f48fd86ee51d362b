package com.tools.qrcode.scan.common;

/**
 * A screen part that may take the back press for itself.
 */
public interface BackPressHandler {
    /** @return true if the press was handled here. */
    boolean onBackPressed();
}
