/*
 * Loads one patrol event's detail from the server and shows it in three label/value rows plus an
 * optional image grid. onCreate shows a loading dialog and calls the overridable getData with a
 * callback. On a reply whose "state" is "0", the callback passes "datas" to the overridable
 * setData; on any other state it shows the server message. Subclasses change only getData and
 * setData, so the dialog handling and the JSON check are shared.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.http.RequestData;
import com.dravevel.jingguan.mvc.adapter.ElectMessageGridAdapter;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.SpFile;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.weight.SuperTextView;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：电子巡更未分配事件的详情（按"pIdStr"向服务器取）：事件内容及图片、时间、状态。
 * 已分配事件的详情、今日任务沿用本界面，只换请求和显示
 */
@ContentView(R.layout.activity_electron_xq)
public class Activity_Electron_Total_Collect_Xq extends BaseActivity {
    @ViewInject(R.id.stv_electron_xq_one)
    protected SuperTextView mStvOne;
    @ViewInject(R.id.stv_electron_xq_two)
    protected SuperTextView mStvTwo;
    @ViewInject(R.id.stv_electron_xq_three)
    protected SuperTextView mStvThree;
    @ViewInject(R.id.grid_electron_xq)
    private GridView mGridView;

    /**
     * The request starts here during creation, so a subclass's getData and setData overrides are
     * already in effect when it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle(true, "巡更事件详情");
        showLoadingDialog();
        getData(new Callback.CacheCallback<String>() {
            // The cached copy is never shown, because onCache does not call setData; the screen is
            // filled only from onSuccess.
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e(TAG, result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Only state "0" counts as success; any other value shows the "message" text and
                // leaves the rows empty.
                if (jsonObject.getString("state").equals("0")) {
                    setData(jsonObject.getJSONObject("datas"));
                } else {
                    ToastUtils.showLongToast(jsonObject.getString("message"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.error(ex.toString());
                ToastUtils.showLongToast("网络连接错误");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Runs after both success and error, so the loading dialog shown before the request is
            // always closed here.
            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 请求详情
     */
    protected void getData(Callback.CacheCallback<String> callback) {
        RequestData.electEventDetails(SpFile.getString("id"), getIntent().getStringExtra("pIdStr"), callback);
    }

    /**
     * 显示详情。内容格式：正文$$$图片地址(逗号分隔)
     */
    protected void setData(JSONObject datas) {
        // "$" is a regex metacharacter, so each one is wrapped in a character class. For example,
        // "门口正常$$$a.jpg,b.jpg" splits into the text "门口正常" and the image part "a.jpg,b.jpg".
        String[] contents = datas.getString("eventContent").split("[$][$][$]");
        // The text part may contain HTML; fromHtml strips the tags so that plain text is shown.
        setRow(mStvOne, "事件内容", Html.fromHtml(contents[0]).toString());
        setRow(mStvTwo, "事件时间", datas.getString("eventTime"));
        String status = datas.getString("status");
        // "0" maps to unassigned, "99" to handled, and every other value to unhandled.
        setRow(mStvThree, "状态", status.equals("0") ? "未分配" : status.equals("99") ? "已处理" : "未处理");
        // Without "$$$" the array has one element, so no adapter is set and the grid keeps its
        // layout's visibility.
        if (contents.length > 1) {
            mGridView.setVisibility(View.VISIBLE);
            mGridView.setAdapter(new ElectMessageGridAdapter(this, contents[1].split(",")));
        }
    }

    /**
     * Puts the label on the row's top-left line and the value on the bottom-left line.
     */
    protected void setRow(SuperTextView row, String label, String value) {
        row.setLeftTopString(label);
        row.setLeftBottomString(value);
    }
}
