/*
 * Robolectric tests that drive the app's workflow screens end to end against an in-process test
 * server, then check the JSON records in that server's store. Most tests first adjust store tables
 * or templates. They then log in with MainScreenTest.logIn, open an item from a portal box and
 * load its form. Next they act through the detail's menus and pop-ups, answer any dialogs and
 * assert both on what the screens show and on the changed instance records. Actions that need the
 * form page's data go through pageSubmitsIfAsked, which answers the page's submit request the way
 * its script would. Screens started for a result are answered by hand with receiveResult.
 */
package com.oa8000;

import static com.oa8000.Screens.texts;
import static com.oa8000.TraceJobsTest.alert;
import static com.oa8000.TraceJobsTest.click;
import static com.oa8000.TraceJobsTest.confirm;
import static com.oa8000.TraceJobsTest.confirmIfAsked;
import static com.oa8000.TraceJobsTest.find;
import static com.oa8000.TraceJobsTest.loadForm;
import static com.oa8000.TraceJobsTest.open;
import static com.oa8000.TraceJobsTest.pick;
import static com.oa8000.TraceJobsTest.portal;
import static com.oa8000.TraceJobsTest.press;
import static com.oa8000.TraceJobsTest.shown;
import static com.oa8000.TraceJobsTest.tapRow;
import static com.oa8000.TraceJobsTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.component.upload.activity.UploadFileMainActivity;
import com.oa8000.component.voice.VoiceRecordLayout;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.information.fragment.InformationBuiltFragment;
import com.oa8000.meeting.fragment.MeetingSendFragment;
import com.oa8000.trace.activity.TraceAgencyActivity;
import com.oa8000.trace.activity.TraceExternalModulesActivity;
import com.oa8000.trace.activity.TraceFlowChartActivity;
import com.oa8000.trace.activity.TraceSDDetailActivity;
import com.oa8000.trace.activity.TraceForwardingActivity;
import com.oa8000.trace.pop.TraceClerkNodeFragment;
import com.oa8000.trace.pop.TraceDistributionFragment;
import com.oa8000.trace.pop.TraceFreeFlowFragment;
import com.oa8000.trace.pop.TraceSelectFunctionFragment;
import com.oa8000.trace.pop.TraceSelectUserFragment;
import com.oa8000.trace.pop.TraceSettingProcessFragment;
import com.oa8000.trace.pop.TraceSignature.TraceSignatureActivity;
import com.oa8000.trace.pop.TraceTranspondFragment;
import com.oa8000.trace.pop.TraceUnderTakeFragment;
import com.oa8000.trace.tracedetail.TraceDetailWebViewInit;
import com.oa8000.trace.tracedetail.viewRelatedForm.RelatedFormView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Workflows, part two: forward, distribution, add signer, withdraw, circulation record ... */
@RunWith(RobolectricTestRunner.class)
public class TraceMoreJobsTest {

    /**
     * A new Server per test, because JUnit builds a new instance for each test method. Tests read
     * and change its data directly through server.server.store before and after the app acts.
     */
    private final Server server = new Server();

    /**
     * Runs after every test, pass or fail. forwardKeptWhenWithdrawFails has already stopped the
     * server mid-test, so there this is a second stop.
     */
    @After
    public void stopServer() {
        // Without this call, a running server would outlive its test.
        server.stop();
    }

    /** A pending workflow forwarded to a user reaches the user's transferred box and the forward record; withdrawn, it leaves both. */
    @Test
    public void forwardSeenInRecordThenWithdrawn() throws Exception {
        // Logs in and returns the main screen. The records created later carry createUserId U1, so
        // the logged-in user is U1 (张三).
        Activity main = MainScreenTest.logIn(server);
        // Opens the pending ("wait") box and taps the row with this title, landing on the
        // workflow's detail screen.
        Activity detail = open(portal(main, "wait"), "王五的请假申请");
        // The form page has to be loaded before the menus act on it.
        loadForm(detail);
        // Opens the detail's "more" list and taps the forward entry, which shows the
        // TraceTranspondFragment pop-up.
        more(detail, R.string.traceTranspond);
        View pop = shown(detail, TraceTranspondFragment.class);
        press(pop, R.id.trace_pop_select_user_layout);
        // Answers the user picker that the press above opened, choosing 李四, whose id is U2.
        pick("U2", "李四");
        ((TextView) pop.findViewById(R.id.trace_pop_remark)).setText("请阅");
        press(pop, R.id.trace_pop_submit_button_layout);
        // Forwarding may make the app ask the page for its data; this answers that request if it
        // was made.
        pageSubmitsIfAsked(detail);
        // A successful action closes the detail screen.
        assertTrue(detail.isFinishing());
        // JSONArray.toString is compact, so exactly one viewer, U2, gives the string ["U2"].
        assertEquals("[\"U2\"]", instance("TI1").getJSONArray("viewers").toString());

        // The first detail has finished, so the workflow is opened again. Forwarding leaves it in
        // U1's pending box.
        detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        more(detail, R.string.traceForwardRecord);
        // Takes the activity the last action started, here the forward record.
        Activity record = Screens.follow();
        assertEquals(TraceForwardingActivity.class, record.getClass());
        // texts gathers the visible texts of the screen, so the check covers both the user's name
        // and the remark.
        String shown = texts(record);
        assertTrue(shown, shown.contains("李四") && shown.contains("请阅"));
        // The withdraw action is the navigation bar's right-hand text.
        View withdraw = ((NavigationDetail) record.findViewById(R.id.trace_apply_top)).getNavigationRightPartText();
        assertEquals(record.getString(R.string.traceWithdraw), ((TextView) withdraw).getText().toString());
        // The text view itself may not take clicks. This walks up through its parents to the first
        // clickable one and clicks that.
        while (!withdraw.isClickable()) {
            withdraw = (View) withdraw.getParent();
        }
        withdraw.performClick();
        // Withdrawing asks for confirmation first.
        confirm();
        // Lets the request and its reply finish before the store is checked.
        Screens.settle();
        // A withdraw has to clear both the viewer and the forward record; checking only one list
        // would miss a partial withdraw.
        assertEquals("[]", instance("TI1").getJSONArray("viewers").toString());
        assertEquals("[]", instance("TI1").getJSONArray("forwards").toString());
        assertTrue(!texts(record).contains("李四"));
    }

