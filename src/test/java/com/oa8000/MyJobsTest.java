package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.login.activity.LoginActivity;
import com.oa8000.login.recognition.gesture.GestureLoginActivity;
import com.oa8000.my.activity.ModifyPsActivity;
import com.oa8000.my.recognition.gesture.CreateGestureActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My page: change my password (J32), gesture login (J35, J07). */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    private final Server server = new Server();

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the "my" tab of the main screen. */
    private static void myTab(Activity main) {
        main.findViewById(R.id.component_menu_my).performClick();
        Screens.settle();
    }

    /** Logs out from the my tab (with its confirmation) and answers the screen the program goes on to. */
    private static Activity logOut(Activity main) {
        myTab(main);
        main.findViewById(R.id.my_quit).performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.component_dialog_yes).performClick();
        Screens.settle();
        return Screens.follow();
    }

    /** Draws a pattern through the cells (0..8, row by row) with the finger, as a person would. */
    private static void draw(View pattern, int... cells) {
        pattern.layout(0, 0, 900, 900);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = 150 + 300 * (cells[i] % 3);
            float y = 150 + 300 * (cells[i] / 3);
            pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pattern.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, 0, 0, 0));
        Screens.settle();
    }

    private static void save(Activity a, int navigationId) {
        a.findViewById(navigationId).findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
    }

    @Test
    public void changedPasswordWorksAtTheNextLoginAndTheOldIsRefused() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        myTab(main);
        main.findViewById(R.id.my_laymodifps).performClick();
        Activity modify = Screens.follow();
        assertEquals(ModifyPsActivity.class, modify.getClass());
        ((EditText) modify.findViewById(R.id.my_modify_password_old)).setText("123456");
        ((EditText) modify.findViewById(R.id.my_modify_password_new)).setText("abc789");
        ((EditText) modify.findViewById(R.id.my_modify_password_confirm)).setText("abc789");
        save(modify, R.id.my_modify_password_top);
        assertEquals(modify.getString(R.string.myModifyPsSuccess), ShadowToast.getTextOfLatestToast());

        Activity login = logOut(main);
        assertEquals(LoginActivity.class, login.getClass());
        LoginJobsTest.type(login, server.address, "zhangsan", "123456");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        LoginJobsTest.type(login, server.address, "zhangsan", "abc789");
        assertEquals(MainActivity.class, Screens.follow().getClass());
    }

    @Test
    public void gestureSetOnMyPageIsAskedForAtTheNextLogin() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        myTab(main);
        main.findViewById(R.id.my_gesture_btn).performClick();
        Activity create = Screens.follow();
        assertEquals(CreateGestureActivity.class, create.getClass());
        shadowOf(create).setCallingActivity(new ComponentName(main, MainActivity.class));
        View pad = create.findViewById(R.id.my_create_gesture_pattern);
        draw(pad, 0, 1, 2, 5, 8);
        draw(pad, 0, 1, 2, 5, 8);
        JSONObject setting = server.server.store.find("userSettings", "userId", "U1");
        assertEquals("1", setting.getString("isGesture"));

        // the login screen offers the gesture; a gesture login makes it the way in from then on
        Activity login = logOut(main);
        login.findViewById(R.id.pass_gesture_btn).performClick();
        Activity gesture = Screens.follow();
        assertEquals(GestureLoginActivity.class, gesture.getClass());
        draw(gesture.findViewById(R.id.lockPatternView), 0, 1, 2, 5, 8);
        main = Screens.follow();
        assertEquals(MainActivity.class, main.getClass());

        gesture = logOut(main);
        assertEquals(GestureLoginActivity.class, gesture.getClass());
        draw(gesture.findViewById(R.id.lockPatternView), 0, 3, 6, 7, 8);
        assertEquals(gesture.getString(R.string.commonGestureError),
                ((TextView) gesture.findViewById(R.id.messageTv)).getText().toString());
        assertTrue(!gesture.isFinishing());
        draw(gesture.findViewById(R.id.lockPatternView), 0, 1, 2, 5, 8);
        assertEquals(MainActivity.class, Screens.follow().getClass());
    }
}
