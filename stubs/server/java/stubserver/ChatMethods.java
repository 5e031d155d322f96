/*
 * Stand-in server: chat (chatService; the client's ChatService names it so).
 * Table "chatMessages": messageId, sender, senderName, receiver (single chat), receiverName, groupId (group chat),
 * groupType ("2" single, "0" group, "1" discussion), message, createTime ("yyyy-MM-dd HH:mm:ss"), clientId,
 * delivered (ids of the users who have fetched it). Table "chatGroups": groupId, groupName, groupType, members [userId].
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatMethods {

    private ChatMethods() {
    }

    static void register(StubServer s) {
        s.register("chatService", "fetchNewMessage", c -> fetchNewMessage(c));
    }

    /** The messages for the user not fetched yet (oldest first); once fetched they count as delivered. */
    private static Object fetchNewMessage(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        String me = c.userId();
        JSONArray out = new JSONArray();
        JSONArray all = st.table("chatMessages");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            JSONArray delivered = m.optJSONArray("delivered");
            if (delivered == null) {
                delivered = new JSONArray();
                m.put("delivered", delivered);
            }
            if (me.equals(m.optString("sender")) || CoreMethods.indexOf(delivered, me) >= 0) {
                continue;
            }
            String groupId = m.optString("groupId");
            JSONObject item = Store.without(m, "delivered");
            if (groupId.isEmpty()) {
                if (!me.equals(m.optString("receiver"))) {
                    continue;
                }
            } else {
                JSONObject group = st.find("chatGroups", "groupId", groupId);
                JSONArray members = group == null ? null : group.optJSONArray("members");
                if (members == null || CoreMethods.indexOf(members, me) < 0) {
                    continue;
                }
                item.put("groupName", group.optString("groupName"));
            }
            delivered.put(me);
            out.put(item);
        }
        return out;
    }
}
