/*
 * Checks the day, month and year pages of the statistics screen and the real-time load screen
 * against figures fetched straight from the stub server. Each WebView check asserts the asset page
 * was loaded and then fires onPageFinished itself; after that the screen pushes its chart calls as
 * javascript: URLs, which the tests read back as the last loaded URL. Expected people counts and
 * incomes come from the same digitalScene query the screen makes, formatted as the pages show
 * them. Two tests set the stub's price to 80.5 so the income has a fraction, and put it back to 80
 * on their last line; the failure test swaps the shared static base URL and restores it in
 * finally.
 */
package com.dravevel.jingguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.mvc.controller.Activity_Index_Fuhe;
import com.dravevel.jingguan.http.retrofit.common.RxConstant;
import com.dravevel.jingguan.mvc.controller.Activity_Num;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/**
 * The real-time load and the statistics. The WebViews load nothing under Robolectric:
 * the tests read what they were given and report the pages loaded themselves.
 */
public class StatisticsTest extends ServerTest {

    /** Opens the statistics from the home screen. */
    private static Activity_Num openStatistics() {
        // Signs in, opens home and clicks the statistics row; the activity is built from the
        // intent home fired so its extras are kept, and idling runs the work it posts while
        // setting up.
        signIn("admin");
        MainActivity main = home().get();
        main.findViewById(R.id.ac_main_stv_num).performClick();
        Activity_Num num = Robolectric.buildActivity(Activity_Num.class, nextStarted(main)).setup().get();
        ShadowLooper.idleMainLooper();
        return num;
    }

