/*
 * Two integer launch-type constants: TYPE_A is 0 and TYPE_B is 1.
 */
package com.tools.qrcode.scan;

public class LaunchMode {

    public static final int TYPE_A = 0;
    public static final int TYPE_B = 1;
}
