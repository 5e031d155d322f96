/*
 * These Robolectric tests drive the notice list, the message-centre feeds and the picture-news
 * screens against a Server built for each test. They log in through MainScreenTest, then open
 * screens either through PortalManager with a tile's JSON data or through the message tab. Helpers
 * start the intent the last action produced, fill the publishing form by handing the fragment a
 * picker result and the web editor's JavaScript bridge a body, and look rows up in the server's
 * "informations" table. Screens.settle runs after each action so list reloads and server replies
 * land before the asserts.
 */
package com.oa8000;

import static com.oa8000.MsgJobsTest.click;
import static com.oa8000.MsgJobsTest.confirm;
import static com.oa8000.MsgJobsTest.longPress;
import static com.oa8000.MsgJobsTest.rows;
import static com.oa8000.MsgJobsTest.tapRow;
import static com.oa8000.MsgJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.information.activity.InformationActivity;
import com.oa8000.information.activity.InformationBuiltActivity;
import com.oa8000.information.activity.InformationDetailActivity;
import com.oa8000.information.activity.InformationMsgActivity;
import com.oa8000.information.activity.InformationPictureDetailActivity;
import com.oa8000.information.fragment.InformationBuiltFragment;
import com.oa8000.main.manager.PortalManager;
import com.oa8000.msg.activity.MsgFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Notices, news, messages and picture news. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Server,
     * which stopServer ends afterwards.
     */
    private final Server server = new Server();

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens what a portal tile opens (PortalManager reads the tile's data as the page hands it over). */
    private static Activity portal(Activity main, String data) {
        Intent[] out = new Intent[1];
        // PortalManager hands the intent back through a callback, and an anonymous class can only
        // capture effectively final locals, so a one-slot array carries the result out.
        new PortalManager(main).getActivityByTag(new ManagerCallback<Intent>() {
            @Override
            public void setResult(Intent intent) {
                out[0] = intent;
            }
        }, data);
        // Settling first lets a callback queued on the main looper run before out[0] is read.
        Screens.settle();
        return Screens.start(out[0]);
    }

    /** The notice module (msgType 4) as the portal's notice tile opens it. */
    private Activity notices() {
        // The tile data selects module "msg" with type 4, the value the notice tile passes.
        return portal(MainScreenTest.logIn(server), "{\"module\":\"msg\",\"type\":4}");
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Switches the list screen's tab (0 received, 1 sent) by the navigation's drop-down list. */
    private static void tab(Activity a, int index) {
        ListView tabs = a.findViewById(R.id.navigation_list_view);
        // When the drop-down has fewer laid-out children than the index, a null view is passed and
        // the position alone picks the tab.
        tabs.performItemClick(tabs.getChildCount() > index ? tabs.getChildAt(index) : null, index, 0);
        Screens.settle();
    }

    /** Starts the activity the last action started, checking its class. */
    private static <T extends Activity> T follow(Class<T> cls) {
        Intent next = Screens.next();
        // Comparing the component's class name makes the test fail at the step that opened the
        // wrong screen, not later at the cast.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return cls.cast(Screens.start(next));
    }

    /** Opens the detail's "more" menu and taps the entry showing text. */
    private static void menu(InformationDetailActivity detail, String text) {
        detail.onRightClick();
        // onRightClick must show the menu first, because the entries are read from the app's
        // latest popup window.
        ListView items = shadowOf(Screens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_menu_listview);
        MsgJobsTest.tapRow(items, text);
    }

    /** Fills the publishing form: receivers as the people picker hands them back, subject and body, then sends. */
    private static void publish(InformationBuiltActivity built, String ids, String names, String subject, String body) throws Exception {
        InformationBuiltFragment form = (InformationBuiltFragment) built.getSupportFragmentManager().findFragmentById(R.id.informationSendFragment);
        if (ids != null) {
            // The picker hands back semicolon-terminated lists, e.g. ids "U4;" with names "赵六;",
            // which the form reads on request code 15002 with result code 2.
            Intent picked = new Intent().putExtra("selectShow", names).putExtra("selectShowId", ids).putExtra("companyFlg", 0);
            form.onActivityResult(15002, 2, picked);
        }
        ((EditText) built.findViewById(R.id.subjectContent)).setText(subject);
        if (body != null) {
            // what the editor page hands back as the user types
            Object bridge = shadowOf((android.webkit.WebView) built.findViewById(R.id.contentMessageReply)).getJavascriptInterface("RE");
            java.lang.reflect.Method onChange = bridge.getClass().getMethod("onChange", String.class);
            // setAccessible lets reflection call the method even when the bridge's class is not
            // public.
            onChange.setAccessible(true);
            onChange.invoke(bridge, body);
        }
        // Settling before the send click lets the receiver, subject and body updates be processed
        // first.
        Screens.settle();
        // The right-hand navigation button sends; with no receivers the form shows the nameNull
        // toast and stores nothing, as publishedNoticeIsListedReadRecalledAndDeleted checks.
        built.onRightClick();
        Screens.settle();
    }

    /**
     * Returns the first row whose msgTitle equals the title, or null when none does; a missing
     * optString gives "", which matches only an empty title.
     */
    private JSONObject stored(String title) {
        JSONArray all = server.server.store.table("informations");
        for (int i = 0; i < all.length(); i++) {
            if (title.equals(all.optJSONObject(i).optString("msgTitle"))) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void noticeModuleListsReceivedAndSentSearchesAndBatchDeletes() throws Exception {
        Activity notices = notices();
        assertEquals(InformationActivity.class, notices.getClass());
        ListView list = list(notices, R.id.comm_list_view);
        String received = rows(list);
        // The received tab shows newest first, and the sent-only notice is absent from it.
        assertTrue(received, received.indexOf("关于端午节放假安排的通知") < received.indexOf("电梯年检停运通知")); // newest first
        assertFalse(received.contains("物业费收缴工作安排"));

        // quick search by title
        EditText search = notices.findViewById(R.id.filter_edit);
        search.setText("电梯");
        // IME_ACTION_SEARCH runs the search the way the keyboard's search key does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        assertTrue(rows(list).contains("电梯年检停运通知") && !rows(list).contains("端午节"));

        tab(notices, 1);
        assertTrue(rows(list), rows(list).contains("物业费收缴工作安排") && !rows(list).contains("电梯"));

        // batch edit on the sent tab: select the row, delete, confirm
        notices.findViewById(R.id.navigation_right_part_edit_layout).performClick();
        Screens.settle();
        tapRow(list, "物业费收缴工作安排");
        click(notices.getWindow().getDecorView(), Screens.app().getString(R.string.delete));
        confirm();
        assertFalse(rows(list).contains("物业费收缴工作安排"));
        // Deleting from the sent tab keeps the row on the server and only sets senderDeleted,
        // which is why stored still finds it.
        assertTrue(stored("物业费收缴工作安排").optBoolean("senderDeleted"));
    }

    @Test
    public void messageFeedOfAClassFiltersUnreadAndDeletes() throws Exception {
        MsgFragment msg = MsgJobsTest.msgTab(server);
        tapRow(msg.getView().findViewById(R.id.msg_list), Screens.app().getString(R.string.msgCatalogNotice));
        InformationMsgActivity feed = follow(InformationMsgActivity.class);
        ListView list = list(feed, R.id.information);
        assertTrue(rows(list), rows(list).contains("关于端午节放假安排的通知") && rows(list).contains("电梯年检停运通知"));

        ((ViewGroup) feed.findViewById(R.id.unReadView)).getChildAt(1).performClick();
        Screens.settle();
        assertTrue(rows(list).contains("端午节") && !rows(list).contains("电梯"));

        // A long press then confirm deletes for the current user only: the row stays and U1 is
        // added to its deletedBy.
        longPress(list, "关于端午节放假安排的通知", 0);
        confirm();
        assertFalse(rows(list).contains("端午节"));
        assertTrue(stored("关于端午节放假安排的通知").getJSONArray("deletedBy").toString().contains("U1"));
    }

    @Test
    public void readingANoticeMarksItReadAndRepliesAndForwards() throws Exception {
        Activity notices = notices();
        tapRow(list(notices, R.id.comm_list_view), "关于端午节放假安排的通知");
        InformationDetailActivity detail = follow(InformationDetailActivity.class);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("关于端午节放假安排的通知|") && shown.contains("李四|") && shown.contains("行政通知|"));
        // Opening the notice also marks its linked system message M8 as read, besides adding U1 to
        // readBy.
        assertEquals(1, server.server.store.find("msgs", "msgId", "M8").optInt("readFlag")); // its system message
        assertTrue(stored("关于端午节放假安排的通知").getJSONArray("readBy").toString().contains("U1"));

        menu(detail, Screens.app().getString(R.string.reply));
        InformationBuiltActivity built = follow(InformationBuiltActivity.class);
        assertEquals("李四", ((android.widget.TextView) built.findViewById(R.id.receivePerson)).getText().toString());
        // A reply needs no picker call, because the form comes pre-filled with the sender as
        // receiver.
        publish(built, null, null, "Re:关于端午节放假安排的通知", "<p>收到</p>");
        JSONObject reply = stored("Re:关于端午节放假安排的通知");
        assertEquals("[\"U2\"]", reply.getJSONArray("receivers").toString());
        // applyFly records the kind of answer: 1 here for a reply, 2 below for a forward, with
        // sourceMsgId pointing at I1.
        assertEquals(1, reply.getInt("applyFly"));
        assertEquals("I1", reply.getString("sourceMsgId"));
        assertTrue(built.isFinishing());

        // reply all: the sender and every receiver; forward: to whom the picker names
        menu(detail, Screens.app().getString(R.string.replyAll));
        publish(follow(InformationBuiltActivity.class), null, null, "Re:全体", null);
        // Reply all gathers the sender U2 and the receivers U1 and U3, and they are stored as
        // ["U1","U2","U3"].
        assertEquals("[\"U1\",\"U2\",\"U3\"]", stored("Re:全体").getJSONArray("receivers").toString());
        menu(detail, Screens.app().getString(R.string.transmit));
        publish(follow(InformationBuiltActivity.class), "U4;", "赵六;", "Fw:关于端午节放假安排的通知", null);
        JSONObject forward = stored("Fw:关于端午节放假安排的通知");
        assertEquals("[\"U4\"]", forward.getJSONArray("receivers").toString());
        assertEquals(2, forward.getInt("applyFly"));

        // reply all, then other receivers picked: those are the ones it goes to
        menu(detail, Screens.app().getString(R.string.replyAll));
        // A picker result replaces the pre-filled reply-all receivers rather than adding to them,
        // so only U4 remains.
        publish(follow(InformationBuiltActivity.class), "U4;", "赵六;", "Re:只给赵六", null);
        assertEquals("[\"U4\"]", stored("Re:只给赵六").getJSONArray("receivers").toString());
    }

    @Test
    public void aNoticeWithoutATitleIsListed() throws Exception {
        // A received notice with an empty title, added to the store before login so that the feed
        // loads it.
        server.server.store.add("informations", new JSONObject().put("msgId", "I9").put("msgType", 4).put("msgTitle", "")
                .put("msgContent", "<p>见附件</p>").put("sender", "U2").put("senderName", "李四").put("receivers", new JSONArray().put("U1"))
                .put("receiverName", "张三").put("categoryId", "C41").put("categoryName", "行政通知").put("importantFlg", false)
                .put("attachment", new JSONArray()).put("sendDate", "2024-05-20 09:00:00").put("readBy", new JSONArray())
                .put("deletedBy", new JSONArray()));
        MsgFragment msg = MsgJobsTest.msgTab(server);
        tapRow(msg.getView().findViewById(R.id.msg_list), Screens.app().getString(R.string.msgCatalogNotice));
        String received = rows(list(follow(InformationMsgActivity.class), R.id.information));
        // Three lines means the two existing received notices plus the untitled one; a dropped row
        // would give two.
        assertEquals(received, 3, received.split("\n").length);
    }

    @Test
    public void publishedNoticeIsListedReadRecalledAndDeleted() throws Exception {
        Activity notices = notices();
        notices.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
        InformationBuiltActivity built = follow(InformationBuiltActivity.class);
        // without receivers nothing is sent
        publish(built, null, null, "六月安全检查安排", "<p>6月3日起全面检查消防设施。</p>");
        assertEquals(Screens.app().getString(R.string.nameNull), ShadowToast.getTextOfLatestToast());
        assertEquals(null, stored("六月安全检查安排"));
        publish(built, "U1;U2;", "张三;李四;", "六月安全检查安排", null);
        JSONObject saved = stored("六月安全检查安排");
        assertEquals("[\"U1\",\"U2\"]", saved.getJSONArray("receivers").toString());
        assertEquals("C41", saved.getString("categoryId")); // the module's default category
        assertEquals("<p>6月3日起全面检查消防设施。</p>", saved.getString("msgContent"));

        // the sender's sent list and the (also receiving) sender's received list show it
        notices.finish();
        // The old list is finished and a fresh one opened from the form's activity, so both tabs
        // load after the publish.
        notices = portal(built, "{\"module\":\"msg\",\"type\":4}");
        ListView list = list(notices, R.id.comm_list_view);
        assertTrue(rows(list), rows(list).contains("六月安全检查安排"));
        tab(notices, 1);
        assertTrue(rows(list), rows(list).contains("六月安全检查安排"));

        // open it from the sent list and recall it: the receivers no longer see it
        tapRow(list, "六月安全检查安排");
        InformationDetailActivity detail = follow(InformationDetailActivity.class);
        menu(detail, Screens.app().getString(R.string.recall));
        confirm();
        // Recalling sets revoked on the stored row and closes the detail screen.
        assertTrue(saved.getBoolean("revoked"));
        assertTrue(detail.isFinishing());
        // Back on the received tab the recalled notice is gone, although the sender is also one of
        // its receivers.
        tab(notices, 0);
        assertFalse(rows(list).contains("六月安全检查安排"));
        tab(notices, 1);

        // then delete it from the sent list's detail
        tapRow(list, "六月安全检查安排");
        detail = follow(InformationDetailActivity.class);
        menu(detail, Screens.app().getString(R.string.delete));
        confirm();
        assertTrue(saved.getBoolean("senderDeleted"));
    }

    @Test
    public void pictureNewsListsAndOpens() {
        // the message centre's picture-news feed
        MsgFragment msg = MsgJobsTest.msgTab(server);
        tapRow(msg.getView().findViewById(R.id.msg_list), Screens.app().getString(R.string.msgCatalogTabloid));
        InformationMsgActivity feed = follow(InformationMsgActivity.class);
        assertTrue(rows(list(feed, R.id.information)), rows(list(feed, R.id.information)).contains("新办公楼启用"));

        // the portal's picture-news list, and one item opened from it
        Activity news = portal(feed, "{\"module\":\"pictureNews\"}");
        String shown = texts(news.getWindow().getDecorView());
        assertTrue(shown, shown.contains("社区文化节精彩瞬间") && shown.contains("新办公楼启用"));

        // The picture list is found by walking the view tree, not by id.
        ListView list = findList(news.getWindow().getDecorView());
        tapRow(list, "社区文化节精彩瞬间");
        InformationPictureDetailActivity detail = follow(InformationPictureDetailActivity.class);
        shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("社区文化节精彩瞬间") && shown.contains("开幕式"));
        // Opening the item marks its system message M10 as read.
        assertEquals(1, server.server.store.find("msgs", "msgId", "M10").optInt("readFlag"));
    }

    /**
     * Depth-first search that returns the first ListView other than the navigation drop-down, or
     * null when the tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView && view.getId() != R.id.navigation_list_view) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) view).getChildAt(i));
            if (l != null) {
                return l;
            }
        }
        return null;
    }
}