    /** Checks which page the WebView loaded, then reports it loaded, as the real WebView would. */
    private static void pageLoaded(WebView web, String page) {
        // The chart calls are only expected after onPageFinished, so it is called here with the
        // very URL that was loaded, after asserting it is the wanted asset page.
        assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** Waits for the figure the stub server computes for the time, with thousands separators. */
    private static void waitForPeople(Activity activity, int id, String time, String type) {
        // %,d groups digits with the default locale's separator, e.g. 12345 becomes "12,345"; the
        // next assertion requires a separator so the check really covers grouping and a figure
        // under 1000 fails instead of passing.
        String expected = String.format("%,d", stub("digitalScene?type=" + type + "&time=" + time)
                .getJSONObject("commonData").getLongValue("sumPeople"));
        assertTrue(expected.contains(","));
        waitFor(() -> expected.equals(((TextView) activity.findViewById(id)).getText().toString()));
    }

    /** The income the stub server computes for the time as the pages show it: in whole yuan, with separators. */
    private static String income(String time, String type) {
        // sumIncome is a double, fractional when the price is 80.5; Math.round rounds half up to a
        // long, e.g. 12345.5 gives 12346, shown as "12,346".
        return String.format("%,d", Math.round(stub("digitalScene?type=" + type + "&time=" + time)
                .getJSONObject("commonData").getDoubleValue("sumIncome")));
    }

    private static JSONObject stub(String request) {
        // Reads the raw reply over HTTP and returns its "datas" object; any I/O or parse failure
        // becomes an AssertionError so the calling test fails at once.
        try (InputStream in = new URL(server.baseUrl() + request).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("datas");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Picks a date in the popup that the view opens (year 0: the today button); days up to 28 fit any month. */
    private static void pick(Activity activity, View button, int year, int month, int day) {
        button.performClick();
        // The popup is taken as the latest popup window, so it must be read right after the click
        // that opened it.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        if (year == 0) {
            popup.findViewById(R.id.date_pop_today).performClick();
            return;
        }
        ((NumberPicker) popup.findViewById(R.id.date_pop_year)).setValue(year);
        ((NumberPicker) popup.findViewById(R.id.date_pop_month)).setValue(month);
        ((NumberPicker) popup.findViewById(R.id.date_pop_day)).setValue(day);
        // The three pickers are all set before OK, so OK reads the full chosen date.
        popup.findViewById(R.id.date_pop_ok).performClick();
    }

    /**
     * Returns whatever the WebView loaded last: the asset page until the screen calls its chart,
     * then the latest javascript: URL.
     */
    private static String js(Activity activity, int web) {
        return shadowOf((WebView) activity.findViewById(web)).getLastLoadedUrl();
    }

    @Test
    public void dayPageShowsTodayAPickedDateAndOpensTheLoad() {
        server.object("statistics").put("price", new BigDecimal("80.5")); // an income with a fraction
        Activity_Num num = openStatistics();
        LocalDate today = LocalDate.now();
        TextView time = num.findViewById(R.id.tv_num_day_time);
        // The title shows today with month and day without leading zeros.
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月" + today.getDayOfMonth() + "日", time.getText().toString());
        pageLoaded(num.findViewById(R.id.fg_num_web_qushi), "day_trend.html");
        waitForPeople(num, R.id.tv_num_day_total_people, "now", "day");
        assertEquals(income("now", "day"), ((TextView) num.findViewById(R.id.tv_num_day_income)).getText().toString());
        // The day chart starts with style 0; the third radio button switches it to style 2.
        assertEquals("javascript:setDayTrendData(0)", js(num, R.id.fg_num_web_qushi));
        assertEquals(View.VISIBLE, num.findViewById(R.id.tv_num_day_real_fuhe1).getVisibility());

        num.findViewById(R.id.fg_num_rb3).performClick();
        assertEquals("javascript:setDayTrendData(2)", js(num, R.id.fg_num_web_qushi));

        // A day in last month; day 15 exists in every month.
        LocalDate day = today.minusMonths(1).withDayOfMonth(15);
        pick(num, num.findViewById(R.id.fg_num_day_ibn_data), day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        waitForPeople(num, R.id.tv_num_day_total_people, day.toString(), "day");
        // The chosen style survives picking another date, while the real-time load link that
        // showed for today is hidden for a past day.
        assertEquals("javascript:setDayTrendData(2)", js(num, R.id.fg_num_web_qushi));
        assertEquals(day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日", time.getText().toString());
        assertEquals(View.GONE, num.findViewById(R.id.tv_num_day_real_fuhe1).getVisibility());

        num.findViewById(R.id.fg_num_stv_fuhe).performClick();
        // The load link on the day page opens Activity_Index_Fuhe.
        assertEquals(Activity_Index_Fuhe.class.getName(), nextStarted(num).getComponent().getClassName());
        server.object("statistics").put("price", 80);
    }

    @Test
    public void monthAndYearPagesCallTheirChartsWithStyleAndRange() {
        server.object("statistics").put("price", new BigDecimal("80.5")); // an income with a fraction
        Activity_Num num = openStatistics();
        LocalDate today = LocalDate.now();
        // The first seven characters of the ISO date are the year and month, as the month query
        // uses them.
        String month = today.toString().substring(0, 7);
        num.findViewById(R.id.ac_num_rb_b).performClick();
        ShadowLooper.idleMainLooper();
        pageLoaded(num.findViewById(R.id.fg_num_month_web_qushi), "month_trend.html");
        waitForPeople(num, R.id.tv_num_month_total_people, month, "month");
        assertEquals(income(month, "month"), ((TextView) num.findViewById(R.id.tv_num_month_income)).getText().toString());
        // Mirrors which quarter of the month the page starts on by today's day: days 1 to 8 give
        // 0, 9 to 16 give 1, 17 to 25 give 2, 26 on give 3; e.g. the 20th gives 2.
        int range = today.getDayOfMonth() < 9 ? 0 : today.getDayOfMonth() < 17 ? 1 : today.getDayOfMonth() < 26 ? 2 : 3;
        assertEquals("javascript:setMonthTrendData(0," + range + ")", js(num, R.id.fg_num_month_web_qushi));
        // Style button 4 switches to style 3, then the next range button, wrapping from 3 to 0, is
        // clicked; e.g. range 3 clicks rbtn_num_0 and expects setMonthTrendData(3,0).
        num.findViewById(R.id.fg_num_month_rb4).performClick();
        num.findViewById(new int[]{R.id.rbtn_num_0, R.id.rbtn_num_1, R.id.rbtn_num_2, R.id.rbtn_num_3}[(range + 1) % 4]).performClick();
        waitFor(() -> ("javascript:setMonthTrendData(3," + (range + 1) % 4 + ")").equals(js(num, R.id.fg_num_month_web_qushi)));
        LocalDate before = today.minusMonths(2);
        // Two months back, day 1; the page must refetch and show that month's total.
        pick(num, num.findViewById(R.id.fg_num_month_ibn_data), before.getYear(), before.getMonthValue(), 1);
        waitForPeople(num, R.id.tv_num_month_total_people, before.toString().substring(0, 7), "month");
        assertEquals(before.getYear() + "年" + before.getMonthValue() + "月",
                ((TextView) num.findViewById(R.id.tv_num_month_time)).getText().toString());

        num.findViewById(R.id.ac_num_rb_c).performClick();
        ShadowLooper.idleMainLooper();
        pageLoaded(num.findViewById(R.id.fg_num_year_web_qushi), "year_trend.html");
        waitForPeople(num, R.id.tv_num_year_total_people, "" + today.getYear(), "year");
        assertEquals(income("" + today.getYear(), "year"), ((TextView) num.findViewById(R.id.tv_num_year_income)).getText().toString());
        // Half is 0 for January to June and 1 for July to December, the half the year chart starts
        // on.
        int half = today.getMonthValue() < 7 ? 0 : 1;
        assertEquals("javascript:setYearTrendData(0," + half + ")", js(num, R.id.fg_num_year_web_qushi));
        num.findViewById(R.id.fg_num_year_rb2).performClick();
        assertEquals("javascript:setYearTrendData(1," + half + ")", js(num, R.id.fg_num_year_web_qushi));
        // The button for the other half is clicked, so the range flips to 1 - half while style 1
        // stays.
        num.findViewById(half == 0 ? R.id.rbtn_num_max : R.id.rbtn_num_min).performClick();
        assertEquals("javascript:setYearTrendData(1," + (1 - half) + ")", js(num, R.id.fg_num_year_web_qushi));
        // January 1 of last year; only the year matters on this page.
        pick(num, num.findViewById(R.id.fg_num_year_ibn_data), today.getYear() - 1, 1, 1);
        waitForPeople(num, R.id.tv_num_year_total_people, "" + (today.getYear() - 1), "year");
        assertEquals((today.getYear() - 1) + "年", ((TextView) num.findViewById(R.id.tv_num_year_time)).getText().toString());
        server.object("statistics").put("price", 80);
    }

    @Test
    public void loadScreenShowsTodaysLoadAndReloadsForAPickedDate() {
        // Built directly, with no intent, as the load screen needs none to start.
        Activity_Index_Fuhe fuhe = Robolectric.buildActivity(Activity_Index_Fuhe.class).setup().get();
        WebView web = fuhe.findViewById(R.id.webView_fuhe);
        pageLoaded(web, "scenic_load.html");
        waitFor(() -> js(fuhe, R.id.webView_fuhe).startsWith("javascript:setData("));
        String url = js(fuhe, R.id.webView_fuhe);
        // The JSON between "javascript:setData(" and the closing parenthesis must equal the stub's
        // listHomeRealLoad object, and the URL must also carry today's ISO date.
        assertEquals(stub("digitalFuhedu?type=day&time=now").getJSONObject("rows").getJSONObject("listHomeRealLoad"),
                JSON.parseObject(url.substring("javascript:setData(".length(), url.length() - 1)));
        assertTrue(url.contains(LocalDate.now().toString()));

        // Two months back, day 5; the reload is recognised by that date appearing in the call.
        LocalDate day = LocalDate.now().minusMonths(2).withDayOfMonth(5);
        pick(fuhe, fuhe.findViewById(R.id.ibtn_index_fuhe_date), day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        waitFor(() -> js(fuhe, R.id.webView_fuhe).contains(day.toString()));
        assertEquals(day.getYear() + "年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日",
                ((TextView) fuhe.findViewById(R.id.tv_index_fuhe_time)).getText().toString());
        // Year 0 presses the today button, which must bring back today's data.
        pick(fuhe, fuhe.findViewById(R.id.ibtn_index_fuhe_date), 0, 0, 0);
        waitFor(() -> js(fuhe, R.id.webView_fuhe).contains(LocalDate.now().toString()));
    }

    @Test
    public void loadScreenSaysSoWhenTheServerFails() {
        // Points the static base URL at a "gone/" path on the stub's origin so the load request
        // fails; the finally restores it because later tests share this field.
        RxConstant.BASEURL = server.origin() + "gone/";
        try {
            Activity_Index_Fuhe fuhe = Robolectric.buildActivity(Activity_Index_Fuhe.class).setup().get();
            pageLoaded(fuhe.findViewById(R.id.webView_fuhe), "scenic_load.html");
            waitFor(() -> "网络连接错误".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure no chart call is made, so the last URL is still the asset page,
            // and the latest dialog is not left showing.
            assertEquals("file:///android_asset/scenic_load.html", js(fuhe, R.id.webView_fuhe));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            RxConstant.BASEURL = server.baseUrl();
        }
    }
}
