/*
 * Turns epoch-millisecond timestamps into formatted text and weekday numbers, and builds Date
 * values from calendar fields. formatDate hands off to formatTimestamp, which creates its own
 * formatter and Calendar on each call. createDate, createDateUtc and getDayOfWeek instead all work
 * on one shared static Calendar, so each call overwrites the fields left by the call before it.
 * The time zone that getDayOfWeek sets on that Calendar stays in place, and later createDate calls
 * read their fields in that zone.
 */
package com.tools.qrcode.scan.common.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Shared by createDate, createDateUtc and getDayOfWeek; its time zone starts as the device
     * default and changes only in getDayOfWeek.
     */
    private static Calendar CALENDAR = Calendar.getInstance();
    private static SimpleDateFormat FORMATTER = new SimpleDateFormat("", Locale.getDefault());

    /**
     * MM is the two-digit month number, not the month name; d is the day with no leading zero.
     */
    public static final String DATE_FORMAT = "MM d, yyyy";
    public static final String AM_PM_FORMAT = "a";

    /**
     * 时间戳转换
     *
     * @param ms
     * @return
     */
    public static String formatDate(long ms) {
        try {
            // If formatTimestamp throws, for example on a pattern SimpleDateFormat rejects, the
            // caller gets an empty string and no exception.
            return DateUtils.formatTimestamp(ms, DATE_FORMAT);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 创建时间
     *
     * @param year
     * @param month
     * @param dayOfMonth
     * @param hourOfDay
     * @param minute
     * @param second
     * @return Date
     */
    public static Date createDate(int year, int month, int dayOfMonth, int hourOfDay, int minute, int second) {
        // Month is zero-based as in Calendar, so 0 is January; this is read in the shared
        // Calendar's current time zone.
        CALENDAR.set(year, month, dayOfMonth, hourOfDay, minute, second);
        // Without this step the milliseconds left from an earlier call or from getInstance would
        // stay in the result.
        CALENDAR.set(Calendar.MILLISECOND, 0);
        return CALENDAR.getTime();
    }

    /**
     * 创建时间，可加上时区与夏令时偏移
     * @param year
     * @param month
     * @param dayOfMonth
     * @param hourOfDay
     * @param minute
     * @param second
     * @param plusOffset
     * @return
     */
    public static Date createDateUtc(int year, int month, int dayOfMonth, int hourOfDay, int minute, int second, boolean plusOffset) {
        CALENDAR.set(year, month, dayOfMonth, hourOfDay, minute, second);
        CALENDAR.set(Calendar.MILLISECOND, 0);
        if (plusOffset) {
            // Moves the instant forward by the zone offset so that the result reads the given
            // fields as UTC: in a UTC+8 zone, 10:00 local is 02:00 UTC, and adding 28,800,000 ms
            // gives 10:00 UTC.
            CALENDAR.add(Calendar.MILLISECOND, CALENDAR.get(Calendar.ZONE_OFFSET));
            CALENDAR.add(Calendar.MILLISECOND, CALENDAR.get(Calendar.DST_OFFSET));
        }
        return CALENDAR.getTime();
    }

    /**
     * 获取当前是星期的x
     * @param timeStampMs
     * @param timeZone
     * @return
     */
    public static int getDayOfWeek(long timeStampMs, TimeZone timeZone) {
        try {
            // The instant is set before the zone; changing the zone keeps the instant and works
            // the fields out again in the new zone.
            CALENDAR.setTimeInMillis(timeStampMs);
            if (timeZone == null)
                CALENDAR.setTimeZone(TimeZone.getDefault());
            else
                CALENDAR.setTimeZone(timeZone);

            // Gives 1 for Sunday through 7 for Saturday, so the 0 returned on failure is never a
            // real day.
            return CALENDAR.get(Calendar.DAY_OF_WEEK);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * 时间格式化
     *
     * @param timestamp
     * @param format
     * @return
     */
    public static String formatTimestamp(long timestamp, String format) {
        // The default locale sets locale-dependent text, such as the AM/PM marker, and the output
        // uses the default time zone.
        DateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        return df.format(c.getTime());
    }
}
