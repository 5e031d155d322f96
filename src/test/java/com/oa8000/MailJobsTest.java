package com.oa8000;

import static com.oa8000.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.ModuleJumpUtil;
import com.oa8000.base.manager.FileUploadManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.SwitchView;
import com.oa8000.component.widget.richeditor.RichEditor;
import com.oa8000.internalmail.activity.InternalMailBuiltActivity;
import com.oa8000.internalmail.activity.InternalMailDetailActivity;
import com.oa8000.internalmail.activity.InternalMailListActivity;
import com.oa8000.internalmail.manager.InternalMailManager;
import com.oa8000.internalmail.model.InternalMailListCountModel;
import com.oa8000.internalmail.model.InternalMailModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Internal mail (IM1–IM5): list and search, read, write and send, reply / reply all / forward, delete. */
@RunWith(RobolectricTestRunner.class)
public class MailJobsTest {

    private final Server server = new Server();

    @After
    public void stopServer() {
        server.stop();
    }

    // ---- helpers ----

    /** Opens a mailbox (0 inbox, 1 sent) as the portal's mail tiles do. */
    private static Activity mailbox(Activity from, int type) {
        return Screens.start(new Intent(from, InternalMailListActivity.class).putExtra("type", type));
    }

    /** The titles of the rows a list screen shows. */
    private static List<String> titles(Activity list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = ((ListView) list.findViewById(R.id.comm_list_view)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof InternalMailModel) {
                out.add(((InternalMailModel) item).getMsgTitle());
            }
        }
        return out;
    }

    /** Clicks the list row showing the title and answers the screen it opens. */
    private static Activity open(Activity list, String title) {
        ListView view = list.findViewById(R.id.comm_list_view);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            Object item = view.getAdapter().getItem(i);
            if (item instanceof InternalMailModel && title.equals(((InternalMailModel) item).getMsgTitle())) {
                view.performItemClick(null, i, i);
                return Screens.follow();
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    private static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Picks the item with the text in the detail screen's "more" menu. */
    private static void menu(Activity detail, int textId) {
        detail.findViewById(R.id.navigation_right_part_layout).performClick();
        PopupWindow pop = shadowOf(Screens.app()).getLatestPopupWindow();
        ListView items = pop.getContentView().findViewById(R.id.pop_menu_listview);
        pause();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            View row = items.getAdapter().getView(i, null, items);
            if (texts(row).contains(detail.getString(textId))) {
                items.performItemClick(row, i, i);
                pause();
                return;
            }
        }
        throw new AssertionError("no menu item " + detail.getString(textId));
    }

    /**
     * Chooses people for a field of the mail form (receivers, cc, bcc): the field's picker menu, "select people",
     * then the picker's answer as SelectUserActivity builds it (its launching intent with selectShow, selectShowId).
     */
    private static void pick(Activity built, int fieldId, String ids, String names) {
        pause();
        built.findViewById(fieldId).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = sheet.findViewById(R.id.component_sheet_list);
        pause();
        items.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult started = shadowOf(built).getNextStartedActivityForResult();
        assertEquals("com.oa8000.component.selectuser.activity.SelectUserActivity", started.intent.getComponent().getClassName());
        List<SelectModel> chosen = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectPerson", (Serializable) chosen);
        bundle.putString("selectShow", names);
        bundle.putString("selectShowId", ids);
        bundle.putInt("companyFlg", 0);
        bundle.putSerializable("accomplishList", (Serializable) chosen);
        Intent result = new Intent(started.intent).putExtras(bundle);
        shadowOf(built).receiveResult(started.intent, 2, result);
    }

    /** Attaches a file to the mail form: uploads it with the upload manager and answers as the upload screen does. */
    private static void attach(Activity built, String name, String text) throws Exception {
        pause();
        built.findViewById(R.id.mail_built_fragment_upload_part).performClick();
        ShadowActivity.IntentForResult started = shadowOf(built).getNextStartedActivityForResult();
        File file = new File(built.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        final ArrayList<FileModel> uploaded = new ArrayList<>();
        FileUploadManager upload = new FileUploadManager(built);
        upload.showDialogFlag(false);
        upload.uploadFile(new ManagerCallbackError<ArrayList<FileModel>, String, String, String>() {
            @Override
            public void setResult(ArrayList<FileModel> files) {
                uploaded.addAll(files);
            }

            @Override
            public void errorCallBack(String message) {
                throw new AssertionError(message);
            }
        }, new String[]{file.getPath()});
        Screens.settle();
        assertEquals(1, uploaded.size());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("upload_attachments", uploaded);
        shadowOf(built).receiveResult(started.intent, Activity.RESULT_OK, new Intent(started.intent).putExtras(bundle));
    }

    private static void send(Activity built) {
        pause();
        built.findViewById(R.id.navigation_right_part_layout).performClick();
        Screens.settle();
    }

    private static RichEditor body(Activity built) {
        return built.findViewById(R.id.mail_built_fragment_contentMessageReply);
    }

    /** The server's latest mail with the title, or null. */
    private JSONObject mail(String title) throws Exception {
        JSONArray mails = server.server.store.table("mails");
        for (int i = mails.length() - 1; i >= 0; i--) {
            if (title.equals(mails.getJSONObject(i).optString("msgTitle"))) {
                return mails.getJSONObject(i);
            }
        }
        return null;
    }

    /** The server's mailbox entry of the user for the mail, or null. */
    private JSONObject entry(String mailId, String userId, int folderType) throws Exception {
        JSONArray details = server.server.store.table("mailDetails");
        for (int i = 0; i < details.length(); i++) {
            JSONObject d = details.getJSONObject(i);
            if (mailId.equals(d.optString("mailId")) && userId.equals(d.optString("userId")) && d.optInt("folderType") == folderType) {
                return d;
            }
        }
        return null;
    }

    // ---- the jobs ----

    /** IM1: the inbox and the sent box show their mails; the quick and the detailed search narrow the list. */
    @Test
    public void listsInboxAndSentAndSearches() {
        Activity main = MainScreenTest.logIn(server);
        Activity inbox = mailbox(main, 0);
        assertEquals("[下周例会安排, 3号楼电梯年检报告]", titles(inbox).toString());
        assertTrue(texts(inbox.findViewById(R.id.comm_list_view)).contains("李四"));

        ((EditText) inbox.findViewById(R.id.filter_edit)).setText("年检");
        inbox.findViewById(R.id.navigation_search_img).performClick();
        Screens.settle();
        assertEquals("[3号楼电梯年检报告]", titles(inbox).toString());

        // the detailed search (subject, text, attachment name, sender, receiver, date): its subject field
        ((EditText) inbox.findViewById(R.id.filter_edit)).setText("");
        pause();
        Screens.filter(inbox, R.string.subject, "例会");
        assertEquals("[下周例会安排]", titles(inbox).toString());

        // the title's tab list: the sent box
        pause();
        inbox.findViewById(R.id.navigation_center_layout).performClick();
        ((ListView) inbox.findViewById(R.id.navigation_list_view)).performItemClick(null, 1, 1);
        Screens.settle();
        assertEquals("[五月物业费收缴情况]", titles(inbox).toString());
    }

    /**
     * IM3 + IM2: a new mail (receivers from the picker, subject, text under the signature, an attachment) is sent;
     * it shows in the sent box and in the receivers' inboxes, and opens with its text and attachment.
     */
    @Test
    public void writesAndSendsMailThenReadsIt() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity inbox = mailbox(main, 0);
        inbox.findViewById(R.id.navigation_right_part_layout).performClick();
        Activity built = Screens.follow();
        assertEquals(InternalMailBuiltActivity.class, built.getClass());
        assertTrue(body(built).getHtml().contains("总公司 总经理")); // the signature

        pick(built, R.id.mail_built_fragment_receiveClick, "U2;U1;", "李四;张三;");
        assertEquals("李四;张三;", ((TextView) built.findViewById(R.id.receivePerson)).getText().toString());
        ((EditText) built.findViewById(R.id.mail_built_fragment_msg_title)).setText("车位分配方案");
        built.findViewById(R.id.mail_built_fragment_template).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.component_sheet_list)).performItemClick(null, 1, 1);
        Screens.settle();
        assertTrue(body(built).getHtml(), body(built).getHtml().startsWith("<p>本周完成：</p>") && body(built).getHtml().contains("总公司 总经理"));
        body(built).setHtml("<p>车位分配方案见附件。</p>" + body(built).getHtml());
        ((SwitchView) built.findViewById(R.id.isImportant)).setOpened(true);
        attach(built, "车位表.txt", "A区 1-20 号");
        send(built);
        assertEquals(built.getString(R.string.mailSendSuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(built.isFinishing());

        JSONObject sent = mail("车位分配方案");
        assertTrue(sent.getBoolean("importantFlg"));
        assertNotNull(entry(sent.getString("mailId"), "U2", 0)); // lisi's inbox
        assertEquals("[车位分配方案, 五月物业费收缴情况]", titles(mailbox(main, 1)).toString());
        assertEquals("车位分配方案", titles(inbox).get(0)); // the inbox reloaded after sending

        Activity detail = open(inbox, "车位分配方案");
        assertEquals(InternalMailDetailActivity.class, detail.getClass());
        String shown = texts(detail.findViewById(R.id.fragment));
        assertTrue(shown, shown.contains("车位分配方案|") && shown.contains("张三|") && shown.contains("李四;张三;|")
                && shown.contains("车位表.txt"));
        String page = shadowOf((WebView) detail.findViewById(R.id.mail_detail_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("车位分配方案见附件。"));
    }

    /**
     * IM4: reply all answers the sender and the other receivers; forward carries the attachment to a new receiver.
     * Both are kept on the source mail.
     */
    @Test
    public void repliesToAllAndForwards() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        ModuleJumpUtil.jumpToModule(main, "mail01", "MD1", 2, null); // as a new-mail notice opens it
        Activity detail = Screens.follow();
        menu(detail, R.string.replyAll);
        Activity built = Screens.follow();
        assertEquals("Re:下周例会安排", ((EditText) built.findViewById(R.id.mail_built_fragment_msg_title)).getText().toString());
        assertEquals("王五;李四", ((TextView) built.findViewById(R.id.receivePerson)).getText().toString());
        assertTrue(body(built).getHtml().contains("下周一上午9点"));
        send(built);
        JSONObject reply = mail("Re:下周例会安排");
        assertEquals("U3;U2;", reply.getString("receiverId"));
        assertNotNull(entry(reply.getString("mailId"), "U2", 0));

        detail = open(mailbox(main, 0), "下周例会安排");
        menu(detail, R.string.reply);
        built = Screens.follow();
        assertEquals("李四", ((TextView) built.findViewById(R.id.receivePerson)).getText().toString());
        send(built);
        assertEquals("U2;", mail("Re:下周例会安排").getString("receiverId")); // a second reply, to the sender alone
        assertTrue(entry("ML1", "U1", 0).getBoolean("replyFlg"));

        server.server.store.find("mails", "mailId", "ML1").put("fileList", new JSONArray()
                .put(new JSONObject().put("fileId", "FL1").put("fileName", "例会议程.txt").put("fileSize", 9).put("fileType", "txt")));
        detail = open(mailbox(main, 0), "下周例会安排");
        menu(detail, R.string.transmit);
        built = Screens.follow();
        assertEquals("Fw:下周例会安排", ((EditText) built.findViewById(R.id.mail_built_fragment_msg_title)).getText().toString());
        pick(built, R.id.mail_built_fragment_receiveClick, "U4;", "赵六;");
        send(built);
        JSONObject forward = mail("Fw:下周例会安排");
        assertEquals("例会议程.txt", forward.getJSONArray("fileList").getJSONObject(0).getString("fileName"));
        assertNotNull(entry(forward.getString("mailId"), "U4", 0));
        assertTrue(entry("ML1", "U1", 0).getBoolean("repeatFlg"));

        // a reply with a file of its own carries that file alone, not the source mail's
        detail = open(mailbox(main, 0), "下周例会安排");
        menu(detail, R.string.reply);
        built = Screens.follow();
        attach(built, "回执.txt", "参加");
        send(built);
        JSONArray files = mail("Re:下周例会安排").getJSONArray("fileList");
        assertEquals(files.toString(), 1, files.length());
        assertEquals("回执.txt", files.getJSONObject(0).getString("fileName"));
    }

    /** IM5: delete moves a mail out of the inbox list; delete for good removes it from the server and its notice. */
    @Test
    public void deletesAndDeletesForGood() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity inbox = mailbox(main, 0);
        Activity detail = open(inbox, "下周例会安排");
        menu(detail, R.string.delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.meetingDeleteSure),
                ((TextView) confirm.findViewById(R.id.component_dialog_message)).getText().toString());
        confirm.findViewById(R.id.component_dialog_yes).performClick();
        Screens.settle();
        assertEquals(detail.getString(R.string.mailSeleteSuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals("[3号楼电梯年检报告]", titles(inbox).toString()); // the list reloaded
        assertTrue(entry("ML1", "U1", 0).getBoolean("deleteFlg"));

        detail = open(inbox, "3号楼电梯年检报告");
        menu(detail, R.string.mailForeverDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.component_dialog_yes).performClick();
        Screens.settle();
        assertEquals("[]", titles(inbox).toString());
        assertNull(entry("ML2", "U1", 0));

        // its notice no longer opens it: the server's message
        ModuleJumpUtil.jumpToModule(inbox, "mail01", "MD4", 2, null);
        detail = Screens.follow();
        assertEquals("邮件不存在或已被删除", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) detail.findViewById(R.id.mail_detail_title)).getText().toString());
    }

    // ---- rules and error paths ----

    /**
     * Sending with no receiver, or timed for a time already past, is refused with the form's message and nothing is
     * sent; a mail timed for later waits for its time.
     */
    @Test
    public void sendingWithoutReceiverOrWithPastTimeIsRefused() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        Activity built = Screens.start(new Intent(main, InternalMailBuiltActivity.class));
        ((EditText) built.findViewById(R.id.mail_built_fragment_msg_title)).setText("年度计划");
        send(built);
        assertEquals(built.getString(R.string.mailPleaseChoiceReceive), ShadowToast.getTextOfLatestToast());
        assertFalse(built.isFinishing());

        pick(built, R.id.mail_built_fragment_receiveClick, "U2;", "李四;");
        SwitchView timed = built.findViewById(R.id.isTime);
        timed.setOpened(true);
        // the time as the date picker answers it
        Fragment fragment = ((FragmentActivity) built).getSupportFragmentManager()
                .findFragmentById(R.id.mail_built_fragment);
        fragment.onActivityResult(15001, Activity.RESULT_OK, new Intent().putExtra("date", "2020-01-01 08:00"));
        send(built);
        assertEquals(built.getString(R.string.mailTimeAlreadyLoss), ShadowToast.getTextOfLatestToast());
        assertNull(mail("年度计划"));

        // a time to come: sent now, in the receivers' inboxes from then on
        pick(built, R.id.mail_built_fragment_receiveClick, "U2;U1;", "李四;张三;");
        fragment.onActivityResult(15001, Activity.RESULT_OK, new Intent().putExtra("date", "2099-01-01 08:00"));
        send(built);
        assertEquals("2099-01-01 08:00:00", mail("年度计划").getString("sendDate"));
        assertEquals("[年度计划, 五月物业费收缴情况]", titles(mailbox(main, 1)).toString());
        assertFalse(titles(mailbox(main, 0)).contains("年度计划"));
    }

    /** The list's search conditions as the server applies them: sender, receiver, attachment name and date range. */
    @Test
    public void searchConditionsNarrowTheList() throws Exception {
        Activity main = MainScreenTest.logIn(server);
        server.server.store.find("mails", "mailId", "ML2").put("fileList", new JSONArray()
                .put(new JSONObject().put("fileId", "FL2").put("fileName", "年检报告.pdf")));
        InternalMailManager manager = new InternalMailManager(main);
        String[][] cases = {
                // sender, receiver, attachment, start, end -> titles
                {"U3;", "", "", "", "", "[3号楼电梯年检报告]"},
                {"", "U3;", "", "", "", "[下周例会安排]"},
                {"", "D3;", "", "", "", "[下周例会安排]"}, // a department stands for its people
                {"", "", "年检", "", "", "[3号楼电梯年检报告]"},
                {"", "", "", "2024-05-19 00:00", "2024-05-31 23:59", "[下周例会安排]"},
                {"", "", "", "2024-05-01 00:00", "2024-05-18 23:59", "[3号楼电梯年检报告]"},
        };
        for (String[] c : cases) {
            final List<String> found = new ArrayList<>();
            manager.queryMailList(1, "", c[0], "", c[1], "", "", "", c[2], c[3], c[4], -1, 0, "", -1,
                    new ManagerCallback<InternalMailListCountModel>() {
                        @Override
                        public void setResult(InternalMailListCountModel page) {
                            for (InternalMailModel m : page.getPageList()) {
                                found.add(m.getMsgTitle());
                            }
                        }
                    });
            Screens.settle();
            assertEquals(String.join(",", c), c[5], found.toString());
        }
    }
}
