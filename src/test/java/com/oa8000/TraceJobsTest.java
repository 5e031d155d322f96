package com.oa8000;

import static com.oa8000.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuLayout;
import com.oa8000.main.activity.PortalFragment;
import com.oa8000.trace.activity.TraceDetailActivity;
import com.oa8000.trace.activity.traceview.TraceViewCategoryChooseActivity;
import com.oa8000.trace.activity.traceview.TraceViewNavActivity;
import com.oa8000.trace.activity.traceview.TraceViewSelectionRollActivity;
import com.oa8000.trace.activity.traceview.TraceViewSelectionSqureActivity;
import com.oa8000.trace.pop.TraceOpinionFragment;
import com.oa8000.trace.pop.TraceRetreatFragment;
import com.oa8000.trace.pop.TraceSelectUserFragment;
import com.oa8000.trace.tracedetail.TraceDetailWebViewInit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Workflows, part one: the boxes, the detail form, opinion, approve and send on, retreat, drafts, new workflows from templates. */
@RunWith(RobolectricTestRunner.class)
public class TraceJobsTest {

    private final Server server = new Server();

    @After
    public void stopServer() {
        server.stop();
    }

    /** A workflow started from a seeded template, form filled, sent to a chosen user. */
    @Test
    public void startFromTemplateAndSendToChosenUser() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity select = portal(main, "create");
        click(select, "请假申请");
        Activity detail = Screens.follow();
        assertEquals(TraceDetailActivity.class, detail.getClass());
        String id = detail.getIntent().getStringExtra("traceInstanceIndexId");
        String page = loadForm(detail);
        assertTrue(page, page.contains("请假天数"));

        // the yes button (SEND): the page's submitButton puts the form's values into #commitCode and alerts SUCCESSED
        yes(detail, detail.getString(R.string.traceSubmit));
        pageSubmits(detail, new JSONObject().put("days", "3").put("reason", "回家"));
        confirm();
        Screens.settle();
        // the server asks for the next handler: submitting with nobody chosen is refused
        View pop = shown(detail, TraceSelectUserFragment.class);
        press(pop, R.id.trace_pop_submit_button_layout);
        assertEquals(detail.getString(R.string.pleaseSelectUser), ShadowToast.getTextOfLatestToast());
        press(pop, R.id.trace_pop_select_user_layout);
        pick("U2", "李四");
        press(pop, R.id.trace_pop_submit_button_layout);
        Screens.settle();
        assertTrue(detail.isFinishing());