    /** A withdraw the server never answers keeps the forward in the record and reports no success. */
    @Test
    public void forwardKeptWhenWithdrawFails() throws Exception {
        // Seeds one forward, from U1 to U2, straight into the store. The record screen then has
        // something to show without running a forward first.
        instance("TI1").put("forwards", new JSONArray().put(new JSONObject().put("userId", "U2").put("sendUserId", "U1")
                .put("remark", "请阅").put("time", "2024-05-21 09:00").put("readTime", "")));
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        more(detail, R.string.traceForwardRecord);
        Activity record = Screens.follow();
        // This checks the record shows 李四 before the server goes down, so the later check is
        // meaningful.
        assertTrue(texts(record).contains("李四"));
        View withdraw = ((NavigationDetail) record.findViewById(R.id.trace_apply_top)).getNavigationRightPartText();
        while (!withdraw.isClickable()) {
            withdraw = (View) withdraw.getParent();
        }
        // Stops the server after the record has loaded, so the withdraw request gets no answer.
        server.stop();
        withdraw.performClick();
        confirm();
        Screens.settle();
        // The row stays because nothing came back to remove it.
        assertTrue(texts(record).contains("李四"));
        // The latest toast may be absent or any other text, but it must not be the
        // recall-succeeded message.
        assertFalse(record.getString(R.string.recallSucceed).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** My running workflow circulated to readers reaches their read box; read with an opinion, the read record shows who read it. */
    @Test
    public void distributedForReadingThenRead() throws Exception {
        // Seeds TI9: 张三's own leave request, running at step 1 with U2 (see mine).
        mine("TI9");
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "mine"), "张三的请假申请");
        loadForm(detail);
        // Taps the view whose text is the hand-out label, which opens the distribution pop-up.
        click(detail.getWindow().getDecorView(), detail.getString(R.string.traceHandOut));
        View pop = shown(detail, TraceDistributionFragment.class);
        // Submitting before any reader is chosen only shows the "select a user" toast.
        press(pop, R.id.trace_pop_submit_button_layout);
        assertEquals(detail.getString(R.string.pleaseSelectUser), ShadowToast.getTextOfLatestToast());
        press(pop, R.id.trace_layout_reader);
        // Two readers, 张三 (U1) then 李四 (U2), in that order.
        pick("U1", "张三", "U2", "李四");
        press(pop, R.id.trace_pop_submit_button_layout);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        // Both readers were stored.
        assertEquals(2, instance("TI9").getJSONArray("readers").length());

        // U1 is one of the readers, so the workflow is now in U1's read box.
        detail = open(portal(main, "read"), "张三的请假申请");
        loadForm(detail);
        ((TextView) detail.findViewById(R.id.trace_mind_bottom_edit)).setText("已阅知");
        // Saving an opinion in read mode marks the logged-in reader as read.
        press(detail.getWindow().getDecorView(), R.id.trace_mind_bottom_save);
        confirmIfAsked();
        // Index 0 is U1's entry because U1 was picked first.
        JSONObject read = instance("TI9").getJSONArray("readers").getJSONObject(0);
        // flag 1 marks this reader as having read it.
        assertEquals(1, read.getInt("flag"));
        assertEquals("已阅知", read.getString("remark"));

        detail = open(portal(main, "read"), "张三的请假申请");
        loadForm(detail);
        // The bottom record button opens the read record screen.
        press(detail.getWindow().getDecorView(), R.id.trace_mind_bottom_record);
        String shown = texts(Screens.follow());
        // The pipe between a name and a read state assumes texts joins adjacent texts with "|". 张三
        // shows as read, with the opinion, and 李四 as unread.
        assertTrue(shown, shown.contains("张三|" + detail.getString(R.string.traceAlreadyRead)) && shown.contains("已阅知")
                && shown.contains("李四|" + detail.getString(R.string.traceUnread)));
    }

