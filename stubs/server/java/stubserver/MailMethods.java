/*
 * Stand-in server: internal mail (mailService).
 * Table "mails": one row per mail: mailId, sender, senderName, receiverId / cc / bcc (ids ending in ";", ";;" = everyone;
 * a department or post id stands for its people), receiverName / ccName / bccName, msgTitle, msgContent (HTML),
 * importantFlg, needReply, sendDate ("yyyy-MM-dd HH:mm:ss"; a timed mail reaches the inboxes at that time),
 * fileList [FileModel], originalId (the mail replied to or forwarded).
 * Table "mailDetails": one row per mailbox entry: mailDetailId, mailId, userId (owner), folderType (0 inbox, 1 sent),
 * readFlg, replyFlg, repeatFlg (forwarded), deleteFlg (in the waste box; a delete for good removes the row).
 * Tables "mailSigns" {userId, content} and "mailTemplates" {mailTemplateId, templateName, templateContent}.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MailMethods {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private MailMethods() {
    }

    static void register(StubServer s) {
        s.register("mailService", "queryMailList", MailMethods::queryMailList);
        s.register("mailService", "getMailInfo", MailMethods::getMailInfo);
        s.register("mailService", "saveMail", MailMethods::saveMail);
        s.register("mailService", "deleteReceiveList", MailMethods::deleteReceiveList);
        s.register("mailService", "getMailSignList", c -> {
            JSONArray out = new JSONArray();
            JSONArray signs = c.server.store.table("mailSigns");
            for (int i = 0; i < signs.length(); i++) {
                JSONObject sign = signs.getJSONObject(i);
                if (sign.optString("userId").equals(c.str(0).isEmpty() ? c.userId() : c.str(0))) {
                    out.put(new JSONObject().put("content", StubServer.encode(sign.optString("content"))));
                }
            }
            return out;
        });
        s.register("mailService", "getMailTemplateList", c -> {
            JSONArray out = new JSONArray();
            JSONArray templates = c.server.store.table("mailTemplates");
            for (int i = 0; i < templates.length(); i++) {
                out.put(Store.without(templates.getJSONObject(i), "templateContent"));
            }
            return out;
        });
        s.register("mailService", "getMailTemplatInfo", c -> {
            JSONObject t = c.server.store.find("mailTemplates", "mailTemplateId", c.str(0));
            if (t == null) {
                throw new StubServer.Fail("模板不存在");
            }
            return new JSONObject().put("mailTemplateId", t.get("mailTemplateId"))
                    .put("templateContent", StubServer.encode(t.optString("templateContent")));
        });
    }

    /**
     * A page of the user's inbox (folderType 0) or sent box (1), newest first, after the params
     * [title, titleOrContent, senderId, receiveId, attachmentName, startTime, endTime, folderId, mailStatus, name,
     * folderType, order, keyword, pageSize, ""]: person ids are ";"-lists, times "yyyy-MM-dd HH:mm", mailStatus
     * -1 any, 0 unread, 1 read.
     */
    private static Object queryMailList(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        int folderType = c.integer(10, 0);
        int status = c.integer(8, -1);
        String now = new SimpleDateFormat(TIME).format(new Date());
        List<JSONObject> rows = new ArrayList<>();
        JSONArray details = st.table("mailDetails");
        for (int i = 0; i < details.length(); i++) {
            JSONObject d = details.getJSONObject(i);
            JSONObject mail = st.find("mails", "mailId", d.optString("mailId"));
            if (mail == null || !d.optString("userId").equals(c.userId()) || d.optInt("folderType") != folderType
                    || d.optBoolean("deleteFlg") || folderType == 0 && mail.optString("sendDate").compareTo(now) > 0
                    || status >= 0 && d.optBoolean("readFlg") != (status == 1)) {
                continue;
            }
            String title = mail.optString("msgTitle");
            String content = mail.optString("msgContent");
            String time = mail.optString("sendDate");
            if (!contains(title, c.str(0))
                    || !(contains(title, c.str(1)) || contains(content, c.str(1)))
                    || !(contains(title, c.str(12)) || contains(content, c.str(12)) || contains(mail.optString("senderName"), c.str(12)))
                    || !c.str(2).isEmpty() && !ids(c.str(2)).contains(mail.optString("sender"))
                    || !c.str(3).isEmpty() && !overlaps(people(st, mail.optString("receiverId")), people(st, c.str(3)))
                    || !c.str(4).isEmpty() && !hasFile(mail, c.str(4))
                    || !c.str(5).isEmpty() && time.compareTo(c.str(5)) < 0
                    || !c.str(6).isEmpty() && time.substring(0, 16).compareTo(c.str(6)) > 0) {
                continue;
            }
            rows.add(listRow(mail, d));
        }
        rows.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            r.remove("time");
            out.put(r);
        }
        int size = c.integer(13, -1);
        return size > 0 ? StubServer.page(out, c.page().optInt("pageNum", 1), size) : StubServer.page(out, c);
    }

    private static JSONObject listRow(JSONObject mail, JSONObject d) throws JSONException {
        JSONObject sent = recordTime(mail.optString("sendDate"));
        long days = (System.currentTimeMillis() - sent.getLong("time")) / 86400000L;
        return new JSONObject().put("time", mail.optString("sendDate"))
                .put("mailId", mail.get("mailId")).put("mailDetailId", d.get("mailDetailId"))
                .put("sender", mail.optString("sender")).put("senderName", mail.optString("senderName"))
                .put("receiver", mail.optString("receiverId")).put("receiverName", mail.optString("receiverName"))
                .put("msgTitle", mail.optString("msgTitle")).put("sendDate", sent).put("createTime", sent)
                .put("attachmentFlg", mail.optJSONArray("fileList") != null && mail.getJSONArray("fileList").length() > 0)
                .put("readFlg", d.optBoolean("readFlg")).put("replyFlg", d.optBoolean("replyFlg"))
                .put("repeatFlg", d.optBoolean("repeatFlg")).put("importantFlg", mail.optBoolean("importantFlg"))
                .put("needReply", mail.optBoolean("needReply")).put("sendFlg", d.optInt("folderType") == 1)
                .put("mailSendFlg", d.optInt("folderType") == 1).put("starFlg", false).put("revokeFlag", false)
                .put("topFlag", false).put("intervalDays", String.valueOf(Math.max(0, days)))
                .put("folderId", "").put("folderName", "").put("originalId", mail.optString("originalId"));
    }

    /**
     * A mail of the user's boxes, params [mailDetailId, isAll, mailType, ""]. Reading it (isAll false) marks it read;
     * the blind copies show only in the sender's own box. A mail id is taken too (a pushed notice may carry it).
     */
    private static Object getMailInfo(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        JSONObject d = detail(st, c.userId(), c.str(0));
        JSONObject mail = d == null ? null : st.find("mails", "mailId", d.optString("mailId"));
        if (mail == null) {
            throw new StubServer.Fail("邮件不存在或已被删除");
        }
        if (!c.bool(1)) {
            d.put("readFlg", true);
        }
        JSONObject out = Store.without(mail, "sendDate");
        out.put("detailId", d.get("mailDetailId")).put("sendDate", recordTime(mail.optString("sendDate")))
                .put("timingSend", mail.optString("sendDate").substring(0, 16))
                .put("readFlg", true).put("replyFlg", d.optBoolean("replyFlg")).put("stateFlag", d.optInt("folderType"))
                .put("htmlFlg", true).put("starFlg", false).put("wordFlg", false).put("revokeFlag", false)
                .put("revokeRankFlag", false).put("attachment", mail.optJSONArray("fileList") == null ? "" : mail.getJSONArray("fileList").toString());
        if (!mail.optString("sender").equals(c.userId())) {
            out.put("bcc", "").put("bccName", "");
        }
        if (!out.has("fileList")) {
            out.put("fileList", new JSONArray());
        }
        return out;
    }

    /**
     * Sends a mail, params [source mailId, receiverIds, cc, bcc, E(title), E(content), important, needReply, htmlFlg,
     * applyFly (0 new, 1 forward, 2 reply, 3 reply all), timingFlag, attachment JSON, delFile, sendTime, fileKey, mailSign]:
     * a sent-box entry for the sender, an inbox entry and a notice for each person reached.
     */
    private static Object saveMail(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        Set<String> to = people(st, c.str(1));
        if (to.isEmpty()) {
            throw new StubServer.Fail("请选择收件人");
        }
        String sendDate = new SimpleDateFormat(TIME).format(new Date());
        if (c.integer(10, 0) == 1) {
            try {
                sendDate = new SimpleDateFormat(TIME).format(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(c.str(13)));
            } catch (ParseException e) {
                throw new StubServer.Fail("定时发送时间不正确");
            }
        }
        Set<String> reached = new LinkedHashSet<>(to);
        reached.addAll(people(st, c.str(2)));
        reached.addAll(people(st, c.str(3)));
        String mailId = c.server.newId("ML");
        String title = StubServer.decode(c.str(4));
        JSONObject mail = new JSONObject().put("mailId", mailId).put("sender", c.userId())
                .put("senderName", c.user.optString("userName"))
                .put("receiverId", idList(c.str(1))).put("receiverName", names(st, c.str(1)))
                .put("cc", idList(c.str(2))).put("ccName", names(st, c.str(2)))
                .put("bcc", idList(c.str(3))).put("bccName", names(st, c.str(3)))
                .put("msgTitle", title).put("msgContent", StubServer.decode(c.str(5)))
                .put("importantFlg", c.integer(6, 0) == 1).put("needReply", c.integer(7, 0) == 1)
                .put("sendDate", sendDate).put("fileList", files(c)).put("originalId", c.str(0));
        st.add("mails", mail);
        st.add("mailDetails", entry(c.server, mailId, c.userId(), 1).put("readFlg", true));
        int applyFly = c.integer(9, 0);
        JSONObject source = c.str(0).isEmpty() ? null : detail(st, c.userId(), c.str(0));
        if (source != null && applyFly > 0) {
            source.put(applyFly == 1 ? "repeatFlg" : "replyFlg", true);
        }
        for (String userId : reached) {
            JSONObject d = st.add("mailDetails", entry(c.server, mailId, userId, 0));
            st.add("msgs", new JSONObject().put("msgId", c.server.newId("M")).put("userId", userId).put("category", "mail")
                    .put("msgClass", "mail01").put("msgClassName", "收件箱").put("msgTitle", "您有一封新邮件：" + title)
                    .put("msgContent", c.user.optString("userName") + "给您发送了邮件《" + title + "》。")
                    .put("createTime", sendDate).put("readFlag", 0)
                    .put("jsoInfo", new JSONObject().put("linkId", mailId).put("detailId", d.get("mailDetailId"))
                            .put("title", title).put("senderName", c.user.optString("userName"))
                            .put("startTime", sendDate.substring(0, 16)).put("importance", c.integer(6, 0))
                            .put("isHaveAttachment", mail.getJSONArray("fileList").length() > 0)));
        }
        return new JSONObject().put("mailId", mailId);
    }

    /**
     * Deletes mailbox entries of the user, params [mailDetailIds (";"-list), forever, folderId]: into the waste box,
     * or for good.
     */
    private static Object deleteReceiveList(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        int n = 0;
        for (String id : ids(c.str(0))) {
            JSONObject d = detail(st, c.userId(), id);
            if (d == null) {
                continue;
            }
            n++;
            if (c.bool(1)) {
                st.remove("mailDetails", "mailDetailId", d.getString("mailDetailId"));
            } else {
                d.put("deleteFlg", true);
            }
        }
        if (n == 0) {
            throw new StubServer.Fail("邮件不存在或已被删除");
        }
        return n;
    }

    private static JSONObject entry(StubServer server, String mailId, String userId, int folderType) throws JSONException {
        return new JSONObject().put("mailDetailId", server.newId("MD")).put("mailId", mailId).put("userId", userId)
                .put("folderType", folderType).put("readFlg", false).put("replyFlg", false).put("repeatFlg", false)
                .put("deleteFlg", false);
    }

    /** The user's entry by its id, else the user's entry of the mail with that id (inbox first). */
    private static JSONObject detail(Store st, String userId, String id) throws JSONException {
        JSONObject byMail = null;
        JSONArray details = st.table("mailDetails");
        for (int i = 0; i < details.length(); i++) {
            JSONObject d = details.getJSONObject(i);
            if (!userId.equals(d.optString("userId"))) {
                continue;
            }
            if (id.equals(d.optString("mailDetailId"))) {
                return d;
            }
            if (id.equals(d.optString("mailId")) && (byMail == null || d.optInt("folderType") == 0)) {
                byMail = d;
            }
        }
        return byMail;
    }

    /**
     * The attachments of a save: uploaded ones (tempFileId) are kept under a new file id, the others (a forward's)
     * keep theirs.
     */
    private static JSONArray files(StubServer.Call c) throws JSONException {
        JSONArray in = c.str(11).trim().startsWith("[") ? new JSONArray(c.str(11)) : new JSONArray();
        JSONArray out = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject f = in.getJSONObject(i);
            String temp = f.optString("tempFileId");
            if (!temp.isEmpty()) {
                ByteArrayOutputStream bytes = c.server.store.files.get(temp);
                if (bytes == null) {
                    throw new StubServer.Fail("附件上传未完成：" + f.optString("fileName"));
                }
                String fileId = c.server.newId("FL");
                c.server.store.files.put(fileId, bytes);
                f = new JSONObject().put("fileId", fileId).put("fileName", f.optString("fileName"))
                        .put("fileType", f.optString("fileType")).put("fileSize", bytes.size())
                        .put("downloadPath", f.optString("downloadPath")).put("tempFileName", f.optString("tempFileName"));
            }
            out.put(Store.without(f, "localPath", "tempFileId", "isLocal", "deleteFlg", "haveBeenDow"));
        }
        return out;
    }

    private static boolean hasFile(JSONObject mail, String name) {
        JSONArray files = mail.optJSONArray("fileList");
        for (int i = 0; files != null && i < files.length(); i++) {
            if (contains(files.optJSONObject(i).optString("fileName"), name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String text, String word) {
        return word.trim().isEmpty() || text.contains(word.trim());
    }

    /** The ids of a ";"-list. */
    private static Set<String> ids(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String id : list.split("[;,]")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** The ids again, each followed by ";" as the picker writes them (";;" stays everyone). */
    private static String idList(String list) {
        if (";;".equals(list.trim())) {
            return ";;";
        }
        StringBuilder out = new StringBuilder();
        for (String id : ids(list)) {
            out.append(id).append(';');
        }
        return out.toString();
    }

    /** The names of the users, departments and posts of an id list, each followed by ";". */
    private static String names(Store st, String list) {
        if (";;".equals(list.trim())) {
            return "全体人员";
        }
        StringBuilder out = new StringBuilder();
        for (String id : ids(list)) {
            JSONObject u = st.find("users", "userId", id);
            JSONObject d = st.find("depts", "hrDeptId", id);
            JSONObject p = st.find("posts", "hrPostId", id);
            out.append(u != null ? u.optString("userName") : d != null ? d.optString("deptName")
                    : p != null ? p.optString("postName") : id).append(';');
        }
        return out.toString();
    }

    /** The user ids an id list reaches: users, the people of a department (and those below it) or post; ";;" everyone. */
    static Set<String> people(Store st, String list) throws JSONException {
        Set<String> out = new LinkedHashSet<>();
        boolean all = ";;".equals(list.trim());
        Set<String> ids = ids(list);
        JSONArray users = st.table("users");
        for (String id : ids) {
            JSONArray depts = CoreMethods.children(st, id).put(id);
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (id.equals(u.optString("userId")) || id.equals(u.optString("hrPostId"))
                        || st.find("depts", "hrDeptId", id) != null && CoreMethods.indexOf(depts, u.optString("deptId")) >= 0) {
                    out.add(u.getString("userId"));
                }
            }
        }
        for (int i = 0; all && i < users.length(); i++) {
            out.add(users.getJSONObject(i).getString("userId"));
        }
        return out;
    }

    private static boolean overlaps(Set<String> a, Set<String> b) {
        for (String x : b) {
            if (a.contains(x)) {
                return true;
            }
        }
        return false;
    }

    /** "yyyy-MM-dd HH:mm:ss" as the server's date object {time, year, month, date, hours, minutes, seconds, day}. */
    static JSONObject recordTime(String text) throws JSONException {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat(TIME).parse(text));
        } catch (ParseException e) {
            throw new StubServer.Fail("时间格式不正确：" + text);
        }
        return new JSONObject().put("time", cal.getTimeInMillis()).put("year", cal.get(Calendar.YEAR) - 1900)
                .put("month", cal.get(Calendar.MONTH)).put("date", cal.get(Calendar.DATE))
                .put("hours", cal.get(Calendar.HOUR_OF_DAY)).put("minutes", cal.get(Calendar.MINUTE))
                .put("seconds", cal.get(Calendar.SECOND)).put("day", cal.get(Calendar.DAY_OF_WEEK) - 1);
    }
}
