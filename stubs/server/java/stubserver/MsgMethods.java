/*
 * Stand-in server: system messages (msgService; the client's MsgSystemMsgService names it so).
 * Table "msgs": one row per message and receiver: msgId, userId (receiver), category (summary key of the
 * message centre: trace, mail, work, ...; a custom category is its classId and the row carries className),
 * msgClass (module key), msgClassName, msgTitle, msgContent, createTime ("yyyy-MM-dd HH:mm:ss"),
 * readFlag (0 unread / 1 read), jsoInfo {linkId, ...}.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class MsgMethods {

    private MsgMethods() {
    }

    static void register(StubServer s) {
        s.register("msgService", "fetchUnreadListByType", c -> unreadList(c));
        s.register("msgService", "fetchMsgSystemMsgListByClassId", c -> listByClass(c));
        s.register("msgService", "getMsgSystemMsgById", c -> {
            JSONObject m = own(c, c.str(0));
            return m == null ? "" : view(m);
        });
        s.register("msgService", "deleteMsgList", c -> markRead(c.server.store, c.userId(), c.str(0)));
        s.register("msgService", "deleteMsgPhy", c -> {
            for (String id : c.str(0).split(";")) {
                if (own(c, id) != null) {
                    c.server.store.remove("msgs", "msgId", id);
                }
            }
            return "";
        });
    }

    /**
     * One page of a category's messages, newest first: params [category, module key ("" = all), pageNum,
     * readFlg (-1 all, 0 unread, 1 read), title ("" = any)]; the page size is the server's pageShowRecord.
     */
    private static Object listByClass(StubServer.Call c) throws JSONException {
        String module = c.str(1);
        int readFlg = c.integer(3, -1);
        JSONArray rows = new JSONArray();
        for (JSONObject m : mine(c.server.store, c.userId())) {
            if (c.str(0).equals(m.optString("category")) && (module.isEmpty() || module.equals(m.optString("msgClass")))
                    && (readFlg < 0 || readFlg == m.optInt("readFlag")) && m.optString("msgTitle").contains(c.str(4))) {
                rows.put(view(m));
            }
        }
        return StubServer.page(rows, c.integer(2, 1), c.server.store.settings().optInt("pageShowRecord", 10));
    }

    /** The user's message with this id, or null. */
    private static JSONObject own(StubServer.Call c, String msgId) {
        JSONObject m = c.server.store.find("msgs", "msgId", msgId);
        return m != null && c.userId().equals(m.optString("userId")) ? m : null;
    }

    /** A message as the client reads it (without the receiver and the summary keys). */
    private static JSONObject view(JSONObject m) throws JSONException {
        return Store.without(m, "userId", "category", "className");
    }

    /** Marks read the user's messages whose id, or whose linked item (jsoInfo.linkId), is id. */
    static String markRead(Store st, String userId, String id) throws JSONException {
        for (JSONObject m : mine(st, userId)) {
            JSONObject info = m.optJSONObject("jsoInfo");
            if (id.equals(m.optString("msgId")) || info != null && id.equals(info.optString("linkId"))) {
                m.put("readFlag", 1);
            }
        }
        return "";
    }

    /**
     * The message centre's summary, one entry per category of the user's messages:
     * {"trace":{msgTitle, unreadNum, createTime, createTimeFull, customMsg}, ..., "customMsg":{"C1":{classId, className, ...}}};
     * param 0 = category ("" = all).
     */
    private static Object unreadList(StubServer.Call c) throws JSONException {
        String only = c.str(0);
        JSONObject out = new JSONObject();
        JSONObject custom = new JSONObject();
        for (JSONObject m : mine(c.server.store, c.userId())) {
            String category = m.optString("category");
            if (!only.isEmpty() && !only.equals(category)) {
                continue;
            }
            boolean isCustom = m.has("className");
            JSONObject target = isCustom ? custom : out;
            JSONObject sum = target.optJSONObject(category);
            if (sum == null) {
                // rows come newest first: the first one of a category is its latest message
                sum = new JSONObject().put("msgTitle", m.optString("msgTitle")).put("unreadNum", 0)
                        .put("createTime", displayTime(m.optString("createTime")))
                        .put("createTimeFull", m.optString("createTime"));
                if (isCustom) {
                    sum.put("classId", category).put("className", m.optString("className"));
                } else {
                    sum.put("customMsg", false);
                }
                target.put(category, sum);
            }
            if (m.optInt("readFlag") == 0) {
                sum.put("unreadNum", sum.getInt("unreadNum") + 1);
            }
        }
        if (custom.length() > 0) {
            out.put("customMsg", custom);
        }
        return out;
    }

    /** The messages received by userId, newest first. */
    static List<JSONObject> mine(Store st, String userId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = st.table("msgs");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.optJSONObject(i);
            if (m != null && userId.equals(m.optString("userId"))) {
                out.add(m);
            }
        }
        out.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
        return out;
    }

    /** How many of the user's messages of the module keys named in classes are unread. */
    static int unread(Store st, String userId, JSONArray classes) {
        int n = 0;
        for (JSONObject m : mine(st, userId)) {
            if (m.optInt("readFlag") == 0 && CoreMethods.indexOf(classes, m.optString("msgClass")) >= 0) {
                n++;
            }
        }
        return n;
    }

    /** "yyyy-MM-dd HH:mm:ss" -> "MM-dd HH:mm" for lists. */
    static String displayTime(String full) {
        return full.length() >= 16 ? full.substring(5, 16) : full;
    }
}
