/*
 * Shows the real-time load page for scenic spots: it loads a web page into a progress web view,
 * fetches load data once the page has finished loading, and hands that data to the page's
 * JavaScript setData function. The date button opens a date popup. Picking a date rewrites time as
 * a zero-padded year-month-day string, updates the date label and fetches again. The fields time
 * and type are shared state that every fetch reads.
 */
package com.dravevel.jingguan.mvc.controller;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseActivity;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.web.MyWebViewClient;
import com.dravevel.jingguan.web.ProgressWebView;
import com.dravevel.jingguan.web.WebRequstData;
import com.dravevel.jingguan.web.WebUtils;
import com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow;
import com.dravevel.jingguan.weight.datapopup.KeyBoardTool;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity__index__fuhe)
public class Activity_Index_Fuhe extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.ac_index_fuhe_webseven)
    private WebView mWebSeven;

    @ViewInject(R.id.ibtn_index_fuhe_date)
    private ImageButton ibtnFuheDate;
    @ViewInject(R.id.tv_index_fuhe_time)
    private TextView tvFuheTime;
    @ViewInject(R.id.webView_fuhe)
    private ProgressWebView mWebGeshi;
    /**
     * Holds "now" until a date is picked, then a string such as "Y-01-07" that getData sends to
     * digitalFuhedu.
     */
    private String time = "now";
    /**
     * Nothing here changes type, so every request sends "day".
     */
    private String type = "day";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initTitle(true, "景点实时负荷度");

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, so a month value of 2 is shown as 3.
        tvFuheTime.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日");

        ibtnFuheDate.setOnClickListener(this);

        // Fetching from the page-finished callback means setData is only called after the page and
        // its script have loaded. Any later page load that finishes fetches again.
        mWebGeshi.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                LogUtils.error("网页加载完毕");
                getData();
            }
        }));

        // The URL is set after the client, so the finished callback is in place before loading
        // starts.
        WebUtils.setWebInfo(mWebGeshi, Constant.WEB_URL + "scenic_load.html");

    }

    public void getData() {
        showLoadingDialog();

        // onCache returns false, so a cached result does not stand in for the network answer.
        WebRequstData.digitalFuhedu(time, type, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only state "0" pushes data into the page. For any other state the page keeps
                    // what it showed, and the loading dialog has already been dismissed.
                    if (jsonObject.getString("state").equals("0")) {
                        // Follows datas, then rows, then listHomeRealLoad. A missing key throws
                        // JSONException, which is caught and logged below.
                        JSONObject fuheJSON = jsonObject.getJSONObject("datas").getJSONObject("rows").getJSONObject("listHomeRealLoad");
                        // The JSONObject's string form is a JavaScript object literal, so the call
                        // reads like javascript:setData({"a":1}).
                        mWebGeshi.loadUrl("javascript:setData(" + fuheJSON + ")");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.error(e.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure shows a toast and leaves the page's current data in place.
                ToastUtils.showLongToast("网络连接错误");
                LogUtils.error(ex.toString());
                dismissLoadingDialog();

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        KeyBoardTool.hideKeyboard(v);

        DateSelectPopupWindow popupWindow = new DateSelectPopupWindow(this, "0");
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int month, int day) {
                LogUtils.error(year + "----" + month + "----" + day);
                // An all-zero result is treated as "no choice" and replaced by today. Both paths
                // then treat month as zero-based.
                if (year == 0 && month == 0 && day == 0) {
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DATE);
                }

                // Builds a zero-padded year-month-day string. For example, month 0 and day 7 give
                // "Y-01-07", and month 10 and day 15 give "Y-11-15".
                String pickedTime = "";
                if ((month + 1) < 10) {
                    pickedTime = year + "-0" + (month + 1);
                } else {
                    pickedTime = year + "-" + (month + 1);
                }
                if (day < 10) {
                    pickedTime += "-0" + day;
                } else {
                    pickedTime += "-" + day;
                }
                time = pickedTime;
                tvFuheTime.setText(year + "年" + (month + 1) + "月" + day + "日");

                // Re-fetches with the new time. The type value stays the same.
                getData();
            }
        });
    }

}
