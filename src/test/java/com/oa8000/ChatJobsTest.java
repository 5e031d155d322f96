/*
 * Drives the chat screens under Robolectric against the stub server: one-to-one talk across a
 * change of logged-in user, group and discussion-group chat with create, rename and leave, refusal
 * of blank or rejected messages, unread counting and the picture viewer. The tests seed and read
 * the server's "chatMessages" and "chatGroups" tables directly, and read the app's local chat
 * database through ChatDbManager. Before each test the local chat database and the static message
 * thread are cleared so nothing of an earlier test changes counts or rows. List contents are
 * compared as the row texts that ContactJobsTest.rows builds.
 */
package com.oa8000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ChatDbManager;
import com.oa8000.chat.activity.ChatGroupUserActivity;
import com.oa8000.chat.activity.ChatImageActivity;
import com.oa8000.chat.activity.ChatTalkActivity;
import com.oa8000.chat.manager.ChatManager;
import com.oa8000.chat.model.ChatMessageItemModel;
import com.oa8000.chat.util.ChatUtil;
import com.oa8000.msg.activity.MsgContactActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chat: one to one and in groups, groups and discussion groups. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * A new stub server for each test instance, shut down by stopServer.
     */
    private final Server server = new Server();

    /** Each test starts the program anew: the chat database and message thread of an earlier test's Application go. */
    @Before
    public void newProcess() {
        App.clearDb();
        // The thread is held in a static field of OaBaseActivity, which outlives any single
        // activity, so it is nulled here; one test later pauses the thread it finds there.
        OaBaseActivity.chatGetMessageThread = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Types a message on the chat screen and sends it. */
    private static void send(Activity talk, String text) {
        ((EditText) talk.findViewById(R.id.chat_talk_input)).setText(text);
        // The send button reads the input box; settle lets the request and the list refresh finish
        // before talkRows is read.
        talk.findViewById(R.id.chat_talk_send).performClick();
        Screens.settle();
    }

    private static String talkRows(Activity talk) {
        // The visible texts of each chat row joined by '|', one line per row.
        return ContactJobsTest.rows(talk.findViewById(R.id.chat_talk_list));
    }

    /** Clicks the view that shows text inside root. */
    private static boolean clickText(View root, String text) {
        // Matching is on the whole text; performClick's answer is returned, which is true only
        // when the view had a click listener, so a matching text without one lets the search go
        // on.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        // Depth first through the children in order; the instanceof test in the loop condition
        // stops at leaves.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Types into the open name dialog and confirms it. */
    private static void nameDialog(String name) {
        // The latest AlertDialog is the one the last click opened; its edit box is filled before
        // the positive button is clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rename_dialog_text)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
    }

    @Test
    public void messageOfOneUserReachesAnotherUsersConversationsAndChatScreen() throws Exception {
        // on a device with storage each user's chats are kept in his own folder, also after a change of user
        FileJobsTest.newDevice();
        // lisi writes to zhangsan from the contact list of the chat ("chat with others")
        Screens.launch();
        // LoginJobsTest.type fills the login screen that Screens.follow returns, pointed at the
        // stub server's address.
        LoginJobsTest.type(Screens.follow(), server.address, "lisi", "123456");
        Activity main = Screens.follow();
        Activity contacts = Screens.start(new Intent(main, MsgContactActivity.class));
        // The person_message view inside 张三's row starts the chat screen, not a tap on the row
        // itself.
        ContactJobsTest.tap(contacts.findViewById(R.id.people_list), "张三", R.id.person_message);
        Activity talk = Screens.follow();
        assertEquals(ChatTalkActivity.class, talk.getClass());
        send(talk, "明天上午九点开会");
        assertTrue(talkRows(talk), talkRows(talk).contains("李四") && talkRows(talk).contains("明天上午九点开会"));

        // zhangsan logs in: the message centre lists the conversation, the chat screen shows the message
        main.findViewById(R.id.component_menu_my).performClick();
        Screens.settle();
        main.findViewById(R.id.my_quit).performClick();
        Screens.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.component_dialog_yes).performClick();
        Screens.settle();
        main = LoginJobsTest.type(Screens.follow(), server.address, "zhangsan", "123456");
        // The screen the login call returned is replaced at once by the one Screens.follow gives
        // after login.
        main = Screens.follow();
        main.findViewById(R.id.component_menu_msg).performClick();
        Screens.settle();
        ListView conversations = main.findViewById(R.id.msg_list);
        String rows = ContactJobsTest.rows(conversations);
        assertTrue(rows, rows.contains("李四") && rows.contains("明天上午九点开会"));
        // lisi writes twice more while zhangsan stays on the tab: the message thread brings both into his row
        for (String text : new String[]{"收到请回复", "会议改到十点"}) {
            // Added straight into the server store, from U2 to U1 with an empty delivered list;
            // the text doubles as messageId and clientId, so the two rows differ.
            server.server.store.add("chatMessages", new JSONObject().put("messageId", text).put("sender", "U2").put("senderName", "李四")
                    .put("receiver", "U1").put("receiverName", "张三").put("groupId", "").put("groupType", "2").put("message", text)
                    .put("createTime", "2024-05-21 09:00:00").put("clientId", text).put("delivered", new JSONArray()));
        }
        // settleUntil keeps settling until the conversation row shows this exact text with the
        // newer message; it answers false if that never happens, and the assertion then prints the
        // rows.
        boolean updated = FileJobsTest.settleUntil(() -> ContactJobsTest.rows(conversations).contains("李四|2024-05-21|会议改到十点|4|"));
        assertTrue(ContactJobsTest.rows(conversations), updated);
        // Tapping the row by its last message opens that conversation.
        ContactJobsTest.tap(conversations, "会议改到十点");
        talk = Screens.follow();
        // The talk screen also shows earlier messages: a text this test never sends and the one
        // sent before the change of user.
        assertTrue(talkRows(talk), talkRows(talk).contains("下午三点的例会别忘了。") && talkRows(talk).contains("明天上午九点开会"));
    }

    @Test
    public void groupsAndDiscussionGroupsCreateRenameLeave() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        // my chat groups (read only); a group message is stored for the group
        Activity groups = Screens.start(new Intent(main, ChatGroupUserActivity.class).putExtra("type", "group"));
        ListView list = groups.findViewById(R.id.group_user_list);
        ContactJobsTest.tap(list, "全体员工");
        Activity talk = Screens.follow();
        send(talk, "大家好");
        JSONArray stored = server.server.store.table("chatMessages");
        // The sent message is the last row of the table; it is expected under group G1 with
        // groupType "0", while the one-to-one rows in these tests use "2".
        JSONObject last = stored.getJSONObject(stored.length() - 1);
        assertEquals("G1|0|大家好", last.getString("groupId") + "|" + last.getString("groupType") + "|" + last.getString("message"));
        assertTrue(talkRows(talk), talkRows(talk).contains("大家好"));

        // discussion groups: create one with a member picked, rename it, leave it
        Activity teams = Screens.start(new Intent(main, ChatGroupUserActivity.class).putExtra("type", "team"));
        list = teams.findViewById(R.id.group_user_list);
        assertTrue(ContactJobsTest.rows(list), ContactJobsTest.rows(list).contains("物业讨论组"));
        // The bar's right part asks for the new group's name first, then opens the person picker.
        teams.findViewById(R.id.navigation_right_part_layout).performClick();
        nameDialog("报修协调");
        Activity picker = Screens.follow();
        ContactJobsTest.tap(picker.findViewById(R.id.people_list), "王五");
        picker.findViewById(R.id.accomplish).performClick();
        Intent started = shadowOf(teams).getNextStartedActivityForResult().intent;
        // The picker's result code and intent are handed back to the discussion-group screen by
        // hand, as ContactJobsTest.giveBack does.
        shadowOf(teams).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.settle();
        assertTrue(ContactJobsTest.rows(list), ContactJobsTest.rows(list).contains("报修协调"));
        JSONObject created = server.server.store.find("chatGroups", "groupName", "报修协调");
        // The members are the creator U1 and the picked U3, in that order.
        assertEquals("[\"U1\",\"U3\"]", created.getJSONArray("members").toString());

        // Rename and leave are texts inside a row, so the row's view is built again from the
        // adapter at the index rowOf finds and the matching text is clicked.
        clickText(list.getAdapter().getView(rowOf(list, "报修协调"), null, list), teams.getString(R.string.chatRenameGroup));
        nameDialog("报修协调组");
        assertTrue(ContactJobsTest.rows(list), ContactJobsTest.rows(list).contains("报修协调组"));

        clickText(list.getAdapter().getView(rowOf(list, "报修协调组"), null, list), teams.getString(R.string.chatExitGroup));
        // Leaving asks for confirmation through an AlertDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(ContactJobsTest.rows(list), !ContactJobsTest.rows(list).contains("报修协调组"));
        // created, found before the rename, is read again: U1 has gone and U3 stays.
        assertEquals("[\"U3\"]", created.getJSONArray("members").toString());
    }

    @Test
    public void emptyOrRefusedMessageIsNotSent() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity groups = Screens.start(new Intent(main, ChatGroupUserActivity.class).putExtra("type", "team"));
        ContactJobsTest.tap(groups.findViewById(R.id.group_user_list), "物业讨论组");
        Activity talk = Screens.follow();
        int before = server.server.store.table("chatMessages").length();
        // Input of spaces only counts as empty, and the screen's chatTalkEmpty text is shown.
        send(talk, "  ");
        assertEquals(talk.getString(R.string.chatTalkEmpty), ShadowToast.getTextOfLatestToast());
        // the group is left meanwhile: the server refuses the message, the screen says so and keeps the text
        server.server.store.find("chatGroups", "groupId", "G2").getJSONArray("members").remove(0);
        send(talk, "还在吗");
        assertEquals("您已不在该群组中", ShadowToast.getTextOfLatestToast());
        assertEquals("还在吗", ((EditText) talk.findViewById(R.id.chat_talk_input)).getText().toString());
        // Neither send added a row to the table.
        assertEquals(before, server.server.store.table("chatMessages").length());
    }

    @Test
    public void receivedMessagesCountUnreadOnlyOutsideTheOpenConversation() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity contacts = Screens.start(new Intent(main, MsgContactActivity.class));
        // Opens the conversation with U3, so one of the two senders below is the open
        // conversation.
        ContactJobsTest.tap(contacts.findViewById(R.id.people_list), "王五", R.id.person_message);
        Activity talk = Screens.follow();
        // wangwu (the open conversation) and lisi write; the background fetch stores both once
        for (String[] m : new String[][]{{"U3", "王五", "收到"}, {"U2", "李四", "在吗"}}) {
            // Each sender's message gets its own messageId ("X" plus the id) and clientId (the id
            // plus "_1").
            server.server.store.add("chatMessages", new JSONObject().put("messageId", "X" + m[0]).put("sender", m[0])
                    .put("senderName", m[1]).put("receiver", "U1").put("receiverName", "张三").put("groupId", "")
                    .put("groupType", "2").put("message", m[2]).put("createTime", "2024-05-21 09:00:00")
                    .put("clientId", m[0] + "_1").put("delivered", new JSONArray()));
        }
        // The background thread is paused so the two fetches below are the only ones and their
        // results can be counted.
        OaBaseActivity.chatGetMessageThread.pause(); // fetched here instead, twice
        final java.util.List<Integer> fetched = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The callback records the size of each fetch's result; "[2, 0]" means the first fetch
            // brought both messages and the second none, so each is stored once.
            new ChatManager(talk).fetchNewMessage(result -> fetched.add(result.size()));
            Screens.settle();
        }
        assertEquals("[2, 0]", fetched.toString());
        ChatDbManager db = new ChatDbManager(talk);
        // Keys are the logged-in user's id followed by the other's; the open conversation with U3
        // stays at zero unread.
        assertEquals("0", db.getMainUncheckChatNewById("U1U3").getUncheckNum());
        assertEquals("2", db.getMainUncheckChatNewById("U1U2").getUncheckNum()); // the seeded message and this one
        ((ChatTalkActivity) talk).refreshMessage();
        assertTrue(talkRows(talk), talkRows(talk).contains("收到"));
    }

    @Test
    public void chatImagesAreViewedAndSaved() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        // two pictures lisi sent earlier, kept in the chat's folder and the chat records
        java.io.File dir = new java.io.File(ChatUtil.returnSaveImagePath());
        String[] paths = {new java.io.File(dir, "a.jpg").getPath(), new java.io.File(dir, "b.jpg").getPath()};
        ChatDbManager db = new ChatDbManager(main);
        for (int i = 0; i < 2; i++) {
            // Two tiny JPEGs of widths 2 and 3, so their bytes differ and the comparison below can
            // tell which one was saved.
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2 + i, 2, java.awt.image.BufferedImage.TYPE_INT_RGB),
                    "jpg", new java.io.File(paths[i]));
            // Each record is from U2 to U1 and points at one picture's path; ids, times and client
            // ids differ by the index.
            db.insertChatDb(new ChatMessageItemModel("I" + i, "U2", "U1", "李四", "张三", "05-21 09:0" + i,
                    "2024-05-21 09:00:0" + i, "", "", paths[i], "", "", "c" + i, "1", "1", "", "", "1", "", "", "2"));
        }
        // Opened on the second picture of the chat with U2.
        Activity viewer = Screens.start(new Intent(main, ChatImageActivity.class).putExtra("filePath", paths[1])
                .putExtra("chatPersonId", "U2"));
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.div_main);
        // The pager holds both pictures of the chat and starts at index 1, the picture passed as
        // filePath.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The click saves the picture shown and reports the written path in a toast.
        viewer.findViewById(R.id.btn_nv_home).performClick();
        String toast = ShadowToast.getTextOfLatestToast().toString();
        // The path is taken from where the folder's path starts in the toast to its end; if the
        // toast lacks it, indexOf answers -1 and substring throws.
        String saved = toast.substring(toast.indexOf(dir.getPath()));
        // Same bytes as b.jpg means the picture shown, not the first, was saved.
        assertTrue(saved, java.util.Arrays.equals(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(paths[1])),
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(saved))));
    }

    /**
     * Index of the first row containing text; split drops the empty piece after the final newline,
     * so indices match adapter positions.
     */
    private static int rowOf(ListView list, String text) {
        String[] rows = ContactJobsTest.rows(list).split("\n");
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].contains(text)) {
                return i;
            }
        }
        throw new AssertionError(text);
    }
}
