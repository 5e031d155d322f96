/*
 * These Robolectric tests cover starting the app and logging in, with each test first clearing
 * static state an earlier test's app left in the JVM. That state is SharedUtil's shared field, the
 * data path and the user contact cache. type fills address, user and password, ticks the agreement
 * box when it is visible and clicks login; logIn chains launch, type and follow to reach the main
 * screen. Tests cover an empty and a wrong password, resuming a saved session, an unreadable login
 * reply, switching to English and the agreement dialogs.
 */
package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.cache.UserCache;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.login.activity.LoginActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, log in, language, agreement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private final Server server = new Server();

    @Before
    public void start() throws Exception {
        // firstStart runs before each test, so no test sees preferences or paths from the one
        // before.
        firstStart();
    }

    /** Nothing kept in this JVM from an earlier test's app: preferences, data paths, contact cache. */
    static void firstStart() throws Exception {
        // The private static field is read by reflection and set to null; the null target in set
        // is how a static field is written.
        Field shared = SharedUtil.class.getDeclaredField("shared");
        shared.setAccessible(true);
        shared.set(null, null);
        FileUtil.clearDbPath();
        UserCache.setContactModel(null);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Types into the login screen, ticks the agreement if asked, clicks the button. */
    static Activity type(Activity login, String address, String user, String password) {
        ((EditText) login.findViewById(R.id.ip_login)).setText(address);
        ((EditText) login.findViewById(R.id.username_login)).setText(user);
        ((EditText) login.findViewById(R.id.password_login)).setText(password);
        // Once the box is ticked, settling lets the screen react before the login button is
        // clicked.
        if (login.findViewById(R.id.checkBox).getVisibility() == View.VISIBLE) {
            login.findViewById(R.id.checkBox).performClick();
            Screens.settle();
        }
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle();
        return login;
    }

    /** From the launcher to the main screen as zhangsan. */
    static Activity logIn(Server server) {
        Screens.launch();
        // The launcher leads to the login screen, and the login leads to the main screen, which is
        // returned.
        type(Screens.follow(), server.address, "zhangsan", "123456");
        return Screens.follow();
    }

    @Test
    public void logInWithServerAddressAccountAndPassword() {
        Screens.launch();
        Activity login = Screens.follow();
        type(login, server.address, "zhangsan", "");
        assertEquals(login.getString(R.string.loginPleaseInputPs), ShadowToast.getTextOfLatestToast());
        type(login, server.address, "zhangsan", "654321");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login starts no new screen, so there is no next intent.
        assertNull(Screens.next());

        type(login, server.address, "zhangsan", "123456");
        assertEquals(MainActivity.class, Screens.follow().getClass());
        assertEquals("张三", App.userInfo.getAppUser().getUserName());
        assertTrue(App.userInfo.getUserInfoStr().contains("\"token\":\"T"));
        assertTrue(UserCache.getContactModel().contains("李四"));
    }

    @Test
    public void nextStartResumesTheSession() {
        assertEquals(MainActivity.class, logIn(server).getClass());
        // Dropping the in-memory user and server info makes the relaunch rebuild the session from
        // what the first login stored.
        App.userInfo = null;
        App.serverInfo = null;
        Screens.launch();
        assertEquals(MainActivity.class, Screens.follow().getClass());
        assertEquals("张三", App.userInfo.getAppUser().getUserName());
    }

    @Test
    public void unreadableLoginReplyLeadsToTheLoginScreenAndIsReported() {
        assertEquals(MainActivity.class, logIn(server).getClass());
        // The login handler now answers with HTML instead of the reply the app parses; the earlier
        // login still leaves the relaunch on the login screen.
        server.server.register("DoLoginService", "DoLogin", c -> "<html>busy</html>");
        Screens.launch();
        Activity login = Screens.follow();
        assertEquals(LoginActivity.class, login.getClass());

        type(login, server.address, "zhangsan", "123456");
        // The unreadable reply shows the generic data-failure toast and opens nothing.
        assertEquals(login.getString(R.string.commonGetDataFailed), ShadowToast.getTextOfLatestToast());
        assertNull(Screens.next());
    }

    @Test
    public void chooseEnglishOnTheLoginScreen() {
        Screens.launch();
        Activity login = Screens.follow();
        login.findViewById(R.id.showLanguageButton).performClick();
        Screens.settle();
        login.findViewById(R.id.enLanguageLayout).performClick();
        Screens.settle();
        // Picking English finishes this login screen and starts a new one with the English texts.
        assertTrue(login.isFinishing());
        login = Screens.follow();
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("English", ((TextView) login.findViewById(R.id.showLanguageView)).getText().toString());
        assertEquals("Log in", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());

        type(login, server.address, "zhangsan", "123456");
        assertEquals(MainActivity.class, Screens.follow().getClass());
        // The chosen language travels with the login and is kept as languageType EN in the user
        // info.
        assertTrue(App.userInfo.getUserInfoStr().contains("\"languageType\":\"EN\""));
    }

    @Test
    public void readTheAgreementAndThePrivacyPolicy() throws Exception {
        Screens.launch();
        Activity login = Screens.follow();
        // The login button stays hidden until the agreement dialog shown at start is accepted.
        assertEquals(View.GONE, login.findViewById(R.id.btn_login).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the text of the yhxyandyszc.txt asset, read the same way through
        // initAssets.
        assertEquals(((LoginActivity) login).initAssets("yhxyandyszc.txt"), text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.agreeBtn).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());

        login.findViewById(R.id.tv_yinsi).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_content).startsWith("隐私政策"));
        // Settling between the two dialogs lets the first one's work finish before the second link
        // is clicked.
        Screens.settle();
        login.findViewById(R.id.tv_xieyi).performClick();
        assertEquals(((LoginActivity) login).initAssets("yhsyxy.txt"), text(ShadowDialog.getLatestDialog(), R.id.tv_content));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
