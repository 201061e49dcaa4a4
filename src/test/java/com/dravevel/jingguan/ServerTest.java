package com.dravevel.jingguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevel.jingguan.http.retrofit.common.RxConstant;
import com.dravevel.jingguan.mvc.controller.Activity_Mine_Phone_Search;
import com.dravevel.jingguan.utils.SpFile;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests that run the app against the stub server: a fresh server (its data as shipped)
 * for each test class, on one port, with RxConstant.BASEURL pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(Integer.getInteger("stub.port", 18089), new File("stubs/stubserver/data"));
        RxConstant.BASEURL = server.baseUrl();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static final List<ActivityController<MainActivity>> homes = new ArrayList<>();

    /** The home screen, closed after the test: it leaves the event bus then, as in the app. */
    protected static ActivityController<MainActivity> home() {
        homes.add(Robolectric.buildActivity(MainActivity.class).setup());
        return homes.get(homes.size() - 1);
    }

    @After
    public void closeHomes() {
        homes.forEach(home -> home.pause().stop().destroy());
        homes.clear();
    }

    private static boolean answered;

    /** Answers the request by this route until the test ends; the server then starts afresh. */
    protected static void answer(String request, StubServer.Route route) {
        server.route(request, route);
        answered = true;
    }

    @After
    public void restartAnsweredServer() throws Exception {
        if (answered) {
            answered = false;
            stopServer();
            startServer();
        }
    }

    /** Runs the main looper, moving its clock on, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Taps each row and checks the screen that it starts. */
    protected static void rowsOpen(Activity from, int[] rows, Class<?>... screens) {
        for (int i = 0; i < rows.length; i++) {
            from.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(from).getComponent().getClassName());
        }
    }

    /** Waits for the next activity that the app starts from this one. */
    protected static Intent nextStarted(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Stores the user as LoginActivity does after a successful login. */
    protected static void signIn(String account) {
        com.alibaba.fastjson.JSONObject user = StubServer.find(server.array("users"), "account", account);
        com.alibaba.fastjson.JSONObject datas = (com.alibaba.fastjson.JSONObject) user.clone();
        datas.remove("password");
        SpFile.putString("user", datas.toJSONString());
        SpFile.putString("account", account);
        for (String key : new String[]{"id", "name", "permission", "phone", "roleCode", "department", "job", "birthday", "sex"}) {
            SpFile.putString(key, user.getString(key));
        }
    }

    /** A contact's detail screen with the contact as the frequent list stores it. */
    protected static Activity detail(String name) {
        Activity_Mine_Phone_Search search = Robolectric.buildActivity(Activity_Mine_Phone_Search.class).setup().get();
        search(search, name).performItemClick(null, 0, 0);
        return start(nextStarted(search));
    }

    protected static Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Types the text, presses enter and waits for the answer. */
    protected static ListView search(Activity_Mine_Phone_Search search, String text) {
        ListView list = search.findViewById(R.id.contact_search_list);
        ((EditText) search.findViewById(R.id.et_contact_search)).setText(text);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
