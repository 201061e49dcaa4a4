/*
 * Robolectric tests that drive the complaint screens against a stub server. They cover the home
 * screen's today list, the list screen with its status, category and month filters, and the detail
 * screen where a complaint is handled. Each test signs in as a stub user, builds every next
 * activity from the intent captured off the previous screen, and polls with waitFor until
 * asynchronously loaded rows or texts appear before asserting. Helpers match rows by their content
 * text and click popup items by visible label. Tests that change complaint data on the stub set it
 * back so the other tests see it unchanged.
 */
package com.dravevel.jingguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.jingguan.mvc.controller.Activity_Index_AdviceXiangQing;
import com.dravevel.jingguan.mvc.controller.Activity_Index_Advice_List;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The complaint list, the detail with its handling, today's totals. The stub's
 * complaints 1 to 4 are dated today, 5 and 6 in March 2024; complaint 3 gets handled here for a while.
 * A tall screen lets the lists lay out all their rows.
 */
@Config(qualifiers = "h1600dp")
public class ComplaintTest extends ServerTest {

    /**
     * Content texts of stub complaints 1 to 6, compared with the rows in the order they are shown.
     */
    private static final String C1 = "南门售票处工作人员态度冷淡，询问路线时不予理睬。";
    private static final String C2 = "观景台附近的垃圾桶已满，无人清理。";
    private static final String C3 = "南门停车场道闸故障，车辆排队很长。";
    private static final String C4 = "索道入口排队区没有护栏，人多时拥挤。";
    private static final String C5 = "景区纪念品价格偏高，质量一般。";
    private static final String C6 = "导游讲解很生动，建议增加夜游讲解场次。";

    /** Opens the complaint list from the home screen. */
    private static Activity_Index_Advice_List openList(MainActivity main) {
        // Robolectric does not launch the started activity, so the list is built from the intent
        // the click produced.
        main.findViewById(R.id.ac_main_stv_advice).performClick();
        return Robolectric.buildActivity(Activity_Index_Advice_List.class, nextStarted(main)).setup().get();
    }

