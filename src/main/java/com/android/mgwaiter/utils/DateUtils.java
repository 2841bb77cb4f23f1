/*
 * Static conversions between "yyyy-MM-dd HH:mm:ss" text, millisecond timestamps and second counts.
 * Each call builds its own SimpleDateFormat in the device's default time zone, so no formatter is
 * shared.
 */
package com.android.mgwaiter.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理一些时间的转换
 */

public class DateUtils {
    /**
     * @param - 日期
     * @return - 毫秒值
     */
    public static String dateStringToMillis(String param) {
        String millis = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Unparseable text is printed and yields null. parse reads from the start and does not
            // require the whole string to be consumed.
            Date d = sdf.parse(param);
            millis = d.getTime() + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }


    /**
     * @param - 13位毫秒值
     * @return - 格式化后的日期
     */
    public static String millisStringToDate(String param) {
        String date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (param != null && !"".equals(param)) {
            // Null or empty input returns null, but non-numeric text throws NumberFormatException,
            // which is not caught.
            long l = Long.valueOf(param);
            date = format.format(new Date(l));
        }
        return date;
    }

    /**
     *
     * @param date1
     * @param date2
     * @return -两个Date类型日期之差，毫秒为单位
     */
    public static long getTimeDifference(Date date1, Date date2) {
        long longtime = 0;
        try {
            // Positive when date2 is later. A null date throws inside the try, and the method then
            // returns 0.
            longtime = date2.getTime() - date1.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return longtime;
    }

    private static long clampNonNegative(final long value) {
        if (value < 0) {
            return 0;
        }
        return value;
    }

    private static String padWithZero(String value) {
        // Only single-character values are padded; "100" stays as it is.
        if (value.length() < 2) {
            return "0" + value;
        }
        return value;
    }

    // HH:mm:ss
    public static String formatDuration(long second) {
        // Example: 3725 gives h=1, m=62%60=2, s=5, so "01:02:05". Hours do not wrap, so 360000
        // gives "100:00:00".
        final long h = second / 3600;
        final long m = (second / 60) % 60;
        final long s = second % 60;

        // Negative input shows as zero parts: -5 gives h=0, m=0, s=-5, which is clamped to 0, so
        // "00:00:00".
        final long hours = clampNonNegative(h);
        final long minutes = clampNonNegative(m);
        final long seconds = clampNonNegative(s);

        String formatText = padWithZero(hours + "") + ":" + padWithZero(minutes + "") + ":" + padWithZero(seconds + "");

        return formatText;
    }

    public static String formatDateTime(long time) {
        Date d = new Date(time);
        // The pattern uses Chinese year, month and day characters between the numbers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String ss = sdf.format(d);
        return ss;
    }
}
