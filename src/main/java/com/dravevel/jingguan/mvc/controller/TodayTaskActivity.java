/*
 * Shows today's patrol task by reusing the event detail screen, with its own request and three
 * rows: route, planned time and state. The parent's onCreate runs the request, which calls these
 * overrides.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.utils.SpFile;

import org.xutils.common.Callback;

/**
 * 功能：今日巡更任务的详情（按"id"向服务器取）：路线、计划时间、状态
 */
public class TodayTaskActivity extends Activity_Electron_Total_Collect_Xq {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after the parent has set its own title, so it replaces that title.
        initTitle(true, "今日任务");
    }

    @Override
    protected void getData(Callback.CacheCallback<String> callback) {
        // Uses the intent extra "id", as the assigned-event screen does, but calls the today-task
        // request.
        RequestData.electTodayDetails(SpFile.getString("id"), getIntent().getStringExtra("id"), callback);
    }

    @Override
    protected void setData(JSONObject datas) {
        // All three values are shown as the server sends them, and the image grid is never made
        // visible.
        setRow(mStvOne, "巡更路线", datas.getString("route"));
        setRow(mStvTwo, "计划时间", datas.getString("planTime"));
        // The state text is shown as sent, without the 0/99 mapping that the parent applies.
        setRow(mStvThree, "状态", datas.getString("state"));
    }
}