    /** A signer added to a pending workflow gets it in the pending box beside its handler. */
    @Test
    public void signerAddedGetsItPending() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        // The add-signer entry opens TraceSelectFunctionFragment.
        more(detail, R.string.traceSign);
        View pop = shown(detail, TraceSelectFunctionFragment.class);
        press(pop, R.id.trace_function_user_layout);
        pick("U4", "赵六");
        ((TextView) pop.findViewById(R.id.trace_function_memo)).setText("请赵六会签");
        press(pop, R.id.trace_pop_submit_button_layout);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        JSONObject in = instance("TI1");
        // The added signer is appended after the current handler U1, giving ["U1","U4"].
        assertEquals("[\"U1\",\"U4\"]", in.getJSONArray("users").toString());
        // addUsers holds only the added signer, not the step's own handler.
        assertEquals("[\"U4\"]", in.getJSONArray("addUsers").toString());
        // The workflow stays pending for U1 as well.
        assertTrue(texts(portal(main, "wait")).contains("王五的请假申请"));
    }

    /** Withdrawing my running application takes it out of the handler's pending box. */
    @Test
    public void myApplicationWithdrawn() throws Exception {
        mine("TI9");
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "mine"), "张三的请假申请");
        loadForm(detail);
        // Taps the withdraw-application action, found by its label.
        click(detail.getWindow().getDecorView(), detail.getString(R.string.traceCancelApply));
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        // The store marks a withdrawn application with state -2 and leaves it with no handlers.
        assertEquals(-2, instance("TI9").getInt("state"));
        assertEquals("[]", instance("TI9").getJSONArray("users").toString());
    }

    /** The circulation record lists the applicant, then each step with its users and opinions. */
    @Test
    public void circulationRecordListsSteps() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        // 李四's expense claim is part of the server's data and is shown in U1's followed ("focus")
        // box.
        Activity detail = open(portal(main, "focus"), "李四的费用报销单");
        loadForm(detail);
        // Opens the circulation record from the view-history action.
        click(detail.getWindow().getDecorView(), detail.getString(R.string.traceViewHistory));
        Activity record = Screens.follow();
        String shown = texts(record);
        // The applicant row: label and name, then title, then start time, joined as texts joins
        // them.
        assertTrue(shown, shown.contains(record.getString(R.string.traceApplyUser) + "：李四|李四的费用报销单|2024-05-17 14:00"));
        // A step row: step number and title, handler, start and end time, then the opinion.
        assertTrue(shown, shown.contains("1. 财务审核|王五|05/17 14:00 - 05/18 16:40|同意报销"));
    }

    /** Approving a pending workflow whose next step is a free path sends it to the users set for it, in "any one" mode. */
    @Test
    public void freeFlowGoesToUsersSet() throws Exception {
        // Gets template TT1's first path and its second step (index 1), the step that follows the
        // current one.
        JSONObject step = server.server.store.find("traceTemplates", "traceTemplateDictId", "TT1").getJSONArray("paths")
                .getJSONObject(0).getJSONArray("steps").getJSONObject(1);
        // Set before login, so the app sees a free path as the next step.
        step.put("freePath", true);
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        // Approving a step whose successor is a free path shows the free-flow pop-up instead of
        // sending at once.
        yes(detail);
        pageSubmitsIfAsked(detail);
        View pop = shown(detail, TraceFreeFlowFragment.class);
        press(pop, R.id.trace_pop_submit_button_layout);
        // As with distribution, submitting with nobody chosen only shows a toast.
        assertEquals(detail.getString(R.string.pleaseSelectUser), ShadowToast.getTextOfLatestToast());
        press(pop, R.id.clerkSelectPerson);
        pick("U3", "王五", "U4", "赵六");
        // Chooses the single option, which the server stores as andOrType 1 (asserted below).
        press(pop, R.id.trace_option_single);
        press(pop, R.id.trace_pop_submit_button_layout);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        JSONObject in = instance("TI1");
        // The instance moved on to step 2, with the two chosen users as its handlers.
        assertEquals(2, in.getInt("step"));
        assertEquals("[\"U3\",\"U4\"]", in.getJSONArray("users").toString());
        assertEquals(1, in.getInt("andOrType"));
    }

    /** A new workflow on a free-order template: its handlers set in the settings screen, sent along them, changed on the way, finished. */
    @Test
    public void freeOrderPathSetChangedAndFinished() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        // Taps the 工作联系单 template in the create box, which makes a new instance and opens its
        // detail.
        click(portal(main, "create"), "工作联系单");
        Activity detail = Screens.follow();
        // The new instance's record is held here and read again after the later actions.
        JSONObject in = instance(detail.getIntent().getStringExtra("traceInstanceIndexId"));
        loadForm(detail);
        more(detail, R.string.traceSetProcess);
        // The settings pop-up lists the path's handlers in a grid.
        GridView grid = shown(detail, TraceSettingProcessFragment.class).findViewById(R.id.trace_setting_process_grid);
        // With no handlers set yet, the grid's first cell is the add cell.
        press(grid.getChildAt(0), R.id.trace_free_select_headImg); // the "add" cell
        // Sets the order 张三 (U1) then 王五 (U3).
        pick("U1", "张三", "U3", "王五");
        press(detail.getWindow().getDecorView(), R.id.trace_pop_submit_button_layout);
        // Saving the settings only confirms with a toast; the workflow is sent by the approval
        // below.
        assertEquals(detail.getString(R.string.commonSaveSuccess), ShadowToast.getTextOfLatestToast());
        yes(detail);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        // After sending, only the first handler of the set order, U1, holds it.
        assertEquals("[\"U1\"]", in.getJSONArray("users").toString());

        // its first handler swaps the step after its own (王五) for 赵六, then finishes the free path
        detail = open(portal(main, "wait"), "张三的工作联系单");
        // U1 is the first handler, so it is pending with U1.
        loadForm(detail);
        more(detail, R.string.traceModifyProcess);
        grid = shown(detail, TraceSettingProcessFragment.class).findViewById(R.id.trace_setting_process_grid);
        // In the modify view the first cell is 王五, the step after U1's own.
        assertEquals("王五", ((TextView) grid.getChildAt(0).findViewById(R.id.trace_free_select_name)).getText().toString());
        press(grid.getChildAt(0), R.id.trace_free_select_headImg); // deleted
        // Once 王五 is deleted, the first cell is the add cell again, and this press picks the
        // replacement.
        press(grid.getChildAt(0), R.id.trace_free_select_headImg);
        pick("U4", "赵六");
        press(detail.getWindow().getDecorView(), R.id.trace_pop_submit_button_layout);
        // The path's steps are now 张三 then 赵六, so their titles run together as 张三赵六.
        assertEquals("张三赵六", in.getJSONObject("path").getJSONArray("steps").getJSONObject(0).getString("stepTitle")
                + in.getJSONObject("path").getJSONArray("steps").getJSONObject(1).getString("stepTitle"));
        // Finishes the free path from this step instead of passing it to 赵六.
        more(detail, R.string.traceAccomplish);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        // state 2 is finished, and the steps after the current one are dropped, leaving 1.
        assertEquals(2, in.getInt("state"));
        assertEquals(1, in.getJSONObject("path").getJSONArray("steps").length());
        // The finished workflow shows in the finished box.
        assertTrue(texts(portal(main, "finish")).contains("张三的工作联系单"));
    }

    /** The handler of an undertaking step gives it to an undertaker (handle box) and a viewer; finishing waits for the undertaker. */
    @Test
    public void undertakerAssignedThenHandlingWaits() throws Exception {
        // Marks the first step of TT1's first path as an undertaking step before login.
        server.server.store.find("traceTemplates", "traceTemplateDictId", "TT1").getJSONArray("paths").getJSONObject(0)
                .getJSONArray("steps").getJSONObject(0).put("undertake", true);
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        // On an undertaking step, yes shows the undertake pop-up.
        yes(detail);
        View pop = shown(detail, TraceUnderTakeFragment.class);
        // The undertaker is chosen first (赵六, U4), then the viewer (李四, U2).
        press(pop, R.id.trace_undertake_detail_layout);
        pick("U4", "赵六");
        press(pop, R.id.trace_undertake_view_layout);
        pick("U2", "李四");
        ((TextView) pop.findViewById(R.id.trace_undertake_remark)).setText("请赵六承办");
        press(pop, R.id.trace_pop_submit_button_layout);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        JSONObject in = instance("TI1");
        assertEquals("[\"U4\"]", in.getJSONArray("undertakers").toString());
        // The undertaker is also put in handled, so it shows in the handle box.
        assertTrue(in.getJSONArray("handled").toString().contains("U4"));
        // Viewers are stored as objects, so the id is read from the first one's userId.
        assertEquals("U2", in.getJSONArray("undertakeViewers").getJSONObject(0).getString("userId"));

        detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        // Tries to end the undertaking while 赵六 has not yet handled it.
        more(detail, R.string.traceUnderTakeOff);
        pageSubmitsIfAsked(detail);
        // The server's refusal message is shown as a toast.
        assertEquals("承办人尚未办理完毕", ShadowToast.getTextOfLatestToast());
        // The step did not move.
        assertEquals(1, instance("TI1").getInt("step"));
    }

    /** A pending workflow at a step with a secretary is sent to the secretary, who gets it in the pending box. */
    @Test
    public void sentToSecretary() throws Exception {
        // Gives the first step of TT1's first path a secretary before login.
        server.server.store.find("traceTemplates", "traceTemplateDictId", "TT1").getJSONArray("paths").getJSONObject(0)
                .getJSONArray("steps").getJSONObject(0).put("secretary", true);
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        // Opens the "more" list so its texts can be read.
        press(detail.getWindow().getDecorView(), R.id.trace_detail_bottom_more_button);
        String list = texts(detail);
        // The first and last index of "|批示|" are equal only if it occurs at most once. Two entries
        // would give different indexes, so a duplicated entry fails.
        assertEquals(list, list.indexOf("|批示|"), list.lastIndexOf("|批示|"));
        // Sending to the secretary opens TraceClerkNodeFragment.
        tapRow(detail.getWindow().getDecorView(), detail.getString(R.string.traceSendTo));
        View pop = shown(detail, TraceClerkNodeFragment.class);
        press(pop, R.id.trace_pop_select_user_layout);
        pick("U2", "李四");
        press(pop, R.id.trace_pop_submit_button_layout);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        // The secretary U2 is added beside the handler U1.
        assertEquals("[\"U1\",\"U2\"]", instance("TI1").getJSONArray("users").toString());
    }

    /** The flow chart of a workflow marks the steps done and the current one with its users; a path is previewed before choosing it. */
    @Test
    public void flowChartAndPathPreview() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        // Opens the flow chart of the pending workflow.
        more(detail, R.string.traceApplyProcess);
        // The chart is read as the HTML the server returns for the screen's URL.
        String chart = page(Screens.follow());
        // Done steps carry ✓, the current step carries ● with its handler, and later steps are
        // plain list items.
        assertTrue(chart, chart.contains("申请 ✓ 已办理") && chart.contains("部门审批 ● 办理中 张三") && chart.contains("<li class=\"step\">总经理审批</li>"));

        // Tapping 采购申请 in the create box shows a dialog of its paths.
        click(portal(main, "create").getWindow().getDecorView(), "采购申请");
        // The view action of that dialog previews a path before it is chosen.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.traceView));
        String preview = page(Screens.follow());
        // The preview shows the 一般采购 path's steps, which do not include 总经理审批.
        assertTrue(preview, preview.contains("<h3>一般采购</h3>") && preview.contains("部门审批") && !preview.contains("总经理审批"));
    }

    /** A signature drawn on the signature screen is uploaded and written into the form with the opinion. */
    @Test
    public void signatureUploadedIntoForm() throws Exception {
        // Makes external storage read as mounted, so the signature can be saved to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        // Opens the "+" menu, where the hand-written signature entry is.
        press(detail.getWindow().getDecorView(), R.id.trace_detail_bottom_add_button);
        tapRow(detail.getWindow().getDecorView(), detail.getString(R.string.traceHandWriteSign));
        // Peeked, not taken, so Screens.follow can still start the screen. The request intent is
        // kept to answer it later.
        Intent asked = shadowOf(detail).peekNextStartedActivity();
        Activity sign = Screens.follow();
        assertEquals(TraceSignatureActivity.class, sign.getClass());
        press(sign.getWindow().getDecorView(), R.id.trace_signature_save);
        // Saving with nothing drawn only shows the empty-signature toast.
        assertEquals(sign.getString(R.string.traceSignatureEmpty), ShadowToast.getTextOfLatestToast());
        // The drawing view is the board's first child.
        View board = ((ViewGroup) sign.findViewById(R.id.trace_signature_board)).getChildAt(0);
        // One stroke: down at (10,10), then move and up at (120,60), at times 0, 10 and 20 ms.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 60, 0));
        press(sign.getWindow().getDecorView(), R.id.trace_signature_save);
        assertTrue(sign.isFinishing());
        // The saved signature comes back as a server path in the traceSignImg extra.
        String path = shadowOf(sign).getResultIntent().getStringExtra("traceSignImg");
        assertTrue(path, path.startsWith("/OAapp/upload/"));
        // The path is fetched from the server to prove the upload stored a non-empty file.
        try (InputStream in = new URL(App.BASE_DOMAIN + path).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // The result is delivered to the detail by hand, as the finished signature screen would
        // have.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        Screens.settle();
        // The detail writes the signature into the form by loading a javascript: URL that calls
        // writeTraceForPhone with the path.
        String js = shadowOf((WebView) detail.findViewById(R.id.trace_webview)).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:writeTraceForPhone(") && js.contains(path));
    }

    /** From the list's "+", a user's agent picks the principal, then a template: the new workflow is the principal's. */
    @Test
    public void agentStartsForPrincipal() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity list = portal(main, "mine");
        // The "+" on the mine list opens a popup window of the people this user acts for.
        press(list.getWindow().getDecorView(), R.id.navigation_right_part_layout);
        View pop = shadowOf(Screens.app()).getLatestPopupWindow().getContentView();
        // Picks 李四 as the principal.
        tapRow(pop, "李四");
        Activity agency = Screens.follow();
        assertEquals(TraceAgencyActivity.class, agency.getClass());
        String shown = texts(agency);
        // Only templates open to the principal are listed, and 采购申请 is not among them.
        assertTrue(shown, shown.contains("请假申请") && shown.contains("费用报销单") && !shown.contains("采购申请"));
        click(agency.getWindow().getDecorView(), "请假申请");
        Activity detail = Screens.follow();
        JSONObject in = instance(detail.getIntent().getStringExtra("traceInstanceIndexId"));
        // The new instance belongs to U2, and its title is built from the principal's name.
        assertEquals("U2", in.getString("ownerId"));
        assertEquals("李四的请假申请", in.getString("traceTitle"));
    }

    /** A new workflow links one of mine from the related list; saved, it keeps the link and shows it. */
    @Test
    public void relatedWorkflowLinkedToNewOne() throws Exception {
        Activity detail = newWorkflowLinkingMine();
        String id = detail.getIntent().getStringExtra("traceInstanceIndexId");
        // The related view lists the workflow linked by the helper.
        assertTrue(texts(shown(detail, RelatedFormView.class)).contains("张三的请假申请"));

        more(detail, R.string.traceSave);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        // Saving keeps the single link, TI9.
        assertEquals("[\"TI9\"]", instance(id).getJSONArray("related").toString());
    }

    /** The only related workflow, removed again before saving, is not kept as a link. */
    @Test
    public void relatedWorkflowRemovedBeforeSaving() throws Exception {
        Activity detail = newWorkflowLinkingMine();
        String id = detail.getIntent().getStringExtra("traceInstanceIndexId");
        View related = shown(detail, RelatedFormView.class);
        // Deletes the only linked workflow before saving.
        press(related, R.id.form_delete);
        assertFalse(texts(related).contains("张三的请假申请"));

        more(detail, R.string.traceSave);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        // Nothing was linked when saving, so related is stored empty.
        assertEquals("[]", instance(id).getJSONArray("related").toString());
    }

    /** A new 费用报销单 that links my 张三的请假申请 from the related list: its detail screen. */
    private Activity newWorkflowLinkingMine() throws Exception {
        // Seeds TI9, the workflow that will be linked.
        mine("TI9");
        Activity main = MainScreenTest.logIn(server);
        // Creating a 费用报销单 opens its new detail.
        click(portal(main, "create").getWindow().getDecorView(), "费用报销单");
        Activity detail = Screens.follow();
        loadForm(detail);
        press(detail.getWindow().getDecorView(), R.id.trace_detail_bottom_add_button);
        // The "+" menu's relevance entry opens the list of workflows that can be linked.
        tapRow(detail.getWindow().getDecorView(), detail.getString(R.string.traceRelevance));
        // Peeked so Screens.follow can take the same start. The intent is kept to deliver the
        // result.
        Intent asked = shadowOf(detail).peekNextStartedActivity();
        Activity relevance = Screens.follow();
        // Selects 张三的请假申请, then confirms with the navigation bar's right part, which closes the
        // list.
        tapRow(relevance.getWindow().getDecorView(), "张三的请假申请");
        press(relevance.getWindow().getDecorView(), R.id.navigation_right_part_layout);
        assertTrue(relevance.isFinishing());
        // The list's result is handed to the detail by hand.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(relevance).getResultIntent());
        // Lets the detail add the link before the caller checks it.
        Screens.settle();
        return detail;
    }

    /** A system-defined form without a path, opened from the portal tag traceDefine, is edited and saved; a new one is created. */
    @Test
    public void systemDefinedFormSavedAndCreated() throws Exception {
        // Seeds TI8 with formData days 1 for the update case.
        mine("TI8");
        Activity main = MainScreenTest.logIn(server);
        // The parameters of a path-less system-defined form: the update mode, its instance,
        // template and title.
        String param = new JSONObject().put("operMark", "update").put("traceInstanceIndexId", "TI8").put("traceTemplateDictId", "TT1")
                .put("noPathFlag", true).put("title", "请假登记").put("data", "{}").toString();
        // Opens the screen from a portal entry given as JSON, carrying the encoded parameters,
        // instead of a box name.
        Activity form = portal(main, new JSONObject().put("module", "traceDefine")
                .put("otherParamJson", OaBaseTools.replaceSpecialDexAndEncode(param)));
        assertEquals(TraceSDDetailActivity.class, form.getClass());
        String page = loadForm(form);
        // The loaded form shows the stored days value 1.
        assertTrue(page, page.contains("id=\"days\" name=\"days\" value=\"1\">"));
        yes(form);
        confirmIfAsked();
        WebView web = form.findViewById(R.id.trace_webview);
        // Yes asks the page for its data through a javascript: submitButton call.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:submitButton('"));
        // The page's answer, given as its script gives it: an alert of SUCCESSED, then doTrace
        // with the form data, here days 4.
        alert(web, "SUCCESSED");
        ((TraceDetailWebViewInit) shadowOf(web).getJavascriptInterface("android")).doTrace("{\"days\":\"4\"}");
        Screens.settle();
        confirmIfAsked();
        assertTrue(form.isFinishing());
        // The stored form data now holds the submitted 4.
        assertEquals("4", instance("TI8").getJSONObject("formData").getString("days"));

        // operMark new: the template's empty form, stored as a new record when saved
        int before = server.server.store.table("traceInstances").length();
        param = new JSONObject().put("operMark", "new").put("traceTemplateDictId", "TT1").put("noPathFlag", true)
                .put("data", "{}").toString();
        form = portal(main, new JSONObject().put("module", "traceDefine").put("otherParamJson", OaBaseTools.replaceSpecialDexAndEncode(param)));
        page = loadForm(form);
        // A new form starts with an empty days field.
        assertTrue(page, page.contains("id=\"days\" name=\"days\" value=\"\">"));
        yes(form);
        confirmIfAsked();
        web = form.findViewById(R.id.trace_webview);
        alert(web, "SUCCESSED");
        ((TraceDetailWebViewInit) shadowOf(web).getJavascriptInterface("android")).doTrace("{\"days\":\"3\"}");
        Screens.settle();
        confirmIfAsked();
        assertTrue(form.isFinishing());
        JSONArray all = server.server.store.table("traceInstances");
        // Exactly one record was added, at index before, which is read below.
        assertEquals(before + 1, all.length());
        JSONObject created = all.getJSONObject(before);
        assertEquals("TT1", created.getString("traceTemplateDictId"));
        // The new record is created as the logged-in user's.
        assertEquals("U1", created.getString("createUserId"));
        assertEquals("3", created.getJSONObject("formData").getString("days"));
    }

    // ---- rules and error paths ----

    /** An added signer's yes button is "finish countersign" (ADDPATHIDEA): it ends the signer's part, the step's handler keeps it. */
    @Test
    public void addedSignerFinishesCountersign() throws Exception {
        // The record object is held and read again after the approval.
        JSONObject in = instance("TI1");
        // U1 is both among the step's users and an added signer, with U2 as the step's own
        // handler.
        in.put("users", new JSONArray().put("U2").put("U1")).put("addUsers", new JSONArray().put("U1"));
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        // For an added signer the top-right action reads finish countersign.
        assertEquals(detail.getString(R.string.traceFinishSign),
                ((NavigationDetail) detail.findViewById(R.id.trace_detail_topPart)).getNavigationRightPartText().getText().toString());
        yes(detail);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        // Only U1 leaves users and addUsers. The step stays at 1 with U2.
        assertEquals("[\"U2\"]", in.getJSONArray("users").toString());
        assertEquals("[]", in.getJSONArray("addUsers").toString());
        assertEquals(1, in.getInt("step"));
    }

    /** An action the server refuses (the application was finished meanwhile) shows the server's message and keeps the detail open. */
    @Test
    public void refusedWithdrawShowsServerMessage() throws Exception {
        mine("TI9");
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "mine"), "张三的请假申请");
        loadForm(detail);
        // The state changes after the form loaded, so the screen still offers withdraw but the
        // server sees a finished application.
        instance("TI9").put("state", 2);
        click(detail.getWindow().getDecorView(), detail.getString(R.string.traceCancelApply));
        pageSubmitsIfAsked(detail);
        // A refused action leaves the detail open.
        assertTrue(!detail.isFinishing());
        assertEquals("只能撤回自己发起的办理中的流程", ShadowToast.getTextOfLatestToast());
        // The refusal left the state unchanged.
        assertEquals(2, instance("TI9").getInt("state"));
    }

    /** A notice's workflow opens from the pending box on the notice itself, and is finished when approved; a meeting's opens on the meeting. */
    @Test
    public void externalModuleWorkflowsFromPendingBox() throws Exception {
        mine("TI104");
        // Turns TI104 into a notice's workflow on template TT104, linked to item I4, pending with
        // U1.
        instance("TI104").put("traceTemplateDictId", "TT104").put("tracePathIndexId", "TP104").put("traceTitle", "公告发布审批")
                .put("createUserId", "U3").put("users", new JSONArray().put("U1")).put("externalModulesId", "I4");
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "公告发布审批");
        // A workflow of another module opens on TraceExternalModulesActivity, which hosts that
        // module's own form.
        assertEquals(TraceExternalModulesActivity.class, detail.getClass());
        // Lets the hosted module load its item before its text is read.
        Screens.settle();
        String shown = texts(detail);
        assertTrue(shown, shown.contains("电梯年检停运通知"));
        yes(detail);
        // Approval here asks for confirmation directly rather than through the form page.
        confirm();
        Screens.settle();
        assertTrue(detail.isFinishing());
        // Approving its single pending step finishes the instance (state 2).
        assertEquals(2, instance("TI104").getInt("state"));
        // History index 0 is the submission, so the approval is at index 1.
        assertEquals("同意", instance("TI104").getJSONArray("history").getJSONObject(1).getString("action"));

        // a meeting's workflow (traceMark 203) opens on the meeting
        mine("TI203");
        // Turns TI203 into a meeting's workflow on TT203, linked to meeting M2.
        instance("TI203").put("traceTemplateDictId", "TT203").put("tracePathIndexId", "TP203").put("traceTitle", "会议预约审批")
                .put("createUserId", "U3").put("users", new JSONArray().put("U1")).put("externalModulesId", "M2");
        detail = open(portal(main, "wait"), "会议预约审批");
        assertEquals(TraceExternalModulesActivity.class, detail.getClass());
        Screens.settle();
        assertTrue(texts(detail).contains("安全生产例会"));
    }

    /**
     * A notice started in its module with the workflow switched on is refused without receivers (no instance), then
     * sent through its workflow: pending at the approver, held back from its receivers, published once approved; a meeting
     * started the same way is booked once approved.
     */
    @Test
    public void noticeAndMeetingStartedThroughTheirWorkflow() throws Exception {
        // Switches workflow on for the module at index 2 of msgModules.
        server.server.store.table("msgModules").getJSONObject(2).put("traceMark", 1); // notices (msgType 4)
        // Switches the meeting workflow on through its setting flag.
        server.server.store.table("meetingSettings").getJSONObject(0).put("meetingTraceFlag", "1");
        // The instance count is taken so the refused send can be shown to add none.
        int instances = server.server.store.table("traceInstances").length();
        Activity main = MainScreenTest.logIn(server);
        // Opens the notice list of the msg module.
        Activity notices = portal(main, new JSONObject().put("module", "msg").put("type", 4).put("otherParamJson", "{}"));
        // The list's "+" starts a new notice inside the workflow host screen.
        press(notices.getWindow().getDecorView(), R.id.navigation_right_part_layout);
        Activity form = Screens.follow();
        assertEquals(TraceExternalModulesActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.subjectContent)).setText("七月停水通知");
        yes(form);
        // Without receivers, yes is refused with this toast.
        assertEquals("请选择接收人", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
        // The refusal created no instance.
        assertEquals(instances, server.server.store.table("traceInstances").length());

        ((InformationBuiltFragment) module(form)).onActivityResult(15002, 2,
                new Intent().putExtra("selectShow", "李四;").putExtra("selectShowId", "U2;").putExtra("companyFlg", 0));
        // the body as the editor page hands it back while the user types
        Object editor = shadowOf((WebView) form.findViewById(R.id.contentMessageReply)).getJavascriptInterface("RE");
        // The editor's JavaScript interface object "RE" is called through reflection.
        // setAccessible lets the call through even if its class is not public.
        java.lang.reflect.Method typed = editor.getClass().getMethod("onChange", String.class);
        typed.setAccessible(true);
        // The HTML body as the editor page would report it while typing.
        typed.invoke(editor, "<p>7月5日全天停水。</p>");
        Screens.settle();
        // Sends the notice to U1 for approval and returns the stored notice.
        JSONObject notice = sendThrough(form, "七月停水通知");
        assertEquals("<p>7月5日全天停水。</p>", notice.getString("msgContent"));
        // Until approval the notice has no receivers and is not in msgs.
        assertEquals("[]", notice.getJSONArray("receivers").toString());
        assertTrue(!server.server.store.table("msgs").toString().contains(notice.getString("msgId")));
        // Approval by U1. The notice screen must show its receiver, 李四.
        approve(main, "七月停水通知", "李四"); // the notice, its receivers shown
        // Once approved, the held receivers are set and the notice is published.
        assertEquals("[\"U2\"]", notice.getJSONArray("receivers").toString());
        assertTrue(server.server.store.table("msgs").toString().contains(notice.getString("msgId")));

        // a meeting (traceMark 203): its room is booked only once approved
        form = portal(main, new JSONObject().put("module", "meeting").put("type", "new").put("otherParamJson", "{}"));
        // A new meeting opens in the same host screen.
        assertEquals(TraceExternalModulesActivity.class, form.getClass());
        ((EditText) form.findViewById(R.id.meeting_send_theme)).setText("防汛工作会");
        module(form).onActivityResult(MeetingSendFragment.CHOICE_USER_AND_DEPT, 2,
                new Intent().putExtra("selectShow", "李四;").putExtra("selectShowId", "U2;").putExtra("companyFlg", 0));
        // Opens the room picker, a dialog whose list holds the rooms.
        press(form.getWindow().getDecorView(), R.id.meeting_send_boardroom_part);
        ListView rooms = ShadowDialog.getLatestDialog().findViewById(R.id.component_sheet_list);
        rooms.performItemClick(null, 0, 0); // 第一会议室
        // Lets the room choice take effect before sending.
        Screens.settle();
        JSONObject meeting = sendThrough(form, "防汛工作会");
        // The room is not booked while the meeting waits for approval.
        assertEquals("", meeting.getString("meetingRoomId"));
        approve(main, "防汛工作会", "第一会议室");
        // Approval books room R1 and keeps the chosen attendee list.
        assertEquals("R1", meeting.getString("meetingRoomId"));
        assertEquals("U2;", meeting.getString("userList"));
    }

    /** A voice opinion recorded from the "+" menu is uploaded, shown with the workflow's files and kept with the step it was given at. */
    @Test
    public void voiceOpinionSentWithTheStep() throws Exception {
        // Seeds TIV on template TT3, pending with U1.
        mine("TIV");
        instance("TIV").put("traceTemplateDictId", "TT3").put("tracePathIndexId", "TP3").put("traceTitle", "王五的采购申请")
                .put("createUserId", "U3").put("users", new JSONArray().put("U1"));
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的采购申请");
        loadForm(detail);
        press(detail.getWindow().getDecorView(), R.id.trace_detail_bottom_add_button);
        // The "+" menu's voice entry shows the recorder dialog.
        tapRow(detail.getWindow().getDecorView(), detail.getString(R.string.traceVoice));
        Dialog recorder = ShadowDialog.getLatestDialog();
        assertTrue(recorder.isShowing() && recorder.findViewById(R.id.btn_three_recorder) != null);
        // the recorder's send button: the clip uploaded (UploadUtil.uploadPhoto), then handed on
        File clip = File.createTempFile("opinion", ".wav");
        // A small temp file, enough to be uploaded as the clip.
        Files.write(clip.toPath(), new byte[]{'R', 'I', 'F', 'F', 1, 2, 3, 4});
        List<List<FileModel>> uploaded = new ArrayList<>();
        // Uploads the clip as the recorder's send does. The callback adds the uploaded file list.
        UploadUtil.uploadPhoto(detail, clip.getPath(), uploaded::add);
        // The upload finishes off the main thread, so this settles until the callback has run.
        assertTrue(FileJobsTest.settleUntil(() -> !uploaded.isEmpty()));
        // Passes the uploaded files to the static callback, as the send button hands them on.
        VoiceRecordLayout.voiceRecordCallInterface.recordVoiceCall(uploaded.get(0));
        Screens.settle();
        // Handing the clip on closes the recorder and lists it with the workflow's files.
        assertTrue(!recorder.isShowing());
        String shown = texts(detail);
        assertTrue(shown, shown.contains(clip.getName()));

        // The clip is sent with the approval and kept with the user who gave it.
        yes(detail);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        JSONObject kept = instance("TIV").getJSONArray("attachments").getJSONObject(0);
        assertEquals(clip.getName(), kept.getString("fileName"));
        assertEquals("U1", kept.getString("userId"));
        // On TT3 this approval finishes the instance.
        assertEquals(2, instance("TIV").getInt("state"));
    }

    /** A file attached from the "+" menu goes with the approval, shows on the finished workflow and against its step in the record. */
    @Test
    public void attachmentSentShowsOnFinished() throws Exception {
        mine("TIA");
        instance("TIA").put("traceTemplateDictId", "TT3").put("tracePathIndexId", "TP3").put("traceTitle", "王五的采购申请")
                .put("createUserId", "U3").put("users", new JSONArray().put("U1"));
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的采购申请");
        loadForm(detail);
        press(detail.getWindow().getDecorView(), R.id.trace_detail_bottom_add_button);
        tapRow(detail.getWindow().getDecorView(), detail.getString(R.string.traceUpload));
        // Taken, not peeked, since the picker screen is not run. Its answer is given by hand
        // below.
        Intent asked = shadowOf(detail).getNextStartedActivity();
        assertEquals(UploadFileMainActivity.class.getName(), asked.getComponent().getClassName());
        // the picker uploads the chosen file and answers "upload_attachments", as UploadFileMainActivity.back does
        File file = File.createTempFile("quote", ".txt");
        // The file's content is UTF-8 text.
        Files.write(file.toPath(), "报价单".getBytes("UTF-8"));
        List<ArrayList<FileModel>> uploaded = new ArrayList<>();
        // Uploads the file as the picker would. The callback receives the uploaded list.
        UploadUtil.uploadPhoto(detail, file.getPath(), uploaded::add);
        assertTrue(FileJobsTest.settleUntil(() -> !uploaded.isEmpty()));
        // Copies the request intent and adds the uploaded list under upload_attachments, as the
        // picker's answer.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, new Intent(asked).putParcelableArrayListExtra("upload_attachments", uploaded.get(0)));
        Screens.settle();
        // The detail lists the attached file before approval.
        assertTrue(texts(detail).contains(file.getName()));
        yes(detail);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());

        // The approval stored the file with the instance.
        assertEquals(file.getName(), instance("TIA").getJSONArray("attachments").getJSONObject(0).getString("fileName"));

        // Reopened from the finished box, the workflow still shows the file.
        detail = open(portal(main, "finish"), "王五的采购申请");
        loadForm(detail);
        assertTrue(texts(detail).contains(file.getName()));
        // the circulation record shows the file against the step it was sent with
        click(detail.getWindow().getDecorView(), detail.getString(R.string.traceViewHistory));
        String record = texts(Screens.follow());
        // The file follows the 同意 action, and that appears after 张三's row. If either text were
        // missing, its index would be -1 and the check would fail.
        assertTrue(record, record.indexOf("|同意|" + file.getName()) > record.indexOf("|张三|"));
    }

    /** On a device with storage, 赵六's pending workflow with a body document, its form loaded. */
    private Activity bodyDocumentWorkflow() throws Exception {
        // Sets up a device with storage for downloads.
        FileJobsTest.newDevice();
        // Makes TI3 pending with U1, so it shows in U1's pending box.
        instance("TI3").put("users", new JSONArray().put("U1"));
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "赵六的采购申请");
        loadForm(detail);
        return detail;
    }

    /** The workflow's body document is downloaded from the server and opened. */
    @Test
    public void bodyDocumentDownloadedAndOpened() throws Exception {
        Activity detail = bodyDocumentWorkflow();
        // The edit-text entry downloads the body document.
        more(detail, R.string.traceEditText);
        // DownloadByUrlManager fetches it on its own thread, then opens it
        assertTrue(FileJobsTest.settleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The opened file holds the body text the server stores.
        assertEquals("采购打印机一台，预算1800元，用于财务部。", new String(Files.readAllBytes(FileJobsTest.shared(view).toPath()), "UTF-8"));

        // no other app takes it: the message shows (a toast, from the main thread) and the workflow stays open
        shadowOf(Screens.app()).checkActivities(true);
        // Opened again, the open now fails.
        more(detail, R.string.traceEditText);
        // The failure toast comes from the main thread, so this settles until it shows.
        assertTrue(FileJobsTest.settleUntil(() -> detail.getString(R.string.fileNotOpen).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(detail.isFinishing());
    }

    /** The body document gone from the server: the user is told it cannot be opened. */
    @Test
    public void bodyDocumentThatFailsToDownloadIsReported() throws Exception {
        Activity detail = bodyDocumentWorkflow();
        // Removes the body file from the server's files, so the download fails.
        server.server.store.files.remove("TI3.txt");
        more(detail, R.string.traceEditText);
        assertTrue(FileJobsTest.settleUntil(() -> detail.getString(R.string.fileNotOpen).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(detail.isFinishing());
    }

    /** The step that finished a workflow is revoked by its handler: the workflow is pending with the handler again. */
    @Test
    public void finishedStepRevoked() throws Exception {
        mine("TIR");
        // Seeds TIR finished (state 2) with no users and U1 as the last handler.
        JSONObject in = instance("TIR").put("traceTemplateDictId", "TT3").put("tracePathIndexId", "TP3").put("traceTitle", "王五的采购申请")
                .put("createUserId", "U3").put("state", 2).put("users", new JSONArray()).put("handled", new JSONArray().put("U1"));
        // Adds U1's approval of step 1 to the history, as the step that finished it.
        in.getJSONArray("history").put(new JSONObject().put("step", 1).put("stepTitle", "部门审批").put("userId", "U1")
                .put("userName", "张三").put("action", "同意").put("mind", "").put("time", "2024-05-21 09:00"));
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "finish"), "王五的采购申请");
        loadForm(detail);
        // Revoking asks for confirmation.
        click(detail.getWindow().getDecorView(), detail.getString(R.string.traceRevoke));
        confirm();
        Screens.settle();
        assertTrue(detail.isFinishing());
        // Back to running (state 1), with U1 as handler and handled cleared.
        assertEquals(1, in.getInt("state"));
        assertEquals("[\"U1\"]", in.getJSONArray("users").toString());
        assertEquals("[]", in.getJSONArray("handled").toString());
        // The workflow is pending with U1 again.
        assertTrue(texts(portal(main, "wait")).contains("王五的采购申请"));
    }

    // ---- helpers (the screens as the program joins them) ----

    /** The module's form a workflow screen of another module hosts. */
    private static Fragment module(Activity form) {
        // The hosted module's fragment sits in the external-module container, found through the
        // support fragment manager.
        return ((FragmentActivity) form).getSupportFragmentManager().findFragmentById(R.id.external_module_fragment_container);
    }

    /** Sends a module's new item through its workflow to zhangsan as approver; the item it stored, linked to the instance. */
    private JSONObject sendThrough(Activity form, String title) throws Exception {
        // Sending through the workflow asks for confirmation, then shows the user selection
        // pop-up.
        yes(form);
        confirm();
        Screens.settle();
        View pop = shown(form, TraceSelectUserFragment.class);
        press(pop, R.id.trace_pop_select_user_layout);
        pick("U1", "张三");
        press(pop, R.id.trace_pop_submit_button_layout);
        // Submitting the approver closes the module form.
        assertTrue(form.isFinishing());
        JSONArray all = server.server.store.table("traceInstances");
        // The new instance is the last one in the table.
        JSONObject in = all.getJSONObject(all.length() - 1);
        assertEquals(title, in.getString("traceTitle"));
        // Only the chosen approver U1 holds it.
        assertEquals("[\"U1\"]", in.getJSONArray("users").toString());
        String id = in.getString("externalModulesId");
        JSONObject item = server.server.store.find("informations", "msgId", id);
        // The linked item is looked up first among notices, then among meetings when no notice has
        // that id.
        return item != null ? item : server.server.store.find("meetings", "meetingId", id);
    }

    /** Opens the pending workflow from the pending box, sees the item's text and approves it: the workflow passes. */
    private void approve(Activity main, String title, String text) throws Exception {
        // The item is opened from the pending box.
        Activity detail = open(portal(main, "wait"), title);
        assertEquals(TraceExternalModulesActivity.class, detail.getClass());
        Screens.settle();
        // texts is called twice: once as the failure message, once for the check.
        assertTrue(texts(detail), texts(detail).contains(text));
        yes(detail);
        // The approval asks for confirmation directly.
        confirm();
        Screens.settle();
        assertTrue(detail.isFinishing());
        JSONArray all = server.server.store.table("traceInstances");
        // This checks the last instance in the table, which is the approved one only when it is
        // the newest.
        assertEquals(2, all.getJSONObject(all.length() - 1).getInt("state"));
    }

    /** The detail's "more" list, then the entry showing the label. */
    private static void more(Activity detail, int label) {
        // The list opens from the bottom "more" button.
        press(detail.getWindow().getDecorView(), R.id.trace_detail_bottom_more_button);
        // The entry is then tapped by its label.
        tapRow(detail.getWindow().getDecorView(), detail.getString(label));
    }

    /** The page a flow chart screen loads, fetched from the server as its WebView does. */
    private static String page(Activity chart) throws Exception {
        // Fails first when the followed screen is not the flow chart.
        assertEquals(TraceFlowChartActivity.class, chart.getClass());
        // Fetches the chart's last loaded URL over HTTP and returns the body decoded as UTF-8.
        try (InputStream in = new URL(shadowOf((WebView) chart.findViewById(R.id.more_procedure_webview)).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** When the app asked the page for its data, the page answers as its script does (SUCCESSED, then doTrace(commitCode)). */
    private static void pageSubmitsIfAsked(Activity detail) {
        WebView web = detail.findViewById(R.id.trace_webview);
        // The page is answered only when the app last asked it through submitButton. Otherwise no
        // page answer is made.
        if (shadowOf(web).getLastLoadedUrl().startsWith("javascript:submitButton('")) {
            // The same answer as the page's script: an alert of SUCCESSED, then doTrace with empty
            // data.
            alert(web, "SUCCESSED");
            ((TraceDetailWebViewInit) shadowOf(web).getJavascriptInterface("android")).doTrace("{}");
            Screens.settle();
        }
        // Any confirmation is answered whether or not the page was asked.
        confirmIfAsked();
    }

    /** Test data: a leave request of zhangsan's, running at its first step with lisi. */
    private void mine(String id) throws Exception {
        // The instance is appended to the store: owned by U1, at step 1 pending with U2, with
        // empty lists and days 1. Its history begins with the submission at step 0. Every call
        // adds one record, and all share one title.
        server.server.store.table("traceInstances").put(new JSONObject().put("traceInstanceIndexId", id).put("traceTemplateDictId", "TT1")
                .put("tracePathIndexId", "TP1").put("traceTitle", "张三的请假申请").put("createUserId", "U1").put("startTime", "2024-05-21 08:00")
                .put("state", 1).put("step", 1).put("users", new JSONArray().put("U2")).put("handled", new JSONArray())
                .put("readers", new JSONArray()).put("viewers", new JSONArray()).put("marks", new JSONArray())
                .put("formData", new JSONObject().put("days", "1")).put("history", new JSONArray().put(new JSONObject().put("step", 0)
                        .put("stepTitle", "申请").put("userId", "U1").put("userName", "张三").put("action", "提交").put("mind", "")
                        .put("time", "2024-05-21 08:00"))));
    }

    /**
     * Returns the store's record for the id. The assertions read its fields after the app has
     * acted.
     */
    private JSONObject instance(String id) {
        return server.server.store.find("traceInstances", "traceInstanceIndexId", id);
    }
}
