/*
 * Declares an empty final utility class with no members.
 */
package com.tools.qrcode.scan.notification;

public final class NotificationUtils {
}
