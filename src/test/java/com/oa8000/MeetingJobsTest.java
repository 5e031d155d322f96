/*
 * Runs the meeting jobs end to end: each test logs in through `MainScreenTest.logIn`, opens the
 * portal's meeting tile by calling the page's JavaScript bridge, then drives the list, detail,
 * form, receipt and summary screens by clicks. What a screen shows is compared as strings of view
 * texts, each followed by "|", as built by `Screens.texts`. Tests add meetings timed relative to
 * the clock straight into the server's "meetings" table, and some check that table's size to tell
 * a refused or updated booking from an added one. Popups and dialogs live in their own windows, so
 * `shown` finds views by searching the window roots from the top down. The server is stopped after
 * each test, and `LoginJobsTest`'s setup runs before each one.
 */
package com.oa8000;

import static com.oa8000.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.ModuleJumpUtil;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.SwitchView;
import com.oa8000.meeting.activity.MeetingDetailActivity;
import com.oa8000.meeting.activity.MeetingListActivity;
import com.oa8000.meeting.activity.MeetingReceiptActivity;
import com.oa8000.meeting.activity.MeetingReceiptListActivity;
import com.oa8000.meeting.activity.MeetingRoomMessageActivity;
import com.oa8000.meeting.activity.MeetingSendActivity;
import com.oa8000.meeting.activity.MeetingSummary;
import com.oa8000.meeting.fragment.MeetingSendFragment;
import com.oa8000.meeting.model.MeetingModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** M1-M11: meetings, from the portal's meeting tiles against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobsTest {

    /**
     * Minute precision is all the stored times have, so comparisons against now in these tests
     * hold only to the minute.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Server server = new Server();

    @Before
    public void firstStart() throws Exception {
        // Reuses the login suite's setup, so both suites start the program from the same state
        // before logging in.
        LoginJobsTest.firstStart();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in as zhangsan and opens a meeting tile of the portal ("mine" or "new"). */
    private Activity portal(String type) throws Exception {
        return portal(MainScreenTest.logIn(server), type);
    }

    /** Opens a meeting tile of the main screen's portal as its page calls the app (the jump JSON of Web.jumpData). */
    private static Activity portal(Activity main, String type) throws Exception {
        // The portal tab must be shown first; its WebView and the bridge registered on it are
        // looked up only after the click settles.
        main.findViewById(R.id.component_menu_portal).performClick();
        Screens.settle();
        WebView web = main.findViewById(R.id.portal_webview);
        WebViewInit bridge = (WebViewInit) shadowOf(web).getJavascriptInterface("android");
        // The `data` value is itself a JSON string, not a nested object, so the call's JSON
        // carries it escaped, for example
        // "data":"{\"module\":\"meeting\",\"type\":\"mine\",\"otherParamJson\":\"{}\"}".
        bridge.doCallApp(new JSONObject().put("operateType", "jump").put("model", "").put("selectData", "")
                .put("data", new JSONObject().put("module", "meeting").put("type", type).put("otherParamJson", "{}").toString())
                .toString());
        Screens.settle();
        return Screens.follow();
    }

    /** A meeting of zhangsan's in room R2 with lisi, from minutes before now to minutes after now. */
    private void meetingNow(String id, String topic, int from, int to) throws Exception {
        // Written straight into the server's table. With from -30 and to 30 the meeting is under
        // way; with 60 and 90 it starts in an hour. The creator is U1 and the invited list is
        // `U2;`, semicolon-terminated like the other user lists.
        server.server.store.add("meetings", new JSONObject().put("meetingId", id).put("creatorId", "U1").put("meetingTopic", topic)
                .put("startTime", LocalDateTime.now().plusMinutes(from).format(TIME))
                .put("endTime", LocalDateTime.now().plusMinutes(to).format(TIME))
                .put("compereId", "U1").put("deptId", "D1").put("userList", "U2;").put("meetingRoomId", "R2")
                .put("meetingRoomName", "第二会议室").put("orderFlag", 0));
    }

    /** Switches the list to a tab (0 joined, 1 sent) as its title's drop-down does. */
    private static void tab(Activity list, int position) {
        ((ListView) list.findViewById(R.id.navigation_list_view)).performItemClick(null, position, position);
        // Settled so the list has reloaded for the chosen tab before callers read it.
        Screens.settle();
    }

    /** The meetings a list screen shows, each as its texts. */
    private static List<String> meetings(Activity list) {
        return rows((ListView) list.findViewById(R.id.comm_list_view));
    }

    /** The texts of the list's row with this topic. */
    private static String row(Activity list, String topic) {
        for (String row : meetings(list)) {
            // Matching the topic plus "|" keeps a short topic from picking a row whose topic
            // merely starts with it, such as "物业服务培训" against "物业服务培训（第二期）".
            if (row.startsWith(topic + "|")) {
                return row;
            }
        }
        // The message lists the rows shown, to see what was there instead.
        throw new AssertionError(topic + " not in " + meetings(list));
    }

    /** Opens the detail of the list's row with this topic. */
    private static Activity open(Activity list, String topic) {
        ListView view = list.findViewById(R.id.comm_list_view);
        // Rows are matched by the adapter's `MeetingModel` topic rather than by their texts, and
        // clicked with a freshly built row view.
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item instanceof MeetingModel && topic.equals(((MeetingModel) item).getMeetingTopic())) {
                view.performItemClick(view.getAdapter().getView(i, null, view), i, i);
                Screens.settle();
                return Screens.follow();
            }
        }
        throw new AssertionError(topic + " not in " + meetings(list));
    }

    /** The entries of the detail's "more" menu, after opening it. */
    private static List<String> menu(Activity detail) {
        // The "more" button is the right part of the detail's own navigation bar; the menu it
        // opens is in a popup window, so its list is found with `shown`.
        click(detail.findViewById(R.id.meeting_navigation).findViewById(R.id.navigation_right_part_layout));
        return rows((ListView) shown(R.id.pop_menu_listview));
    }

    /** Opens the detail's menu and picks an entry. */
    private static void menu(Activity detail, String entry) {
        menu(detail);
        choose(R.id.pop_menu_listview, entry);
    }

    private static void confirm() {
        // Presses yes on the most recent dialog; callers use it right after an action that asks
        // for confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.component_dialog_yes).performClick();
        Screens.settle();
    }

    /** Clicks a view and lets the replies come (clicks closer than 500 ms apart are dropped by the app). */
    private static void click(View view) {
        view.performClick();
        Screens.settle();
    }

    /** The rows a list shows, each as its texts. */
    private static List<String> rows(ListView list) {
        // Items the adapter returns as null are left out, so they add nothing to the sizes the
        // tests assert.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null) {
                out.add(texts(list.getAdapter().getView(i, null, list)));
            }
        }
        return out;
    }

    /** The views with this id under a view. */
    private static void collect(View view, int id, List<View> out) {
        // Depth-first and the view itself first, so `out` holds the matches in layout order; the
        // filter test relies on that order to take the second edit field.
        if (view.getId() == id) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /** The topmost window's view with this id (dialogs, popups), or null. */
    private static View shown(int id) {
        // Reads the private `mViews` list of `WindowManagerGlobal` through reflection to get the
        // root view of each window.
        Object global = ReflectionHelpers.callStaticMethod(ReflectionHelpers.loadClass(
                MeetingJobsTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        // Searching from the end of the list returns the match from the newest window, and roots
        // that are not shown are passed over.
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
        // Uses `shown`, so the list must be on screen in a window, as a drop-down or menu is.
        ListView list = (ListView) shown(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches on contained text, so the first row holding `text` anywhere wins.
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
        // Arguments come in id-name pairs: `picked("U2","李四","U3","王五")` gives selectShowId
        // "U2;U3;" and selectShow "李四;王五;", the text the form then shows.
        for (int i = 0; i < idsAndNames.length; i += 2) {
            SelectModel m = new SelectModel();
            m.setUserId(idsAndNames[i]);
            m.setUserName(idsAndNames[i + 1]);
            people.add(m);
            ids.append(idsAndNames[i]).append(';');
            names.append(idsAndNames[i + 1]).append(';');
        }
        // `companyFlg` 0 goes with people picked one by one; the department pick in a later test
        // passes 1.
        return new Intent().putExtra("selectPerson", (Serializable) people).putExtra("selectShow", names.toString())
                .putExtra("selectShowId", ids.toString()).putExtra("companyFlg", 0);
    }

    private static MeetingSendFragment form(Activity send) {
        // The booking form is a fragment inside `MeetingSendActivity`; tests call its
        // `onActivityResult` directly to hand it what a picker screen would.
        return (MeetingSendFragment) ((FragmentActivity) send).getSupportFragmentManager().findFragmentById(R.id.meeting_send_fragment);
    }

    @Test
    public void listMyMeetingsByTabSearchAndFilter() throws Exception {
        // MN starts in an hour and MY about two years ahead (2 × 366 days), so MY falls outside
        // "this year" in the date filter below.
        meetingNow("MN", "质量分析会", 60, 90);
        meetingNow("MY", "后年规划会", 2 * 366 * 24 * 60, 2 * 366 * 24 * 60 + 60);
        Activity list = portal("mine");
        assertEquals(MeetingListActivity.class, list.getClass());
        List<String> joined = meetings(list);
        assertEquals(joined.toString(), 2, joined.size()); // M1 names zhangsan, M3 invites everyone
        assertTrue(joined.get(0), joined.get(0).contains("物业服务培训|2030-04-10 14:00 -- 2030-04-10 16:00|园区活动中心|张三|未开始"));
        assertTrue(joined.get(1), joined.get(1).contains("年度规划会|2030-03-02 09:00 -- 2030-03-02 10:00|第一会议室|李四|未开始"));

        // Tab 1 lists the meetings zhangsan sent, which includes both meetings just added, since
        // their creator is U1.
        tab(list, 1);
        List<String> sent = meetings(list);
        assertEquals(sent.toString(), 4, sent.size());
        assertTrue(sent.get(3), sent.get(3).contains("安全生产例会") && sent.get(3).contains("已结束"));

        ((EditText) list.findViewById(R.id.filter_edit)).setText("培训");
        click(list.findViewById(R.id.navigation_search_img));
        assertEquals(1, meetings(list).size());
        assertTrue(meetings(list).get(0).contains("物业服务培训"));

        // the filter: a room name and this year's dates
        ((EditText) list.findViewById(R.id.filter_edit)).setText("");
        click(list.findViewById(R.id.navigation_detail_search_layout));
        List<View> edits = new ArrayList<>();
        collect(shown(R.id.navigation_filter_layout), R.id.component_filter_edit, edits);
        ((EditText) edits.get(1)).setText("第二");
        // The date option is picked through its focus listener, called directly with `true`.
        View thisYear = shown(R.id.filter_date_thisyear); // a tap on a date option gives it the focus, which picks it
        thisYear.getOnFocusChangeListener().onFocusChange(thisYear, true);
        click(shown(R.id.navigation_search_confirm_layout));
        assertTrue(meetings(list).toString(), row(list, "质量分析会").contains("第二会议室"));
        // Every row left must be in the second room, and MY, although in that room, is dropped by
        // the this-year date range.
        for (String row : meetings(list)) {
            assertTrue(row, row.contains("第二会议室") && !row.contains("后年规划会"));
        }
    }

    @Test
    public void bookAMeetingThenSeeItInTheListsAndTheRoomsBookings() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity list = portal(main, "mine");
        // The list screen's right navigation button opens the booking form.
        click(list.findViewById(R.id.navigation_right_part_layout));
        Activity send = Screens.follow();
        assertEquals(MeetingSendActivity.class, send.getClass());
        ((EditText) send.findViewById(R.id.meeting_send_theme)).setText("周例会");
        // Result code 2 is the one `picked` describes for `SelectUserActivity`; the form shows the
        // names it got.
        form(send).onActivityResult(MeetingSendFragment.CHOICE_USER_AND_DEPT, 2, picked("U2", "李四", "U3", "王五"));
        assertEquals("李四;王五;", ((TextView) send.findViewById(R.id.meeting_send_user)).getText().toString());
        // Picking a room from the sheet fills in the resources that room has, before any are
        // added.
        click(send.findViewById(R.id.meeting_send_boardroom_part));
        choose(R.id.component_sheet_list, "第一会议室");
        TextView resources = send.findViewById(R.id.meeting_send_resource);
        assertEquals("投影仪;视频会议;", resources.getText().toString()); // the room's
        click(send.findViewById(R.id.meeting_send_resource_part));
        Activity more = Screens.follow();
        ListView options = more.findViewById(R.id.component_more_select_list);
        options.performItemClick(null, 2, 2); // 茶歇
        // The options screen's confirm sets its result intent, which is passed to the form below.
        click(more.findViewById(R.id.navigation_right_part_layout));
        form(send).onActivityResult(MeetingSendFragment.RESOURCE_PREPARATION, Activity.RESULT_OK, shadowOf(more).getResultIntent());
        assertEquals("投影仪;视频会议;茶歇;", resources.getText().toString());
        // Kept from the form as filled in, to find the same start time in the lists and bookings
        // after sending.
        String time = ((TextView) send.findViewById(R.id.meeting_send_starttime)).getText().toString();
        click(send.findViewById(R.id.meeting_send_navigation).findViewById(R.id.navigation_right_part_layout));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());

        // The list activity stays under the form, so after sending it is switched to the sent tab
        // and read again.
        tab(list, 1);
        assertTrue(row(list, "周例会").contains("周例会|" + time));

        // the room's bookings, opened as the form's room confirm builds it (the approval form's)
        Activity room = Screens.start(new Intent(send, MeetingRoomMessageActivity.class).putExtra("roomId", "R1"));
        List<String> bookings = rows((ListView) room.findViewById(R.id.meetingMessageListView));
        assertEquals(bookings.toString(), 1, bookings.size()); // the seeded one is in 2030
        // Characters 5 to 10 of a "yyyy-MM-dd HH:mm" time are "MM-dd" plus the space, the start
        // the booking row is expected to show after the topic.
        assertTrue(bookings.get(0), bookings.get(0).startsWith("周例会|" + time.substring(5, 11)));

        // lisi, one of the two invited
        main.findViewById(R.id.component_menu_my).performClick();
        Screens.settle();
        click(main.findViewById(R.id.my_quit));
        confirm();
        LoginJobsTest.type(Screens.follow(), server.address, "lisi", "123456");
        // lisi was one of the two people picked, so the meeting must be in lisi's joined list with
        // the same start time.
        assertTrue(row(portal(Screens.follow(), "mine"), "周例会").contains("周例会|" + time + " -- "));
    }

    @Test
    public void viewAMeetingsDetail() throws Exception {
        Activity detail = open(portal("mine"), "年度规划会");
        assertEquals(MeetingDetailActivity.class, detail.getClass());
        // All the detail's texts are joined into one string, so each expected value is looked for
        // anywhere in it.
        String shown = texts(detail.findViewById(R.id.meeting_detail_fragment));
        for (String s : new String[] {"年度规划会", "2030-03-02 09:00 -- 2030-03-02 10:00", "第一会议室", "专题会", "综合办公室",
                "李四 13800000002", "张三;王五;", "投影仪;"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // The remark is HTML loaded into a WebView, so it is read from the last data loaded there.
        String remark = shadowOf((WebView) detail.findViewById(R.id.meeting_detail_remark)).getLastLoadDataWithBaseURL().data;
        assertEquals("<p>讨论年度计划</p>", remark);
        // from the joined tab: the receipts only
        assertEquals(Arrays.asList("回执情况|", "会议回执|"), menu(detail));
    }

    @Test
    public void modifyAMeeting() throws Exception {
        Activity list = portal("mine");
        tab(list, 1);
        // Opened from the sent tab, whose detail menu offers editing.
        Activity detail = open(list, "物业服务培训");
        menu(detail, "修改会议");
        Activity send = Screens.follow();
        assertEquals(MeetingSendActivity.class, send.getClass());
        EditText topic = send.findViewById(R.id.meeting_send_theme);
        assertEquals("物业服务培训", topic.getText().toString());
        assertEquals("园区活动中心", ((EditText) send.findViewById(R.id.meeting_send_goout_edittext)).getText().toString());
        topic.setText("物业服务培训（第二期）");
        click(send.findViewById(R.id.meeting_send_navigation).findViewById(R.id.navigation_right_part_layout));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The list shows the new topic on the same row and time.
        assertTrue(meetings(list).toString(), meetings(list).get(0).contains("物业服务培训（第二期）|2030-04-10 14:00"));
        // The table still holds three meetings, so the modified meeting replaced its record
        // instead of adding one.
        assertEquals(3, server.server.store.table("meetings").length());
    }

    @Test
    public void cancelAMeeting() throws Exception {
        Activity list = portal("mine");
        tab(list, 1);
        Activity detail = open(list, "物业服务培训");
        menu(detail, "取消会议");
        confirm();
        assertEquals("会议已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // A cancelled meeting stays in the sent list, now marked as cancelled.
        assertTrue(meetings(list).toString(), meetings(list).get(0).contains("物业服务培训") && meetings(list).get(0).contains("已取消"));
    }

    @Test
    public void finishAMeeting() throws Exception {
        // Started 30 minutes ago and ending in 30, so the meeting is under way and its menu offers
        // finishing it.
        meetingNow("MN", "质量分析会", -30, 30);
        Activity list = portal("mine");
        tab(list, 1);
        Activity detail = open(list, "质量分析会");
        menu(detail, "结束会议");
        assertEquals("会议已结束", ShadowToast.getTextOfLatestToast());
        // After finishing, this meeting is expected second in the sent list, marked as ended.
        String row = meetings(list).get(1);
        assertTrue(row, row.contains("质量分析会") && row.contains("已结束"));
        String end = server.server.store.find("meetings", "meetingId", "MN").getString("endTime");
        // Times are fixed-width "yyyy-MM-dd HH:mm", so comparing the strings orders them like
        // times: the stored end must now be at or before the current minute.
        assertTrue(end, end.compareTo(LocalDateTime.now().format(TIME)) <= 0);
    }

    @Test
    public void deleteAMeeting() throws Exception {
        Activity list = portal("mine");
        tab(list, 1);
        Activity detail = open(list, "安全生产例会");
        menu(detail, "删除会议");
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After deleting, only one meeting is left in the sent tab.
        assertEquals(1, meetings(list).size());
        assertTrue(meetings(list).get(0).contains("物业服务培训"));
    }

    @Test
    public void sendMyReceiptThenSeeItInTheReceiptList() throws Exception {
        Activity detail = open(portal("mine"), "年度规划会");
        menu(detail, "会议回执");
        Activity receipt = Screens.follow();
        assertEquals(MeetingReceiptActivity.class, receipt.getClass());
        // A click toggles the join switch; the receipt then reads as attending with this remark.
        click(receipt.findViewById(R.id.meeting_receiptx_join_switchview));
        ((EditText) receipt.findViewById(R.id.meeting_receiptx_remark)).setText("需要投影仪");
        click(receipt.findViewById(R.id.meeting_receiptx_navigation).findViewById(R.id.navigation_right_part_layout));
        assertEquals("回执成功", ShadowToast.getTextOfLatestToast());
        assertTrue(receipt.isFinishing());

        menu(detail, "回执情况");
        Activity replies = Screens.follow();
        assertEquals(MeetingReceiptListActivity.class, replies.getClass());
        List<String> rows = rows((ListView) replies.findViewById(R.id.meeting_receipt_listview));
        assertEquals(2, rows.size());
        // zhangsan's receipt comes first, ending with the remark just sent.
        assertTrue(rows.toString(), rows.get(0).startsWith("张三|参加|") && rows.get(0).endsWith("|需要投影仪|"));
        assertTrue(rows.toString(), rows.get(1).startsWith("王五|参加|2026-12-01 10:00|准时参加|"));
        // Everyone invited has replied, so the list of people with no receipt is empty.
        assertEquals("", ((TextView) replies.findViewById(R.id.meeting_unreceipt_user)).getText().toString());
    }

    @Test
    public void readAMeetingsSummary() throws Exception {
        Activity list = portal("mine");
        tab(list, 1);
        Activity detail = open(list, "安全生产例会");
        menu(detail, "会议纪要");
        Activity summary = Screens.follow();
        assertEquals(MeetingSummary.class, summary.getClass());
        // The summary is HTML loaded into a WebView and read from its last loaded data.
        String html = shadowOf((WebView) summary.findViewById(R.id.meeting_summary_edittext)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("各班组每周检查消防设施"));
    }

    @Test
    public void bookingIsRefusedWithTheFormsAndTheServersMessages() throws Exception {
        // Opening the "new" tile leads straight to the booking form.
        Activity send = portal("new"); // the server asks for no approval: the plain form
        assertEquals(MeetingSendActivity.class, send.getClass());
        View sendButton = send.findViewById(R.id.meeting_send_navigation).findViewById(R.id.navigation_right_part_layout);
        ((EditText) send.findViewById(R.id.meeting_send_theme)).setText("预算评审会");
        // people picked as a department: its people (and its sub-departments') are asked for, the first one takes the minutes
        SelectModel dept = new SelectModel();
        dept.setDeptId("D3");
        dept.setName("物业服务部");
        // The department comes back like a picked person but with `companyFlg` 1; the form asks
        // the server for its people and fills the minute-taker from the reply, so it is read after
        // settling.
        form(send).onActivityResult(MeetingSendFragment.CHOICE_USER_AND_DEPT, 2, new Intent()
                .putExtra("selectPerson", new ArrayList<>(Arrays.asList(dept))).putExtra("selectShow", "物业服务部;")
                .putExtra("selectShowId", "D3;").putExtra("companyFlg", 1));
        Screens.settle();
        assertEquals("王五", ((TextView) send.findViewById(R.id.meeting_summary_user_host)).getText().toString());

        click(sendButton);
        // Sending with no room is refused by the form, and the table keeps its three meetings.
        assertEquals("请选择会议室", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.server.store.table("meetings").length());

        // only the rooms open to zhangsan are offered
        click(send.findViewById(R.id.meeting_send_boardroom_part));
        // Only two rooms are offered, in this order.
        List<String> rooms = rows((ListView) shown(R.id.component_sheet_list));
        assertEquals(rooms.toString(), 2, rooms.size());
        assertTrue(rooms.toString(), rooms.get(0).startsWith("第一会议室|") && rooms.get(1).startsWith("第二会议室|"));
        choose(R.id.component_sheet_list, "第一会议室");
        // 09:30 to 10:30 overlaps a meeting already booked in that room from 09:00 to 10:00, so
        // the server refuses and its message names that meeting.
        form(send).onActivityResult(MeetingSendFragment.CHOICE_START_TIME, Activity.RESULT_OK, new Intent().putExtra("date", "2030-03-02 09:30"));
        form(send).onActivityResult(MeetingSendFragment.CHOICE_END_TIME, Activity.RESULT_OK, new Intent().putExtra("date", "2030-03-02 10:30"));
        click(sendButton);
        assertEquals("该时间段会议室已被占用：年度规划会 2030-03-02 09:00 -- 2030-03-02 10:00", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.server.store.table("meetings").length());
        // The form stays open after a refusal, so the user can correct it.
        assertFalse(send.isFinishing());

        // Choosing an outside meeting makes the place field required, so the same send now fails
        // on it.
        click(send.findViewById(R.id.meeting_send_choice_goout)); // an outside meeting needs its place
        click(sendButton);
        assertEquals("请填写会议地点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailMenuFollowsTimeStateAndWhereItWasOpenedFrom() throws Exception {
        meetingNow("MN", "质量分析会", -30, 30);
        meetingNow("MU", "设备采购会", 60, 90);
        // MU's invited list no longer holds zhangsan, so its menu below has no receipt entry of
        // his own.
        server.server.store.find("meetings", "meetingId", "MU").put("userList", "U12;"); // not zhangsan (U1)
        Activity main = MainScreenTest.logIn(server);
        Activity list = portal(main, "mine");
        tab(list, 1);
        // Menus depend on the meeting's time and whether zhangsan is invited: a future one he is
        // invited to offers edit, cancel and both receipt entries; one under way offers finish and
        // summary; one that has ended offers summary and delete.
        assertEquals(Arrays.asList("修改会议|", "取消会议|", "回执情况|", "会议回执|"), menu(open(list, "物业服务培训")));
        assertEquals(Arrays.asList("结束会议|", "会议纪要|", "回执情况|"), menu(open(list, "质量分析会")));
        assertEquals(Arrays.asList("会议纪要|", "删除会议|"), menu(open(list, "安全生产例会")));
        assertEquals(Arrays.asList("修改会议|", "取消会议|", "回执情况|"), menu(open(list, "设备采购会")));

        // a notification's jump: no editing, only my own receipt, which shows my earlier reply
        ModuleJumpUtil.jumpToModule(main, null, "meeting", "M3", 0, "");
        Activity detail = Screens.follow();
        assertEquals(Arrays.asList("会议回执|"), menu(detail));
        choose(R.id.pop_menu_listview, "会议回执");
        Activity receipt = Screens.follow();
        // The receipt form shows the earlier reply: the remark typed then and the join switch off.
        assertEquals("出差", ((EditText) receipt.findViewById(R.id.meeting_receiptx_remark)).getText().toString());
        assertFalse(((SwitchView) receipt.findViewById(R.id.meeting_receiptx_join_switchview)).isOpened());
        // A jump to a meeting the detail reports as deleted ends in a toast instead of a detail
        // screen.
        ModuleJumpUtil.jumpToModule(main, null, "meeting", "M9", 0, "");
        Screens.follow();
        assertEquals("会议已删除", ShadowToast.getTextOfLatestToast());
    }
}
