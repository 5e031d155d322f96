package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.WebViewInit;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.main.activity.PortalFragment;
import com.oa8000.trace.activity.TraceForwardingActivity;
import com.oa8000.trace.pop.TraceTranspondFragment;
import com.oa8000.trace.tracedetail.TraceDetailWebViewInit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Workflows, part two: forward, distribution, add signer, withdraw, circulation record ... */
@RunWith(RobolectricTestRunner.class)
public class TraceMoreJobsTest {

    private final Server server = new Server();

    @After
    public void stopServer() {
        server.stop();
    }

    /** Job 15: a pending workflow forwarded to a user reaches the user's transferred box and the forward record; withdrawn, it leaves both. */
    @Test
    public void forwardSeenInRecordThenWithdrawn() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        more(detail, R.string.traceTranspond);
        View pop = shown(detail, TraceTranspondFragment.class);
        press(pop, R.id.trace_pop_select_user_layout);
        pick("U2", "李四");
        ((TextView) pop.findViewById(R.id.trace_pop_remark)).setText("请阅");
        press(pop, R.id.trace_pop_submit_button_layout);
        pageSubmitsIfAsked(detail);
        assertTrue(detail.isFinishing());
        assertEquals("[\"U2\"]", instance("TI1").getJSONArray("viewers").toString());

        detail = open(portal(main, "wait"), "王五的请假申请");
        loadForm(detail);
        more(detail, R.string.traceForwardRecord);
        Activity record = Screens.follow();
        assertEquals(TraceForwardingActivity.class, record.getClass());
        String shown = texts(record);
        assertTrue(shown, shown.contains("李四") && shown.contains("请阅"));
        View withdraw = ((NavigationDetail) record.findViewById(R.id.trace_apply_top)).getNavigationRightPartText();
        assertEquals(record.getString(R.string.traceWithdraw), ((TextView) withdraw).getText().toString());
        while (!withdraw.isClickable()) {
            withdraw = (View) withdraw.getParent();
        }
        withdraw.performClick();
        confirm();
        Screens.settle();
        assertEquals("[]", instance("TI1").getJSONArray("viewers").toString());
        assertEquals("[]", instance("TI1").getJSONArray("forwards").toString());
        assertTrue(!texts(record).contains("李四"));
    }

    // ---- helpers (the screens as the program joins them) ----

    /** Opens a portal tile of the trace module as the page's callApp does: window.android.doCallApp(json). */
    private static Activity portal(Activity main, String type) throws Exception {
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
        String data = new JSONObject().put("module", "trace").put("type", type).put("traceMark", 0).put("otherParamJson", "{}").toString();
        bridge.doCallApp(new JSONObject().put("operateType", "jump").put("data", data).put("model", "").put("selectData", "").toString());
        Screens.settle();
        return Screens.follow();
    }

    private static Activity open(Activity list, String title) {
        tapRow(list.getWindow().getDecorView(), title);
        return Screens.follow();
    }

    /** The detail's "more" list, then the entry showing the label. */
    private static void more(Activity detail, int label) {
        press(detail.getWindow().getDecorView(), R.id.trace_detail_bottom_more_button);
        tapRow(detail.getWindow().getDecorView(), detail.getString(label));
    }

    private static void tapRow(View root, String title) {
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

    /** Fetches the form page the detail's WebView loads and lets it signal LOADFINISH. */
    private static String loadForm(Activity detail) throws Exception {
        WebView web = detail.findViewById(R.id.trace_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("/OAapp/jsp/trace/httraceformshow.jsp?traceInstanceIndexId="));
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        alert(web, "LOADFINISH");
        return page;
    }

    private static void alert(WebView web, String text) {
        shadowOf(web).getWebChromeClient().onJsAlert(web, "", text, new JsResult(r -> { }));
        Screens.settle();
    }

    /** When the app asked the page for its data, the page answers as its script does (SUCCESSED, then doTrace(commitCode)). */
    private static void pageSubmitsIfAsked(Activity detail) {
        WebView web = detail.findViewById(R.id.trace_webview);
        if (shadowOf(web).getLastLoadedUrl().startsWith("javascript:submitButton('")) {
            alert(web, "SUCCESSED");
            ((TraceDetailWebViewInit) shadowOf(web).getJavascriptInterface("android")).doTrace("{}");
            Screens.settle();
        }
        confirmIfAsked();
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.component_dialog_yes).performClick();
    }

    private static void confirmIfAsked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.component_dialog_yes) != null) {
            dialog.findViewById(R.id.component_dialog_yes).performClick();
            Screens.settle();
        }
    }

    /** The people picker's result, handed back the way SelectUserActivity does: its static callback with the chosen models. */
    private static void pick(String userId, String userName) {
        List<SelectModel> chosen = new ArrayList<>();
        SelectModel m = new SelectModel();
        m.setUserId(userId);
        m.setUserName(userName);
        chosen.add(m);
        Screens.next();
        SelectUserActivity.selectUserCallInterface.selectUserCall(chosen);
        Screens.settle();
    }

    private JSONObject instance(String id) throws Exception {
        JSONArray all = server.server.store.table("traceInstances");
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(all.getJSONObject(i).getString("traceInstanceIndexId"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private static void press(View root, int id) {
        root.findViewById(id).performClick();
        Screens.settle();
    }

    private static View shown(Activity activity, Class<?> cls) {
        View v = shown(activity.getWindow().getDecorView(), cls);
        assertNotNull("no " + cls.getSimpleName() + " shown", v);
        return v;
    }

    private static View shown(View view, Class<?> cls) {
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

    private static View find(View view, String text) {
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

    private static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
