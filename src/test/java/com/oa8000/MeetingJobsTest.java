package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.meeting.activity.MeetingListActivity;
import com.oa8000.meeting.activity.MeetingSendActivity;
import com.oa8000.meeting.fragment.MeetingSendFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** M1-M11: meetings, from the portal's meeting tiles against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    private final Server server = new Server();

    @Before
    public void firstStart() throws Exception {
        LoginJobsTest.firstStart();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in as zhangsan and opens a meeting tile of the portal ("mine" or "new") as its page calls the app (Web.jumpData). */
    private Activity portal(String type) throws Exception {
        Activity main = MainScreenTest.logIn(server);
        main.findViewById(R.id.component_menu_portal).performClick();
        Screens.settle();
        WebView web = main.findViewById(R.id.portal_webview);
        WebViewInit bridge = (WebViewInit) shadowOf(web).getJavascriptInterface("android");
        bridge.doCallApp(new JSONObject().put("operateType", "jump").put("model", "").put("selectData", "")
                .put("data", new JSONObject().put("module", "meeting").put("type", type).put("otherParamJson", "{}").toString()).toString());
        Screens.settle();
        return Screens.follow();
    }

    /** Clicks a view and lets the replies come (clicks closer than 500 ms apart are dropped by the app). */
    private static void click(View view) {
        view.performClick();
        Screens.settle();
    }

    /** The texts the views show. */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The rows a list shows, each as its texts. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) {
                out.add(texts(list.getAdapter().getView(i, null, list)));
            }
        }
        return out;
    }

    /** The topmost window's view with this id (dialogs, popups), or null. */
    private static View shown(int id) {
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                MeetingJobsTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && roots.get(i).isShown()) {
                return v;
            }
        }
        return null;
    }

    /** Clicks the row of a shown list (drop-down, menu) that shows this text. */
    private static void choose(int listId, String text) {
        ListView list = (ListView) shown(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                Screens.settle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + rows(list));
    }

    /** The result SelectUserActivity hands back (code 2) when people are picked. */
    private static Intent picked(String... idsAndNames) {
        ArrayList<SelectModel> people = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            SelectModel m = new SelectModel();
            m.setUserId(idsAndNames[i]);
            m.setUserName(idsAndNames[i + 1]);
            people.add(m);
            ids.append(idsAndNames[i]).append(';');
            names.append(idsAndNames[i + 1]).append(';');
        }
        return new Intent().putExtra("selectPerson", (Serializable) people).putExtra("selectShow", names.toString())
                .putExtra("selectShowId", ids.toString()).putExtra("companyFlg", 0);
    }

    private static MeetingSendFragment form(Activity send) {
        return (MeetingSendFragment) ((FragmentActivity) send).getSupportFragmentManager().findFragmentById(R.id.meeting_send_fragment);
    }

    @Test
    public void bookAMeeting() throws Exception {
        Activity list = portal("mine");
        assertEquals(MeetingListActivity.class, list.getClass());
        click(list.findViewById(R.id.navigation_right_part_layout));
        Activity send = Screens.follow();
        assertEquals(MeetingSendActivity.class, send.getClass());
        ((EditText) send.findViewById(R.id.meeting_send_theme)).setText("周例会");
        form(send).onActivityResult(MeetingSendFragment.CHOICE_USER_AND_DEPT, 2, picked("U2", "李四", "U3", "王五"));
        click(send.findViewById(R.id.meeting_send_boardroom_part));
        choose(R.id.component_sheet_list, "第一会议室");
        click(send.findViewById(R.id.meeting_send_navigation).findViewById(R.id.navigation_right_part_layout));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        System.out.println(server.server.store.table("meetings"));
    }
}
