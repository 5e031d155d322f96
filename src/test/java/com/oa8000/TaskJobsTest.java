/*
 * Drives the task module's screens under Robolectric against a per-test Server. Each test logs in,
 * opens the task list through the portal WebView's JavaScript bridge, and then clicks tabs, rows,
 * bottom buttons and confirm dialogs. It checks what the screens show and, in some tests, what the
 * server's store holds. Child screens are reached with Screens.follow, and back() hands their
 * result to the detail and resumes it, so the detail shows the change. Some tests wrap a server
 * method to record what the app sends, and the last two check model logic without any screen.
 */
package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.bottomBtn.BottomBtn;
import com.oa8000.component.bottomBtn.BottomBtnModel;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.titleBtn.TitleBtn;
import com.oa8000.login.activity.LoginActivity;
import com.oa8000.task.activity.TaskBuiltActivity;
import com.oa8000.task.activity.TaskListActivity;
import com.oa8000.task.manager.TaskManager;
import com.oa8000.task.model.TaskDetailModel;
import com.oa8000.task.model.TaskListModel;
import com.oa8000.task.model.TaskSearchModel;

import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** T1-T14: the task module's jobs against the stand-in server's seeded tasks (stubs/server/seed.json). */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    /**
     * JUnit 4 builds a new test object for each test, so each test gets its own Server, which
     * stop() shuts down afterwards.
     */
    private final Server server = new Server();

    @After
    public void stop() {
        server.stop();
    }

    // ---- the jobs

    @Test
    public void listTasksByRoleTabAndQuickSearch() throws Exception {
        // openTasks returns whatever screen the portal jump started; the class check confirms it
        // is the task list before its rows are read.
        Activity list = openTasks(MainScreenTest.logIn(server));
        assertEquals(TaskListActivity.class, list.getClass());
        Screens.firstRowShows(list, taskList(list));
        // titles joins the title of each TaskListModel item with a trailing bar, so the order of
        // the rows is part of every comparison.
        tab(list, 0);
        assertEquals("准备部门会议材料|编写季度工作总结|", titles(list)); // zhangsan performs them
        tab(list, 1); // the assigner tab
        assertTrue(list.findViewById(R.id.navigation_module_name).isShown()); // the title bar stays
        assertEquals("采购办公用品|扫描纸质档案|整理维修档案|", titles(list));
        EditText search = list.findViewById(R.id.filter_edit);
        search.setText("维修");
        // The search runs on the IME search action rather than on typing, so the editor action is
        // fired by hand and settle lets the request and the redraw finish.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        assertEquals("整理维修档案|", titles(list));

        // the filter form on the name alone: its request carries no keyword that wasn't chosen
        List<String> keywords = new ArrayList<>();
        // The original handler is kept so that the wrapper can record the argument at index 8 of
        // each filter request and still answer with the seeded data.
        StubServer.Method fetch = server.server.method("taskService", "fetchTabTaskList");
        server.server.register("taskService", "fetchTabTaskList", c -> {
            keywords.add(c.str(8));
            return fetch.call(c);
        });
        Screens.filter(list, R.string.taskNameTitle, "采购");
        assertEquals("采购办公用品|", titles(list));
        // Passes only if at least one fetch ran and the joined keywords are empty, which holds
        // only when every recorded value is empty; the recorded list is the failure message.
        assertTrue(keywords.toString(), !keywords.isEmpty() && String.join("", keywords).isEmpty());
    }

    @Test
    public void browseSubTasksAndBack() throws Exception {
        Activity list = openTasks(MainScreenTest.logIn(server));
        tab(list, 1);
        // The son control drills into the row's sub-tasks inside the same list activity, and
        // onBackPressed returns to the upper level instead of closing the screen.
        row(list, "整理维修档案").findViewById(R.id.task_list_item_son).performClick();
        Screens.settle();
        assertEquals("扫描纸质档案|", titles(list));
        list.onBackPressed();
        Screens.settle();
        assertEquals("采购办公用品|扫描纸质档案|整理维修档案|", titles(list));
    }

    @Test
    public void acceptATaskFromTheList() throws Exception {
        Activity list = openTasks(MainScreenTest.logIn(server));
        tab(list, 0);
        View row = row(list, "编写季度工作总结");
        assertEquals("待接收", text(row, R.id.task_list_item_status));
        row.findViewById(R.id.task_list_item_receive).performClick();
        confirm();
        // The row is built again because row() asks the adapter for a fresh view of the current
        // data; the earlier view would still show the old status.
        row = row(list, "编写季度工作总结");
        assertEquals("进行中", text(row, R.id.task_list_item_status));
        assertEquals(View.GONE, row.findViewById(R.id.task_list_item_receive).getVisibility());
    }

    @Test
    public void taskDetailWithFeedbackListAndChangeLog() throws Exception {
        Activity list = openTasks(MainScreenTest.logIn(server));
        tab(list, 1);
        Activity detail = open(list, "整理维修档案");
        assertEquals("整理维修档案", text(detail, R.id.task_name));
        assertEquals("进行中", text(detail, R.id.task_status));
        assertEquals("王五", text(detail, R.id.task_liable));
        assertEquals("李四", text(detail, R.id.task_joiner));
        assertEquals("档案", text(detail, R.id.task_keyword));
        assertEquals("40%", text(detail, R.id.task_progress_num));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.task_son_out_part).getVisibility());
        // Title tab 1 shows the feedback list and tab 2 shows the change log. texts flattens the
        // list into bar-separated texts, so a check on "|王五|" matches a whole field rather than
        // part of one.
        titleTab(detail, 1);
        String feedback = texts(detail.findViewById(R.id.task_detail_list));
        assertTrue(feedback, feedback.contains("|王五|") && feedback.contains("|已整理1号楼|"));
        titleTab(detail, 2);
        String log = texts(detail.findViewById(R.id.task_detail_list));
        assertTrue(log, log.contains("|张三|") && log.contains("|新建任务|"));
    }

    /** The whole run: create, both lists, accept, feedback, finish, close; each state in the lists. */
    @Test
    public void createdTaskRunsToItsClose() throws Exception {
        Activity list = openTasks(MainScreenTest.logIn(server));
        // The right part of the list's title bar opens the new-task form.
        list.findViewById(R.id.navigation_right_part_layout).performClick();
        Activity built = Screens.follow();
        assertEquals(TaskBuiltActivity.class, built.getClass());
        ((TextView) built.findViewById(R.id.task_name)).setText("盘点固定资产");
        built.findViewById(R.id.task_liable).performClick();
        pickPerson(built, "U2", "李四");
        built.findViewById(R.id.task_creattime_end).performClick();
        // The end-date click starts a date picker, and its answer comes back as a result carrying
        // a date extra, which the form writes into its end date.
        Intent datePicker = Screens.next();
        shadowOf(built).receiveResult(datePicker, Activity.RESULT_OK, new Intent().putExtra("date", "2030-01-31"));
        built.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        // A saved form finishes; a refused one stays open, as taskWithoutTitleIsRefused checks.
        assertTrue(built.isFinishing());
        tab(list, 1);
        assertEquals("待接收", text(row(list, "盘点固定资产"), R.id.task_list_item_status));
        assertTrue(text(row(list, "盘点固定资产"), R.id.task_list_item_date).endsWith("2030-01-31"));

        // The task was given to U2 (李四), so a fresh login as lisi shows it first on his performer
        // tab.
        list = openTasks(logInAs("lisi"));
        tab(list, 0);
        assertEquals("盘点固定资产", title(list, 0));
        Activity detail = open(list, "盘点固定资产");
        // bottom clicks the button whose flag matches, and fails with the list of flags present
        // when the task's state offers no such button.
        bottom(detail, "showReceiveBtn");
        confirm();
        assertEquals("进行中", text(detail, R.id.task_status));
        detail.findViewById(R.id.navigation_right_part_layout).performClick(); // feedback
        Activity submit = Screens.follow();
        ((EditText) submit.findViewById(R.id.task_submit_opinion)).setText("已盘点一楼");
        submit.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        // back passes the feedback screen's result to the detail and resumes it, after which the
        // new feedback must appear in the list.
        back(detail, submit);
        titleTab(detail, 1);
        String feedback = texts(detail.findViewById(R.id.task_detail_list));
        assertTrue(feedback, feedback.contains("|李四|") && feedback.contains("|已盘点一楼|"));
        titleTab(detail, 0);
        bottom(detail, "taskShowProgressBtnFlg");
        Activity progress = Screens.follow();
        ((SeekBar) progress.findViewById(R.id.task_submit_seekbar)).setProgress(80);
        progress.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        back(detail, progress);
        assertEquals("80%", text(detail, R.id.task_progress_num));
        bottom(detail, "taskShowFinishTaskBtnFlg");
        confirm();
        assertEquals("已完成", text(detail, R.id.task_status));

        // The assigner logs in again to close the finished task, and the close reason is entered
        // on the close screen.
        list = openTasks(logInAs("zhangsan"));
        tab(list, 1);
        assertEquals("已完成", text(row(list, "盘点固定资产"), R.id.task_list_item_status));
        detail = open(list, "盘点固定资产");
        bottom(detail, "taskEnd");
        Activity close = Screens.follow();
        ((EditText) close.findViewById(R.id.task_close_cause)).setText("资产已划转");
        close.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        back(detail, close);
        assertEquals("已终止", text(detail, R.id.task_status));
        // Picking the tab again reloads the list, so the row shows the terminated status that the
        // close stored.
        tab(list, 1);
        assertEquals("已终止", text(row(list, "盘点固定资产"), R.id.task_list_item_status));
    }

    @Test
    public void taskWithoutTitleIsRefused() throws Exception {
        Activity list = openTasks(MainScreenTest.logIn(server));
        list.findViewById(R.id.navigation_right_part_layout).performClick();
        Activity built = Screens.follow();
        // Only the performer is chosen; with an empty title the save shows the taskNeedTitle toast
        // and the form stays open.
        built.findViewById(R.id.task_liable).performClick();
        pickPerson(built, "U2", "李四");
        built.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        assertEquals(built.getString(R.string.taskNeedTitle), ShadowToast.getTextOfLatestToast());
        assertFalse(built.isFinishing());
    }

    @Test
    public void addSubTaskAndChangeBasicInformation() throws Exception {
        Activity detail = openAssigned("整理维修档案");
        bottom(detail, "taskAdd");
        Activity built = Screens.follow();
        assertEquals("整理维修档案", text(built, R.id.task__father_name)); // the parent task
        ((TextView) built.findViewById(R.id.task_name)).setText("扫描照片档案");
        built.findViewById(R.id.task_liable).performClick();
        pickPerson(built, "U4", "赵六");
        built.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        back(detail, built);
        // task_son_part opens the sub-task list, which must now hold the new sub-task ahead of the
        // seeded one.
        detail.findViewById(R.id.task_son_part).performClick();
        Activity subTasks = Screens.follow();
        assertEquals("扫描照片档案|扫描纸质档案|", titles(subTasks));

        // taskMsgChange reopens the same form filled with the task's data; only the name changes,
        // so the performer must still be 王五 afterwards.
        bottom(detail, "taskMsgChange");
        built = Screens.follow();
        assertEquals("整理维修档案", text(built, R.id.task_name));
        ((TextView) built.findViewById(R.id.task_name)).setText("整理全部维修档案");
        built.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        back(detail, built);
        assertEquals("整理全部维修档案", text(detail, R.id.task_name));
        assertEquals("王五", text(detail, R.id.task_liable));
    }

    @Test
    public void changeTheTaskPerformer() throws Exception {
        Activity detail = openAssigned("整理维修档案");
        // The new performer is picked on the change screen; after saving, the detail names 赵六 and
        // the status has gone back to waiting.
        bottom(detail, "taskLiable");
        Activity change = Screens.follow();
        change.findViewById(R.id.task_changeperson_new_part).performClick();
        pickPerson(change, "U4", "赵六");
        change.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        back(detail, change);
        assertEquals("赵六", text(detail, R.id.task_liable));
        assertEquals("待接收", text(detail, R.id.task_status)); // the new performer accepts it first
    }

    @Test
    public void assessAFinishedTask() throws Exception {
        Activity detail = openAssigned("采购办公用品");
        bottom(detail, "taskShowCheckBtnFlg");
        Activity assess = Screens.follow();
        ((EditText) assess.findViewById(R.id.task_assess_score)).setText("120");
        assess.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        String refused = ShadowToast.getTextOfLatestToast();
        assertTrue(refused, refused.contains("评分") && refused.contains("100") && !assess.isFinishing());
        ((EditText) assess.findViewById(R.id.task_assess_score)).setText("90");
        assess.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        back(detail, assess);
        assertEquals("(90分)", text(detail, R.id.task_check_num));
    }

    @Test
    public void applyForAPostponement() throws Exception {
        Activity list = openTasks(MainScreenTest.logIn(server));
        tab(list, 0);
        Activity detail = open(list, "准备部门会议材料");
        bottom(detail, "taskPostpone");
        Activity apply = Screens.follow();
        // The form starts with the task's current end date, 2024-06-05, and the new date comes
        // back from the date picker as a date extra.
        assertEquals("2024-06-05", text(apply, R.id.task_delay_apply_end));
        apply.findViewById(R.id.task_delay_apply_date_part).performClick();
        shadowOf(apply).receiveResult(Screens.next(), Activity.RESULT_OK, new Intent().putExtra("date", "2024-06-12"));
        Screens.settle();
        ((EditText) apply.findViewById(R.id.task_delay_apply_reason)).setText("材料未齐");
        apply.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        back(detail, apply);
        titleTab(detail, 2);
        String log = texts(detail.findViewById(R.id.task_detail_list));
        // The change log row joins the asked date and the reason into one text, checked here
        // whole.
        assertTrue(log, log.contains("|申请延期至2024-06-12：材料未齐|"));
    }

    @Test
    public void approveAPostponement() throws Exception {
        Activity detail = openAssigned("整理维修档案");
        bottom(detail, "taskShowDelayCheckBtnFlg");
        Activity approve = Screens.follow();
        // The approve screen shows who asked and the asked date; approving moves the task's end
        // date, so the detail's date range ends on 2024-07-15.
        assertEquals("王五", text(approve, R.id.task_delay_approve_user));
        assertEquals("2024-07-15", text(approve, R.id.task_delay_approve_date));
        ((EditText) approve.findViewById(R.id.opinion_editText)).setText("同意");
        approve.findViewById(R.id.opinion_approval_part).performClick();
        Screens.settle();
        back(detail, approve);
        assertEquals("2024-05-01 ~ 2024-07-15", text(detail, R.id.task_date));
    }

    @Test
    public void viewRelatedTasks() throws Exception {
        Activity detail = openAssigned("整理维修档案");
        detail.findViewById(R.id.task_associated_part).performClick();
        Activity related = Screens.follow();
        ListView lv = related.findViewById(R.id.task_associated_list);
        // Position 0 is the list's header, so the one related task sits at 1, and the count is 3:
        // header, that task and footer.
        assertEquals("扫描纸质档案", ((TaskListModel) lv.getAdapter().getItem(1)).getTaskTitle()); // the same keyword
        assertEquals(3, lv.getAdapter().getCount()); // with the list's header and footer
    }

    // ---- rules and error paths

    @Test
    public void untickedReminderIsSavedOff() throws Exception {
        Activity detail = openAssigned("整理维修档案");
        bottom(detail, "taskMsgChange");
        Activity built = Screens.follow();
        // The reminder box starts ticked, so one click turns it off; the stored task TK2 must then
        // hold 0 for awokeAssign while awokePerformer keeps 1.
        built.findViewById(R.id.checkbox_assigner_examine).performClick(); // no more reminders for the assigner
        built.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        assertTrue(built.isFinishing());
        JSONObject task = server.server.store.find("tasks", "taskListId", "TK2");
        assertEquals(0, task.optInt("awokeAssign"));
        assertEquals(1, task.optInt("awokePerformer"));
    }

    @Test
    public void refreshAfterBackingOutOfASubTaskShowsThisLevel() throws Exception {
        // Adds a third level, TK9 under TK3, so the list can go two levels down and come back one.
        server.server.store.add("tasks", new JSONObject().put("taskListId", "TK9").put("taskTitle", "扫描1号楼档案").put("status", 1)
                .put("assignUserId", "U3").put("performerId", "U4").put("parentTaskListId", "TK3")
                .put("startDate", "2024-05-10").put("endDate", "2024-05-20"));
        Activity list = openTasks(MainScreenTest.logIn(server));
        tab(list, 1);
        row(list, "整理维修档案").findViewById(R.id.task_list_item_son).performClick();
        Screens.settle();
        row(list, "扫描纸质档案").findViewById(R.id.task_list_item_son).performClick();
        Screens.settle();
        assertEquals("扫描1号楼档案|", titles(list));
        list.onBackPressed();
        Screens.settle();
        ((TaskListActivity) list).onDownPullRefresh();
        Screens.settle();
        assertEquals("扫描纸质档案|", titles(list));
    }

    @Test
    public void closingTwiceQuicklySendsOneRequest() throws Exception {
        // an earlier test's click can leave the guard marked in progress: its clearing message went with that test's looper
        ReflectionHelpers.setStaticField(SingleClickSync.class, "clickInProgress", false);
        List<String> closes = new ArrayList<>();
        StubServer.Method save = server.server.method("taskService", "saveCloseTask");
        // The wrapper records the first argument of each close request, the task id, and passes
        // the call on to the seeded handler.
        server.server.register("taskService", "saveCloseTask", c -> {
            closes.add(c.str(0));
            return save.call(c);
        });
        Activity detail = openAssigned("采购办公用品");
        bottom(detail, "taskEnd");
        Activity close = Screens.follow();
        close.findViewById(R.id.navigation_right_part_layout).performClick();
        // Only 100 ms pass before the second click, so it falls inside the single-click guard, and
        // exactly one close, for TK4, must be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        close.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        assertEquals("[TK4]", closes.toString());
    }

    @Test
    public void refusedPostponementsKeepTheForm() throws Exception {
        Activity list = openTasks(MainScreenTest.logIn(server));
        tab(list, 0);
        Activity detail = open(list, "准备部门会议材料");
        bottom(detail, "taskPostpone");
        Activity apply = Screens.follow();
        // There are two refusals: the app's own check for a missing date, then the server's check
        // on 2024-06-01, which is not after the end date 2024-06-05; in both cases the form stays
        // open.
        apply.findViewById(R.id.navigation_right_part_layout).performClick(); // no date
        Screens.settle();
        assertEquals(apply.getString(R.string.taskDelayDateNull), ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.task_delay_apply_date_part).performClick();
        shadowOf(apply).receiveResult(Screens.next(), Activity.RESULT_OK, new Intent().putExtra("date", "2024-06-01"));
        Screens.settle();
        apply.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        assertEquals("延期日期应晚于结束日期", ShadowToast.getTextOfLatestToast()); // the server's message
        assertFalse(apply.isFinishing());
    }

    /** While a task waits to be accepted only the receive and back-control buttons show; else each flag adds its button. */
    @Test
    public void bottomButtonsFollowTheTaskFlags() {
        TaskDetailModel model = new TaskDetailModel();
        model.setShowReceiveBtnFlg(true);
        model.setShowBackControlBtnFlg(true);
        model.setShowFinishTaskBtnFlg(true);
        model.setShowOverBtnFlg(true);
        // The flags come straight from TaskManager.getBottomBtn. With the receive flag set only
        // two buttons come back although finish and over are also set; once it is cleared, the
        // other three flags give three buttons in the order shown.
        assertEquals("showReceiveBtn taskMsgChange ", flags(model));
        model.setShowReceiveBtnFlg(false);
        assertEquals("taskMsgChange taskShowFinishTaskBtnFlg taskEnd ", flags(model));
    }

    /** The filter form's values as TaskListActivity.onFilterClick reads them into the list's criteria. */
    @Test
    public void filterValuesBecomeListCriteria() throws Exception {
        // toBean maps the JSON keys onto TaskSearchModel. State "3;4" gives 3, the first state
        // chosen, and the receive time "2024-06-01&&2024-06-30" splits at && into start and end.
        // With nothing set, the state gives 9 and the empty receive time gives empty start and
        // end.
        TaskSearchModel search = OaBaseTools.toBean(new JSONObject().put("title", "档案").put("state", "3;4").toString(), TaskSearchModel.class);
        search.setReceiveTime("2024-06-01&&2024-06-30");
        assertEquals(Integer.valueOf(3), search.StateToInteger()); // the first state chosen
        assertEquals("2024-06-01", search.getStartTime());
        assertEquals("2024-06-30", search.getEndTime());
        search = OaBaseTools.toBean("{}", TaskSearchModel.class);
        search.setReceiveTime("");
        assertEquals(Integer.valueOf(9), search.StateToInteger()); // all states
        assertEquals("", search.getStartTime() + search.getEndTime());
    }

    // ---- helpers

    /** Logs in as zhangsan and opens one of the tasks he assigned. */
    private Activity openAssigned(String title) throws Exception {
        Activity list = openTasks(MainScreenTest.logIn(server));
        tab(list, 1);
        return open(list, title);
    }

    /** Logs in as another user from the login screen, as after a log out. */
    private Activity logInAs(String loginId) {
        // LoginActivity is started afresh instead of logging out. The address field gets this
        // server's address so that every request reaches it, and the same password is used for
        // each user.
        Activity login = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.ip_login)).setText(server.address);
        ((EditText) login.findViewById(R.id.username_login)).setText(loginId);
        ((EditText) login.findViewById(R.id.password_login)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Screens.settle();
        // The login click starts the main screen, which follow returns for openTasks.
        return Screens.follow();
    }

    /** The portal's task tile, as the page calls the app: window.android.doCallApp(json). */
    private static Activity openTasks(Activity main) throws Exception {
        main.findViewById(R.id.component_menu_portal).performClick();
        Screens.settle();
        WebView web = main.findViewById(R.id.portal_webview);
        // The bridge object the app registered under the name android is called directly, as the
        // portal page's script would call it, with a jump to the task module.
        WebViewInit bridge = (WebViewInit) shadowOf(web).getJavascriptInterface("android");
        // The data field is JSON text nested inside JSON, hence the escaped quotes, and its
        // otherParamJson is an empty object, again as text.
        bridge.doCallApp(new JSONObject().put("operateType", "jump").put("data", "{\"module\":\"task\",\"otherParamJson\":\"{}\"}")
                .put("model", "").put("selectData", "").toString());
        Screens.settle();
        return Screens.follow();
    }

    /** Picks a tab of the list's title menu. */
    private static void tab(Activity list, int position) {
        ListView tabs = list.findViewById(R.id.navigation_list_view);
        // No row view is passed; the tab menu's listener gets the position, with the position
        // reused as the id.
        tabs.performItemClick(null, position, position);
        Screens.settle();
    }

    private static ListView taskList(Activity list) {
        return list.findViewById(R.id.task_list_view);
    }

    private static String title(Activity list, int index) {
        // index + 1 skips the header item that sits at position 0.
        return ((TaskListModel) taskList(list).getAdapter().getItem(index + 1)).getTaskTitle();
    }

    private static String titles(Activity list) {
        StringBuilder out = new StringBuilder();
        ListView lv = taskList(list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Items that are not TaskListModel, such as the header and footer, are left out of the
            // joined titles.
            if (lv.getAdapter().getItem(i) instanceof TaskListModel) {
                out.append(((TaskListModel) lv.getAdapter().getItem(i)).getTaskTitle()).append('|');
            }
        }
        return out.toString();
    }

    private static int position(Activity list, String title) {
        ListView lv = taskList(list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof TaskListModel && title.equals(((TaskListModel) item).getTaskTitle())) {
                return i;
            }
        }
        // The failure names the missing title together with the titles present.
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    /** The row's view, as the list shows it. */
    private static View row(Activity list, String title) {
        ListView lv = taskList(list);
        // The row view is built afresh from the adapter with no recycled view, so it shows the
        // current data and its controls can be clicked directly.
        return lv.getAdapter().getView(position(list, title), null, lv);
    }

    /** Opens a row's task. */
    private static Activity open(Activity list, String title) {
        int at = position(list, title);
        // The item click gets the row view, its position and the position again as id; the detail
        // screen it starts is then followed.
        taskList(list).performItemClick(row(list, title), at, at);
        return Screens.follow();
    }

    private static void titleTab(Activity detail, int index) {
        ((TitleBtn) detail.findViewById(R.id.task_title_btn)).getChildAt(index).performClick();
        Screens.settle();
    }

    /** Clicks the detail's bottom button with this flag. */
    private static void bottom(Activity detail, String flag) {
        BottomBtn bar = detail.findViewById(R.id.task_bottom_btn);
        StringBuilder flags = new StringBuilder();
        // Walks the bottom bar's adapter and clicks the first button whose flag matches,
        // collecting the flags seen for the failure message.
        for (int i = 0; i < bar.getAdapter().getCount(); i++) {
            String f = ((BottomBtnModel) bar.getAdapter().getItem(i)).getBottomBtnFlg();
            if (flag.equals(f)) {
                bar.performItemClick(null, i, i);
                Screens.settle();
                return;
            }
            flags.append(f).append(' ');
        }
        throw new AssertionError("no button " + flag + " in " + flags);
    }

    /** The picker's answer for one person, built as SelectUserActivity builds it (its own intent, result 2). */
    private static void pickPerson(Activity form, String userId, String userName) {
        Intent picker = Screens.next();
        assertEquals(SelectUserActivity.class.getName(), picker.getComponent().getClassName());
        // The intent the form just started is reused as the answer, with the chosen person's name,
        // id and companyFlg 0 added, and delivered with result code 2.
        picker.putExtra("selectShow", userName).putExtra("selectShowId", userId).putExtra("companyFlg", 0);
        shadowOf(form).receiveResult(picker, 2, picker);
        Screens.settle();
    }

    /** Returns from a child screen to the detail with the result it set. */
    private static void back(Activity detail, Activity child) {
        // The child must have finished; if not, the latest toast, usually the refusal text,
        // becomes the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), child.isFinishing());
        // The child's starting intent, result code and result data go to the detail's
        // onActivityResult, and the detail is then resumed by hand, as returning to it would do.
        shadowOf(detail).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(detail);
        Screens.settle();
    }

    private static String flags(TaskDetailModel model) {
        StringBuilder out = new StringBuilder();
        // getBottomBtn answers through the callback, and the string is read right after the call,
        // so it holds only what the callback appended before the call returned.
        new TaskManager(Screens.app()).getBottomBtn(model, new ManagerCallback<List<BottomBtnModel>>() {
            @Override
            public void setResult(List<BottomBtnModel> list) {
                for (BottomBtnModel b : list) {
                    out.append(b.getBottomBtnFlg()).append(' ');
                }
            }
        });
        return out.toString();
    }

    private static void confirm() {
        // Presses yes on the dialog shown last, such as an accept or finish confirmation, then
        // lets the follow-up request settle.
        ShadowDialog.getLatestDialog().findViewById(R.id.component_dialog_yes).performClick();
        Screens.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String texts(View view) {
        // Flattens a view depth-first: a TextView adds its text and a bar, an AdapterView adds its
        // adapter's rows built fresh through getView rather than its attached children, and any
        // other ViewGroup recurses into its children.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) view;
            for (int i = 0; i < av.getAdapter().getCount(); i++) {
                out.append(texts(av.getAdapter().getView(i, null, (ViewGroup) view)));
            }
        }
        for (int i = 0; view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
