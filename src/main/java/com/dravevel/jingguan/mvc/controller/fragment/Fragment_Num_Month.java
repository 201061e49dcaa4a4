/*
 * Shows one month of figures: four totals in text views and a trend chart drawn by the
 * month_trend.html page inside mWebQushi. The page is loaded first, and when it finishes loading
 * getData requests the month held in time from WebRequstData.digitalScene. The reply fills the
 * totals through setNotNullData, and its rows, with the current style and range, go to the page as
 * JavaScript calls. The fields time, style and range hold the current choice. A change in either
 * radio group, or a month picked in the popup, updates one of them and calls getData again, so
 * each change fetches the whole month anew.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NumUtils;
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

@ContentView(R.layout.fragment_num_month)
public class Fragment_Num_Month extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    @ViewInject(R.id.fg_num_month_ibn_data)
    private ImageButton ibtnSlectedTime;
    @ViewInject(R.id.fg_num_month_rg)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.fg_num_month_web_qushi)
    private ProgressWebView mWebQushi;
    @ViewInject(R.id.rbtn_num_0)
    private RadioButton rb0;
    @ViewInject(R.id.rbtn_num_1)
    private RadioButton rb1;
    @ViewInject(R.id.rbtn_num_2)
    private RadioButton rb2;
    @ViewInject(R.id.rbtn_num_3)
    private RadioButton rb3;
    @ViewInject(R.id.rg_num_month)
    private RadioGroup rgNumMonth;
    @ViewInject(R.id.scroll_num_month)
    private ScrollView scrollView;
    @ViewInject(R.id.tv_num_month_income)
    private TextView tvMonthIncome;
    @ViewInject(R.id.tv_num_month_total_pay)
    private TextView tvMonthPay;
    @ViewInject(R.id.tv_num_month_team)
    private TextView tvMonthTeam;
    @ViewInject(R.id.tv_num_month_time)
    private TextView tvMonthTime;
    @ViewInject(R.id.tv_num_month_total_people)
    private TextView tvMonthTotalPeople;

    /**
     * Sent with time to digitalScene as the kind of period; nothing in this class assigns it
     * again.
     */
    private String type = "month";
    /**
     * Year and month as year + "-" + a two-digit month; empty until initDataTime fills it from
     * today's date.
     */
    private String time = "";
    /**
     * Chart series chosen in mRadioGroup, 0 to 4 in button order; it goes only to the page, not to
     * the server request.
     */
    private int style = 0;
    /**
     * Part of the month chosen in rgNumMonth, 0 to 3; it starts from today's day of month and is
     * passed to the page together with style.
     */
    private int range = 0;

    public static final String ARGS_PAGE = "args_page";

    /**
     * The page number is kept in the fragment's arguments under ARGS_PAGE, so it is still there
     * when the system recreates the fragment.
     */
    public static Fragment_Num_Month newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        Fragment_Num_Month fragment = new Fragment_Num_Month();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initStatus() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so that fullScroll runs after the views have been laid out; before layout there
        // is nothing measured to scroll.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
            }
        });
        // initView runs before setlistener, so the radio button that initDataTime checks does not
        // yet reach onCheckedChanged and does not start an early getData.
        initView();
        setlistener();
    }

    private void setlistener() {
        rgNumMonth.setOnCheckedChangeListener(this);
        mRadioGroup.setOnCheckedChangeListener(this);
        ibtnSlectedTime.setOnClickListener(this);

    }

    private void initView() {
        initDataTime();
        // getData is started only from here, once the page has finished loading, so the later
        // javascript: calls reach a page that has loaded.
        mWebQushi.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                LogUtils.error("网页加载完毕");
                getData();
            }
        }));
        WebUtils.setWebInfo(mWebQushi, Constant.WEB_URL + "month_trend.html");
    }

    /**
     * 初始化时间
     */
    private void initDataTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1 for the shown month.
        tvMonthTime.setText(calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月");
        // Months below 10 get a leading zero: month index 2 becomes 3 and is written as year +
        // "-03", while index 10 gives year + "-11".
        if ((calendar.get(Calendar.MONTH) + 1) < 10) {
            time = calendar.get(Calendar.YEAR) + "-0" + (calendar.get(Calendar.MONTH) + 1);
        } else {
            time = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
        }
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtils.e(TAG, "现在的号数-->" + nowDay);
        // Days 1–8 give range 0, 9–16 give 1, 17–25 give 2 and 26 onward give 3; for example, day
        // 20 fails the first two tests and lands in range 2.
        if (nowDay > 0 && nowDay < 9) {
            range = 0;
            rb0.setChecked(true);
        } else if (nowDay >= 9 && nowDay < 17) {
            range = 1;
            rb1.setChecked(true);
        } else if (nowDay >= 17 && nowDay < 26) {
            range = 2;
            rb2.setChecked(true);
        } else {
            range = 3;
            rb3.setChecked(true);
        }
    }


    /**
     * 加载月数据
     */
    public void getData() {
        showLoadingDialog();
        // The request is sent with the current time and type; a later call does not cancel an
        // earlier one.
        WebRequstData.digitalScene(time, type, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means a cached reply is not used in place of the network answer.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                // The dialog is closed before parsing, so a JSONException below still leaves it
                // dismissed.
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any state other than "1" leaves the totals and chart as they were.
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject json = jsonObject.getJSONObject("datas");
                        JSONObject commonData = json.getJSONObject("commonData");
                        tvMonthTotalPeople.setText(setNotNullData(commonData.getString("sumPeople") + ""));//接待总人数
                        tvMonthPay.setText(setNotNullData(commonData.getString("sumTicket") + ""));//支付总人数
                        tvMonthTeam.setText(setNotNullData(commonData.getString("tours") + ""));//团队数
                        tvMonthIncome.setText(setNotNullData(commonData.getString("sumIncome")));//总收入
                        JSONObject rowsJSON = json.getJSONObject("rows");
                        mWebQushi.clearCache(true);
                        mWebQushi.clearHistory();
                        // The rows object is written out as JSON text, which the page reads as an
                        // object literal argument to setData.
                        mWebQushi.loadUrl("javascript:setData(" + rowsJSON + ")");
                        // Sent after setData, so the page already holds the new rows when it gets
                        // style and range.
                        mWebQushi.loadUrl("javascript:setMonthTrendData(" + style + "," + range + ")");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.error(e.toString());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showLongToast("网络连接错误");
                LogUtils.error(ex.toString());
                // Closing the dialog here as well as in onSuccess keeps it from staying open after
                // a network failure.
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // One listener serves both groups; the group's id decides whether style or range changes.
        if (radioGroup.getId() == R.id.fg_num_month_rg) {
            switch (checkedId) {
                case R.id.fg_num_month_rb1:
                    LogUtils.e(TAG, "点击客流量");
                    style = 0;
                    break;
                case R.id.fg_num_month_rb2:
                    LogUtils.e(TAG, "点击销售量");
                    style = 1;
                    break;
                case R.id.fg_num_month_rb3:
                    LogUtils.e(TAG, "点击收入");
                    style = 2;
                    break;
                case R.id.fg_num_month_rb4:
                    LogUtils.e(TAG, "点击车流量");
                    style = 3;
                    break;
                case R.id.fg_num_month_rb5:
                    LogUtils.e(TAG, "点击WiFi流量");
                    style = 4;
                    break;

            }
        } else if (radioGroup.getId() == R.id.rg_num_month) {
            switch (checkedId) {
                case R.id.rbtn_num_0:
                    range = 0;
                    break;
                case R.id.rbtn_num_1:
                    range = 1;
                    break;
                case R.id.rbtn_num_2:
                    range = 2;
                    break;
                case R.id.rbtn_num_3:
                    range = 3;
                    break;
            }
        }
        // Runs for any change in either group, even an unmatched id, so the month is fetched again
        // with the new style or range.
        getData();
    }

    @Override
    public void onClick(final View view) {
        KeyBoardTool.hideKeyboard(view);
        // The popup is built anew on each click, and its listener is set after it is shown.
        DateSelectPopupWindow popupWindow = new DateSelectPopupWindow(getActivity(), "1");
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int monthOfYear, int dayOfMonth) {
                LogUtils.error(year + "----" + monthOfYear + "----" + dayOfMonth);
                // A reply of year 0 and month 0 is replaced by the current year and month.
                if (year == 0 && monthOfYear == 0) {
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    monthOfYear = calendar.get(Calendar.MONTH);
                }
                String selectTime;
                // monthOfYear counts from 0, like Calendar.MONTH, so it is padded the same way as
                // in initDataTime: index 8 gives year + "-09".
                if (monthOfYear + 1 < 10) {
                    selectTime = year + "-0" + (monthOfYear + 1);
                } else {
                    selectTime = year + "-" + (monthOfYear + 1);
                }
                time = selectTime;
                tvMonthTime.setText(year + "年" + (monthOfYear + 1) + "月");
                getData();
            }
        });
    }

    /**
     * A decimal figure is rounded to a whole one; one that does not parse, such as "null", and an
     * empty result of NumUtils.qiannum show "0".
     */
    private String setNotNullData(String strData) {
        long number;
        try {
            // Rounds half up to a whole number: "1234.5" gives 1235 and "12.4" gives 12.
            number = Math.round(Double.parseDouble(strData));
        } catch (NumberFormatException e) {
            return "0";
        }
        String qiannum = NumUtils.qiannum(number);
        // A null or empty result from NumUtils.qiannum falls back to "0" as well.
        if (!EmptyUtils.isNotEmpty(qiannum)) {
            qiannum = "0";
        }
        return qiannum;
    }
}
