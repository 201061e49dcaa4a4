/*
 * Starts another activity, adding an optional bundle and optional intent flags. The two short
 * overloads fill in no bundle or no flags and pass everything to the four-argument method.
 */
package com.dravevel.jingguan.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 功能：界面跳转
 */
public class ActivityUtils {

    /**
     * @param activity 当前界面
     * @param target   要打开的界面（取其类）
     * @param flags    附加到Intent上的标志，0为不加
     */
    public static void hrefActivity(Activity activity, Activity target, int flags) {
        // With a null bundle, nothing is added to the intent.
        hrefActivity(activity, target, null, flags);
    }

    public static void hrefActivity(Activity activity, Activity target, Bundle bundle) {
        hrefActivity(activity, target, bundle, 0);
    }

    public static void hrefActivity(Activity activity, Activity target, Bundle bundle, int flags) {
        // Only the target's class is used; the instance passed in is never started itself.
        Intent intent = new Intent(activity, target.getClass());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // 0 means no flags, so addFlags is skipped.
        if (flags != 0) {
            intent.addFlags(flags);
        }
        activity.startActivity(intent);
    }
}
