/*
 * Shows long toasts through the application context, so no activity is needed.
 */
package com.dravevel.jingguan.utils;

import android.widget.Toast;

import com.dravevel.jingguan.base.IApplication;

/**
 * 功能：吐司
 */
public class ToastUtils {

    public static void showLongToast(String msg) {
        // The application context lets the toast be shown from places that hold no activity.
        Toast.makeText(IApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
