/*
 * Drives the my-messages screen against the stub server across its three tabs (notices, patrol,
 * complaints). It checks row order, unread markers and tab badges, the detail screen each row
 * opens, and how a refresh reorders rows once an item has been read. Each test signs a user in,
 * then opens the screen with open, which records the controller so close can tear it down
 * afterwards. Helpers poll the main looper instead of sleeping, because answers from the server
 * arrive asynchronously. The last test feeds the ListView adapters the same server data and
 * compares their rows, intents and row reuse with the tab's RecyclerView.
 */
package com.dravevel.jingguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dravevel.jingguan.entity.Complaint;
import com.dravevel.jingguan.entity.Message;
import com.dravevel.jingguan.http.retrofit.common.RxConstant;
import com.dravevel.jingguan.mvc.adapter.ComplaintAdapter;
import com.dravevel.jingguan.mvc.adapter.MessageAdapter;
import com.dravevel.jingguan.mvc.controller.Activity_Electron_Management_Xq;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Message;
import com.dravevel.jingguan.mvc.controller.MessageDetailsActivity;
import com.dravevel.jingguan.utils.SpFile;
import com.google.gson.Gson;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * My messages (notices, patrol, complaints) and the ListView adapters for notice and complaint
 * rows. The stub's admin has two unread notices and one read, an unread task today, one unread
 * patrol event and two read, and the six complaints, none read; liuxia has notices only. A tall
 * screen lets the lists lay out all their rows.
 */
@Config(qualifiers = "h1600dp")
public class MessageTest extends ServerTest {
    /**
     * Every screen that open built during the current test. close walks this list so no activity
     * outlives its test, and JUnit's fresh instance per test starts it empty.
     */
    private final List<ActivityController<Activity_Mine_Message>> opened = new ArrayList<>();

    /** Closes the screens, which leaves the event bus (shared by the tests) as the app does. */
    @After
    public void close() {
        for (ActivityController<Activity_Mine_Message> controller : opened) {
            // Runs the lifecycle down in Android's order, so each screen gets the callbacks it
            // would get when the user leaves it.
            controller.pause().stop().destroy();
        }
    }

    private ActivityController<Activity_Mine_Message> open(String account, int tab) {
        // Signing in comes first, so the stored user is already in place when setup builds the
        // screen.
        signIn(account);
        ActivityController<Activity_Mine_Message> controller = Robolectric.buildActivity(Activity_Mine_Message.class).setup();
        opened.add(controller);
        ((TabLayout) controller.get().findViewById(R.id.ac_mine_message_tablayout)).getTabAt(tab).select();
        return controller;
    }

    /** The view of the tab's page. */
    private static View page(Activity_Mine_Message activity, int tab) {
        // Relies on the fragment manager listing the tab pages in tab order, so the index doubles
        // as the tab number.
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView();
    }

