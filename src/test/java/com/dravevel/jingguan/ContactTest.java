/*
 * Robolectric tests over the personal-centre screens. They cover contact search and detail with
 * dial and SMS intents, the per-user frequent-contact list, signing in with its record search, and
 * the duty roster. Screens are chained by building each next activity from the intent the previous
 * one started. List rows are compared as their texts joined by spaces. The frequent list is
 * changed through the confirm popup on a contact's detail and is read again by pausing and
 * resuming the contacts screen.
 */
package com.dravevel.jingguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.ViewAnimator;

import com.dravevel.jingguan.entity.Account;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Phone;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Phone_Search;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Qian;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_ZhiBan;
import com.dravevel.jingguan.utils.SpFile;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contacts (search, detail, frequent list), sign-in and sign record search, duty.
 */
public class ContactTest extends ServerTest {

    @Test
    public void searchOpensAContactThatCallsTextsAndJoinsTheFrequentList() {
        signIn("admin");
        ActivityController<Activity_Mine_Phone> phone = contacts();
        // Child 1 is the empty view, so admin starts with no frequent contacts.
        assertEquals(1, ((ViewAnimator) phone.get().findViewById(R.id.animator_contact_always)).getDisplayedChild());
        phone.get().findViewById(R.id.ac_mine_phone_search).performClick();
        Activity_Mine_Phone_Search search = (Activity_Mine_Phone_Search) start(nextStarted(phone.get()));
        // The search matches three contacts in this order, each shown with name, department and
        // post.
        ListView list = search(search, "建");
        assertEquals(Arrays.asList("张建国 景区管理处 主任", "王建军 安保科 科长", "陈建华 安保科 巡查员"), rows(list));

        // Opens the second match, whose detail shows his name, department with post, and number.
        list.performItemClick(null, 1, 1);
        Activity detail = start(nextStarted(search));
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("王建军", "安保科 科长", "13800000003")));
        detail.findViewById(R.id.ac_mine_phone_xiang_stv_phone).performClick();
        // Dialling and texting are handed to other apps as DIAL and SENDTO intents carrying the
        // contact's number.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
        detail.findViewById(R.id.ac_mine_phone_xiang_stv_msg).performClick();
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000003", sms.getDataString());

        // The contact isn't frequent yet, so the popup asks to add him, and confirming does.
        assertEquals("是否添加至常用人", book(detail));
        // The contacts screen reloads its frequent list on resume, which brings in the addition.
        phone.pause().resume();
        assertEquals(Arrays.asList("王建军 安保科 科长"), rows(phone.get().findViewById(R.id.contact_always_list)));
        assertTrue(texts(phone.get().getWindow().getDecorView()).contains("1位联系人"));
    }

    @Test
    public void theFrequentListIsEachUsersOwnAndRemovingTakesTheContactOff() {
        signIn("admin");
        Activity detail = detail("陈建华");
        assertEquals("是否添加至常用人", book(detail));
        detail = detail("刘霞");
        book(detail);

        // The other user's frequent list is still empty, so each signed-in user keeps a separate
        // list.
        signIn("liuxia");
        assertEquals(1, ((ViewAnimator) contacts().get().findViewById(R.id.animator_contact_always)).getDisplayedChild());

        signIn("admin");
        ActivityController<Activity_Mine_Phone> phone = contacts();
        assertEquals(Arrays.asList("陈建华 安保科 巡查员", "刘霞 游客服务中心 服务员"), rows(phone.get().findViewById(R.id.contact_always_list)));
        // `detail` still refers to the second contact added above. That contact is now frequent,
        // so the popup offers removal instead.
        assertEquals("是否移除常用人", book(detail));
        phone.pause().resume();
        assertEquals(Arrays.asList("陈建华 安保科 巡查员"), rows(phone.get().findViewById(R.id.contact_always_list)));
    }

    @Test
    public void searchRefusesEmptyInputAndShowsTheEmptyViewWithoutAMatch() {
        signIn("admin");
        Activity_Mine_Phone_Search search = Robolectric.buildActivity(Activity_Mine_Phone_Search.class).setup().get();
        // Input made only of whitespace is refused with a toast.
        search(search, " ");
        assertEquals("请输入您想搜索的信息", ShadowToast.getTextOfLatestToast());
        ViewAnimator animator = search.findViewById(R.id.animator_contact_search);
        search(search, "建");
        assertEquals(0, animator.getDisplayedChild());
        search(search, "孙");
        // A search without a match flips the animator to its empty child.
        assertEquals(1, animator.getDisplayedChild());

        // a contact without a number
        ListView list = search(search, "赵敏");
        list.performItemClick(null, 0, 0);
        Activity detail = start(nextStarted(search));
        // A contact without a number shows a placeholder, and dialling is refused with a toast.
        assertTrue(texts(detail.getWindow().getDecorView()).contains("暂无电话"));
        detail.findViewById(R.id.ac_mine_phone_xiang_stv_phone).performClick();
        assertEquals("无法拨打电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signingInAddsARecordThatTheSignSearchFinds() {
        signIn("liuxia");
        Activity_Mine_Qian qian = Robolectric.buildActivity(Activity_Mine_Qian.class).setup().get();
        ListView list = qian.findViewById(R.id.ac_mine_qian_list);
        // This user starts with one sign record, and signing adds a second at the top.
        waitFor(() -> list.getAdapter().getCount() == 1);
        qian.findViewById(R.id.ac_mine_qian_sign).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        String time = rows(list).get(0).trim();
        // Both times are zero-padded date-time strings, so string order equals time order; the new
        // record is later than the existing one.
        assertTrue(time.compareTo("2024-05-06 08:15:40") > 0);

        qian.findViewById(R.id.ac_mine_qian_search).performClick();
        Intent intent = nextStarted(qian);
        // Type 1 switches the search screen to sign records, which list the name and time newest
        // first.
        assertEquals(1, intent.getIntExtra("type", -1));
        Activity_Mine_Phone_Search search = (Activity_Mine_Phone_Search) start(intent);
        assertEquals(Arrays.asList("刘霞 " + time, "刘霞 2024-05-06 08:15:40"), rows(search(search, "霞")));
    }

    @Test
    public void dutyListsTheUsersShifts() {
        signIn("admin");
        Activity_Mine_ZhiBan duty = Robolectric.buildActivity(Activity_Mine_ZhiBan.class).setup().get();
        ListView list = duty.findViewById(R.id.ac_mine_zhiban_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Each shift is shown as date, time range and place, separated by two spaces.
        assertEquals(Arrays.asList("2024-05-08  08:00-17:00  景区管理处", "2024-05-11  17:00-22:00  南门"), rows(list));
    }

    /** The contacts screen as the personal centre opens it. */
    private static ActivityController<Activity_Mine_Phone> contacts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Mine_Phone.class);
        // The contacts screen expects the signed-in account as an extra, parsed here from the
        // stored user JSON.
        intent.putExtra("user", new Gson().fromJson(SpFile.getString("user"), Account.class));
        return Robolectric.buildActivity(Activity_Mine_Phone.class, intent).setup();
    }

    /** Clicks the frequent-list row and confirms; gives the popup's question. */
    private static String book(Activity detail) {
        detail.findViewById(R.id.ac_mine_phone_xiang_stv_book).performClick();
        // Runs pending main-looper work so the popup is showing before it is looked up.
        ShadowLooper.idleMainLooper();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first text in the popup is its question, returned before OK is clicked.
        String question = texts(popup.getContentView()).get(0);
        popup.getContentView().findViewById(R.id.popup_dialog_ok).performClick();
        return question;
    }

    /** Each row's texts, joined by a space. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build each row fresh, so rows that are off
            // screen are read too.
            rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }
}
