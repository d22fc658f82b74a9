/*
 * Formats and parses durations, second or millisecond timestamps, and server strings in the form
 * yyyy-MM-dd'T'HH:mm:ss, using the pattern constants below. Methods that take seconds multiply by
 * 1000 before building a Date. The 今日/昨日 labels depend on dayDiff, which compares calendar dates
 * in the default time zone. getStringTime and getUTCtoDate parse through the one shared
 * UTC_DATE_FORMAT; the other methods build a new SimpleDateFormat on each call.
 */
package com.brararex.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 */

public class DateTimeUtils {
    public final static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
    public final static String FORMAT_DATE_TIME_SECOND = "yyyy-MM-dd HH:mm:ss";
    public final static String FORMAT_DATE_TIME_SECOND_2 = "yyyyMMddHHmmss";
    public final static String FORMAT_DATE = "yyyy-MM-dd";
    public final static String FORMAT_DATE_2 = "yyyy.MM.dd";
    public final static String FORMAT_DATE_3 = "yyyy年MM月dd日";
    public final static String FORMAT_DATE_TIME_2 = "yyyy-MM-dd-HH-mm";
    public final static String FORMAT_DATE_TIME_3 = "yyyy/MM/dd HH:mm";
    public final static String FORMAT_TIME = "HH:mm";
    public final static String FORMAT_MONTH_DAY = "MM月dd日";
    public final static String FORMAT_MONTH_DAY_TIME = "MM月dd日 HH:mm";

    public static String s2HMS(long seconds) {
        return ms2HMS(seconds * 1000);
    }

    /**
     * Example: 3725000 ms gives sn 3725, h 1, m 2, s 5, so "01:02:05". 125000 ms gives "02:05",
     * because a zero hour part is dropped. Hours of 100 or more are printed in full.
     */
    public static String ms2HMS(long millis) {
        long sn = millis / 1000; // 共计秒数
        long h = sn / 3600; // 共计小时数
        long m = (sn % 3600) / 60; // 共计分钟数
        long s = sn % 60; // 剩余秒数

        String hs = String.valueOf(h);
        if (h < 10) {
            hs = "0" + hs;
        }
        String ms = String.valueOf(m);
        if (m < 10) {
            ms = "0" + ms;
        }
        String ss = String.valueOf(s);
        if (s < 10) {
            ss = "0" + ss;
        }

        return hs.equals("00") ? (ms + ":" + ss) : (hs + ":" + ms + ":" + ss);
    }

