/*
 * One-method callback the dialog fragments use to report which button was tapped, as an int code.
 */
package com.tools.qrcode.scan.ui.common;

public interface DialogActionListener {
    void onResult(int result);
}
