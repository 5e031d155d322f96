/*
 * Each test gets its own server on a free port and logs in before it runs, then drives the main
 * screen and reads the app's stored state: a session the server closes brings up the token-failed
 * dialog and then the login screen with a new token, logging out turns off automatic login, and a
 * saved second account can be chosen on the switch-account screen. The server is stopped after
 * each test.
 */
package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.manager.AccountManager;
import com.oa8000.login.activity.LoginActivity;
import com.oa8000.my.activity.SwitchIdActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Rejected session, log out, switch account. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * JUnit builds a new instance for each test method, so each test starts and stops its own
     * server and address.
     */
    private final Server server = new Server();
    private Activity main;

    @Before
    public void logIn() throws Exception {
        LoginJobsTest.firstStart();
        main = LoginJobsTest.logIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Presses yes on the most recently shown dialog, then settles so the work that yes starts can
     * finish; call it only after the step that shows the dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.component_dialog_yes).performClick();
        Screens.settle();
    }

    /**
     * Reads the token from the user info JSON the app keeps after login; getString throws if the
     * key is absent.
     */
    private static String token() throws Exception {
        return new JSONObject(App.userInfo.getUserInfoStr()).getString("token");
    }

    @Test
    public void rejectedSessionLeadsBackToLogin() throws Exception {
        // Kept before the server closes the session, so the end of the test can check that a
        // different token was stored.
        String old = token();
        server.server.closeSession(old);
        main.findViewById(R.id.component_menu_msg).performClick();
        Screens.settle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.component_dialog_message);
        assertEquals(main.getString(R.string.commonTokenFailed), message.getText().toString());
        confirm();
        // next() skips intents with no component, so the login screen is matched by class name
        // without being started.
        Intent next = Screens.next();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(old.equals(token()));
    }

    @Test
    public void logOut() throws Exception {
        main.findViewById(R.id.component_menu_my).performClick();
        Screens.settle();
        main.findViewById(R.id.my_quit).performClick();
        Screens.settle();
        confirm();
        assertEquals(LoginActivity.class, Screens.follow().getClass());
        assertTrue(main.isFinishing());
        // The default is true, so the assertion passes only if the flag was actually written as
        // false.
        assertFalse(SharedUtil.getBoolean(main, "automaticLoginFlg", true));
    }

    /** 李四's account saved beside the logged-in one: the switch-account screen, from my page. */
    private Activity switchIdScreen() throws Exception {
        // Saves the address and password of the test's server, so a login as this account can
        // succeed.
        new AccountManager(main).saveObjects(new JSONArray().put(new JSONObject().put("userId", "lisi")
                .put("userName", "李四").put("userPassword", "123456").put("userIp", server.address)));
        main.findViewById(R.id.component_menu_my).performClick();
        Screens.settle();
        main.findViewById(R.id.my_switchId).performClick();
        return Screens.follow();
    }

    @Test
    public void switchToAnotherSavedAccount() throws Exception {
        Activity switchId = switchIdScreen();
        assertEquals(SwitchIdActivity.class, switchId.getClass());
        ListView list = (ListView) switchId.findViewById(R.id.my_comm_list);
        // Two rows: the logged-in account and the one saved by switchIdScreen.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second row, the account saved for the test.
        list.performItemClick(list.getChildAt(1), 1, 1);
        switchId.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();

        Activity login = Screens.follow();
        assertEquals(LoginActivity.class, login.getClass());
        // The login screen comes filled with the chosen account's address and id, so pressing
        // login with no typing signs in as that account.
        assertEquals(server.address, ((EditText) login.findViewById(R.id.ip_login)).getText().toString());
        assertEquals("lisi", ((EditText) login.findViewById(R.id.username_login)).getText().toString());
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle();
        assertEquals(MainActivity.class, Screens.follow().getClass());
        assertEquals("李四", App.userInfo.getAppUser().getUserName());
    }

    @Test
    public void confirmAfterDeletingTheCurrentAccountSwitchesToNone() throws Exception {
        Activity switchId = switchIdScreen();
        ListView list = (ListView) switchId.findViewById(R.id.my_comm_list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Screens.settle();
        // Opens the logged-in account's swipe menu and taps delete; confirm() then answers the
        // dialog that follows.
        FileJobsTest.swipeMenu(list, "张三", switchId.getString(R.string.fileDelete));
        confirm();
        assertEquals(1, list.getAdapter().getCount());
        // the tapped row's mark went with the reload and no row is the current account: nothing is switched
        switchId.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        assertFalse(switchId.isFinishing());
        // No named activity was started and the screen stays open.
        assertNull(Screens.next());
    }
}
