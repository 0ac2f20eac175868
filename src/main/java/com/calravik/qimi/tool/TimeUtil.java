/*
 * Formats the current time, and converts "yyyy-MM-dd HH:mm:ss" strings to milliseconds or to a
 * Chinese-style date, all in the device's default time zone. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.calravik.qimi.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 今天的开始时间，例如"2018-01-27 00:00:00"
     */
    public static String getCurrent00Time() {
        // Digits, spaces and colons are not pattern letters, so "00:00:00" is copied after the
        // date as literal text.
        return new SimpleDateFormat("yyyy-MM-dd 00:00:00", Locale.CHINA).format(new Date());
    }

    /**
     * 今天的结束时间，例如"2018-01-27 23:59:59"
     */
    public static String getCurrent24Time() {
        return new SimpleDateFormat("yyyy-MM-dd 23:59:59", Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"转为毫秒数，无法解析时返回0
     */
    public static long timeFormatToLongTime(String time) {
        try {
            // The formatter is lenient by default, so an out-of-range field such as month 13 rolls
            // over into the next year instead of failing.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 当前时间，isDay为true时为"yyyy-MM-dd"，否则为"yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentTime(boolean isDay) {
        String pattern = isDay ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * "yyyy-MM-dd"或"yyyy-MM-dd HH:mm:ss"转为"yyyy年MM月dd日"，无法解析时原样返回
     */
    public static String time2MyTime(String time) {
        try {
            // parse reads only as much of the string as the pattern needs, so a trailing "
            // HH:mm:ss" part is ignored rather than rejected.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
            return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