    /** Waits until the tab's list shows rows with these labels (the bracketed status or title), top first. */
    private static RecyclerView waitRows(Activity_Mine_Message activity, int tab, String... labels) {
        RecyclerView list = page(activity, tab).findViewById(R.id.ac_mine_message_recyview);
        // Re-reads the labels on every poll, because rows are bound only after the server answers.
        // The comparison is exact and ordered, so an extra, missing or reordered row keeps the
        // wait going until waitFor times out.
        waitFor(() -> {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_mine_message_status)).getText().toString());
            }
            return shown.equals(Arrays.asList(labels));
        });
        return list;
    }

    private static boolean unread(View row) {
        // A row counts as unread only when its marker is VISIBLE; GONE and INVISIBLE both count as
        // read.
        return row.findViewById(R.id.iv_mine_message_isRead).getVisibility() == View.VISIBLE;
    }

    /** Clicks the row's detail link; returns the intent of the screen it opens. */
    private static Intent openRow(Activity from, View row) {
        row.findViewById(R.id.stv_mine_message_detail).performClick();
        // The click only records the start of a screen; nextStarted polls until that intent
        // exists.
        return nextStarted(from);
    }

    /** Starts the screen of the intent; returns its texts once it shows at least size of them. */
    private static List<String> shown(Intent intent, int size) throws Exception {
        Activity screen = start(intent);
        // The screen loads its data asynchronously, so its texts are read a second time once at
        // least size visible, non-empty texts exist.
        waitFor(() -> texts(screen.getWindow().getDecorView()).size() >= size);
        return texts(screen.getWindow().getDecorView());
    }

    private static void refresh(Activity_Mine_Message activity, int tab) {
        ((BGARefreshLayout) page(activity, tab).findViewById(R.id.ac_mine_message_refreshlist)).beginRefreshing();
    }

    /** Waits for the tab's refresh to end, a task at a time: idling would follow its spinning view for ever. */
    private static void refreshed(Activity_Mine_Message activity, int tab) {
        BGARefreshLayout layout = page(activity, tab).findViewById(R.id.ac_mine_message_refreshlist);
        // Ten seconds of wall-clock time, the same limit waitFor uses. The assertion fails the
        // test if the status has not returned to IDLE by then.
        long end = System.currentTimeMillis() + 10000;
        while (layout.getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.IDLE) {
            assertTrue("the refresh goes on", System.currentTimeMillis() < end);
            // Runs one queued task, then checks the status again, so the loop stops as soon as the
            // layout is IDLE.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Runs the main looper for a second, time for every answer asked for to come. */
    private static void settle() {
        long end = System.currentTimeMillis() + 1000;
        // The condition ignores the views; waitFor is used here only to keep idling the looper
        // until one wall-clock second has passed.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private static String badge(Activity activity, int id) {
        TextView badge = activity.findViewById(id);
        // A hidden badge yields "", so callers compare against "" to mean nothing unread, whatever
        // text the badge last held.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void aNoticeOpensItsDetailWithItsImageAndIsReadAfterwards() {
        // admin's notices: two unread, then one read, with the badge at 2. After the top notice is
        // opened and the list refreshed, the badge is checked again after a pause and resume.
        ActivityController<Activity_Mine_Message> controller = open("admin", 0);
        Activity_Mine_Message activity = controller.get();
        RecyclerView list = waitRows(activity, 0, "【端午节值班安排】", "【消防演练通知】", "【五月工作例会】");
        assertTrue(unread(list.getChildAt(0)) && unread(list.getChildAt(1)) && !unread(list.getChildAt(2)));
        waitFor(() -> badge(activity, R.id.redtv_msg).equals("2"));

        Intent intent = openRow(activity, list.getChildAt(0));
        // For the top row, the stub's notice id is "3", carried as a string extra.
        assertEquals("3", intent.getStringExtra("noticeId"));
        // Builds the detail screen from the recorded intent, since the click only recorded it.
        MessageDetailsActivity detail = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.tv_message_details_content);
        waitForImage(detail, 64);
        // subList(2, 4) takes the third and fourth visible texts, the title followed by the time.
        assertEquals(Arrays.asList("端午节值班安排", "2025-05-28 09:00"), texts(detail.getWindow().getDecorView()).subList(2, 4));
        assertTrue(content.getText().toString().startsWith("端午节期间各部门按排班表到岗"));

        refresh(activity, 0);
        // Unread rows stay first, so the notice just read moves down to head the read ones, above
        // the older read notice.
        list = waitRows(activity, 0, "【消防演练通知】", "【端午节值班安排】", "【五月工作例会】");
        assertTrue(unread(list.getChildAt(0)) && !unread(list.getChildAt(1)));
        controller.pause().resume();
        waitFor(() -> badge(activity, R.id.redtv_msg).equals("1"));

        // a notice with another image (48 px wide) shows its own
        waitForImage(start(new Intent(detail, MessageDetailsActivity.class).putExtra("noticeId", "2")), 48);
    }

    /** Waits until the detail's content shows its downloaded image, this many px wide. */
    private static void waitForImage(Activity detail, int width) {
        TextView content = detail.findViewById(R.id.tv_message_details_content);
        // Waits until the content is Spanned and the drawable of its first ImageSpan has the
        // expected intrinsic width; plain text, or a drawable of any other width, keeps the wait
        // going.
        waitFor(() -> content.getText() instanceof Spanned
                && ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class)[0].getDrawable().getIntrinsicWidth() == width);
    }

    @Test
    public void patrolListsTodaysTaskThenTheEventsEachOpeningItsScreen() throws Exception {
        // Today's task heads the patrol tab, followed by the events. The badge of 2 is the unread
        // task plus the one unread event.
        ActivityController<Activity_Mine_Message> controller = open("admin", 1);
        Activity_Mine_Message activity = controller.get();
        RecyclerView list = waitRows(activity, 1, "今日任务", "【未分配】", "【未处理】", "【已处理】");
        waitFor(() -> badge(activity, R.id.redtv_gen).equals("2"));
        assertEquals(Arrays.asList("今日任务", "今天 08:30", "东门—观景台—玻璃栈道—西门", "查看详情"), texts(list.getChildAt(0)));
        // The unassigned event row shows its image grid.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.grid_mine_message).getVisibility());
        assertTrue(unread(list.getChildAt(0)) && unread(list.getChildAt(1)) && !unread(list.getChildAt(2)));

        Intent task = openRow(activity, list.getChildAt(0));
        // The three kinds of row use different extras: the task and the second event pass "id",
        // while the unassigned event passes "pIdStr".
        assertEquals("11", task.getStringExtra("id"));
        assertTrue(shown(task, 8).containsAll(Arrays.asList("今日任务", "东门—观景台—玻璃栈道—西门", "待巡更")));
        Intent unassigned = openRow(activity, list.getChildAt(1));
        assertEquals("23", unassigned.getStringExtra("pIdStr"));
        assertTrue(shown(unassigned, 8).containsAll(Arrays.asList("观景台护栏松动，已拉警戒线", "2025-06-03 10:20", "未分配")));
        Intent assigned = openRow(activity, list.getChildAt(2));
        assertEquals("22", assigned.getStringExtra("id"));
        assertTrue(shown(assigned, 8).containsAll(Arrays.asList("西门垃圾桶已满，需清运", "未处理")));

        refresh(activity, 1);
        // After the refresh there are still four rows, but the first two are no longer unread,
        // because both have been opened.
        waitFor(() -> list.getChildCount() == 4 && !unread(list.getChildAt(0)) && !unread(list.getChildAt(1)));
        controller.pause().resume();
        waitFor(() -> badge(activity, R.id.redtv_gen).isEmpty());
    }

    @Test
    public void complaintsListMineAndOpenTheComplaintDetail() throws Exception {
        // All six complaints start unread (badge 6), whatever handled status their labels show.
        // The top one is opened, and after the refresh it moves to the end as the only read row.
        ActivityController<Activity_Mine_Message> controller = open("admin", 2);
        Activity_Mine_Message activity = controller.get();
        RecyclerView list = waitRows(activity, 2, "【未处理】", "【已处理】", "【未处理】", "【未处理】", "【未处理】", "【已处理】");
        waitFor(() -> badge(activity, R.id.redtv_jianyi).equals("6"));
        assertTrue(texts(list.getChildAt(0)).contains("南门售票处工作人员态度冷淡，询问路线时不予理睬。"));

        Intent intent = openRow(activity, list.getChildAt(0));
        // Opening from this list passes advicetype "-99".
        assertEquals("-99", intent.getStringExtra("advicetype"));
        assertTrue(shown(intent, 8).contains("南门售票处工作人员态度冷淡，询问路线时不予理睬。"));

        refresh(activity, 2);
        waitRows(activity, 2, "【已处理】", "【未处理】", "【未处理】", "【未处理】", "【已处理】", "【未处理】");
        assertTrue(unread(list.getChildAt(0)) && !unread(list.getChildAt(5)));
        assertTrue(texts(list.getChildAt(5)).contains("南门售票处工作人员态度冷淡，询问路线时不予理睬。"));
        controller.pause().resume();
        waitFor(() -> badge(activity, R.id.redtv_jianyi).equals("5"));

        // rebuilt on this page (as on rotation), the screen lists each complaint once
        controller.recreate();
        // recreate builds a new activity with new fragments, so the page is looked up through the
        // new controller.get().
        waitRows(controller.get(), 2, "【已处理】", "【未处理】", "【未处理】", "【未处理】", "【已处理】", "【未处理】");
        // settle gives any second load a full second to arrive before the adapter is counted, so a
        // doubled list would show more than six items.
        settle();
        assertEquals(6, ((RecyclerView) page(controller.get(), 2).findViewById(R.id.ac_mine_message_recyview)).getAdapter().getItemCount());
    }

    @Test
    public void aUserWithNothingSeesTheEmptyViews() {
        // liuxia has notices only, so the patrol and complaint pages switch their ViewAnimator to
        // child 1, the empty view. Only the notices badge shows, reading 1.
        Activity_Mine_Message activity = open("liuxia", 1).get();
        waitFor(() -> ((ViewAnimator) page(activity, 1)).getDisplayedChild() == 1);
        ((TabLayout) activity.findViewById(R.id.ac_mine_message_tablayout)).getTabAt(2).select();
        waitFor(() -> ((ViewAnimator) page(activity, 2)).getDisplayedChild() == 1);
        waitFor(() -> badge(activity, R.id.redtv_msg).equals("1"));
        assertEquals("", badge(activity, R.id.redtv_gen) + badge(activity, R.id.redtv_jianyi));
        // Refreshing an empty page must still bring the layout back to IDLE; refreshed fails after
        // ten seconds otherwise.
        refresh(activity, 2);
        refreshed(activity, 2);

        // with no notice at all, the notices show theirs too
        List<Object> notices = new ArrayList<>(server.array("notices"));
        server.array("notices").clear();
        try {
            ((TabLayout) activity.findViewById(R.id.ac_mine_message_tablayout)).getTabAt(0).select();
            refresh(activity, 0);
            refreshed(activity, 0);
            waitFor(() -> ((ViewAnimator) page(activity, 0)).getDisplayedChild() == 1);
        } finally {
            server.array("notices").addAll(notices);
        }
    }

    @Test
    public void aNetworkFailureClosesTheLoadingDialogAndEndsTheRefresh() {
        // Points the app at a path under the stub's origin that the test treats as a network
        // failure. finally restores the base URL for later tests.
        RxConstant.BASEURL = server.origin() + "gone/";
        try {
            Activity_Mine_Message activity = open("admin", 0).get();
            // The notices tab's loading dialog must have existed and since been closed.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
            for (int tab : new int[]{1, 2}) {
                ((TabLayout) activity.findViewById(R.id.ac_mine_message_tablayout)).getTabAt(tab).select();
                // Selecting another tab shows its dialog at once, so it is checked without
                // waiting, and then waited on until the failure closes it.
                assertTrue(ShadowDialog.getLatestDialog().isShowing());
                waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
                refresh(activity, tab);
                refreshed(activity, tab);
            }
        } finally {
            RxConstant.BASEURL = server.baseUrl();
        }
    }

    @Test
    public void detailsOfAnUnknownRecordOrWithoutAUser() throws Exception {
        // An unknown notice id switches the detail's animator to child 1, and an unknown patrol
        // record answers with a toast.
        signIn("admin");
        MessageDetailsActivity notice = Robolectric.buildActivity(MessageDetailsActivity.class, new Intent().putExtra("noticeId", "99")).setup().get();
        waitFor(() -> ((ViewAnimator) notice.findViewById(R.id.animator_message_details)).getDisplayedChild() == 1);
        // size 2 only waits until the screen has drawn some texts; the toast is what gets checked.
        shown(new Intent(notice, Activity_Electron_Management_Xq.class).putExtra("id", "99"), 2);
        waitFor(() -> "没有该记录".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the stored id leaves no signed-in user. The toast and the finish are asserted
        // straight after setup, with no waiting.
        SpFile.putString("id", "");
        MessageDetailsActivity signedOut = Robolectric.buildActivity(MessageDetailsActivity.class, new Intent().putExtra("noticeId", "3")).setup().get();
        assertEquals("数据获取错误，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertTrue(signedOut.isFinishing());
    }

    @Test
    public void theListViewAdaptersShowTheSameRowsAndOpenTheSameDetails() throws Exception {
        // a notice and a complaint with images after their text
        com.alibaba.fastjson.JSONObject notice = StubServer.find(server.array("notices"), "id", "1");
        // One notice and one complaint get image paths after "$$$", the complaint two of them
        // separated by a comma, so both adapters have to show an image grid. The original contents
        // are put back at the end.
        com.alibaba.fastjson.JSONObject complaint = StubServer.find(server.array("complaints"), "id", "2");
        String[] contents = {notice.getString("content"), complaint.getString("content")};
        notice.put("content", contents[0] + "$$$img/drill.png");
        complaint.put("content", contents[1] + "$$$img/camera.png,img/drill.png");
        Activity_Mine_Message activity = open("admin", 0).get();
        RecyclerView notices = page(activity, 0).findViewById(R.id.ac_mine_message_recyview);
        waitFor(() -> notices.getChildCount() == 3);
        // Rebuilds the adapters' input from the same routes the screen uses, unread rows first and
        // then read ones, with the read flag taken from the array each row came from.
        List<Message> messages = new ArrayList<>();
        List<Complaint> complaints = new ArrayList<>();
        com.alibaba.fastjson.JSONObject datas = get("noticeList").getJSONObject("datas");
        for (String key : new String[]{"unRead", "read"}) {
            for (Object row : datas.getJSONArray(key)) {
                ((com.alibaba.fastjson.JSONObject) row).put("read", key.equals("read"));
                messages.add(new Gson().fromJson(row.toString(), Message.class));
            }
        }
        datas = get("complaintList").getJSONObject("datas");
        // The complaint answer keys its unread array as nuRead.
        for (String key : new String[]{"nuRead", "read"}) {
            for (Object row : datas.getJSONArray(key)) {
                complaints.add(new Gson().fromJson(row.toString(), Complaint.class));
                complaints.get(complaints.size() - 1).setRead(key.equals("read"));
            }
        }
        ((TabLayout) activity.findViewById(R.id.ac_mine_message_tablayout)).getTabAt(2).select();
        RecyclerView mine = page(activity, 2).findViewById(R.id.ac_mine_message_recyview);
        // Waits for all six complaint rows, so both RecyclerViews are laid out before the
        // comparison.
        waitFor(() -> mine.getChildCount() == 6);

        // A bare Activity hosts the ListView, so the adapters run outside the message screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        sameRows(host, notices, new MessageAdapter(host, messages), activity);
        sameRows(host, mine, new ComplaintAdapter(host, complaints), activity);
        notice.put("content", contents[0]);
        complaint.put("content", contents[1]);
    }

    private static com.alibaba.fastjson.JSONObject get(String path) throws Exception {
        // Calls the route directly with the signed-in id as dutypersonnelId and parses the body as
        // UTF-8 JSON; try-with-resources closes the stream.
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + path + "?dutypersonnelId=" + SpFile.getString("id")).openStream()) {
            return com.alibaba.fastjson.JSONObject.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** A row's texts; the adapters show a notice's inline image as a placeholder the tab leaves out. */
    private static List<String> rowTexts(View row) {
        List<String> texts = new ArrayList<>();
        for (String text : texts(row)) {
            texts.add(text.replace("\uFFFC", "").trim());
        }
        return texts;
    }

    private static void sameRows(Activity host, RecyclerView tab, BaseAdapter adapter, Activity tabActivity) {
        ListView listView = new ListView(host);
        host.setContentView(listView);
        listView.setAdapter(adapter);
        // The tall screen qualifier lets the ListView hold every row as a child at once, matching
        // the tab's count.
        waitFor(() -> listView.getChildCount() == tab.getChildCount());
        List<Integer> grids = new ArrayList<>();
        for (int i = 0; i < tab.getChildCount(); i++) {
            // Row by row, the texts, unread marker, grid visibility and the opened screen must
            // match. The extras are compared through the Bundle's string form.
            assertEquals(rowTexts(tab.getChildAt(i)), rowTexts(listView.getChildAt(i)));
            assertEquals(unread(tab.getChildAt(i)), unread(listView.getChildAt(i)));
            grids.add(grid(tab.getChildAt(i)));
            assertEquals(grids.get(i).intValue(), grid(listView.getChildAt(i)));
            Intent fromTab = openRow(tabActivity, tab.getChildAt(i));
            Intent fromList = openRow(host, listView.getChildAt(i));
            assertEquals(fromTab.getComponent(), fromList.getComponent());
            assertEquals(fromTab.getExtras().toString(), fromList.getExtras().toString());
        }
        // At least one row must show a grid; otherwise every grid comparison could pass with no
        // images at all.
        assertTrue(grids.contains(View.VISIBLE));
        // each row reused for the next item, as a scrolled list reuses it, shows that item's images or none
        for (int i = 0; i < tab.getChildCount(); i++) {
            // Wraps around: with three rows, rows 0, 1 and 2 are rebound to items 1, 2 and 0.
            int next = (i + 1) % tab.getChildCount();
            ((RecyclerView.Adapter) tab.getAdapter()).onBindViewHolder(tab.getChildViewHolder(tab.getChildAt(i)), next);
            assertEquals(grids.get(next).intValue(), grid(tab.getChildAt(i)));
            assertEquals(grids.get(next).intValue(), grid(adapter.getView(next, listView.getChildAt(i), listView)));
        }
    }

    private static int grid(View row) {
        // Returns the grid's visibility constant, so rows can be compared as VISIBLE, INVISIBLE or
        // GONE.
        return row.findViewById(R.id.grid_mine_message).getVisibility();
    }
}
