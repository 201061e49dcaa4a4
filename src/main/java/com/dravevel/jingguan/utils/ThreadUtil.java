/*
 * Schedules work on the main thread after a delay.
 */
package com.dravevel.jingguan.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 功能：在主线程执行
 */
public class ThreadUtil {
    public static void runInUIThread(Runnable runnable, long delayMillis) {
        // The task is always posted through the main looper, so even a 0 delay runs later, never
        // inside this call.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
