/*
 * Drives the program under Robolectric the way a user would: `logIn` fills the login screen and
 * returns the screen that follows, and `tab` clicks a bottom-menu item and returns the fragment
 * left visible in the main frame. The first test checks each tab's class and one text it must
 * show. The second reads the portal page from the URL its WebView last loaded, then replays each
 * tile's call through the page's "android" JavaScript interface and records which screen every
 * tile starts. Each test owns one `Server`, whose address is typed into the login form and which
 * is stopped after the test.
 */
package com.oa8000;

import static com.oa8000.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.EditText;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.contacts.activity.ContactFragment;
import com.oa8000.estateServe.fragment.EstateServeFragment;
import com.oa8000.main.activity.PortalFragment;
import com.oa8000.msg.activity.MsgFragment;
import com.oa8000.my.activity.MyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The main screen after logging in: its bottom-menu tabs, and the portal's tiles and pickers. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * JUnit builds a new instance for each test, so every test gets a server of its own.
     */
    private final Server server = new Server();

    /**
     * Runs whether the test passed or failed, so a failing test still stops its server.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the program from its launcher, logs in as zhangsan on the login screen and returns the main screen. */
    static Activity logIn(Server server) {
        // The launcher screen is started first and its next screen followed, which is expected to
        // be the login screen whose fields are filled below.
        Screens.launch();
        Activity login = Screens.follow();
        ((EditText) login.findViewById(R.id.ip_login)).setText(server.address);
        ((EditText) login.findViewById(R.id.username_login)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.password_login)).setText("123456");
        login.findViewById(R.id.checkBox).performClick();
        // Settled before the login click, so the checkbox's effect is in place when logging in
        // starts.
        Screens.settle();
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle();
        // The screen the login leads to is what callers treat as the main screen (`MainActivity`
        // in the first test).
        return Screens.follow();
    }

    /** Clicks a tab of the bottom menu and returns the fragment it shows, once its replies came. */
    private static Fragment tab(Activity main, int tabId) {
        main.findViewById(tabId).performClick();
        Screens.settle();
        // Several fragments can be attached to the same frame, so only the one in
        // `main_framelayout` that is also visible counts as the shown tab.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_framelayout && f.isVisible()) {
                return f;
            }
        }
        // Reached when the click left no fragment visible in the frame.
        throw new AssertionError("no tab shown");
    }

    @Test
    public void bottomMenuTabsShowTheirData() {
        Activity main = logIn(server);
        assertEquals(MainActivity.class, main.getClass());

        // Each row holds a tab id, the fragment class expected and a text its view must contain;
        // the portal's empty text is contained in any string, so that row checks the class alone.
        Object[][] tabs = {
                {R.id.component_menu_msg, MsgFragment.class, "报修提醒"}, // a category of the unread summary
                {R.id.component_menu_portal, PortalFragment.class, ""},
                {R.id.component_menu_contact, ContactFragment.class, "李四"}, // the frequent contact
                {R.id.component_menu_my, MyActivity.class, "张三"},
                {R.id.component_menu_estate, EstateServeFragment.class, "待接单"}, // buttons come with the counts reply
        };
        for (Object[] t : tabs) {
            Fragment f = tab(main, (Integer) t[0]);
            assertEquals(t[1], f.getClass());
            assertTrue(t[1] + " shows " + t[2], texts(f.getView()).contains((String) t[2]));
        }
    }

    @Test
    public void portalTilesOpenTheirModules() throws Exception {
        Activity main = logIn(server);
        WebView web = tab(main, R.id.component_menu_portal).getView().findViewById(R.id.portal_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL must carry the URL-encoded userInfo JSON, starting with the logged-in
        // user's id U1.
        assertTrue(url, url.contains("/OAapp/htapp/www/module/portal/view/h5main.jsp?userInfo=%7B%22userId%22%3A%22U1%22"));
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        // This is the object the page reaches as window.android, so calling it here stands for a
        // tap on a tile.
        WebViewInit bridge = (WebViewInit) shadowOf(web).getJavascriptInterface("android");

        // each tile as the page's callApp(tile) calls the app: window.android.doCallApp(json)
        Map<String, String> opened = new HashMap<>();
        // Captures per tile its id, its operation (lowercase letters only) and the HTML-escaped
        // data-call attribute.
        Matcher tile = Pattern.compile("id=\"tile-([^\"]*)\" data-op=\"([a-z]*)\" data-call=\"([^\"]*)\"").matcher(page);
        while (tile.find()) {
            // Entities are unescaped with `&amp;` last, so an escaped `&amp;quot;` turns into the
            // text `&quot;` rather than into a quote.
            String data = tile.group(3).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
            bridge.doCallApp(new JSONObject().put("operateType", tile.group(2)).put("data", data)
                    .put("model", "").put("selectData", "").toString());
            Screens.settle();
            Intent next = Screens.next();
            // A tile that starts no screen leaves no entry in `opened`, and fails below if it is
            // listed.
            if (next != null) {
                opened.put(tile.group(1), Screens.start(next).getClass().getSimpleName());
            }
        }
        // "tiles:screen" (traceDraft, traceDefine and meetingNew ask the trace / meeting server first)
        String expected = "traceWait traceMine traceHandle traceRead traceTransfer traceFinish traceFocus:TraceListActivity,"
                + "traceCreate:TraceTemplateSelectActivity,msgNotice msgNews msgMessage:InformationActivity,"
                + "pictureNews:InformationPictureNewsActivity,mailReceive mailSend:InternalMailListActivity,"
                + "mailNew:InternalMailBuiltActivity,meetingMine:MeetingListActivity,hrwork hrworkLocation:HrWorkLocationSign,"
                + "calendarNew:CalendarCreateActivity,task:TaskListActivity,file:FileCenterActivity,report:ReportCenterActivity,"
                + "choosePerson chooseDept choosePost:SelectUserActivity,chooseJobs:ProcessJobsActivity";
        // Groups are split on commas, and each group into its tile ids and screen name on the
        // colon. For example, "mailReceive mailSend:InternalMailListActivity" requires both tiles
        // to have opened that screen; tiles absent from the string are not checked.
        for (String group : expected.split(",")) {
            String[] tilesAndScreen = group.split(":");
            for (String id : tilesAndScreen[0].split(" ")) {
                assertEquals(id, tilesAndScreen[1], opened.get(id));
            }
        }
    }
}
