/*
 * Drives the splash, login and home screens under Robolectric against the stub server, and checks
 * where each one navigates, what it toasts and what it writes to SpFile. Each test builds an
 * activity, acts on its views, then reads the intent that nextStarted returns, the latest toast or
 * stored values. Account state is written through signIn and SpFile before the splash is built,
 * because the splash reads it while its setup runs. The failing cases swap the network or the
 * stub's login answer, and each must still end on the login screen.
 */
package com.dravevel.jingguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dravevel.jingguan.mvc.callpolice.Activity_CallPolice_List;
import com.dravevel.jingguan.mvc.controller.ActivitySplash;
import com.dravevel.jingguan.mvc.controller.Activity_Index_Advice_List;
import com.dravevel.jingguan.mvc.controller.Activity_Num;
import com.dravevel.jingguan.mvc.controller.LoginActivity;
import com.dravevel.jingguan.mvc.controller.MineActivity;
import com.dravevel.jingguan.mvc.controller.VideoActivity;
import com.dravevel.jingguan.utils.MD5Encrypt;
import com.dravevel.jingguan.utils.SpFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The splash, the login and the home screen.
 */
public class StartTest extends ServerTest {

    @Test
    public void splashCachesTheListsAndOpensLoginWithoutAStoredAccount() {
        // setup() runs the activity through create, start and resume, so the splash starts its
        // requests here and nextStarted then hands back the intent it fires.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login intent can arrive before the cached lists are written, so the test polls one
        // stored key until it is non-empty before reading the others.
        waitFor(() -> !SpFile.getString("managePeopleselected").isEmpty());
        assertEquals("3", SpFile.getString("VideoMapListSize"));
        assertTrue(SpFile.getString("anBaoBottomType").contains("治安巡查"));
    }

    @Test
    public void splashLogsInAgainWithTheStoredAccount() {
        // With a stored account and a password stored as the lowercase MD5 hash, the same form a
        // real login keeps, the splash logs in again by itself and goes straight to home.
        signIn("admin");
        SpFile.putString("pwd", MD5Encrypt.MD5LowerEncode("123456"));
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashOpensLoginWhenTheStoredAccountCannotBeChecked() {
        signIn("admin");
        SpFile.putString("pwd", MD5Encrypt.MD5LowerEncode("123456"));
        // The current NetworkInfo is kept so it can be put back later; with no active network the
        // splash must fall back to login and toast, without reaching the server.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivitySplash offline = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
        assertEquals("请检查你的网络", ShadowToast.getTextOfLatestToast());

        // The network is restored so the next two splashes reach the stub, whose login reply is
        // replaced first by an exception and then by a reply that is not a JSON object; both must
        // still end on login.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        answer("login", q -> {
            throw new IllegalStateException("server down");
        });
        ActivitySplash failed = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(failed).getComponent().getClassName());
        answer("login", q -> "not an object");
        ActivitySplash garbled = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(garbled).getComponent().getClassName());
    }

    @Test
    public void splashOpensLoginWhenTheStoredPasswordNoLongerMatches() {
        signIn("admin");
        // A stored hash the server rejects for this account must send the user to login.
        SpFile.putString("pwd", "wrong");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void loginStoresTheProfileAndOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ac_login_et_user)).setText("liuxia");
        ((EditText) login.findViewById(R.id.ac_login_et_mima)).setText("888888");
        login.findViewById(R.id.denglu).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The id, permission and department come from the stub's reply for this user.
        assertEquals("2", SpFile.getString("id"));
        assertEquals("0", SpFile.getString("permission"));
        assertEquals("游客服务中心", SpFile.getString("department"));
        // the password is kept only as the hash that the login sends
        assertEquals(MD5Encrypt.MD5LowerEncode("888888"), SpFile.getString("pwd"));
        // Login finishes itself after opening home, so Back on home does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesAWrongPasswordAndEmptyFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.ac_login_et_user);
        EditText pwd = login.findViewById(R.id.ac_login_et_mima);
        // The first two clicks fail on empty fields, the user name first, each with its own toast.
        login.findViewById(R.id.denglu).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        user.setText("admin");
        login.findViewById(R.id.denglu).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        pwd.setText("654321");
        login.findViewById(R.id.denglu).performClick();
        // A wrong password is only known after the server answers, so the toast is waited for;
        // after it no screen has started and no id is stored, which reads as an empty string.
        waitFor(() -> "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SpFile.getString("id"));
    }

    @Test
    public void loginClearButtonsForgotPasswordAndBack() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.ac_login_et_user);
        View clearUser = login.findViewById(R.id.activity_login_cancleuser);
        // The clear button follows the field's text: hidden while empty, shown once text is typed,
        // hidden again after it empties the field.
        assertEquals(View.GONE, clearUser.getVisibility());
        user.setText("admin");
        assertEquals(View.VISIBLE, clearUser.getVisibility());
        clearUser.performClick();
        assertEquals("", user.getText().toString());
        assertEquals(View.GONE, clearUser.getVisibility());

        login.findViewById(R.id.ac_login_tv_fragive).performClick();
        // Idling the main looper lets the popup from the forgotten-password link show before it is
        // read from the application shadow.
        ShadowLooper.idleMainLooper();
        assertNotNull(shadowOf(login.getApplication()).getLatestPopupWindow());
        assertTrue(texts(shadowOf(login.getApplication()).getLatestPopupWindow().getContentView()).contains("请联系景区管理员"));

        // A single ACTION_UP of Back is enough to finish the login screen.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }

    @Test
    public void homeShowsTheMenuAndEachRowOpensItsScreen() {
        signIn("admin");
        // The controller is kept, not just the activity, so the screen can be recreated at the
        // end.
        ActivityController<MainActivity> home = home();
        MainActivity main = home.get();
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(
                java.util.Arrays.asList("投诉建议", "越界报警", "视频监控", "游客统计", "个人中心")));
        // rowsOpen pairs each row id with the class at the same index, so the two lists must stay
        // in the same order.
        rowsOpen(main, new int[]{R.id.ac_main_stv_advice, R.id.ac_main_stv_police, R.id.ac_main_stv_video, R.id.ac_main_stv_num, R.id.ac_main_stv_mine},
                Activity_Index_Advice_List.class, Activity_CallPolice_List.class, VideoActivity.class, Activity_Num.class, MineActivity.class);
        // turned: the restored list of today's complaints stays the only one
        assertEquals(1, home.recreate().get().getSupportFragmentManager().getFragments().size());
    }
}
