/*
 * Reads and writes strings in the app's private "jingguan" preferences file, which stores values
 * such as the logged-in user id under "id".
 */
package com.dravevel.jingguan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravevel.jingguan.base.IApplication;

/**
 * 功能：SharedPreferences存取
 */
public class SpFile {
    private static final String NAME = "jingguan";

    private static SharedPreferences sp() {
        // Each call asks the application for the file again; the platform returns the same
        // preferences object for the same name.
        return IApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp().edit().putString(key, value).apply();
    }

    /**
     * @return 保存的值，没有时为""
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }
}
