/*
 * Application entry point. It keeps a static handle to itself, starts xUtils, and tracks open
 * screens in a static list. BaseActivity adds each screen on create and removes it on destroy,
 * which lets finishAll and exit close every tracked screen at once.
 */
package com.dravevel.jingguan.base;

import android.app.Activity;
import android.app.Application;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：应用入口，初始化xUtils并记录打开的界面
 */
public class IApplication extends Application {
    private static IApplication instance;
    /**
     * Static and shared across all screens; BaseActivity's onCreate and onDestroy are the callers
     * that change it.
     */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }

    public static IApplication getInstance() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有界面
     */
    public static void finishAll() {
        // The loop runs over a copy, so a removal during the loop cannot cause a
        // ConcurrentModificationException on the live list.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Emptied at once; the later removeActivity calls from each onDestroy then find nothing
        // and leave the list unchanged.
        activities.clear();
    }

    /**
     * 退出登录：关闭所有界面
     */
    public static void exit() {
        finishAll();
    }
}
