/*
 * Holds three int constants used as VIP type values; VIP_TYPE_0 means not VIP.
 */
package com.tools.qrcode.scan.settings;

// For vip type setting
public @interface VipType {
    public static final int VIP_TYPE_0 = 0;
    public static final int VIP_TYPE_1 = 1;
    public static final int VIP_TYPE_2 = 2;
}
