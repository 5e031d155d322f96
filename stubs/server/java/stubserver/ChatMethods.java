/*
 * Stand-in server: chat (chatService; the client's ChatService names it so).
 * Table "chatMessages": messageId, sender, senderName, receiver (single chat), receiverName, groupId (group chat),
 * groupType ("2" single, "0" group, "1" discussion), message, createTime ("yyyy-MM-dd HH:mm:ss"), clientId,
 * delivered (ids of the users who have fetched it). Table "chatGroups": groupId, groupName, groupType ("0" group,
 * "1" discussion group), members [userId].
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class ChatMethods {

    private ChatMethods() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.register("chatService", "fetchNewMessage", c -> fetchNewMessage(c));
        // [receiver (single chat), groupId (group chat), groupType, message, clientId]: the stored message
        s.register("chatService", "sendMessage", c -> {
            String receiver = c.str(0);
            String groupId = c.str(1);
            JSONObject to = st.find("users", "userId", receiver);
            JSONObject group = st.find("chatGroups", "groupId", groupId);
            if (groupId.isEmpty() && to == null) {
                throw new StubServer.Fail("接收人不存在");
            }
            if (!groupId.isEmpty() && (group == null || CoreMethods.indexOf(group.getJSONArray("members"), c.userId()) < 0)) {
                throw new StubServer.Fail("您已不在该群组中");
            }
            if (c.str(3).trim().isEmpty()) {
                throw new StubServer.Fail("消息内容为空");
            }
            JSONObject m = new JSONObject().put("messageId", c.server.newId("CM")).put("sender", c.userId())
                    .put("senderName", c.user.optString("userName"))
                    .put("receiver", groupId.isEmpty() ? receiver : "")
                    .put("receiverName", groupId.isEmpty() ? to.optString("userName") : "")
                    .put("groupId", groupId).put("groupType", groupId.isEmpty() ? "2" : group.optString("groupType"))
                    .put("message", c.str(3)).put("createTime", NOW.format(LocalDateTime.now()))
                    .put("clientId", c.str(4));
            st.add("chatMessages", m.put("delivered", new JSONArray()));
            return Store.without(m, "delivered");
        });
        s.register("chatService", "getGroupList", c -> groups(c, "0"));
        s.register("chatService", "getDiscussionGroupList", c -> groups(c, "1"));
        // [groupName]: the new discussion group's id, the creator its first member
        s.register("chatService", "addDiscussionGroup", c -> {
            if (c.str(0).trim().isEmpty()) {
                throw new StubServer.Fail("请输入讨论组名称");
            }
            String id = c.server.newId("G");
            st.add("chatGroups", new JSONObject().put("groupId", id).put("groupName", c.str(0).trim()).put("groupType", "1")
                    .put("members", new JSONArray().put(c.userId())));
            return id;
        });
        // [userIds "u1;u2;", groupId]
        s.register("chatService", "addMoreUserInUserGroup", c -> {
            JSONArray members = discussion(c, c.str(1)).getJSONArray("members");
            for (String id : c.str(0).split(";")) {
                if (!id.isEmpty() && st.find("users", "userId", id) != null && CoreMethods.indexOf(members, id) < 0) {
                    members.put(id);
                }
            }
            return "1";
        });
        // [groupId, groupName]
        s.register("chatService", "renameUserGroup", c -> {
            discussion(c, c.str(0)).put("groupName", c.str(1).trim());
            return "1";
        });
        // [userId, groupId]: the user leaves; the group goes with its last member
        s.register("chatService", "removeGroupUser", c -> {
            JSONObject g = discussion(c, c.str(1));
            JSONArray members = g.getJSONArray("members");
            members.remove(CoreMethods.indexOf(members, c.str(0)));
            if (members.length() == 0) {
                st.remove("chatGroups", "groupId", g.getString("groupId"));
            }
            return "1";
        });
    }

    private static final DateTimeFormatter NOW = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A discussion group the caller belongs to, or Fail. */
    private static JSONObject discussion(StubServer.Call c, String groupId) throws JSONException {
        JSONObject g = c.server.store.find("chatGroups", "groupId", groupId);
        if (g == null || !"1".equals(g.optString("groupType")) || CoreMethods.indexOf(g.getJSONArray("members"), c.userId()) < 0) {
            throw new StubServer.Fail("讨论组不存在");
        }
        return g;
    }

    /** The caller's groups of one type, each with its last message. */
    private static Object groups(StubServer.Call c, String type) throws JSONException {
        Store st = c.server.store;
        JSONArray out = new JSONArray();
        JSONArray groups = st.table("chatGroups");
        JSONArray messages = st.table("chatMessages");
        for (int i = 0; i < groups.length(); i++) {
            JSONObject g = groups.getJSONObject(i);
            if (!type.equals(g.optString("groupType")) || CoreMethods.indexOf(g.getJSONArray("members"), c.userId()) < 0) {
                continue;
            }
            JSONObject row = new JSONObject().put("groupId", g.get("groupId")).put("groupName", g.optString("groupName"))
                    .put("groupType", type).put("content", "").put("senderName", "").put("createTime", "").put("updateTime", "")
                    .put("uncheckNum", "0");
            for (int j = 0; j < messages.length(); j++) {
                JSONObject m = messages.getJSONObject(j);
                if (g.getString("groupId").equals(m.optString("groupId"))) {
                    row.put("content", m.optString("message")).put("senderName", m.optString("senderName"))
                            .put("createTime", m.optString("createTime")).put("updateTime", m.optString("createTime"));
                }
            }
            out.put(row);
        }
        return out;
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
