package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.information.activity.InformationDetailActivity;
import com.oa8000.meeting.activity.MeetingDetailActivity;
import com.oa8000.msg.activity.MsgDetailSystemActivity;
import com.oa8000.msg.activity.MsgFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message centre and the system messages. */
@RunWith(RobolectricTestRunner.class)
public class MsgJobsTest {

    private final Server server = new Server();

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in and opens the messages tab of the bottom menu. */
    static MsgFragment msgTab(Server server) {
        Activity main = MainScreenTest.logIn(server);
        main.findViewById(R.id.component_menu_msg).performClick();
        Screens.settle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment && f.isVisible()) {
                return (MsgFragment) f;
            }
        }
        throw new AssertionError("no message tab");
    }

    /** The texts a view shows, "|" after each. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && view.getVisibility() == View.VISIBLE && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The rows of a list (header and footer left out) as the adapter draws them. */
    static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.append(texts(row)).append("\n");
        }
        return out.toString();
    }

    /** The list position (header counted) of the row that shows text. */
    static int position(ListView list, String text) {
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text + " in\n" + rows(list));
    }

    /** Taps the row that shows text. */
    static void tapRow(ListView list, String text) {
        int pos = position(list, text);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        Screens.settle();
    }

    /** Long-presses the row that shows text and taps a button of the pop-up (0 delete, 1 batch). */
    static void longPress(ListView list, String text, int button) {
        int pos = position(list, text);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(pos, null, list), pos, 0);
        View pop = shadowOf(Screens.app()).getLatestPopupWindow().getContentView();
        pop.findViewById(button == 0 ? R.id.component_long_press_delete : R.id.component_long_press_batch).performClick();
        Screens.settle();
    }

    /** Clicks the view showing text in root (or its nearest clickable parent). */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("nothing shows " + text + " in " + texts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.settle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Confirms the latest confirmation dialog. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.component_dialog_yes).performClick();
        Screens.settle();
    }

    /** The unread count the server stores for a message. */
    private int readFlag(String msgId) {
        return server.server.store.find("msgs", "msgId", msgId).optInt("readFlag");
    }

    /** The row of a category in the message centre (title, last title, time, unread count). */
    private static String centreRow(MsgFragment msg, String title) {
        ListView list = msg.getView().findViewById(R.id.msg_list);
        return texts(list.getAdapter().getView(position(list, title), null, list));
    }

    /** Opens a category of the message centre: the system-message list. */
    private static MsgDetailSystemActivity openCategory(MsgFragment msg, String title) {
        tapRow(msg.getView().findViewById(R.id.msg_list), title);
        Intent next = Screens.next();
        assertEquals(MsgDetailSystemActivity.class.getName(), next.getComponent().getClassName());
        return (MsgDetailSystemActivity) Screens.start(next);
    }

    @Test
    public void messageCentreShowsUnreadCountsAndRemovesACategory() {
        MsgFragment msg = msgTab(server);
        // trace: M1 unread, M2 read; work: M4 unread, M5 read; the custom category C1 (M6) and the notice M8 unread
        assertTrue(centreRow(msg, "流程"), centreRow(msg, "流程").contains("请审批：王五的请假申请|") && centreRow(msg, "流程").contains("|1|"));
        assertTrue(centreRow(msg, "报修提醒").contains("|1|"));
        TextView badge = msg.getActivity().findViewById(R.id.component_menu_msg_num);
        ListView list = msg.getView().findViewById(R.id.msg_list);
        assertTrue(unreadShown(list) >= 6); // M1 M3 M4 M6 M8 M10, and lisi's chat message once it came
        assertEquals(String.valueOf(unreadShown(list)), badge.getText().toString());

        // swipe the row left and tap its "delete", then confirm: the category leaves the centre (on this device)
        click(swipeLeft(list, position(list, "报修提醒")), Screens.app().getString(R.string.fileDelete));
        confirm();
        assertFalse(rows(list).contains("报修提醒"));
        assertEquals(String.valueOf(unreadShown(list)), badge.getText().toString());
    }

    /** The sum of the unread counts the message centre's rows show. */
    private static int unreadShown(ListView list) {
        int sum = 0;
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            TextView num = list.getAdapter().getView(i, null, list).findViewById(R.id.msg_num);
            sum += num.getVisibility() == View.VISIBLE ? Integer.parseInt(num.getText().toString()) : 0;
        }
        return sum;
    }

    /** Swipes a row of a laid-out list to the left, opening its side menu, and answers the row. */
    private static View swipeLeft(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x - 360, y, 0));
        return row;
    }

    @Test
    public void systemMessagesOfACategoryFilterByReadState() {
        MsgDetailSystemActivity detail = openCategory(msgTab(server), "流程");
        ListView list = detail.findViewById(R.id.msg_detail_list);
        String all = rows(list);
        assertTrue(all, all.contains("请审批：王五的请假申请") && all.contains("李四的费用报销单需要您查看"));

        // the read filter: unread, then read
        ViewGroup unread = detail.findViewById(R.id.msg_detail_unread);
        unread.getChildAt(1).performClick();
        Screens.settle();
        assertTrue(rows(list).contains("请审批：王五的请假申请") && !rows(list).contains("李四的费用报销单"));
        unread.getChildAt(2).performClick();
        Screens.settle();
        assertTrue(!rows(list).contains("请审批：王五的请假申请") && rows(list).contains("李四的费用报销单"));
    }

    @Test
    public void moduleFilterPickedAfterOlderPagesShowsItsNewestPage() throws Exception {
        for (int i = 1; i <= 11; i++) {
            server.server.store.add("msgs", new JSONObject().put("msgId", "V" + i).put("userId", "U1").put("category", "trace")
                    .put("msgClass", "traceView").put("msgClassName", "需要我查看").put("msgTitle", String.format("查看%02d", i))
                    .put("msgContent", "").put("createTime", String.format("2024-05-01 08:%02d:00", i)).put("readFlag", 1)
                    .put("jsoInfo", new JSONObject().put("linkId", "TI2")));
        }
        MsgDetailSystemActivity detail = openCategory(msgTab(server), "流程");
        ListView list = detail.findViewById(R.id.msg_detail_list);
        detail.onDownPullRefresh(); // the older page
        Screens.settle();
        assertTrue(rows(list), rows(list).contains("查看01"));

        detail.findViewById(R.id.navigation_right_part_layout).performClick();
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.component_sheet_list), Screens.app().getString(R.string.msgTraceWait));
        assertTrue(rows(list), rows(list).contains("请审批：王五的请假申请") && !rows(list).contains("查看"));
    }

    @Test
    public void openingASystemMessageMarksItReadAndOpensItsItem() {
        MsgFragment msg = msgTab(server);
        assertTrue(centreRow(msg, "工作").contains("|1|"));
        MsgDetailSystemActivity detail = openCategory(msg, "工作");
        tapRow(detail.findViewById(R.id.msg_detail_list), "会议提醒：物业服务周例会");

        assertEquals(1, readFlag("M4"));
        Intent next = Screens.next();
        assertEquals(MeetingDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MT1", next.getStringExtra("meetingId"));
        assertEquals(1, next.getIntExtra("msgFlg", 0));

        // the message centre reloads on any result: the category's count dropped
        msg.onActivityResult(3, 2, null);
        Screens.settle();
        assertFalse(centreRow(msg, "工作"), centreRow(msg, "工作").contains("|1|"));

        // back from the item the message is fetched again: one gone meanwhile leaves the list
        server.server.store.remove("msgs", "msgId", "M4");
        detail.onActivityResult(2, Activity.RESULT_OK, null);
        Screens.settle();
        assertFalse(rows(detail.findViewById(R.id.msg_detail_list)).contains("会议提醒"));

        // a calendar reminder opens its entry
        tapRow(detail.findViewById(R.id.msg_detail_list), "日程提醒：走访3号楼业主");
        Activity entry = Screens.start(Screens.next());
        assertEquals("走访3号楼业主", ((TextView) entry.findViewById(R.id.schedule_content)).getText().toString());
    }

    @Test
    public void deletesSystemMessagesByLongPressAndBatchEdit() {
        MsgDetailSystemActivity detail = openCategory(msgTab(server), "工作");
        ListView list = detail.findViewById(R.id.msg_detail_list);

        longPress(list, "日程提醒：走访3号楼业主", 0);
        confirm();
        assertFalse(rows(list).contains("日程提醒"));
        assertEquals(null, server.server.store.find("msgs", "msgId", "M5"));

        // batch edit: select the remaining row and delete it
        longPress(list, "会议提醒：物业服务周例会", 1);
        tapRow(list, "会议提醒：物业服务周例会");
        click(detail.getWindow().getDecorView(), Screens.app().getString(R.string.fileDelete));
        confirm();
        assertEquals("", rows(list));
        assertEquals(null, server.server.store.find("msgs", "msgId", "M4"));
    }

    /** Adds a "work" message for zhangsan to the server's store. */
    private void workMessage(String id, String msgClass, String title, String time, JSONObject jsoInfo) throws Exception {
        server.server.store.add("msgs", new JSONObject().put("msgId", id).put("userId", "U1").put("category", "work")
                .put("msgClass", msgClass).put("msgClassName", msgClass).put("msgTitle", title).put("msgContent", "")
                .put("createTime", time).put("readFlag", 1).put("jsoInfo", jsoInfo));
    }

    @Test
    public void systemMessagesPageBackAndWarnOfItemsThatAreGone() throws Exception {
        for (int i = 1; i <= 11; i++) {
            workMessage("W" + i, "calendar", String.format("日程%02d", i), String.format("2024-05-01 08:%02d:00", i),
                    new JSONObject().put("linkId", "CA" + i));
        }
        workMessage("G1", "calendar", "已删除的日程", "2024-05-20 12:00:00", new JSONObject().put("linkId", "CA0").put("deleteFlag", "1"));
        workMessage("G2", "meeting", "已取消的会议", "2024-05-20 11:00:00", new JSONObject().put("linkId", "MT0"));
        workMessage("H1", "HTMSG4", "新公告：端午节放假", "2024-05-20 10:30:00", new JSONObject().put("linkId", "I1"));
        MsgDetailSystemActivity detail = openCategory(msgTab(server), "工作");
        ListView list = detail.findViewById(R.id.msg_detail_list);

        // 16 messages, 10 a page: the newest page first, older pages above it on each pull, then no more
        assertTrue(rows(list).contains("日程07") && !rows(list).contains("日程06"));
        detail.onDownPullRefresh();
        Screens.settle();
        assertTrue(rows(list), rows(list).indexOf("日程01") < rows(list).indexOf("日程07"));
        int count = list.getAdapter().getCount();
        detail.onDownPullRefresh();
        Screens.settle();
        assertEquals(count, list.getAdapter().getCount());

        // an item deleted at its module, a meeting without its state: a warning, and nothing opens
        tapRow(list, "已删除的日程");
        assertEquals(Screens.app().getString(R.string.msgNotExist), ShadowToast.getTextOfLatestToast());
        tapRow(list, "已取消的会议");
        assertEquals(Screens.app().getString(R.string.msgAlreadyDelete), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Screens.next());

        // a notice's message opens the notice (ModuleJumpUtil's HTMSG<msgType>)
        tapRow(list, "新公告：端午节放假");
        Intent next = Screens.next();
        assertEquals(InformationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("I1", next.getStringExtra("msgId"));
        assertEquals(4, next.getIntExtra("msgType", 0));
    }
}
