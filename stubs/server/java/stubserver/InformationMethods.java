/*
 * Stand-in server: notices, news and picture news (informationService).
 * Table "msgModules": one row per msgType (2 message, 3 news, 4 notice) with the module's settings as the
 * client's InformationConfigModel reads them. "msgCategories": msgType, classDictDetailId, className, defaultFlg.
 * "informations": msgId, msgType, msgTitle, msgContent, sender, senderName, receivers [userId], receiverName,
 * categoryId, categoryName, importantFlg, attachment [FileModel], sendDate ("yyyy-MM-dd HH:mm:ss"),
 * readBy / deletedBy [userId], senderDeleted, revoked, applyFly and sourceMsgId (a reply or forward).
 * A published item also puts one system message per receiver into "msgs" (category message/news/notice,
 * module key HTMSG<msgType>, jsoInfo.linkId = msgId), as the message centre counts it.
 * "pictureNews": msgPictureId, msgTitle, senderId, senderName, sendDate, msgContent, readBy,
 * pictures [{fileName, pictureContent}] (the pictures are made at start, see Images).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class InformationMethods {

    private static final String[] CATEGORY = {"", "picNews", "message", "news", "notice"};

    private InformationMethods() {
    }

    static void register(StubServer s) {
        seedPictures(s.store);
        s.register("informationService", "getMsgConfigList", c -> module(c, c.integer(0, 0)));
        s.register("informationService", "fetchMsgModuleListForMy", c -> {
            JSONArray out = new JSONArray();
            JSONArray all = c.server.store.table("msgModules");
            for (int i = 0; i < all.length(); i++) {
                JSONObject m = all.getJSONObject(i);
                out.put(new JSONObject().put("msgType", m.getInt("msgType")).put("msgModularName", m.optString("msgModularName")));
            }
            return out;
        });
        s.register("informationService", "getMsgCategoryList", c -> {
            JSONArray out = new JSONArray();
            JSONArray all = c.server.store.table("msgCategories");
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optInt("msgType") == c.integer(0, 0)) {
                    out.put(Store.without(all.getJSONObject(i), "msgType"));
                }
            }
            return out;
        });
        s.register("informationService", "fetchDefaultTitle", c -> {
            JSONObject dept = c.server.store.find("depts", "hrDeptId", c.user.optString("deptId"));
            return new JSONObject().put("nowDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                    .put("userName", c.user.optString("userName")).put("deptName", dept == null ? "" : dept.optString("deptName"));
        });
        s.register("informationService", "fetchMsgList", c -> list(c));
        s.register("informationService", "getMsgInfo", c -> info(c));
        s.register("informationService", "saveMsg", c -> save(c));
        s.register("informationService", "updateMsgList", c -> {
            if (c.integer(2, 0) != 5) {
                throw new StubServer.Fail("unknown operation " + c.str(2));
            }
            for (String id : c.str(0).split(";")) {
                JSONObject m = visible(c, id, c.integer(1, 1));
                if (m != null && c.integer(1, 1) == 2) {
                    m.put("senderDeleted", true);
                } else if (m != null) {
                    m.getJSONArray("deletedBy").put(c.userId());
                }
            }
            return "";
        });
        s.register("informationService", "revokeMsg", c -> {
            JSONObject m = visible(c, c.str(0), 2);
            if (m == null) {
                throw new StubServer.Fail("信息不存在");
            }
            m.put("revoked", true);
            JSONArray msgs = c.server.store.table("msgs");
            for (int i = msgs.length() - 1; i >= 0; i--) {
                JSONObject info = msgs.getJSONObject(i).optJSONObject("jsoInfo");
                if (info != null && m.getString("msgId").equals(info.optString("linkId"))) {
                    msgs.remove(i);
                }
            }
            return "";
        });
        s.register("informationService", "fetchMsgPictureList", c -> {
            JSONArray rows = new JSONArray();
            JSONArray all = c.server.store.table("pictureNews");
            for (int i = 0; i < all.length(); i++) {
                JSONObject p = picture(c, all.getJSONObject(i));
                if (!"0".equals(c.str(1)) || p.getInt("readFlg") == 0) {
                    rows.put(p);
                }
            }
            return ascendingPage(rows, c.integer(0, 1), pageSize(c));
        });
        s.register("informationService", "getMsgPictureDetail", c -> {
            JSONObject p = c.server.store.find("pictureNews", "msgPictureId", c.str(0));
            if (p == null) {
                throw new StubServer.Fail("信息不存在");
            }
            addOnce(p.getJSONArray("readBy"), c.userId());
            MsgMethods.markRead(c.server.store, c.userId(), c.str(0));
            return picture(c, p).put("msgContent", p.optString("msgContent"));
        });
    }

    /** The settings of a module (msgType). */
    private static JSONObject module(StubServer.Call c, int msgType) {
        JSONArray all = c.server.store.table("msgModules");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optInt("msgType") == msgType) {
                return all.optJSONObject(i);
            }
        }
        throw new StubServer.Fail("没有此信息模块");
    }

    /** The item if the user sees it on the received (pageMark 1) or sent (2) list, else null. */
    private static JSONObject visible(StubServer.Call c, String msgId, int pageMark) {
        JSONObject m = c.server.store.find("informations", "msgId", msgId);
        if (m == null) {
            return null;
        }
        String me = c.userId();
        boolean ok = pageMark == 2 ? me.equals(m.optString("sender")) && !m.optBoolean("senderDeleted")
                : !m.optBoolean("revoked") && CoreMethods.indexOf(m.optJSONArray("receivers"), me) >= 0
                && CoreMethods.indexOf(m.optJSONArray("deletedBy"), me) < 0;
        return ok ? m : null;
    }

    /**
     * A page of the received (mark 1) or sent (2) items of a module: params [pageNum, mark, msgType, title,
     * content, attachmentName, startTime, endTime ("yyyy-MM-dd"), category, readStatus (-1 all, 0 unread,
     * 1 read), sender ids or name, receiver ids or name].
     */
    private static Object list(StubServer.Call c) throws JSONException {
        int mark = c.integer(1, 1);
        int state = c.integer(9, -1);
        JSONArray rows = new JSONArray();
        JSONArray all = c.server.store.table("informations");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = visible(c, all.getJSONObject(i).optString("msgId"), mark);
            if (m == null || m.optInt("msgType") != c.integer(2, 0)) {
                continue;
            }
            boolean read = CoreMethods.indexOf(m.optJSONArray("readBy"), c.userId()) >= 0;
            String day = m.optString("sendDate").substring(0, 10);
            if (m.optString("msgTitle").contains(c.str(3)) && m.optString("msgContent").contains(c.str(4))
                    && (c.str(5).isEmpty() || names(m.optJSONArray("attachment")).contains(c.str(5)))
                    && (c.str(6).isEmpty() || day.compareTo(c.str(6)) >= 0) && (c.str(7).isEmpty() || day.compareTo(c.str(7)) <= 0)
                    && (c.str(8).isEmpty() || c.str(8).equals(m.optString("categoryId")))
                    && (state < 0 || (state == 1) == read)
                    && person(c.str(10), m.optString("sender"), m.optString("senderName"))
                    && person(c.str(11), String.join(";", strings(m.optJSONArray("receivers"))), m.optString("receiverName"))) {
                Calendar t = calendar(m.optString("sendDate"));
                rows.put(new JSONObject().put("msgId", m.getString("msgId")).put("msgTitle", m.optString("msgTitle"))
                        .put("sender", m.optString("sender")).put("senderName", m.optString("senderName"))
                        .put("categoryName", m.optString("categoryName")).put("importantFlg", m.optBoolean("importantFlg"))
                        .put("attachmentFlg", names(m.optJSONArray("attachment")).length() > 0)
                        .put("readFlg", mark == 2 || read).put("sendDate", m.optString("sendDate"))
                        .put("year", t.get(Calendar.YEAR)).put("month", t.get(Calendar.MONTH) + 1).put("date", t.get(Calendar.DATE))
                        .put("hours", t.get(Calendar.HOUR_OF_DAY)).put("minutes", t.get(Calendar.MINUTE)));
            }
        }
        return ascendingPage(rows, c.integer(0, 1), pageSize(c));
    }

    /** An item as the detail screen reads it; a receiver's reading marks it read. */
    private static Object info(StubServer.Call c) throws JSONException {
        JSONObject m = visible(c, c.str(0), c.integer(1, 1));
        if (m == null) {
            throw new StubServer.Fail("信息不存在");
        }
        if (c.integer(1, 1) == 1) {
            addOnce(m.getJSONArray("readBy"), c.userId());
        }
        JSONArray files = m.optJSONArray("attachment");
        return new JSONObject().put("msgTitle", m.optString("msgTitle")).put("msgContent", m.optString("msgContent"))
                .put("sender", m.optString("sender")).put("senderName", m.optString("senderName"))
                .put("receiver", String.join(";", strings(m.optJSONArray("receivers"))))
                .put("receiverName", m.optString("receiverName")).put("categoryId", m.optString("categoryId"))
                .put("categoryName", m.optString("categoryName")).put("importantFlg", m.optBoolean("importantFlg"))
                .put("wordFlg", m.optBoolean("wordFlg")).put("attachment", names(files))
                .put("fileList", files == null ? new JSONArray() : files).put("sendDate", recordTime(m.optString("sendDate")));
    }

    /**
     * Publishes an item: params [msgType, attachment (FileModel JSON), msgTitle, msgContent (encoded HTML),
     * receiver (user ids, department ids and ";;" for everyone, joined by ";"), importantFlg, needReplyFlg,
     * allowCommentFlg, applyFly (0 new, 1 reply, 2 forward), delaySendFlg, sendDate, sendFlg, msgId (source),
     * categoryId, ...].
     */
    private static Object save(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        int msgType = c.integer(0, 0);
        module(c, msgType);
        Set<String> receivers = receivers(st, c.str(4));
        if (receivers.isEmpty()) {
            throw new StubServer.Fail("请选择接收人");
        }
        if (c.str(2).trim().isEmpty()) {
            throw new StubServer.Fail("请输入主题");
        }
        List<String> names = new ArrayList<>();
        for (String id : receivers) {
            names.add(st.find("users", "userId", id).optString("userName"));
        }
        JSONObject category = st.find("msgCategories", "classDictDetailId", c.str(13));
        JSONArray categories = st.table("msgCategories");
        for (int i = 0; category == null && i < categories.length(); i++) {
            // none chosen: the module's default category
            if (categories.getJSONObject(i).optInt("msgType") == msgType && categories.getJSONObject(i).optBoolean("defaultFlg")) {
                category = categories.getJSONObject(i);
            }
        }
        JSONArray files = c.str(1).isEmpty() ? new JSONArray() : new JSONArray(c.str(1));
        for (int i = 0; i < files.length(); i++) {
            JSONObject f = files.getJSONObject(i);
            if (f.optString("fileId").isEmpty()) {
                f.put("fileId", f.optString("tempFileId")).put("fullPath", f.optString("downloadPath"));
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String msgId = c.server.newId("I");
        JSONObject m = st.add("informations", new JSONObject().put("msgId", msgId).put("msgType", msgType)
                .put("msgTitle", c.str(2)).put("msgContent", StubServer.decode(c.str(3)))
                .put("sender", c.userId()).put("senderName", c.user.optString("userName"))
                .put("receivers", new JSONArray(receivers)).put("receiverName", String.join(";", names))
                .put("categoryId", category == null ? "" : category.optString("classDictDetailId")).put("categoryName", category == null ? "" : category.optString("className"))
                .put("importantFlg", c.integer(5, 0) == 1).put("attachment", files)
                .put("sendDate", now).put("readBy", new JSONArray()).put("deletedBy", new JSONArray())
                .put("applyFly", c.integer(8, 0)).put("sourceMsgId", c.str(12)));
        for (String id : receivers) {
            st.add("msgs", new JSONObject().put("msgId", c.server.newId("M")).put("userId", id)
                    .put("category", CATEGORY[Math.min(msgType, 4)]).put("msgClass", "HTMSG" + msgType)
                    .put("msgClassName", module(c, msgType).optString("msgModularName")).put("msgTitle", m.getString("msgTitle"))
                    .put("msgContent", "").put("createTime", now).put("readFlag", 0)
                    .put("jsoInfo", new JSONObject().put("linkId", msgId)));
        }
        return "";
    }

    /** The users a receiver string names: user ids, department ids (their users) and ";;" (everyone). */
    static Set<String> receivers(Store st, String receiver) {
        Set<String> out = new LinkedHashSet<>();
        JSONArray users = st.table("users");
        boolean all = receiver.contains(";;");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.optJSONObject(i);
            for (String id : receiver.split(";")) {
                if (all || !id.isEmpty() && (id.equals(u.optString("userId")) || id.equals(u.optString("deptId")))) {
                    out.add(u.optString("userId"));
                }
            }
        }
        return out;
    }

    /** Whether a search for people (ids joined by ";", or a name) fits ids (joined by ";") and names; "" fits all. */
    private static boolean person(String query, String ids, String names) {
        if (query.isEmpty()) {
            return true;
        }
        for (String q : query.split(";")) {
            if (!q.isEmpty() && (Arrays.asList(ids.split(";")).contains(q) || names.contains(q))) {
                return true;
            }
        }
        return false;
    }

    /** A picture-news row as the lists read it: pictures as absolute URLs, readFlg for this user. */
    private static JSONObject picture(StubServer.Call c, JSONObject p) throws JSONException {
        JSONArray pictures = new JSONArray();
        JSONArray stored = p.optJSONArray("pictures");
        for (int i = 0; stored != null && i < stored.length(); i++) {
            pictures.put(new JSONObject().put("pictureContent", stored.getJSONObject(i).optString("pictureContent"))
                    .put("fullPath", "http://127.0.0.1:" + c.server.port() + "/OAapp/upload/" + stored.getJSONObject(i).optString("fileName")));
        }
        return new JSONObject().put("msgPictureId", p.optString("msgPictureId")).put("msgTitle", p.optString("msgTitle"))
                .put("senderId", p.optString("senderId")).put("senderName", p.optString("senderName"))
                .put("readFlg", CoreMethods.indexOf(p.optJSONArray("readBy"), c.userId()) >= 0 ? 1 : 0)
                .put("sendDate", recordTime(p.optString("sendDate"))).put("pictureModelList", pictures);
    }

    /** Makes the pictures of the seeded picture news: one plain coloured PNG each. */
    private static void seedPictures(Store st) {
        JSONArray all = st.table("pictureNews");
        int[] colours = {0x4F8FD8, 0x5DB075, 0xE8A33D, 0xC9605A};
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONArray pics = all.optJSONObject(i).optJSONArray("pictures");
            for (int j = 0; pics != null && j < pics.length(); j++) {
                int[] rgb = new int[160 * 120];
                Arrays.fill(rgb, colours[n++ % colours.length]);
                try {
                    byte[] png = Images.png(160, 120, rgb);
                    ByteArrayOutputStream file = new ByteArrayOutputStream();
                    file.write(png, 0, png.length);
                    st.files.put(pics.optJSONObject(j).optString("fileName"), file);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static int pageSize(StubServer.Call c) {
        return c.server.store.settings().optInt("pageShowRecord", 10);
    }

    /** Rows newest first cut into pages; each page is sent oldest first, as the feeds show it. */
    private static JSONObject ascendingPage(JSONArray rows, int num, int size) throws JSONException {
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            sorted.add(rows.getJSONObject(i));
        }
        sorted.sort((a, b) -> date(b).compareTo(date(a)));
        JSONObject page = StubServer.page(new JSONArray(sorted), num, size);
        JSONArray list = page.getJSONArray("PageList");
        JSONArray reversed = new JSONArray();
        for (int i = list.length() - 1; i >= 0; i--) {
            reversed.put(list.get(i));
        }
        return page.put("PageList", reversed);
    }

    private static String date(JSONObject row) {
        Object d = row.opt("sendDate");
        return d instanceof JSONObject ? String.format("%020d", ((JSONObject) d).optLong("time")) : String.valueOf(d);
    }

    private static Calendar calendar(String text) {
        Calendar t = Calendar.getInstance();
        try {
            t.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text));
        } catch (ParseException e) {
            throw new StubServer.Fail("bad date " + text);
        }
        return t;
    }

    /** A date as the client's RecordTime reads it. */
    private static JSONObject recordTime(String text) throws JSONException {
        Calendar t = calendar(text);
        return new JSONObject().put("time", t.getTimeInMillis()).put("year", t.get(Calendar.YEAR) - 1900)
                .put("month", t.get(Calendar.MONTH)).put("date", t.get(Calendar.DATE)).put("hours", t.get(Calendar.HOUR_OF_DAY))
                .put("minutes", t.get(Calendar.MINUTE)).put("seconds", t.get(Calendar.SECOND));
    }

    /** The names of attached files joined by ";". */
    private static String names(JSONArray files) {
        List<String> out = new ArrayList<>();
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject f = files.optJSONObject(i);
            out.add(f.optString("actualFileName", f.optString("fileName")));
        }
        return String.join(";", out);
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optString(i));
        }
        return out;
    }

    private static void addOnce(JSONArray a, String value) {
        if (CoreMethods.indexOf(a, value) < 0) {
            a.put(value);
        }
    }
}
