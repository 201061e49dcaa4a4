/*
 * Turns a date picker's year, month and day into the time parameter that requests use.
 */
package com.dravevel.jingguan.myutils;

/**
 * 功能：日期选择结果转为请求用的时间
 */
public class MyCalendarUtils {

    /**
     * @param month 从0开始的月
     * @return 年、月、日都为0（今天）时为"now"，否则为yyyy-MM-dd
     */
    public static String getNowTimeStr(int year, int month, int day) {
        // All three zero is the marker for the current day and is sent as "now".
        if (year == 0 && month == 0 && day == 0) {
            return "now";
        }
        // The month is zero-based, so month index 2 with day 5 yields the "-03-05" part, and %02d
        // pads single digits.
        return String.format("%d-%02d-%02d", year, month + 1, day);
    }
}
