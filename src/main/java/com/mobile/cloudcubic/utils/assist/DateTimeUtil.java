/*
 * Parses and formats date strings with a new SimpleDateFormat on each call, and turns parse errors
 * into IllegalArgumentException. Only dateDiff and dateDiff1 catch failures and return 0, while
 * the other methods pass the exception to the caller.
 */
package com.mobile.cloudcubic.utils.assist;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DateTimeUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static Date parse(String str, String format) {
        try {
            // Creating a formatter per call means no formatter state is shared between threads.
            // Text after a matching prefix is ignored by parse.
            return new SimpleDateFormat(format, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 两个日期相差的天数（结束 - 开始），无法解析时为 0
     */
    public static long dateDiff(String startTime, String endTime, String format) {
        try {
            // The millisecond difference is divided by 86400000 and truncated toward zero, so 36
            // hours gives 1 and -36 hours gives -1.
            return (parse(endTime, format).getTime() - parse(startTime, format).getTime()) / (1000L * 60 * 60 * 24);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 两个日期相差的天数（结束 - 开始），无法解析时为 0
     */
    public static int dateDiff1(String startTime, String endTime, String format) {
        return (int) dateDiff(startTime, endTime, format);
    }

    public static String getCurrentDateString() {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(new Date());
    }

    public static String getCurrentDateTimeString() {
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(new Date());
    }

    /**
     * 当前时间按 Calendar 字段（如 Calendar.DATE）加 n 后的日期时间
     */
    public static String getNLaterDateTimeString(int field, int n) {
        Calendar calendar = Calendar.getInstance();
        // A negative n moves back in time, and Calendar.add carries into larger fields as needed.
        calendar.add(field, n);
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(calendar.getTime());
    }

    public static String DateToCalendarString(Date date) {
        return new SimpleDateFormat(DATE, Locale.CHINA).format(date);
    }

    public static Date StringToDate(String dateTime) {
        return parse(dateTime, DATE_TIME);
    }

    /**
     * 两个时间相差的毫秒数（第一个 - 第二个）
     */
    public static long getDifMillis(String dateTime1, String dateTime2) {
        // Positive when the first time is later; unparseable input throws instead of returning 0.
        return parse(dateTime1, DATE_TIME).getTime() - parse(dateTime2, DATE_TIME).getTime();
    }

    public static long stringToMillis(String dateTime) {
        return parse(dateTime, DATE_TIME).getTime();
    }

    /**
     * 日期对应的星期（周一…周日）
     */
    public static String getShortWeek(String date) {
        String[] weeks = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        // The input must start with the yyyy-MM-dd form; any time part after it is ignored by
        // parse.
        calendar.setTime(parse(date, DATE));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array
        // that starts at 周日.
        return weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
