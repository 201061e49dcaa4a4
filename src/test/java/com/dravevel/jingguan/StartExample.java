package com.dravevel.jingguan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dravevel.jingguan.mvc.controller.ActivitySplash;
import com.dravevel.jingguan.mvc.controller.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start example: runs the app under Robolectric against the stub server, doing the
 * host's part only. It starts ActivitySplash, then each activity the app asks for, and prints
 * which screen shows and its visible texts. -Daccount= and -Dpassword= are typed into the login
 * screen; -Dopen=CLASS starts one more screen by its intent at the end.
 * Not a test: run it as the README says.
 */
public class StartExample extends ServerTest {

    @Test
    public void start() throws Exception {
        Activity screen = show(Robolectric.buildActivity(ActivitySplash.class).setup().get());
        Intent next;
        while ((next = started(screen)) != null) {
            screen = show(start(next));
            if (screen instanceof LoginActivity && System.getProperty("account") != null) {
                ((EditText) screen.findViewById(R.id.ac_login_et_user)).setText(System.getProperty("account"));
                ((EditText) screen.findViewById(R.id.ac_login_et_mima)).setText(System.getProperty("password", ""));
                screen.findViewById(R.id.denglu).performClick();
            }
        }
        if (System.getProperty("open") != null) {
            show(Robolectric.buildActivity(Class.forName(System.getProperty("open")).asSubclass(Activity.class)).setup().get());
        }
    }

    /** The activity that the screen starts within 10 s, or null. */
    private static Intent started(Activity screen) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return null;
    }

    private static Activity show(Activity screen) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView()));
        return screen;
    }
}
