/*
 * Shows the detail of an assigned patrol event by reusing the parent detail screen. It changes
 * only the request, which uses the intent extra "id" instead of "pIdStr".
 */
package com.dravevel.jingguan.mvc.controller;

import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.utils.SpFile;

import org.xutils.common.Callback;

/**
 * 功能：电子巡更已分配事件的详情（按"id"向服务器取）：事件内容及图片、时间、状态
 */
public class Activity_Electron_Management_Xq extends Activity_Electron_Total_Collect_Xq {

    @Override
    protected void getData(Callback.CacheCallback<String> callback) {
        // The first argument is the logged-in user id saved in preferences; the second is the
        // event id from the intent.
        RequestData.electEventDetails(SpFile.getString("id"), getIntent().getStringExtra("id"), callback);
    }
}
