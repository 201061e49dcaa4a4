/*
 * Shows daily summary figures and a trend chart, where the chart is an HTML page in a web view
 * driven through JavaScript calls. On each resume initView writes today's date and loads
 * day_trend.html. Once the page finishes loading, it calls getData, which requests figures for the
 * given time with type "day", fills four summary text views and passes the "rows" object to the
 * page's setData. The radio group picks the chart series index style, and the date button opens a
 * picker that fetches again for the chosen day. The page must finish loading before getData runs,
 * since its script functions receive the results.
 */
package com.dravevel.jingguan.mvc.controller.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dravevel.jingguan.R;
import com.dravevel.jingguan.base.BaseFragment;
import com.dravevel.jingguan.common.Constant;
import com.dravevel.jingguan.mvc.controller.Activity_Index_Fuhe;
import com.dravevel.jingguan.myutils.MyCalendarUtils;
import com.dravevel.jingguan.utils.ActivityUtils;
import com.dravevel.jingguan.utils.EmptyUtils;
import com.dravevel.jingguan.utils.LogUtils;
import com.dravevel.jingguan.utils.NumUtils;
import com.dravevel.jingguan.utils.ToastUtils;
import com.dravevel.jingguan.web.MyWebViewClient;
import com.dravevel.jingguan.web.ProgressWebView;
import com.dravevel.jingguan.web.WebRequstData;
import com.dravevel.jingguan.web.WebUtils;
import com.dravevel.jingguan.weight.SuperTextView;
import com.dravevel.jingguan.weight.datapopup.DateSelectPopupWindow;
import com.dravevel.jingguan.weight.datapopup.KeyBoardTool;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_num)
public class Fragment_Num extends BaseFragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {
    /**
     * Key under which newInstance stores the page number in the arguments Bundle.
     */
    public static final String ARGS_PAGE = "args_page";
    private int mPage ;
    @ViewInject(R.id.fg_num_rg)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.fg_num_stv_fuhe)
    private SuperTextView  mStvFuhe;
    @ViewInject(R.id.fg_num_web_qushi)
    private ProgressWebView  mWebQushi;
    @ViewInject(R.id.fg_num_day_ibn_data)
    private ImageButton  ibtnSlectedTime;
    @ViewInject(R.id.tv_num_day_total_people)
    private TextView tvDayTotalPeople;//总人数
    @ViewInject(R.id.tv_num_day_total_pay)
    private TextView tvDayPay;//售票数
    @ViewInject(R.id.tv_num_day_team)
    private TextView tvDayTeam;//团队数
    @ViewInject(R.id.tv_num_day_income)
    private TextView tvDayIncome;//当日收益
    @ViewInject(R.id.tv_num_day_real_people)
    private TextView tvDayPeople;//人流量
    @ViewInject(R.id.tv_num_day_car)
    private TextView tvDayCar;//车流量
    @ViewInject(R.id.tv_num_day_cared)
    private TextView tvDayCared;
    @ViewInject(R.id.tv_num_day_real_fuhe)
    private TextView tvDayFuHe;
    @ViewInject(R.id.tv_num_day_real_fuhe1)
    private TextView tvDayFuHe1;
    @ViewInject(R.id.tv_car)
    private TextView tvCar;//车流量
    @ViewInject(R.id.tv_cared)
    private TextView tvCared;
    @ViewInject(R.id.tv_num_day_fuhe)
    private TextView tvFuhe;
    @ViewInject(R.id.tv_num_day_real)
    private TextView tvReal;//实时人流量
    @ViewInject(R.id.tv_num_day_time)
    private TextView tvDayTime;//时间
    @ViewInject(R.id.scroll_num)
    private ScrollView  scrollView;

    /**
     * Sent as the period type on every request; the shown code never changes it.
     */
    private String type = "day";//当前时间段
    /**
     * Date argument for the fetch started by page load. It stays "now", because a date chosen in
     * the picker goes straight to getData without being stored here, so the next resume shows
     * current figures again.
     */
    private String time = "now";
    /**
     * Series index passed to setDayTrendData, 0 to 4 as set by onCheckedChanged; it is kept across
     * fetches so a refresh redraws the series already picked.
     */
    private int style = 0;
    private String fuheData = "";//符合度数据

    public static Fragment_Num newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        Fragment_Num fragment = new Fragment_Num();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void initStatus() {
        LogUtils.e(TAG,"---------------initStatus");
    }
    @Override
    public void initData() {
        LogUtils.e(TAG,"---------------initData");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted so the scroll runs after layout, when the content height is known.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        setlistener();
        LogUtils.e(TAG,"---------------onViewCreated");
    }
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG,"---------------onResume");
        initView();
    }
    private void setlistener() {
        mRadioGroup.setOnCheckedChangeListener(this);
        mStvFuhe.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                LogUtils.e(TAG,"点击景点实时符合度查看所有");
                ActivityUtils.hrefActivity(getActivity(), new Activity_Index_Fuhe(), 0);
            }
        });
    }
    private void initView() {
        Calendar    calendar    =   Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 for display.
        tvDayTime.setText(calendar.get(Calendar.YEAR) + "年"  + (calendar.get(Calendar.MONTH)+1) + "月" + calendar.get(Calendar.DAY_OF_MONTH)+"日");
        // Only this button uses the fragment's onClick, so onClick does not check which view was
        // tapped.
        ibtnSlectedTime.setOnClickListener(this);

        // Set again and the page reloaded on every resume, so each return to the fragment ends in
        // one new getData call once loading finishes.
        mWebQushi.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                LogUtils.error("网页加载完毕");
                getData(time);
            }
        }));
        WebUtils.setWebInfo(mWebQushi, Constant.WEB_URL + "day_trend.html");
    }
    public void getData(String nowtime) {
        showLoadingDialog();
        WebRequstData.digitalScene(nowtime, type, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false leaves any cached string unused, so the views are filled from
                // the network result in onSuccess.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any state other than "1" leaves every view unchanged.
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject json = jsonObject.getJSONObject("datas");
                        JSONObject commonData = json.getJSONObject("commonData");
                        // The extra text view is shown only for the live "now" query and hidden
                        // for a picked date.
                        if (nowtime.equals("now")) {
                            tvDayFuHe1.setVisibility(View.VISIBLE);
                        }else {
                            tvDayFuHe1.setVisibility(View.GONE);
                        }
                        // A key missing from commonData throws JSONException, which skips the
                        // remaining updates, including the chart.
                        tvDayTotalPeople.setText(setNotNullData(""+commonData.getString("sumPeople")));
                        tvDayPay.setText(setNotNullData(""+commonData.getString("sumTicket")));
                        tvDayTeam.setText(setNotNullData(""+commonData.getString("tours")));
                        tvDayIncome.setText(setNotNullData(commonData.getString("sumIncome")));
                        JSONObject rowsJSON = json.getJSONObject("rows");
                        // The rows object's text is spliced into the script as an object literal;
                        // setData runs before setDayTrendData so the redraw uses the new rows with
                        // the current style.
                        mWebQushi.loadUrl("javascript:setData(" + rowsJSON + ")");
                        mWebQushi.loadUrl("javascript:setDayTrendData(" + style + ")");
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
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // E.g. checking fg_num_rb3 sets style 2 and runs javascript:setDayTrendData(2); an id not
        // listed keeps the previous style.
        switch (checkedId){
            case R.id.fg_num_rb1://客流量
                LogUtils.e(TAG,"点击客流量");
                style = 0;
                break;
            case R.id.fg_num_rb2://销售量
                LogUtils.e(TAG,"点击销售量");
                style = 1;
                break;
            case R.id.fg_num_rb3://收入
                LogUtils.e(TAG,"点击收入");
                style = 2;
                break;
            case R.id.fg_num_rb4://车流量
                LogUtils.e(TAG,"点击车流量");
                style = 3;
                break;
            case R.id.fg_num_rb5://wiFi流量
                LogUtils.e(TAG,"点击WiFi流量");
                style = 4;
                break;
        }
        mWebQushi.loadUrl("javascript:setDayTrendData(" + style + ")");
    }

    @Override
    public void onClick(View v) {
        KeyBoardTool.hideKeyboard(v);
        DateSelectPopupWindow popupWindow = new DateSelectPopupWindow(getActivity(),"0");
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        popupWindow.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int monthOfYear, int dayOfMonth) {
                // The request string is built from the values as delivered, before the all-zero
                // case below replaces them, so that replacement only changes the label.
                String nowTimeStr = MyCalendarUtils.getNowTimeStr(year, monthOfYear, dayOfMonth);
                if (year == 0 && monthOfYear == 0 && dayOfMonth == 0) {
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    monthOfYear = calendar.get(Calendar.MONTH);
                    dayOfMonth = calendar.get(Calendar.DATE);

                }
                // monthOfYear is treated as zero-based, matching Calendar.MONTH in the fallback
                // above; e.g. 0 shows as 1月.
                tvDayTime.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                getData(nowTimeStr);
            }
        });
    }
    /**
     * 将数字字符串格式化为千分位显示，无法解析或结果为空时返回"0"
     */
    private String setNotNullData(String strData) {
        // E.g. "1234.5" parses to 1234.5, rounds to 1235 and goes to qiannum; "NaN" parses and
        // rounds to 0.
        long number;
        try {
            // A decimal figure is rounded to a whole one, as on the month and year pages; "" or
            // "null" fall to "0".
            number = Math.round(Double.parseDouble(strData));
        } catch (NumberFormatException e) {
            return "0";
        }
        String qiannum = NumUtils.qiannum(number);
        if(!EmptyUtils.isNotEmpty(qiannum)) {
            qiannum = "0";
        }
        return qiannum;
    }
}
