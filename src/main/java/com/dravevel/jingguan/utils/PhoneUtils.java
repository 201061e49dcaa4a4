/*
 * Opens the system dialer or SMS app for a number from the application context, without an
 * activity.
 */
package com.dravevel.jingguan.utils;

import android.content.Intent;
import android.net.Uri;

import com.dravevel.jingguan.base.IApplication;

/**
 * 功能：打电话、发短信（打开系统的拨号和短信界面）
 */
public class PhoneUtils {

    public static void call(String phone) {
        // ACTION_DIAL only fills in the number; the user must still place the call.
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * @param content 短信的内容
     */
    public static void sendSms(String phone, String content) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // "sms_body" prefills the message text in the SMS app.
        intent.putExtra("sms_body", content);
        start(intent);
    }

    private static void start(Intent intent) {
        // The application context is not an activity, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IApplication.getInstance().startActivity(intent);
    }
}
