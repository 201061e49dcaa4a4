/*
 * Exercises the personal centre against the stub server: the header and unread total, the screen
 * each row opens, personal info with the phone change by SMS code, and the settings with password
 * change, password show and hide, and logout. Screens are reached by clicking; next then checks
 * the class of the recorded intent and builds it. The SMS code is read from what the stub prints
 * to standard output. A failed answer is installed with answer, after which ServerTest restarts
 * the server.
 */
package com.dravevel.jingguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravevel.jingguan.mvc.controller.Activity_Mine_Message;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_PerInfo;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Phone;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Phone_Change;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Setting;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Qian;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Setting_Mima;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_ZhiBan;
import com.dravevel.jingguan.mvc.controller.LoginActivity;
import com.dravevel.jingguan.mvc.controller.MineActivity;
import com.dravevel.jingguan.utils.SpFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The personal centre, personal info with the phone change, and the settings.
 */
public class MineTest extends ServerTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through creation and resume, so its views and first requests
        // exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Fails straight away if the started screen is not of type, before building anything.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static void toast(String text) {
        // Waits, because a toast that depends on a server answer appears only after that answer
        // arrives.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs the user in and opens the personal centre from the home screen. */
    private static MineActivity mine(String account) {
        signIn(account);
        MainActivity main = home().get();
        // Goes through MainActivity's mine button, so the centre receives the intent the home
        // screen really sends.
        main.findViewById(R.id.ac_main_stv_mine).performClick();
        return next(main, MineActivity.class);
    }

    private static Activity_Mine_PerInfo perInfo(String account) {
        MineActivity mine = mine(account);
        mine.findViewById(R.id.ac_mine_title).performClick();
        return next(mine, Activity_Mine_PerInfo.class);
    }

    @Test
    public void personalCentreShowsTheUserAndTheUnreadTotalAndOpensEachRow() {
        MineActivity mine = mine("admin");
        // The first character of the name appears on its own as well as in the full name.
        assertTrue(texts(mine.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("张", "张建国", "景区管理处", "主任")));
        TextView red = mine.findViewById(R.id.tv_redtext);
        waitFor(() -> red.getVisibility() == View.VISIBLE);
        // 10 is admin's unread total: 2 notices, 2 patrol items and 6 complaints, the same counts
        // MessageTest reads from the tab badges.
        assertEquals("10", red.getText().toString());
        // Row ids and screens are paired by index.
        rowsOpen(mine, new int[]{R.id.ac_mine_stv_zhiban, R.id.ac_mine_stv_xiaoxi, R.id.ac_mine_stv_tongxun, R.id.ac_mine_stv_qiandao, R.id.ac_mine_stv_stting},
                Activity_Mine_ZhiBan.class, Activity_Mine_Message.class, Activity_Mine_Phone.class, Activity_Mine_Qian.class, Activity_Mine_Setting.class);
    }

    @Test
    public void personalCentreTakesAnEmptyNameAndAnErrorAnswer() {
        signIn("admin");
        // Removes the name from the stored user JSON, so the centre must cope with an empty name.
        SpFile.putString("user", SpFile.getString("user").replace("张建国", ""));
        ActivityController<MineActivity> mine = Robolectric.buildActivity(MineActivity.class).setup();
        TextView red = mine.get().findViewById(R.id.tv_redtext);
        waitFor(() -> red.getVisibility() == View.VISIBLE);
        // Once the total has shown, the count route is made to fail and the screen resumed; the
        // total is then hidden.
        answer("messageNoNum", q -> StubServer.fail(1, "查询失败"));
        mine.pause().resume();
        waitFor(() -> red.getVisibility() == View.GONE);
        mine.get().findViewById(R.id.ac_mine_title).performClick();
        Activity_Mine_PerInfo info = next(mine.get(), Activity_Mine_PerInfo.class);
        assertTrue(texts(info.getWindow().getDecorView()).contains("景区管理处"));
    }

    @Test
    public void phoneChangeSendsACodeAndSavesTheNumber() {
        Activity_Mine_PerInfo info = perInfo("admin");
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "建国", "张建国", "13800000001", "景区管理处", "主任", "男", "1975-03-12")));
        info.findViewById(R.id.ac_mine_perinfo_phone).performClick();
        Activity_Mine_Phone_Change change = next(info, Activity_Mine_Phone_Change.class);
        EditText phone = change.findViewById(R.id.et_edit_phone);
        TextView send = change.findViewById(R.id.tv_send_sms);

        // Captures System.out while the code is sent, since the stub prints the code there.
        // finally restores the stream even if the toast never arrives.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        try {
            phone.setText("13912345678");
            send.performClick();
            toast("验证码已发送");
        } finally {
            System.setOut(out);
        }
        // Moving the looper clock on by one second turns the send label into a countdown reading
        // 59.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59秒后重发", send.getText().toString());
        // The digits after the number in the printed line are the code, which is typed back into
        // the form.
        Matcher code = Pattern.compile("SMS code for 13912345678: (\\d+)").matcher(log.toString());
        assertTrue(code.find());

        ((EditText) change.findViewById(R.id.et_phone_sms)).setText(code.group(1));
        change.findViewById(R.id.btn_upload_phone).performClick();
        // Saving starts a fresh personal info screen showing the new number.
        Activity_Mine_PerInfo shown = next(change, Activity_Mine_PerInfo.class);
        assertTrue(texts(shown.getWindow().getDecorView()).contains("13912345678"));
        // the contacts show the new number too
        assertTrue(texts(detail("张建国").getWindow().getDecorView()).contains("13912345678"));
    }

    private static String serverPhone(String account) {
        // Reads the phone from the stub's own users data, so it shows what the server has stored.
        return StubServer.find(server.array("users"), "account", account).getString("phone");
    }

    @Test
    public void phoneChangeChecksTheNumberAndTheCode() {
        Activity_Mine_PerInfo info = perInfo("liuxia");
        info.findViewById(R.id.ac_mine_perinfo_phone).performClick();
        Activity_Mine_Phone_Change change = next(info, Activity_Mine_Phone_Change.class);
        EditText phone = change.findViewById(R.id.et_edit_phone);
        EditText code = change.findViewById(R.id.et_phone_sms);
        // Both buttons check the number before anything else: an empty field is refused, then
        // "12912345678" is refused as malformed.
        for (int id : new int[]{R.id.tv_send_sms, R.id.btn_upload_phone}) {
            phone.setText("");
            change.findViewById(id).performClick();
            assertEquals("请输入你的手机号码", ShadowToast.getTextOfLatestToast());
            phone.setText("12912345678");
            change.findViewById(id).performClick();
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        }
        // A valid number without a code is refused on the device, while a wrong code gets the
        // server's answer. No screen starts, and the stored phone stays 13800000002.
        phone.setText("13712345678");
        change.findViewById(R.id.btn_upload_phone).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        code.setText("000000");
        change.findViewById(R.id.btn_upload_phone).performClick();
        toast("验证码错误");
        assertNull(shadowOf(change).getNextStartedActivity());
        assertEquals("13800000002", serverPhone("liuxia"));
    }

    @Test
    public void settingsShowTheVersionAndChangeThePassword() {
        MineActivity mine = mine("liuxia");
        mine.findViewById(R.id.ac_mine_stv_stting).performClick();
        Activity_Mine_Setting setting = next(mine, Activity_Mine_Setting.class);
        // The settings show the version label and v1.0.
        assertTrue(texts(setting.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("当前版本", "v1.0")));
        setting.findViewById(R.id.activity_mine_setting_stv_change).performClick();
        Activity_Mine_Setting_Mima mima = next(setting, Activity_Mine_Setting_Mima.class);
        EditText[] fields = {mima.findViewById(R.id.et_old_pwd), mima.findViewById(R.id.et_new_pwd), mima.findViewById(R.id.et_renew_pwd)};
        String[] empty = {"请输入原密码", "请输入新密码", "请再次输入新密码"};
        String[] typed = {"111111", "666666", "666666"};
        // Each click reports the first empty field, which is then filled, so the three messages
        // arrive in field order.
        for (int i = 0; i < 3; i++) {
            mima.findViewById(R.id.btn_update_pwd).performClick();
            assertEquals(empty[i], ShadowToast.getTextOfLatestToast());
            fields[i].setText(typed[i]);
        }
        // A wrong old password gets the server's toast, and the user stays signed in with id 2.
        mima.findViewById(R.id.btn_update_pwd).performClick();
        toast("原密码错误");
        assertEquals("2", SpFile.getString("id"));

        // With the right old password, the change clears the stored id and opens login, where the
        // new password then gets through to MainActivity.
        fields[0].setText("888888");
        mima.findViewById(R.id.btn_update_pwd).performClick();
        LoginActivity login = next(mima, LoginActivity.class);
        assertEquals("", SpFile.getString("id"));
        ((EditText) login.findViewById(R.id.ac_login_et_user)).setText("liuxia");
        ((EditText) login.findViewById(R.id.ac_login_et_mima)).setText("666666");
        login.findViewById(R.id.denglu).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void passwordShowHideAndLogout() {
        signIn("admin");
        Activity_Mine_Setting_Mima mima = open(Activity_Mine_Setting_Mima.class, new Intent());
        EditText old = mima.findViewById(R.id.et_old_pwd);
        TextView toggle = mima.findViewById(R.id.tv_old_pwd);
        // Each click changes the old-password field's input type and the label; a second click
        // restores the first type.
        toggle.performClick();
        assertEquals(144, old.getInputType());
        assertEquals("隐藏字符", toggle.getText().toString());
        toggle.performClick();
        assertEquals(129, old.getInputType());

        Activity_Mine_Setting setting = open(Activity_Mine_Setting.class, new Intent());
        setting.findViewById(R.id.activity_mine_setting_btn_exit).performClick();
        // Robolectric records the latest popup window on the application's shadow.
        PopupWindow pop = shadowOf(setting.getApplication()).getLatestPopupWindow();
        List<String> asked = texts(pop.getContentView());
        assertTrue(asked.contains("确定要退出登录吗？"));
        // Confirming clears the stored id and password, finishes both screens opened here, and
        // starts login.
        pop.getContentView().findViewById(R.id.popup_dialog_ok).performClick();
        assertEquals("", SpFile.getString("id"));
        assertEquals("", SpFile.getString("pwd"));
        assertTrue(setting.isFinishing());
        assertTrue(mima.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(setting).getComponent().getClassName());
    }
}
