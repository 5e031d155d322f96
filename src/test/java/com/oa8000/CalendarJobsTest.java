/*
 * Drives the calendar screens end to end under Robolectric against a stub server whose store the
 * tests seed and read directly. Each test logs in, then either starts the create screen or opens
 * an entry through the same jump a calendar message uses. It fills or changes fields, then checks
 * the rows of the "calendars" table and the values a reopened screen shows. The right part of the
 * navigation bar saves on the create screen and opens a popup of actions on a detail screen.
 * Screens.settle follows each step so later assertions see what it led to.
 */
package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.calendar.activity.CalendarCreateActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Calendar: create an entry; open it, change, complete and delete it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own stub server,
     * and stopServer shuts it after the test.
     */
    private final Server server = new Server();

    @After
    public void stopServer() {
        server.stop();
    }

    /** Clicks the view, and answers the screen it starts for a result with data, as that screen would. */
    private static void answer(Activity a, int viewId, Intent data) {
        // The click must start an activity for a result; if it starts none, asked is null and the
        // next line fails.
        a.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The result is returned with RESULT_OK and the very intent that was started, so the
        // screen can match it to its request, as the real picker screen's reply would be.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    private static void save(Activity a) {
        // On the create screen this view is the save button; menu clicks the same view on a detail
        // screen to open its action popup.
        a.findViewById(R.id.calendar_create_navigation).findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
    }

    /** Opens an entry the way a calendar message does (ModuleJumpUtil's jump). */
    private static Activity open(Activity from, String id) {
        // The detail screen is started for a result from the given activity and only recorded by
        // Robolectric, so the recorded intent is launched through Screens.start and that new
        // activity is returned.
        CalendarCreateActivity.jumpToCalendarDetail(from, id, 1);
        Screens.settle();
        return Screens.start(shadowOf(from).getNextStartedActivityForResult().intent);
    }

    private static void menu(Activity detail, String item) {
        detail.findViewById(R.id.calendar_create_navigation).findViewById(R.id.navigation_right_part_layout).performClick();
        // The shadow of the latest popup gives the listener that the items' clicks go to.
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        for (int i = 0; i < ShadowPopupMenu.getLatestPopupMenu().getMenu().size(); i++) {
            MenuItem m = ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(i);
            // Titles must match exactly, so item is the visible label such as 保存; the listener is
            // called directly with the matching item instead of clicking a menu row.
            if (item.equals(m.getTitle().toString())) {
                popup.getOnMenuItemClickListener().onMenuItemClick(m);
                Screens.settle();
                return;
            }
        }
        // Fails the test when no item carries the title, rather than silently doing nothing.
        throw new AssertionError("no menu item " + item);
    }

    @Test
    public void createdEntryIsStoredAndOpensWithItsValues() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity create = Screens.start(new Intent(main, CalendarCreateActivity.class));

        // no content: refused with the screen's message, nothing stored
        save(create);
        assertEquals("请填写日程内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.server.store.table("calendars").length()); // the seed's CA1 only

        ((EditText) create.findViewById(R.id.schedule_content)).setText("季度总结会准备");
        create.findViewById(R.id.schedule_all_day).performClick(); // times, not whole days
        // Plays the time picker screen: a "date" extra comes back, first the start at 09:00, then
        // the end at 10:30 of the same day.
        answer(create, R.id.schedule_once_start_time_layout, new Intent().putExtra("date", "2024-06-03 09:00"));
        answer(create, R.id.schedule_once_end_time_layout, new Intent().putExtra("date", "2024-06-03 10:30"));
        create.findViewById(R.id.remind_setting_system_short_message).performClick();
        create.findViewById(R.id.remind_setting_task_start_before_layout).performClick();
        // The reminder offset is picked in a bottom sheet; item 3 of its list is the offset that
        // the row later stores as "15" and the detail screen shows as 15分钟.
        ListView remind = ShadowDialog.getLatestDialog().findViewById(R.id.component_sheet_list);
        remind.performItemClick(null, 3, 3); // 15 minutes before the start
        // The person picker answers with a shown name and an id; only the id U2 is expected in the
        // row's otherUserList.
        answer(create, R.id.other_person_layout, new Intent().putExtra("selectShow", "李四").putExtra("selectShowId", "U2"));
        save(create);
        // A successful save closes the create screen.
        assertTrue(create.isFinishing());

        // Index 1, because the seed entry CA1 sits at index 0 and this is the first row added.
        JSONObject row = server.server.store.table("calendars").getJSONObject(1);
        // userId is the logged-in user U1 from MainScreenTest.logIn, not the person chosen.
        assertEquals("U1", row.getString("userId"));
        assertEquals("U2", row.getString("otherUserList"));
        // awokeConfigParam holds the reminder settings as JSON text inside the row, so it is
        // parsed a second time; both sendByMsg (the message switch) and beforeFlg (a start offset
        // was chosen) are expected true.
        JSONObject remindConfig = new JSONObject(row.getString("awokeConfigParam"));
        assertTrue(remindConfig.getBoolean("sendByMsg") && remindConfig.getBoolean("beforeFlg"));
        assertEquals("15", remindConfig.getString("beforeStartTimeNum1"));

        // Reopening goes by the stored calendarDetailId, so the values checked below come back
        // from the server and not from the create screen.
        Activity detail = open(main, row.getString("calendarDetailId"));
        assertEquals("季度总结会准备", ((EditText) detail.findViewById(R.id.schedule_content)).getText().toString());
        assertEquals("2024-06-03 09:00", ((TextView) detail.findViewById(R.id.schedule_once_start_time)).getText().toString());
        assertEquals("2024-06-03 10:30", ((TextView) detail.findViewById(R.id.schedule_once_end_time)).getText().toString());
        assertEquals("15分钟", ((TextView) detail.findViewById(R.id.remind_setting_task_start_before)).getText().toString());

        // a daily entry reopens at its time of day
        Activity daily = Screens.start(new Intent(main, CalendarCreateActivity.class));
        ((EditText) daily.findViewById(R.id.schedule_content)).setText("机房巡检");
        // The run-way sheet picks how the entry repeats; item 1 is the daily mode, which takes a
        // time of day only, hence "21:30" with no date.
        daily.findViewById(R.id.schedule_run_way_layout).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.component_sheet_list)).performItemClick(null, 1, 1); // 按天
        answer(daily, R.id.schedule_day_start_time_layout, new Intent().putExtra("date", "21:30"));
        save(daily);
        // Index 2: after CA1 and the entry saved above.
        String dailyId = server.server.store.table("calendars").getJSONObject(2).getString("calendarDetailId");
        assertEquals("21:30", ((TextView) open(main, dailyId).findViewById(R.id.schedule_start_time_by_day)).getText().toString());
    }

    @Test
    public void reminderSwitchedOffIsSavedOff() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(main, "CA1"); // the seed's entry, reminded by system message
        detail.findViewById(R.id.remind_setting_system_short_message).performClick();
        // On a detail screen saving is an item of the action popup, not the bar button itself.
        menu(detail, "保存");
        JSONObject row = server.server.store.find("calendars", "calendarDetailId", "CA1");
        // The raw config text is the failure message, so a wrong save shows what was stored.
        assertFalse(row.getString("awokeConfigParam"), new JSONObject(row.getString("awokeConfigParam")).getBoolean("sendByMsg"));
    }

    @Test
    public void openedEntryIsChangedEndedCompletedAndDeleted() throws Exception {
        // The row goes straight into the store before login; its memo is percent-encoded and the
        // detail screen is expected to show it decoded, and every reminder flag in
        // awokeConfigParam is off.
        server.server.store.add("calendars", new JSONObject().put("calendarDetailId", "CAL1").put("userId", "U1")
                .put("memo", "%E5%91%A8%E6%8A%A5").put("important", 0).put("forWhom", 0).put("otherUserList", "")
                .put("calendarCircleType", 1).put("isFullDayCalendar", 0).put("startTime", 1717376400000L)
                .put("overTime", 1717376400000L).put("calendarCircleDetail", 1).put("awokeTimeslice", 60)
                .put("awokeConfigParam", "{\"sendByMsg\":false,\"sendBySms\":false,\"sendByMail\":false,"
                        + "\"beforeFlg\":false,\"endFlg\":false,\"beyondFlg\":false}").put("calendarStatus", 0));
        Activity main = MainScreenTest.logIn(server);
        // The same row object is read after each action below, so the assertions rely on it
        // showing the store's later changes.
        JSONObject row = server.server.store.find("calendars", "calendarDetailId", "CAL1");

        Activity detail = open(main, "CAL1"); // a daily entry: every action of a cycle
        assertEquals("周报", ((EditText) detail.findViewById(R.id.schedule_content)).getText().toString());
        ((EditText) detail.findViewById(R.id.schedule_content)).setText("周报（修改）");
        detail.findViewById(R.id.important_choose_flag).performClick();
        // 修改当前 saves the changed content and the important flag into this row; memo comes back
        // encoded, hence StubServer.decode before comparing.
        menu(detail, "修改当前");
        assertEquals("周报（修改）", StubServer.decode(row.getString("memo")));
        assertEquals(1, row.getInt("important"));

        // Each action starts from a freshly opened detail screen; ending the cycle changes
        // calendarCircleType from the seeded 1 to 0.
        menu(open(main, "CAL1"), "结束循环");
        assertEquals(0, row.getInt("calendarCircleType"));

        menu(open(main, "CAL1"), "完成");
        // Completing changes calendarStatus from the seeded 0 to 3.
        assertEquals(3, row.getInt("calendarStatus"));

        menu(open(main, "CAL1"), "删除");
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.component_normal_btn_layout);
        // The delete asks for confirmation, and the confirm button is the last child of the
        // dialog's button row, hence the count minus one.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick(); // 确定
        Screens.settle();
        // find answers null once the row is gone from the store.
        assertNull(server.server.store.find("calendars", "calendarDetailId", "CAL1"));
    }
}