        JSONObject in = instance(id);
        assertEquals(1, in.getInt("state"));
        assertEquals("[\"U2\"]", in.getJSONArray("users").toString());
        assertEquals("3", in.getJSONObject("formData").getString("days"));
        // the sender's "mine" box lists it running; opened there, the form shows the values sent
        Activity mine = portal(main, "mine");
        assertTrue(texts(mine).contains("张三的请假申请"));
        Activity view = open(mine, "张三的请假申请");
        assertEquals(1, view.getIntent().getIntExtra("tracePageMark", -1));
        assertTrue(loadForm(view).contains("value=\"回家\" readonly"));
    }

    /** The pending box lists a workflow; opened, an opinion from the quick phrases, approved and sent on. */
    @Test
    public void pendingWorkflowApprovedWithOpinion() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity list = portal(main, "wait");
        Screens.firstRowShows(list, list.findViewById(R.id.comm_list_view));
        Activity detail = open(list, "王五的请假申请");
        assertTrue(loadForm(detail).contains("家中有事"));

        // the opinion box: the quick phrases come from the server, the default one is filled in
        press(detail, R.id.edit_message);
        View opinion = shown(detail, TraceOpinionFragment.class);
        EditText mind = opinion.findViewById(R.id.opinion_editText);
        assertEquals("同意", mind.getText().toString());
        press(opinion, R.id.common_opinion_part);
        tapRow(opinion, "请尽快办理");
        assertEquals("请尽快办理", mind.getText().toString());
        press(opinion, R.id.opinion_approval_part);
        pageSubmits(detail, new JSONObject());
        confirm();
        Screens.settle();
        press(shown(detail, TraceSelectUserFragment.class), R.id.trace_pop_select_user_layout);
        pick("U2", "李四");
        press(shown(detail, TraceSelectUserFragment.class), R.id.trace_pop_submit_button_layout);
        assertTrue(detail.isFinishing());

        JSONObject in = instance("TI1");
        assertEquals(2, in.getInt("step"));
        assertEquals("[\"U2\"]", in.getJSONArray("users").toString());
        assertEquals("请尽快办理", in.getJSONArray("history").getJSONObject(1).getString("mind"));
        assertTrue(!texts(list).contains("王五的请假申请"));
    }

    /** A pending workflow retreated to the step before goes back to its applicant (state -3). */
    @Test
    public void pendingWorkflowRetreatedToApplicant() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        View menu = detail.findViewById(R.id.trace_detail_bottomPart_detail_bottom_menu);
        // the "+" panel, the more panel and the pop start hidden
        assertEquals(View.GONE, menu.findViewById(R.id.trace_detail_bottom_add).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.trace_detail_bottom_more).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.trace_detail_pop_fragement).getVisibility());
        press(detail, R.id.trace_detail_bottom_more_button);
        tapRow(detail.getWindow().getDecorView(), detail.getString(R.string.traceRetreat));
        View pop = shown(detail, TraceRetreatFragment.class);
        tapRow(pop, "申请");
        press(pop, R.id.trace_pop_submit_button_layout);
        pageSubmits(detail, new JSONObject());
        confirmIfAsked();
        assertTrue(detail.isFinishing());

        JSONObject in = instance("TI1");
        assertEquals(-3, in.getInt("state"));
        assertEquals("[\"U3\"]", in.getJSONArray("users").toString());
    }

    /** A new workflow saved as draft shows in the "mine" box as not submitted and is deleted there. */
    @Test
    public void draftSavedThenDeleted() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        click(portal(main, "create"), "请假申请");
        Activity detail = Screens.follow();
        String id = detail.getIntent().getStringExtra("traceInstanceIndexId");
        loadForm(detail);
        press(detail, R.id.trace_detail_bottom_more_button);
        tapRow(detail.getWindow().getDecorView(), detail.getString(R.string.traceSave));
        pageSubmits(detail, new JSONObject().put("days", "1"));
        confirmIfAsked();
        assertTrue(detail.isFinishing());
        assertEquals(-1, instance(id).getInt("state"));

        Activity mine = portal(main, "mine");
        assertTrue(texts(mine).contains("张三的请假申请"));
        View row = find(mine.getWindow().getDecorView(), "张三的请假申请");
        while (!(row instanceof SwipeMenuLayout)) {
            row = (View) row.getParent();
        }
        click(row, mine.getString(R.string.commonDelete));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, instance(id));
        assertTrue(!texts(mine).contains("张三的请假申请"));
    }

    /** Template search finds a template by a part of its name; the result screen shows it under its category. */
    @Test
    public void templateSearchFindsByName() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity select = portal(main, "create");
        assertTrue(texts(select).contains("行政审批"));
        View search = ((NavigationDetail) select.findViewById(R.id.trace_apply_top)).getRightButtonImg();
        while (!search.isClickable()) {
            search = (View) search.getParent();
        }
        search.performClick();
        Activity searching = Screens.follow();
        ((EditText) searching.findViewById(R.id.trace_select_layout_edit)).setText("报销");
        Screens.settle();
        assertTrue(texts(searching).contains("费用报销单"));
        assertTrue(!texts(searching).contains("请假申请"));
        Activity result = open(searching, "费用报销单");
        String shown = texts(result);
        assertTrue(shown, shown.contains("财务") && shown.contains("费用报销单") && !shown.contains("请假申请"));
    }

    /** The pending box approves in batch (the next step's users are fixed); the marked box cancels a mark. */
    @Test
    public void boxesBatchApproveAndCancelMark() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity wait = portal(main, "wait");
        assertTrue(texts(wait).contains("王五的请假申请"));
        press(wait, R.id.navigation_right_part_edit_layout);
        tapRow(wait.getWindow().getDecorView(), "王五的请假申请");
        click(wait, wait.getString(R.string.traceBatchTrace));
        assertEquals("批量审批成功", ShadowToast.getTextOfLatestToast());
        JSONObject in = instance("TI1");
        assertEquals(2, in.getInt("step"));
        assertEquals("[\"U2\"]", in.getJSONArray("users").toString());
        assertTrue(!texts(wait).contains("王五的请假申请"));

        Activity marked = portal(main, "focus");
        View row = find(marked.getWindow().getDecorView(), "李四的费用报销单");
        while (!(row instanceof SwipeMenuLayout)) {
            row = (View) row.getParent();
        }
        click(row, marked.getString(R.string.commonDelete));
        assertEquals(marked.getString(R.string.commonDeleteSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals("[]", instance("TI2").getJSONArray("marks").toString());
        assertTrue(!texts(marked).contains("李四的费用报销单"));
    }

    /** From the pending box, workflows forwarded at once to the picker's people. */
    @Test
    public void pendingBoxBatchForward() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity wait = portal(main, "wait");
        press(wait, R.id.navigation_right_part_edit_layout);
        tapRow(wait.getWindow().getDecorView(), "王五的请假申请");
        click(wait, wait.getString(R.string.traceTranspond));
        ShadowActivity.IntentForResult picker = shadowOf(wait).getNextStartedActivityForResult();
        SelectModel lisi = new SelectModel();
        lisi.setUserId("U2");
        shadowOf(wait).receiveResult(picker.intent, 2, new Intent().putExtra("selectPerson", new ArrayList<>(Arrays.asList(lisi))));
        Screens.settle();
        assertEquals("[\"U2\"]", instance("TI1").getJSONArray("viewers").toString());
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
    }

    /** A form field asks for subject keywords; the chosen ones go back into the page. */
    @Test
    public void formFieldFilledWithSubjectKeywords() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        click(portal(main, "create"), "请假申请");
        Activity detail = Screens.follow();
        String page = loadForm(detail);
        assertTrue(page, page.contains("id=\"keyWords\" name=\"keyWords\" value=\"\" readonly onclick=\"callApp('keyWord'"));

        // the page's callApp: #callData set, alert("CALLAPP"); the app reads #callData through window.android.doCallApp
        WebView web = detail.findViewById(R.id.trace_webview);
        alert(web, "CALLAPP");
        assertEquals("javascript:window.android.doCallApp(document.getElementById('callData').value);", shadowOf(web).getLastLoadedUrl());
        bridge(detail).doCallApp(new JSONObject().put("operateType", "keyWord").put("data", "")
                .put("model", new JSONObject().put("fieldId", "keyWords").toString()).toString());
        Screens.settle();
        Intent request = Screens.next();
        Activity subjects = Screens.start(request);
        tapRow(subjects.getWindow().getDecorView(), "人事");
        tapRow(subjects.getWindow().getDecorView(), "请假");
        press(subjects, R.id.accomplish);
        shadowOf(detail).receiveResult(request, shadowOf(subjects).getResultCode(), shadowOf(subjects).getResultIntent());
        Screens.settle();
        assertEquals("javascript:setElementValue('{\"fieldId\":\"keyWords\"}','keyWord','{\"idList\":\"K1;\",\"nameList\":\"请假;\"}');",
                shadowOf(web).getLastLoadedUrl());
    }

    /** A form field picks rows from a custom view (strip style); the chosen row goes back into the page. */
    @Test
    public void formFieldFilledFromCustomView() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        click(portal(main, "create"), "费用报销单");
        Activity detail = Screens.follow();
        String page = loadForm(detail);
        assertTrue(page, page.contains("callApp('searchForm','{&quot;templateId&quot;:&quot;V1&quot;"));
        WebView web = detail.findViewById(R.id.trace_webview);
        alert(web, "CALLAPP");
        bridge(detail).doCallApp(new JSONObject().put("operateType", "searchForm")
                .put("data", new JSONObject().put("templateId", "V1").put("fieldLength", 1).put("formula", "").toString())
                .put("model", new JSONObject().put("fieldId", "supplier").toString()).toString());
        Screens.settle();
        Intent request = Screens.next();
        Activity view = Screens.start(request);
        Screens.firstRowShows(view, view.findViewById(R.id.ledger_list_view));
        assertTrue(texts(view).contains("乙电器公司"));
        tapRow(view.getWindow().getDecorView(), "乙电器公司");
        press(view, R.id.navigation_right_part_layout);
        shadowOf(detail).receiveResult(request, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        Screens.settle();
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:setElementValue('{\"fieldId\":\"supplier\"}','searchForm','[{") && url.contains("乙电器公司"));
    }

    /** Roll style: the view's columns head the rows; the chosen row goes back to the form field. */
    @Test
    public void rollViewRowChosenBackToPage() throws Exception {
        Activity detail = expenseForm();
        Intent request = searchForm(detail, "V2", 1);
        Activity view = Screens.start(request);
        assertEquals(TraceViewSelectionRollActivity.class, view.getClass());
        String shown = texts(view);
        assertTrue(shown, shown.contains("车牌|司机|") && shown.contains("京A12345|老赵|") && shown.contains("京B67890|老钱|"));
        tapRow(view.getWindow().getDecorView(), "京B67890");
        String url = backToPage(detail, request, view);
        assertTrue(url, url.contains("京B67890") && !url.contains("京A12345"));
    }

    /** Square style with fieldLength 2 (several rows): every tapped row goes back to the form field. */
    @Test
    public void squareViewSeveralRowsBackToPage() throws Exception {
        Activity detail = expenseForm();
        Intent request = searchForm(detail, "V3", 2);
        Activity view = Screens.start(request);
        assertEquals(TraceViewSelectionSqureActivity.class, view.getClass());
        assertTrue(texts(view).contains("房间|二号会议室|座位|30|"));
        tapRow(view.getWindow().getDecorView(), "一号会议室");
        tapRow(view.getWindow().getDecorView(), "三号会议室");
        String url = backToPage(detail, request, view);
        assertTrue(url, url.contains("一号会议室") && url.contains("三号会议室") && !url.contains("二号会议室"));
    }

    /** Category tree: a category chosen in the tree (opened a level down) keeps the view's rows of that category. */
    @Test
    public void categoryTreeFiltersViewRows() throws Exception {
        Activity detail = expenseForm();
        Activity view = Screens.start(searchForm(detail, "V4", 1));
        assertTrue(texts(view).contains("复印纸") && texts(view).contains("签字笔"));
        press(view, R.id.trace_view_category_layout);
        Intent treeRequest = Screens.next();
        Activity tree = Screens.start(treeRequest);
        assertEquals(TraceViewCategoryChooseActivity.class, tree.getClass());
        String shown = texts(tree);
        assertTrue(shown, shown.contains("办公用品") && shown.contains("电器") && !shown.contains("文具"));
        openNode(tree, "办公用品");
        click(tree, "文具");
        shadowOf(view).receiveResult(treeRequest, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        Screens.settle();
        shown = texts(view);
        assertTrue(shown, shown.contains("文具") && shown.contains("签字笔") && shown.contains("订书机") && !shown.contains("复印纸"));
    }

    /** Category tree: a quick search after a category was chosen keeps the category's filter. */
    @Test
    public void categoryKeptByQuickSearch() throws Exception {
        server.server.store.find("traceViews", "viewId", "V4").put("queryCondition", new JSONArray().put(new JSONObject()
                .put("name", "物品").put("tipText", "物品").put("fastQuery", true).put("showType", "").put("selectStyle", "I").put("conType", "0")
                .put("queryFields", new JSONArray().put(new JSONObject().put("fieldName", "goods").put("selectStyle", "I").put("queryValue", "")))));
        Activity detail = expenseForm();
        Activity view = Screens.start(searchForm(detail, "V4", 1));
        press(view, R.id.trace_view_category_layout);
        Intent treeRequest = Screens.next();
        Activity tree = Screens.start(treeRequest);
        openNode(tree, "办公用品");
        click(tree, "文具");
        shadowOf(view).receiveResult(treeRequest, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        Screens.settle();
        quickSearch(view, "笔");
        String shown = texts(view);
        assertTrue(shown, shown.contains("签字笔") && !shown.contains("复印纸"));
    }

    /** A quick search on a view that has no query conditions leaves the view and its rows. */
    @Test
    public void quickSearchOnViewWithoutConditions() throws Exception {
        Activity detail = expenseForm();
        Activity view = Screens.start(searchForm(detail, "V1", 1));
        quickSearch(view, "乙");
        assertTrue(texts(view).contains("乙电器公司"));
    }

    /** Navigation tree: back from a level opened returns to the top; the tapped node goes back to the form field. */
    @Test
    public void navigationTreeNodeBackToPage() throws Exception {
        Activity detail = expenseForm();
        Intent request = searchForm(detail, "V5", 1);
        Activity nav = Screens.start(request);
        assertEquals(TraceViewNavActivity.class, nav.getClass());
        openNode(nav, "办公用品");
        assertTrue(!texts(nav).contains("电器"));
        nav.onBackPressed();
        Screens.settle();
        assertTrue(texts(nav).contains("电器"));
        openNode(nav, "办公用品");
        click(nav, "纸张");
        shadowOf(detail).receiveResult(request, shadowOf(nav).getResultCode(), shadowOf(nav).getResultIntent());
        Screens.settle();
        String url = shadowOf((WebView) detail.findViewById(R.id.trace_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:setElementValue('{\"fieldId\":\"supplier\"}','searchForm','[{") && url.contains("K2"));
    }

    /** The process roles picker shows the server's role tree, opens a role's children and finds roles by name. */
    @Test
    public void processRolesPickerTreeAndSearch() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        JSONObject other = new JSONObject().put("chooseContent", "processJobs").put("moreSelect", true).put("selectedId", "")
                .put("selectedName", "").put("selectedUserIdList", "").put("selectedDeptIdList", "");
        Activity roles = portal(main, new JSONObject().put("module", "component").put("otherParamJson", other.toString()));
        String shown = texts(roles);
        assertTrue(shown, shown.contains("部门负责人") && shown.contains("财务岗") && !shown.contains("出纳"));
        tapRow(roles.getWindow().getDecorView(), "财务岗");
        assertTrue(texts(roles).contains("出纳"));

        press(roles, R.id.select_search);
        Activity search = Screens.follow();
        ((EditText) search.findViewById(R.id.filter_edit)).setText("会");
        Screens.settle();
        shown = texts(search);
        assertTrue(shown, shown.contains("会计") && !shown.contains("出纳"));
    }

    /** Rule: a pending row handled elsewhere meanwhile is not opened; the server's message shows and the box reloads without it. */
    @Test
    public void pendingRowHandledElsewhereIsRefused() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity wait = portal(main, "wait");
        instance("TI1").put("users", new JSONArray().put("U2")); // lisi took it over after the list was shown
        tapRow(wait.getWindow().getDecorView(), "王五的请假申请");
        assertEquals("该流程已被处理", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Screens.next());
        assertTrue(!texts(wait).contains("王五的请假申请"));
    }

    // ---- helpers ----

    /** Taps the list row showing a title and follows to the screen it opens. */
    static Activity open(Activity list, String title) {
        tapRow(list.getWindow().getDecorView(), title);
        return Screens.follow();
    }

    /** Taps the row of a list that shows a text, as the list hands a tap to its item listener. */
    static void tapRow(View root, String title) {
        View v = find(root, title);
        assertNotNull("no row shows " + title, v);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AdapterView<?> rows = (AdapterView<?>) v.getParent();
        int position = rows.getPositionForView(v);
        rows.performItemClick(v, position, rows.getItemIdAtPosition(position));
        Screens.settle();
    }

    static void press(Activity activity, int id) {
        press(activity.getWindow().getDecorView(), id);
    }


    /** Opens a portal tile of the trace module as the page's callApp does: window.android.doCallApp(json). */
    static Activity portal(Activity main, String type) throws Exception {
        return portal(main, new JSONObject().put("module", "trace").put("type", type).put("traceMark", 0).put("otherParamJson", "{}"));
    }

    /** The portal page's jump to a module tag (or a component), through the portal's bridge. */
    static Activity portal(Activity main, JSONObject jump) throws Exception {
        main.findViewById(R.id.component_menu_portal).performClick();
        Screens.settle();
        PortalFragment portal = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof PortalFragment) {
                portal = (PortalFragment) f;
            }
        }
        WebView web = portal.getView().findViewById(R.id.portal_webview);
        WebViewInit bridge = (WebViewInit) shadowOf(web).getJavascriptInterface("android");
        String op = "component".equals(jump.getString("module")) ? "component" : "jump";
        bridge.doCallApp(new JSONObject().put("operateType", op).put("data", jump.toString()).put("model", "").put("selectData", "").toString());
        Screens.settle();
        return Screens.follow();
    }

    /** Types the text into the list's quick search field and runs the search. */
    private static void quickSearch(Activity list, String text) {
        EditText search = list.findViewById(R.id.filter_edit);
        search.setText(text);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
    }

    /** Logs in and opens a new expense form (its supplier field opens a custom view). */
    private Activity expenseForm() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        click(portal(main, "create"), "费用报销单");
        Activity detail = Screens.follow();
        loadForm(detail);
        return detail;
    }

    /** The form field asks for the custom view viewId as the page's callApp('searchForm', ...) does; the request it starts. */
    private static Intent searchForm(Activity detail, String viewId, int fieldLength) throws Exception {
        alert(detail.findViewById(R.id.trace_webview), "CALLAPP");
        bridge(detail).doCallApp(new JSONObject().put("operateType", "searchForm")
                .put("data", new JSONObject().put("templateId", viewId).put("fieldLength", fieldLength).put("formula", "").toString())
                .put("model", new JSONObject().put("fieldId", "supplier").toString()).toString());
        Screens.settle();
        return Screens.next();
    }

    /** Presses the view's select button, hands its result to the detail and gives the script the detail ran on the page. */
    private static String backToPage(Activity detail, Intent request, Activity view) {
        press(view, R.id.navigation_right_part_layout);
        shadowOf(detail).receiveResult(request, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        Screens.settle();
        String url = shadowOf((WebView) detail.findViewById(R.id.trace_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:setElementValue('{\"fieldId\":\"supplier\"}','searchForm','[{"));
        return url;
    }

    /** Presses the arrow of the tree row showing a text: the tree opens that node's level. */
    private static void openNode(Activity tree, String text) {
        ((View) find(tree.getWindow().getDecorView(), text).getParent()).findViewById(R.id.trace_view_tree_item_open).performClick();
        Screens.settle();
    }

    /** Fetches the form page the detail's WebView loads and lets it signal LOADFINISH; answers the page. */
    static String loadForm(Activity detail) throws Exception {
        WebView web = detail.findViewById(R.id.trace_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/OAapp/jsp/trace/httraceformshow.jsp?traceInstanceIndexId="));
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        assertTrue(page.contains("alert('LOADFINISH')"));
        alert(web, "LOADFINISH");
        return page;
    }

    /** The page's alert(text), as the WebView hands it to the detail's chrome client. */
    static void alert(WebView web, String text) {
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", text, new JsResult(r -> { }));
        Screens.settle();
    }

    private static TraceDetailWebViewInit bridge(Activity detail) {
        WebView web = detail.findViewById(R.id.trace_webview);
        return (TraceDetailWebViewInit) shadowOf(web).getJavascriptInterface("android");
    }

    /**
     * The app asked the page for its data (submitButton(linkType)); the page answers as its script does: the form's
     * values as JSON text in #commitCode, alert("SUCCESSED"), and the app's window.android.doTrace(commitCode).
     */
    private static void pageSubmits(Activity detail, JSONObject values) {
        WebView web = detail.findViewById(R.id.trace_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:submitButton('"));
        alert(web, "SUCCESSED");
        assertEquals("javascript:window.android.doTrace(document.getElementById('commitCode').value);", shadowOf(web).getLastLoadedUrl());
        bridge(detail).doTrace(values.toString());
        Screens.settle();
    }


    /** The detail's yes button, top right, showing the given label. */
    private static void yes(Activity detail, String label) {
        assertEquals(label, ((NavigationDetail) detail.findViewById(R.id.trace_detail_topPart)).getNavigationRightPartText().getText().toString());
        yes(detail);
    }

    /** The detail's yes button, top right. */
    static void yes(Activity detail) {
        View v = ((NavigationDetail) detail.findViewById(R.id.trace_detail_topPart)).getNavigationRightPartText();
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.settle();
    }

    /** Presses "sure" on the dialog shown last. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.component_dialog_yes).performClick();
    }

    /** Presses "sure" when a dialog is showing. */
    static void confirmIfAsked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.component_dialog_yes) != null) {
            dialog.findViewById(R.id.component_dialog_yes).performClick();
            Screens.settle();
        }
    }

    /** The people picker's result, handed back the way SelectUserActivity does: its static callback with the chosen models. */
    static void pick(String... idsAndNames) {
        List<SelectModel> chosen = new ArrayList<>();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            SelectModel m = new SelectModel();
            m.setUserId(idsAndNames[i]);
            m.setUserName(idsAndNames[i + 1]);
            chosen.add(m);
        }
        Screens.next();
        SelectUserActivity.selectUserCallInterface.selectUserCall(chosen);
        Screens.settle();
    }

    private JSONObject instance(String id) {
        return server.server.store.find("traceInstances", "traceInstanceIndexId", id);
    }

    /** Clicks the first shown view whose text is the given text (or its clickable parent). */
    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        Screens.settle();
    }

    static void press(View root, int id) {
        root.findViewById(id).performClick();
        Screens.settle();
    }

    /** The first shown view of a class in the activity. */
    static View shown(Activity activity, Class<?> cls) {
        View v = shown(activity.getWindow().getDecorView(), cls);
        assertNotNull("no " + cls.getSimpleName() + " shown", v);
        return v;
    }

    static View shown(View view, Class<?> cls) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