    /** Waits until the list shows these complaints, top first, and returns its rows. */
    private static List<View> waitRows(Activity activity, int listId, int contentId, String... contents) {
        RecyclerView list = activity.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // Rows are collected afresh on each poll. The wait ends only when the shown texts equal
        // the expected ones exactly and in order, so an extra or missing row keeps it waiting.
        // Only rows the RecyclerView has laid out are counted, which is why the screen is tall.
        waitFor(() -> {
            rows.clear();
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(list.getChildAt(i));
                shown.add(((TextView) list.getChildAt(i).findViewById(contentId)).getText().toString());
            }
            return shown.equals(Arrays.asList(contents));
        });
        return rows;
    }

    /** Clicks the shown view with this text under a view. */
    private static void click(View view, String text) {
        List<View> found = new ArrayList<>();
        find(view, text, found);
        // Clicks the first match in depth-first order; no match makes get(0) throw
        // IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    private static void find(View view, String text, List<View> found) {
        // contentEquals also accepts styled CharSequence text, and a matching TextView is not
        // searched further.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /** Picks an item of the popup the view opens. */
    private static void choose(Activity activity, int filterId, String item) {
        activity.findViewById(filterId).performClick();
        // The filter click opens a popup, and the latest popup window recorded by the application
        // shadow is that one.
        click(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Activity_Index_AdviceXiangQing detail(Intent intent) {
        Activity_Index_AdviceXiangQing detail = Robolectric.buildActivity(Activity_Index_AdviceXiangQing.class, intent).setup().get();
        // The wait ends when the detail either closes itself, as it does for an unknown id, or has
        // filled its first text field.
        waitFor(() -> detail.isFinishing() || ((TextView) detail.findViewById(R.id.advice_xq_tv_1)).length() > 0);
        return detail;
    }

    @Test
    public void listShowsThisMonthAndEachFilterNarrowsIt() {
        signIn("admin");
        Activity_Index_Advice_List list = openList(home().get());
        // The list opens on the current month, so only today's complaints 1 to 4 show, and the
        // count label agrees with the row count.
        waitRows(list, R.id.ac_advice_list_recyview, R.id.item_advice_tv_content2, C1, C2, C3, C4);
        assertEquals("4", text(list, R.id.ac_advice_list_tvnmu));
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()), text(list, R.id.advice_filter_time));

        // The handled filter leaves only complaint 2, and its status button reads as handled.
        choose(list, R.id.advice_filter_none, "已处理");
        List<View> rows = waitRows(list, R.id.ac_advice_list_recyview, R.id.item_advice_tv_content2, C2);
        assertEquals("1", text(list, R.id.ac_advice_list_tvnmu));
        assertEquals("已处理", ((TextView) rows.get(0).findViewById(R.id.item_advice_btn2)).getText().toString());

        // The category filter adds to the status filter, and together they match nothing. The
        // animator then flips to its empty child, index 1, and the count reads 0.
        choose(list, R.id.advice_filter_both, "服务人员");
        ViewAnimator animator = list.findViewById(R.id.ac_advice_list_animator);
        waitFor(() -> animator.getDisplayedChild() == 1);
        assertEquals("0", text(list, R.id.ac_advice_list_tvnmu));
        assertEquals("服务人员", text(list, R.id.advice_filter_both));

        // Clearing the status keeps the category, which leaves complaint 1 alone, and the animator
        // returns to the list child.
        choose(list, R.id.advice_filter_none, "全部");
        waitRows(list, R.id.ac_advice_list_recyview, R.id.item_advice_tv_content2, C1);
        assertEquals(0, animator.getDisplayedChild());

        // The month picker is set to a past year and its shown month 3. OK reports that as month
        // 2, zero-based, and the time label shows it formatted yyyy-MM.
        list.findViewById(R.id.advice_filter_time).performClick();
        View picker = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) picker.findViewById(R.id.date_pop_year)).setValue(2024);
        ((NumberPicker) picker.findViewById(R.id.date_pop_month)).setValue(3);
        picker.findViewById(R.id.date_pop_ok).performClick();
        // The category filter is still on, so only complaint 6 matches that month.
        waitRows(list, R.id.ac_advice_list_recyview, R.id.item_advice_tv_content2, C6);
        assertEquals("2024-03", text(list, R.id.advice_filter_time));
        choose(list, R.id.advice_filter_both, "全部");
        // With the category cleared, both complaints of that month show, 6 above 5, and clicking
        // the top row passes id 6 to the detail.
        waitRows(list, R.id.ac_advice_list_recyview, R.id.item_advice_tv_content2, C6, C5).get(0).performClick();
        assertEquals("2", text(list, R.id.ac_advice_list_tvnmu));
        assertEquals("6", nextStarted(list).getStringExtra("adaviceId"));
    }

    @Test
    public void aComplaintHandledFromTodaysListShowsThereAtOnceAndInTheListOnAPull() {
        signIn("admin");
        MainActivity main = home().get();
        // The home screen's today list uses its own view ids, which differ from the list screen's.
        List<View> rows = waitRows(main, R.id.fg_advice_rv, R.id.item_advice_tv_content, C1, C2, C3, C4);
        assertEquals("4", text(main, R.id.fg_advice_tol_num));
        Activity_Index_Advice_List list = openList(main);
        waitRows(list, R.id.ac_advice_list_recyview, R.id.item_advice_tv_content2, C1, C2, C3, C4);
        // The third row is complaint 3, and opening it from today's list marks the intent with
        // type "day".
        rows.get(2).performClick();
        Intent open = nextStarted(main);
        assertEquals("day", open.getStringExtra("advicetype"));

        Activity_Index_AdviceXiangQing detail = detail(open);
        assertEquals(C3, text(detail, R.id.advice_xq_tv_1));
        // An empty handling text is refused with a toast and the detail stays open.
        detail.findViewById(R.id.yac_adavicexq_tv_queding).performClick();
        assertEquals("处理意见不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.y_advice_et_content)).setText("已报修道闸");
        detail.findViewById(R.id.yac_adavicexq_tv_queding).performClick();
        // A successful handling closes the detail, and the home row then reads as handled without
        // being reloaded by the test.
        waitFor(detail::isFinishing);
        assertEquals("数据处理成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "已处理".contentEquals(((TextView) main.<RecyclerView>findViewById(R.id.fg_advice_rv)
                .getChildAt(2).findViewById(R.id.item_advice_btn)).getText()));

        // Reopening with the same intent shows the handled state read-only: the status, the saved
        // text, and no confirm and cancel bar.
        Activity_Index_AdviceXiangQing again = detail(open);
        assertEquals("已处理", text(again, R.id.y_chuiwei_tv));
        assertEquals("已报修道闸", text(again, R.id.advice_xq_tv_6));
        assertEquals(View.GONE, again.findViewById(R.id.ll_quecancle).getVisibility());

        ((BGARefreshLayout) list.findViewById(R.id.ac_advice_refreshlist)).beginRefreshing();
        waitFor(() -> "已处理".contentEquals(((TextView) list.<RecyclerView>findViewById(R.id.ac_advice_list_recyview)
                .getChildAt(2).findViewById(R.id.item_advice_btn2)).getText()));
        // the other tests see today's complaints as shipped
        StubServer.find(server.array("complaints"), "id", "3").put("ishandle", 0);
    }

    @Test
    public void detailIsReadOnlyForOthersAndClosesOnAnUnknownComplaint() {
        // Another stub user, who may only read the detail.
        signIn("liuxia");
        // an unhandled complaint as the server may give it: no handling content at all
        StubServer.find(server.array("complaints"), "id", "4").remove("handleContent");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Index_AdviceXiangQing.class)
                .putExtra("adaviceId", "4").putExtra("advicetype", "day");
        Activity_Index_AdviceXiangQing detail = detail(intent);
        // Puts the field back once the detail has loaded, so later tests get the usual data.
        StubServer.find(server.array("complaints"), "id", "4").put("handleContent", "");
        assertFalse(detail.isFinishing());
        assertEquals(C4, text(detail, R.id.advice_xq_tv_1));
        assertEquals("未处理", text(detail, R.id.y_chuiwei_tv));
        // For this user the handling input and the buttons stay hidden even though the complaint
        // is unhandled.
        assertEquals(View.GONE, detail.findViewById(R.id.y_advice_et_content).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_quecancle).getVisibility());

        // The same intent with an id the stub lacks yields a failure toast and a detail that
        // closes itself.
        Activity_Index_AdviceXiangQing unknown = detail(intent.putExtra("adaviceId", "99"));
        assertTrue(unknown.isFinishing());
        assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailStaysOpenWhenTheServerRefusesTheHandling() {
        signIn("admin");
        // The stub answers the handling request with a failure carrying this message. The detail
        // shows that message as a toast and stays open for another try.
        answer("adviceHandle", q -> StubServer.fail(1, "处理失败"));
        Activity_Index_AdviceXiangQing detail = detail(new Intent(RuntimeEnvironment.getApplication(), Activity_Index_AdviceXiangQing.class)
                .putExtra("adaviceId", "4").putExtra("advicetype", "day"));
        ((EditText) detail.findViewById(R.id.y_advice_et_content)).setText("已加装护栏");
        detail.findViewById(R.id.yac_adavicexq_tv_queding).performClick();
        waitFor(() -> "处理失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }
}
