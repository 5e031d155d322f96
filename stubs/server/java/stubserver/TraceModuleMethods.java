/*
 * Stand-in server: workflows of other modules, started from the module (a notice: traceMark 100-199, a meeting: 203).
 * Registered after TraceFlowMethods; where it adds to a workflow method, it wraps the one registered before it.
 * The item the module's form hands in with the workflow's send (externalModulesDataJsonStr) is stored by the module's own
 * method (informationService.saveMsg, meetingService.sendMeetingIndex) and linked to the instance (externalModulesId);
 * while the workflow runs it is held back: the row keeps "held" {the fields taken from it: a notice's receivers and its
 * system messages, a meeting's invitees and room} and "traceInstanceIndexId". When the last step approves, the held
 * fields go back: the notice reaches its receivers, the meeting is booked.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TraceModuleMethods {

    private static final String HS = "traceHandleService";

    private TraceModuleMethods() {
    }

    static void register(StubServer s) {
        s.register(HS, "getInitDataForMoreTraceUserRoleForPlugCreate", c -> new JSONObject().put("tracePageMark", 0)
                .put("html5Flag", false).put("htmlFlg", true).put("uploadAttachmentFlg", false).put("writeMindFlag", false)
                .put("mustWriteMindFlag", false).put("freePathFlg", false).put("freeOrderPathFlg", false)
                .put("fileListJson", new JSONArray()).put("receiveFileListJson", new JSONArray())
                .put("otherInstanceView", new JSONArray()).put("traceUserRoleList", new JSONArray()));
        s.register(HS, "getTraceTemplateDictIdByTraceMark", c -> template(c, c.integer(0, -1)).getString("traceTemplateDictId"));
        StubServer.Method paths = s.method(HS, "getTraceTemplateDictPathList");
        // a notice's path list is asked by its mark (e.g. "104") in place of the template id
        s.register(HS, "getTraceTemplateDictPathList", c -> c.str(0).matches("1\\d\\d")
                ? paths.call(as(c, c.user, template(c, c.integer(0, -1)).getString("traceTemplateDictId"), c.str(1), c.str(2)))
                : paths.call(c));
        StubServer.Method send = s.method(HS, "doCreatSendTrace");
        s.register(HS, "doCreatSendTrace", c -> {
            store(c);
            return send.call(c);
        });
        StubServer.Method approve = s.method(HS, "doWaitingSendTrace");
        s.register(HS, "doWaitingSendTrace", c -> publishAfter(c, approve));
        StubServer.Method batch = s.method("traceViewService", "doBatchTrace");
        s.register("traceViewService", "doBatchTrace", c -> publishAfter(c, batch));
        StubServer.Method msgInfo = s.method("informationService", "getMsgInfo");
        // a held notice is shown to those the workflow runs with as its sender sees it
        s.register("informationService", "getMsgInfo", c -> {
            JSONObject m = c.server.store.find("informations", "msgId", c.str(0));
            return m != null && m.has("held") && involved(c, m)
                    ? msgInfo.call(as(c, c.server.store.find("users", "userId", m.optString("sender")), c.str(0), "2")) : msgInfo.call(c);
        });
        StubServer.Method meetingInfo = s.method("meetingService", "getMeetingInfor");
        s.register("meetingService", "getMeetingInfor", c -> {
            JSONObject m = c.server.store.find("meetings", "meetingId", c.str(0));
            return m != null && m.has("held") ? MeetingMethods.detail(c.server.store, released(m), c.userId()) : meetingInfo.call(c);
        });
    }

    /** The template of a mark: for a notice (100-199) the notice template of that mark, else the first of 100-199. */
    private static JSONObject template(StubServer.Call c, int mark) {
        JSONArray all = c.server.store.table("traceTemplates");
        JSONObject found = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.optJSONObject(i);
            int m = t.optInt("traceMark");
            if (m == mark || found == null && mark >= 100 && mark < 200 && m >= 100 && m < 200) {
                found = t;
            }
        }
        if (found == null) {
            throw new StubServer.Fail("没有可用的流程模板");
        }
        return found;
    }

    /** Stores, held back, the item of a notice's or meeting's workflow sent for the first time. */
    private static void store(StubServer.Call c) throws Exception {
        Store st = c.server.store;
        JSONObject in = st.find("traceInstances", "traceInstanceIndexId", c.str(0));
        JSONObject t = in == null ? null : st.find("traceTemplates", "traceTemplateDictId", in.optString("traceTemplateDictId"));
        int mark = t == null ? 0 : t.optInt("traceMark");
        if ((mark < 100 || mark >= 200) && mark != 203 || c.str(2).isEmpty() || !in.optString("externalModulesId").isEmpty()) {
            return;
        }
        JSONObject d = new JSONObject(c.str(2));
        JSONObject row;
        if (mark == 203) {
            JSONObject reply = (JSONObject) c.server.method("meetingService", "sendMeetingIndex").call(as(c, c.user, "1",
                    d.optString("meetingTopic"), d.optString("meetingName"), d.optString("startStr"), d.optString("endStr"),
                    d.optString("compere"), d.optString("deptDict"), d.optString("contractId"), d.optString("contractTel"),
                    d.optString("userList"), d.optString("resourcePreparation"), d.optString("summaryUserId"),
                    d.optString("meetingRoomName"), d.optString("meetingRoomId"), d.opt("file") == null ? "" : d.opt("file").toString(),
                    d.optString("meetingRemark"), "", "", "", "", d.optString("meetingId").trim()));
            if (reply.optInt("closeFlg") != 1) {
                throw new StubServer.Fail(reply.optString("alertMsg1") + reply.optString("alertMsg2"));
            }
            row = last(st, "meetings");
            row.put("held", new JSONObject().put("userList", row.optString("userList")).put("meetingRoomId", row.optString("meetingRoomId")))
                    .put("userList", "").put("meetingRoomId", "");
            in.put("traceTitle", row.optString("meetingTopic")).put("externalModulesId", row.getString("meetingId"));
        } else {
            c.server.method("informationService", "saveMsg").call(as(c, c.user, d.optInt("msgType"), d.optJSONArray("attachment") == null ? ""
                    : d.optJSONArray("attachment").toString(), d.optString("msgTitle"), d.optString("msgContent"), d.optString("receiver"),
                    d.optInt("importantFlg"), d.optInt("needReplyFlg"), d.optInt("allowCommentFlg"), 0, d.optInt("delaySendFlg"),
                    d.optString("sendDate"), d.optInt("sendFlg"), "", d.optString("categoryId")));
            row = last(st, "informations");
            JSONArray msgs = st.table("msgs");
            JSONArray taken = new JSONArray();
            for (int i = msgs.length() - 1; i >= 0; i--) {
                JSONObject info = msgs.getJSONObject(i).optJSONObject("jsoInfo");
                if (info != null && row.getString("msgId").equals(info.optString("linkId"))) {
                    taken.put(msgs.remove(i));
                }
            }
            row.put("held", new JSONObject().put("receivers", row.getJSONArray("receivers")).put("msgs", taken))
                    .put("receivers", new JSONArray());
            in.put("traceTitle", row.optString("msgTitle")).put("externalModulesId", row.getString("msgId"));
        }
        row.put("traceInstanceIndexId", in.getString("traceInstanceIndexId"));
    }

    /** Runs an approval; each named instance it passed (state 2) publishes its held item. */
    private static Object publishAfter(StubServer.Call c, StubServer.Method approve) throws Exception {
        Object out = approve.call(c);
        Store st = c.server.store;
        for (String id : c.str(0).split(";")) {
            JSONObject in = st.find("traceInstances", "traceInstanceIndexId", id);
            String item = in == null || in.optInt("state") != 2 ? "" : in.optString("externalModulesId");
            JSONObject row = item.isEmpty() ? null : st.find("informations", "msgId", item);
            row = row != null ? row : item.isEmpty() ? null : st.find("meetings", "meetingId", item);
            if (row != null && row.has("held")) {
                JSONObject held = (JSONObject) row.remove("held");
                JSONArray msgs = (JSONArray) held.remove("msgs");
                for (int i = 0; msgs != null && i < msgs.length(); i++) {
                    st.add("msgs", msgs.getJSONObject(i));
                }
                Store.merge(row, held);
            }
        }
        return out;
    }

    /** A copy of a held row with its held fields back, without "held". */
    private static JSONObject released(JSONObject row) throws JSONException {
        return Store.merge(Store.without(row, "held"), row.getJSONObject("held"));
    }

    /** Whether the user is the applicant or a handler, now or before, of the workflow a held item waits on. */
    private static boolean involved(StubServer.Call c, JSONObject row) throws JSONException {
        JSONObject in = c.server.store.find("traceInstances", "traceInstanceIndexId", row.optString("traceInstanceIndexId"));
        return in != null && (c.userId().equals(in.optString("createUserId")) || CoreMethods.indexOf(in.getJSONArray("users"), c.userId()) >= 0
                || CoreMethods.indexOf(in.getJSONArray("handled"), c.userId()) >= 0);
    }

    /** The same call as another user (null: as is) with other params. */
    private static StubServer.Call as(StubServer.Call c, JSONObject user, Object... params) throws JSONException {
        JSONArray p = new JSONArray();
        for (Object o : params) {
            p.put(o);
        }
        return new StubServer.Call(c.server, new JSONObject(c.request.toString()).put("params", p), c.userInfo, user);
    }

    private static JSONObject last(Store st, String table) {
        JSONArray t = st.table(table);
        return t.optJSONObject(t.length() - 1);
    }
}
