/*
 * Writes error-level log lines, using the "jingguan" tag unless a tag is given.
 */
package com.dravevel.jingguan.utils;

import android.util.Log;

/**
 * 功能：日志
 */
public class LogUtils {
    private static final String TAG = "jingguan";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        e(TAG, msg);
    }
}
