/*
 * Formats the current moment as a date-time text.
 */
package com.dravevel.jingguan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能：时间
 */
public class TimeUtils {

    /**
     * @return 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowTimeString() {
        // Uses the device's default time zone; a new formatter is created on every call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
