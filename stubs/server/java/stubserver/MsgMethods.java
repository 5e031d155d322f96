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