    /**
     * The pattern has no zone field, so the text is read in the device's default time zone.
     */
    public static final SimpleDateFormat UTC_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    /**
     * Parses with UTC_DATE_FORMAT and prints with the given pattern; returns "" if either step
     * throws.
     */
    public static String getStringTime(String utcTime, String format) {
        String date = "";
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format);
            date = dateFormat.format(UTC_DATE_FORMAT.parse(utcTime));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return date;
    }

    /**
     * When parsing fails, the result is the current time in milliseconds, taken from
     * getUTCtoDate's fallback.
     */
    public static long getMillisecond(String utcTime) {
        return getUTCtoDate(utcTime).getTime();
    }

    /**
     * Starts with the current time, so a string that cannot be parsed returns now instead of null.
     */
    public static Date getUTCtoDate(String utcTime) {
        Date date = new Date();
        try {
            date = UTC_DATE_FORMAT.parse(utcTime);
        } catch (ParseException e) {

        }
        return date;
    }

    /**
     * Divides by 1000 and drops the remainder; the trip through a String gives the same value as
     * getTime() / 1000. A null date gives 0.
     */
    public static long getSecondTimestamp(Date date) {
        if (null == date) {
            return 0;
        }
        String timestamp = String.valueOf(date.getTime() / 1000);
        return Long.parseLong(timestamp);
    }

    /**
     * 秒数
     */
    public static long getSecondTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 当前格式化时间
     */
    public static String getFormatToday(String format) {
        Date todayDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(todayDate);
    }

    /**
     * Returns null if the text does not match formatType.
     */
    public static Date stringToDate(String strTime, String formatType) {

        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

    /**
     * 时间格式化
     */
    public static String dateToString(Date time, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String stringTime = formatter.format(time);
        return stringTime;
    }

    /**
     * 秒级时间戳格式化
     */
    public static String longToString(Long time, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String stringTime = formatter.format(time * 1000);
        return stringTime;
    }

    /**
     * Takes milliseconds as they are, unlike longToString.
     */
    public static String msToString(Long time, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String stringTime = formatter.format(time);
        return stringTime;
    }

    /**
     * 时间格式化输出
     *
     * @return 今日 14:30 ； 昨日 14:30
     */
    public static String getMsgTime(boolean isClass, long time) {
        // The input is in seconds. d is 0 on today's date and 1 on yesterday's date: 0
        // gives 今日 HH:mm, 1 gives 昨日 HH:mm, and any other value gives the full form from getTime.
        time = time * 1000;

        Date day = new Date(System.currentTimeMillis());
        Date day2 = new Date(time);
        String duration = "";
        int d = dayDiff(day, day2);
        switch (d) {
            case 0: {
                duration = "今日 " + getHourAndMin(time);
                break;
            }
            case 1: {
                duration = "昨日 " + getHourAndMin(time);
                break;
            }
            default:
                duration = getTime(isClass, time);
                break;
        }
        return duration;
    }

    /**
     * A time on today's date gives "今日 HH:mm"; any other time, yesterday included, gives the
     * MM月dd日 HH:mm form with no 昨日 label.
     */
    public static String getLiveTime(long time) {
        time = time * 1000;

        Date day = new Date(System.currentTimeMillis());
        Date day2 = new Date(time);
        int d = dayDiff(day, day2);
        if (d == 0) {
            return "今日 " + getHourAndMin(time);
        } else {
            return getTime(false, time);
        }
    }

    /**
     * The start time alone picks the label; the end time shows only HH:mm. For example, a start of
     * 09:00 today and an end of 10:30 give "今日 09:00 - 10:30", and on another day "MM月dd日 09:00 -
     * 10:30". startTime / 1000 turns the value back into the seconds longToString expects.
     */
    public static String getLiveTime(long startTime, long endTime) {
        startTime = startTime * 1000;
        endTime = endTime * 1000;

        Date day = new Date(System.currentTimeMillis());
        Date day2 = new Date(startTime);
        int d = dayDiff(day, day2);
        if (d == 0) {
            return "今日 " + getHourAndMin(startTime) + " - " + getHourAndMin(endTime);
        } else {
            return longToString(startTime / 1000, FORMAT_MONTH_DAY) + " " + getHourAndMin(startTime) + " - " + getHourAndMin(endTime);
        }
    }


    /**
     * Returns 0 when day2 is on the same date as day, 1 when it is on the date before, and -1 otherwise.
     */
    private static int dayDiff(Date day, Date day2) {
        // It compares yyyy-MM-dd strings, not millisecond gaps, so 23:59 yesterday and 00:01 today
        // give 1 even though they are two minutes apart; a time on a future date gives -1.
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT_DATE);
        String s2 = dateFormat.format(day2);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        if (dateFormat.format(calendar.getTime()).equals(s2)) {
            return 0;
        }
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        if (dateFormat.format(calendar.getTime()).equals(s2)) {
            return 1;
        }
        return -1;
    }

    /**
     * isClass chooses the full yyyy-MM-dd HH:mm form; otherwise the MM月dd日 HH:mm form without a
     * year is used.
     */
    private static String getTime(boolean isClass, long time) {
        SimpleDateFormat format;
        if (isClass) {
            format = new SimpleDateFormat(FORMAT_DATE_TIME);
        } else {
            format = new SimpleDateFormat(FORMAT_MONTH_DAY_TIME);
        }
        return format.format(new Date(time));
    }

    /**
     * 时间
     */
    private static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_TIME);
        return format.format(new Date(time));
    }

    /**
     * 星期
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the array index
        // 0 to 6.
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intWeek < 0) {
            intWeek = 0;
        }
        return weekDaysName[intWeek];
    }


    /**
     * Examples: 59 gives "00:59", 3599 gives "59:59", and 3661 gives hour 1, min 1, sec 1, so
     * "01:01:01". Zero or a negative number gives "00:00".
     */
    public static String convertSec2Hour(int second) {

        if (second <= 0) {
            return "00:00";
        }

        if (second < 60 * 60) {
            int sec = second % 60;
            return String.format("%s:%s", unitFormat(second / 60), unitFormat(sec));
        } else {
            int hour = second / 3600;
            int min = (second - hour * 3600) / 60;
            int sec = (second) % 60;

            return String.format("%s:%s:%s", unitFormat(hour), unitFormat(min), unitFormat(sec));
        }

    }

    /**
     * Pads only 0 to 9 with a leading zero; negative numbers and numbers of 10 or more are printed
     * as they are.
     */
    private static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
