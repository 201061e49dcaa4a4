/*
 * Shows one year of figures: four totals in text views and a trend chart drawn by the
 * year_trend.html page inside mWebQushi. When the page finishes loading, getData requests the year
 * held in time from WebRequstData.digitalScene, fills the totals through setNotNullData and passes
 * the rows, then style and range, to the page by JavaScript calls. A year picked in the popup
 * changes time and fetches again. A change in either radio group only updates style or range and
 * repeats the chart call on the rows the page already has, without a new request.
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

@ContentView(R.layout.fragment_num_year)
public class Fragment_Num_Year extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    @ViewInject(R.id.fg_num_year_ibn_data)
    private ImageButton ibtnSlectedTime;
    @ViewInject(R.id.fg_num_year_rg)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.fg_num_year_web_qushi)
    private ProgressWebView mWebQushi;
    @ViewInject(R.id.rg_num)
    private RadioGroup rgNum;
    @ViewInject(R.id.rbtn_num_min)
    private RadioButton rBtn0;
    @ViewInject(R.id.rbtn_num_max)
    private RadioButton rBtn1;
    @ViewInject(R.id.scroll_num_year)
    private ScrollView scrollView;
    @ViewInject(R.id.tv_num_year_income)
    private TextView tvYearIncome;
    @ViewInject(R.id.tv_num_year_total_pay)
    private TextView tvYearPay;
    @ViewInject(R.id.tv_num_year_team)
    private TextView tvYearTeam;
    @ViewInject(R.id.tv_num_year_time)
    private TextView tvYearTime;
    @ViewInject(R.id.tv_num_year_total_people)
    private TextView tvYearTotalPeople;



    /**
     * Sent with time to digitalScene as the kind of period; nothing in this class assigns it
     * again.
     */
    private String type = "year";
    /**
     * The four-digit year as text, set in initView and by the year picker.
     */
    private String time = "";
    /**
     * Chart series chosen in mRadioGroup, 0 to 4 in button order; it goes to the page only.
     */
    private int style = 0;
    /**
     * 0 for the first half of the year (rBtn0) and 1 for the second (rBtn1).
     */
    private int range;//时间段

    public static final String ARGS_PAGE = "args_page";

    /**
     * The page number is kept in the fragment's arguments under ARGS_PAGE, so it is still there
     * when the system recreates the fragment.
     */
    public static Fragment_Num_Year newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARGS_PAGE, page);
        Fragment_Num_Year fragment = new Fragment_Num_Year();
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
        // Posted so that fullScroll runs after layout, when the scroll view has a size.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);//滚动到顶部
            }
        });
        initView();
        setlistener();
    }

    private void setlistener() {
        mRadioGroup.setOnCheckedChangeListener(this);



    }

    private void initView() {
        // The listener is set before a button is checked below, so checking one can call
        // onCheckedChanged, which sets range the same way and sends setYearTrendData to the page.
        rgNum.setOnCheckedChangeListener(this);
        Calendar calendar = Calendar.getInstance();
        tvYearTime.setText(calendar.get(Calendar.YEAR) + "年");
        time = calendar.get(Calendar.YEAR)+"";
        // Calendar.MONTH counts from 0; months 1–6 give range 0 and 7–12 give 1, so month 9
        // selects the second half.
        int nowMonth = (calendar.get(Calendar.MONTH) + 1);
        if(nowMonth>0&&nowMonth<7){
            range = 0;
            rBtn0.setChecked(true);
        }else if(nowMonth>=7&&nowMonth<13){
            range = 1;
            rBtn1.setChecked(true);
        }

        ibtnSlectedTime.setOnClickListener(this);
        // getData is started only from here, after the page has loaded, so the javascript: calls
        // in onSuccess reach a loaded page.
        mWebQushi.setWebViewClient(MyWebViewClient.getInstance(new MyWebViewClient.OnWebviewPageFinished() {
            @Override
            public void onFinished() {
                LogUtils.error("网页加载完毕");
                getData();
            }
        }));
        WebUtils.setWebInfo(mWebQushi, Constant.WEB_URL + "year_trend.html");
    }


    /**
     * 加载年数据
     */
    public void getData() {
        showLoadingDialog();
        WebRequstData.digitalScene(time, type, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means a cached reply is not used in place of the network answer.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.error(result);
                // The dialog is closed before parsing, so a JSONException still leaves it
                // dismissed.
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any state other than "1" leaves the totals and chart unchanged.
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject json = jsonObject.getJSONObject("datas");
                        JSONObject commonData = json.getJSONObject("commonData");
                        tvYearTotalPeople.setText(setNotNullData(commonData.getString("sumPeople") + ""));//接待总人数
                        tvYearPay.setText(setNotNullData(commonData.getString("sumTicket") + ""));//支付总人数
                        tvYearTeam.setText(setNotNullData(commonData.getString("tours") + ""));//团队数
                        tvYearIncome.setText(setNotNullData(commonData.getString("sumIncome")));//总收入
                        JSONObject rowsJSON = json.getJSONObject("rows");
                        // The rows object is written out as JSON text, which the page reads as an
                        // object literal.
                        mWebQushi.loadUrl("javascript:setData(" + rowsJSON + ")");
                        // Sent after setData, so the page draws from the rows it has just
                        // received.
                        mWebQushi.loadUrl("javascript:setYearTrendData(" + style+","+range + ")");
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
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The group's id decides whether style or range changes; other ids leave both as they
        // were.
        if (radioGroup.getId() == R.id.fg_num_year_rg) {
            switch (checkedId) {
                case R.id.fg_num_year_rb1:
                    LogUtils.e(TAG, "点击客流量");
                    style = 0;
                    break;
                case R.id.fg_num_year_rb2:
                    LogUtils.e(TAG, "点击销售量");
                    style = 1;
                    break;
                case R.id.fg_num_year_rb3:
                    LogUtils.e(TAG, "点击收入");
                    style = 2;
                    break;
                case R.id.fg_num_year_rb4:
                    LogUtils.e(TAG, "点击车流量");
                    style = 3;
                    break;
                case R.id.fg_num_year_rb5:
                    LogUtils.e(TAG, "点击WiFi流量");
                    style = 4;
                    break;

            }
        } else if (radioGroup.getId() == R.id.rg_num) {
            switch (checkedId) {
                case R.id.rbtn_num_min:
                    range = 0;
                    break;
                case R.id.rbtn_num_max:
                    range = 1;
                    break;
            }
        }
        // No new request here: the chart is redrawn from the rows the page already holds, using
        // the new style or range.
        mWebQushi.loadUrl("javascript:setYearTrendData(" + style+","+range + ")");
    }

    @Override
    public void onClick(final View view) {
        KeyBoardTool.hideKeyboard(view);
        // The popup is built anew on each click, and its listener is set after it is shown.
        DateSelectPopupWindow popupWindow = new DateSelectPopupWindow(getActivity(), "2");
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDateSelectListener(new DateSelectPopupWindow.OnDateSelectListener() {
            @Override
            public void onDateSelect(int year, int monthOfYear, int dayOfMonth) {
                LogUtils.error(year + "----" + monthOfYear + "----" + dayOfMonth);
                // A picked year of 0 is replaced by the current year; the month and day are not
                // used.
                if (year == 0) {
                    Calendar calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                }
                // Changing time alone is not enough; getData below fetches the new year and sends
                // it to the page.
                time = year+"";
                tvYearTime.setText(year + "年");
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
