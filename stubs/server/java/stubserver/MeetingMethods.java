/*
 * Stand-in server: meetings (meetingService), with the meeting-type dictionary and the dept expansion the
 * booking form asks commService for.
 * Tables: "meetingRooms" {meetingRoomId, roomName, allowUserIdList (";id;" list, ";;" = everyone, "" = hidden),
 * roomDescIds (resource ids "a;b;")}; "meetingResources" {meetingResourceId, name}; "classDetails" (dictKey
 * "meetingType", served by RepairMethods' commService.fetchClassDetailList); "meetings" {meetingId, creatorId, meetingTopic, meetingTypeId, startTime, endTime
 * ("yyyy-MM-dd HH:mm"), compereId, deptId, contractId, contractTel, userList (";"-list of user / dept ids, ";;" =
 * everyone), resourcePreparation, summaryUserList, meetingRoomId ("" = outside), meetingRoomName, meetingRemark
 * (encoded HTML), attachmentList, orderFlag (0 not started, 1 finished, 2 cancelled)}; "meetingReceipts"
 * {eoReceiptId, meetingId, userId, receipt (1 attend / 0 not), memo, receiptTime, ...}; "meetingSummaries"
 * {meetingSummaryId, meetingTopic, deptId, sendFlag, meetingSummary (HTML)}; "meetingSettings" {meetingTraceFlag}.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MeetingMethods {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private MeetingMethods() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.register("meetingService", "getMeetingTraceFlag", c -> new JSONObject()
                .put("meetingTraceFlag", st.table("meetingSettings").optJSONObject(0).optString("meetingTraceFlag", "0")));
        s.register("meetingService", "queryMeetingRoom", c -> StubServer.page(rooms(st), c));
        s.register("meetingService", "queryMeetingResource", c -> StubServer.page(st.table("meetingResources"), c));
        s.register("commService", "getUserArrayAndSubByDeptId", c -> {
            JSONArray out = new JSONArray();
            for (String userId : usersOf(st, c.str(0) + ";")) {
                out.put(new JSONObject().put("userId", userId).put("userName", name(st, userId)));
            }
            return out;
        });
        s.register("meetingService", "queryMeetingIndexForPage", c -> StubServer.page(list(c), c));
        s.register("meetingService", "sendMeetingIndex", c -> send(c));
        s.register("meetingService", "getMeetingInfor", c -> {
            JSONObject m = st.find("meetings", "meetingId", c.str(0));
            return m == null ? new JSONObject().put("meetingId", "") : detail(st, m, c.userId());
        });
        s.register("meetingService", "queryRoomUseList", c -> roomUse(c));
        s.register("meetingService", "cancelMeetingIndex", c -> {
            JSONObject m = meeting(c);
            if (m.optInt("orderFlag") != 0) {
                return alert(0, "会议已结束或已取消，不能取消");
            }
            m.put("orderFlag", 2);
            return alert(1, "会议已取消");
        });
        s.register("meetingService", "finishMeetingIndex", c -> {
            JSONObject m = meeting(c);
            if (m.optInt("orderFlag") != 0) {
                return alert(0, "会议已结束或已取消");
            }
            String now = LocalDateTime.now().format(TIME);
            if (now.compareTo(m.optString("endTime")) < 0) {
                m.put("endTime", now);
            }
            m.put("orderFlag", 1);
            return alert(1, "会议已结束");
        });
        s.register("meetingService", "delMeetingIndex", c -> {
            meeting(c);
            st.remove("meetings", "meetingId", c.str(0));
            return alert(1, "删除成功");
        });
        s.register("meetingService", "getReceiptInfor", c -> receipts(c));
        s.register("meetingService", "fetchMeetingReceipt", c -> {
            JSONObject r = st.find("meetingReceipts", "eoReceiptId", c.str(0));
            if (r == null) {
                throw new StubServer.Fail("回执不存在");
            }
            return r;
        });
        s.register("meetingService", "saveReceipt", c -> saveReceipt(c));
        s.register("meetingService", "queryMeetingSummary", c -> {
            JSONArray out = new JSONArray();
            JSONArray all = st.table("meetingSummaries");
            for (int i = 0; i < all.length(); i++) {
                JSONObject r = all.getJSONObject(i);
                if (r.optString("meetingTopic").contains(c.str(0)) && (c.str(1).isEmpty() || c.str(1).equals(r.optString("deptId")))
                        && c.integer(2, 2) == r.optInt("sendFlag", 2)) {
                    out.put(new JSONObject().put("meetingSummaryId", r.get("meetingSummaryId")));
                }
            }
            return StubServer.page(out, c);
        });
        s.register("meetingService", "getMeetingSummaryInfor", c -> {
            JSONObject r = st.find("meetingSummaries", "meetingSummaryId", c.str(0));
            if (r == null) {
                throw new StubServer.Fail("会议纪要不存在");
            }
            return new JSONObject().put("meetingSummary", r.optString("meetingSummary"));
        });
    }

    /** The rooms with the names of the resources they hold. */
    private static JSONArray rooms(Store st) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = st.table("meetingRooms");
        for (int i = 0; i < all.length(); i++) {
            JSONObject room = new JSONObject(all.getJSONObject(i).toString());
            out.put(room.put("roomDesc", names(st, "meetingResources", "meetingResourceId", "name", room.optString("roomDescIds"))));
        }
        return out;
    }

    /** The meetings of one tab: p0 orderFlag (-2 all), p1 1 sent / 2 joined, p2 title, p6 room, p7-p8 dates. */
    private static JSONArray list(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = st.table("meetings");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            boolean mine = c.integer(1, 2) == 1 ? c.userId().equals(m.optString("creatorId"))
                    : usersOf(st, m.optString("userList")).contains(c.userId());
            String day = m.optString("startTime").length() >= 10 ? m.optString("startTime").substring(0, 10) : "";
            if (mine && (c.integer(0, -2) == -2 || c.integer(0, -2) == m.optInt("orderFlag"))
                    && m.optString("meetingTopic").contains(c.str(2)) && m.optString("meetingRoomName").contains(c.str(6))
                    && (c.str(7).isEmpty() || day.compareTo(c.str(7)) >= 0) && (c.str(8).isEmpty() || day.compareTo(c.str(8)) <= 0)) {
                rows.add(m);
            }
        }
        rows.sort((a, b) -> b.optString("startTime").compareTo(a.optString("startTime")));
        JSONArray out = new JSONArray();
        for (JSONObject m : rows) {
            out.put(new JSONObject().put("meetingId", m.get("meetingId")).put("meetingTopic", m.optString("meetingTopic"))
                    .put("startTime", m.optString("startTime")).put("endTime", m.optString("endTime"))
                    .put("meetingRoomName", m.optString("meetingRoomName")).put("compereId", m.optString("compereId"))
                    .put("compereName", name(st, m.optString("compereId"))).put("orderFlag", m.optInt("orderFlag")));
        }
        return out;
    }

    /** Books a meeting (p20 meetingId "") or changes it; refuses a missing topic or room, a bad time or a taken room. */
    private static Object send(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        String start = c.str(3);
        String end = c.str(4);
        String roomId = c.str(13);
        String meetingId = c.str(20);
        if (c.str(1).trim().isEmpty()) {
            return alert(0, "请填写会议主题");
        }
        if (c.str(12).trim().isEmpty()) {
            return alert(0, "请选择会议室");
        }
        if (time(start) == null || time(end) == null || start.compareTo(end) >= 0) {
            return alert(0, "结束时间不能早于开始时间");
        }
        if (!roomId.isEmpty() && st.find("meetingRooms", "meetingRoomId", roomId) == null) {
            return alert(0, "会议室不存在");
        }
        JSONArray all = st.table("meetings");
        for (int i = 0; i < all.length() && !roomId.isEmpty(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (roomId.equals(m.optString("meetingRoomId")) && !meetingId.equals(m.optString("meetingId"))
                    && m.optInt("orderFlag") != 2 && start.compareTo(m.optString("endTime")) < 0
                    && m.optString("startTime").compareTo(end) < 0) {
                return alert(0, "该时间段会议室已被占用：", m.optString("meetingTopic") + " " + m.optString("startTime")
                        + " -- " + m.optString("endTime"));
            }
        }
        JSONObject m;
        if (meetingId.isEmpty()) {
            m = st.add("meetings", new JSONObject().put("meetingId", c.server.newId("M")).put("creatorId", c.userId())
                    .put("orderFlag", 0));
        } else {
            m = st.find("meetings", "meetingId", meetingId);
            if (m == null) {
                return alert(0, "会议已删除");
            }
        }
        m.put("meetingTopic", c.str(1)).put("meetingTypeId", c.str(2)).put("startTime", start).put("endTime", end)
                .put("compereId", c.str(5)).put("deptId", c.str(6)).put("contractId", c.str(7)).put("contractTel", c.str(8))
                .put("userList", c.str(9)).put("resourcePreparation", c.str(10)).put("summaryUserList", c.str(11))
                .put("meetingRoomName", c.str(12)).put("meetingRoomId", roomId).put("meetingRemark", c.str(15))
                .put("attachmentList", attachments(c.str(14)));
        return alert(1, meetingId.isEmpty() ? "会议已发送" : "会议已修改");
    }

    /** The client's attachment JSON with the uploaded files as stored ones (fileId, fullPath). */
    private static JSONArray attachments(String json) throws JSONException {
        JSONArray files = json.trim().startsWith("[") ? new JSONArray(json) : new JSONArray();
        for (int i = 0; i < files.length(); i++) {
            JSONObject f = files.getJSONObject(i);
            if (f.optString("fileId").isEmpty()) {
                f.put("fileId", f.optString("tempFileId")).put("fullPath", f.optString("downloadPath"));
            }
        }
        return files;
    }

    /** MeetingDetailModel of a stored meeting, with the names and the current user's receipt. */
    static JSONObject detail(Store st, JSONObject m, String userId) throws JSONException {
        JSONObject d = Store.without(m, "creatorId");
        JSONObject type = st.find("classDetails", "detailId", m.optString("meetingTypeId"));
        JSONObject dept = st.find("depts", "hrDeptId", m.optString("deptId"));
        JSONObject receipt = receiptOf(st, m.optString("meetingId"), userId);
        String users = m.optString("userList");
        return d.put("meetingType", type == null ? "" : type.optString("className"))
                .put("deptName", dept == null ? "" : dept.optString("deptName"))
                .put("compereName", name(st, m.optString("compereId"))).put("contractName", name(st, m.optString("contractId")))
                .put("userNameList", ";;".equals(users) ? "全体人员" : names(st, "users", "userId", "userName", users)
                        + names(st, "depts", "hrDeptId", "deptName", users))
                .put("summaryUserNameList", names(st, "users", "userId", "userName", m.optString("summaryUserList")))
                .put("resourceName", names(st, "meetingResources", "meetingResourceId", "name", m.optString("resourcePreparation")))
                .put("receiptId", receipt == null ? "" : receipt.optString("eoReceiptId"))
                .put("viewReceiptId", receipt != null);
    }

    /** A room's meetings (not cancelled) between p1 and p2 (days), as [{meetingTopic, compereId, startTime, endTime}]. */
    private static Object roomUse(StubServer.Call c) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = c.server.store.table("meetings");
        for (int i = 0; i < all.length(); i++) {
            JSONObject m = all.getJSONObject(i);
            if (c.str(0).equals(m.optString("meetingRoomId")) && m.optInt("orderFlag") != 2
                    && m.optString("endTime").compareTo(c.str(1)) >= 0 && m.optString("startTime").compareTo(c.str(2) + " 23:59") <= 0) {
                rows.add(m);
            }
        }
        rows.sort((a, b) -> a.optString("startTime").compareTo(b.optString("startTime")));
        JSONArray out = new JSONArray();
        for (JSONObject m : rows) {
            out.put(new JSONObject().put("meetingTopic", m.optString("meetingTopic")).put("compereId", m.optString("compereId"))
                    .put("startTime", recordTime(time(m.optString("startTime")))).put("endTime", recordTime(time(m.optString("endTime")))));
        }
        return out;
    }

    /** The receipts of a meeting and the names of the invitees who have not replied. */
    private static Object receipts(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        JSONObject m = st.find("meetings", "meetingId", c.str(0));
        if (m == null) {
            throw new StubServer.Fail("会议已删除");
        }
        JSONArray rows = new JSONArray();
        StringBuilder missing = new StringBuilder();
        for (String userId : usersOf(st, m.optString("userList"))) {
            JSONObject r = receiptOf(st, m.optString("meetingId"), userId);
            if (r == null) {
                missing.append(name(st, userId)).append(';');
            } else {
                rows.put(new JSONObject().put("userId", userId).put("userName", name(st, userId)).put("receipt", r.optInt("receipt"))
                        .put("memo", r.optString("memo")).put("receiptTime", r.optString("receiptTime")));
            }
        }
        return new JSONObject().put("unReceiptNameList", missing.toString()).put("receiptList", StubServer.page(rows, c));
    }

    /** Stores the user's receipt for p0 meetingId (p1 eoReceiptId "" = a new one); only invitees of an open meeting reply. */
    private static Object saveReceipt(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        JSONObject m = st.find("meetings", "meetingId", c.str(0));
        if (m == null) {
            throw new StubServer.Fail("会议已删除");
        }
        if (!usersOf(st, m.optString("userList")).contains(c.userId())) {
            throw new StubServer.Fail("您不是该会议的参会人员");
        }
        JSONObject r = c.str(1).isEmpty() ? receiptOf(st, c.str(0), c.userId()) : st.find("meetingReceipts", "eoReceiptId", c.str(1));
        if (r == null) {
            r = st.add("meetingReceipts", new JSONObject().put("eoReceiptId", c.server.newId("R")).put("meetingId", c.str(0))
                    .put("userId", c.userId()));
        }
        r.put("receipt", c.integer(2, 0)).put("remind", c.integer(3, 0)).put("awakeNum", c.integer(4, 0))
                .put("awakeType", c.str(5)).put("sysmessageFlg", c.integer(6, 0)).put("mobileFlg", c.integer(7, 0))
                .put("emailFlg", c.integer(8, 0)).put("memo", c.str(9)).put("otherData", c.str(10))
                .put("receiptTime", LocalDateTime.now().format(TIME));
        return new JSONObject().put("alertMsg", "回执成功");
    }

    private static JSONObject receiptOf(Store st, String meetingId, String userId) throws JSONException {
        JSONArray all = st.table("meetingReceipts");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if (meetingId.equals(r.optString("meetingId")) && userId.equals(r.optString("userId"))) {
                return r;
            }
        }
        return null;
    }

    /** The meeting p0 names; a missing one ends the call with "会议已删除". */
    private static JSONObject meeting(StubServer.Call c) {
        JSONObject m = c.server.store.find("meetings", "meetingId", c.str(0));
        if (m == null) {
            throw new StubServer.Fail("会议已删除");
        }
        return m;
    }

    /** The users an id list names: user ids, dept ids (with their sub depts), or ";;" for everyone. */
    static Set<String> usersOf(Store st, String ids) throws JSONException {
        Set<String> out = new LinkedHashSet<>();
        JSONArray users = st.table("users");
        for (String id : ids.split(";")) {
            if (id.isEmpty()) {
                continue;
            }
            JSONArray depts = CoreMethods.children(st, id).put(id);
            for (int i = 0; i < users.length(); i++) {
                JSONObject u = users.getJSONObject(i);
                if (id.equals(u.optString("userId")) || CoreMethods.indexOf(depts, u.optString("deptId")) >= 0) {
                    out.add(u.optString("userId"));
                }
            }
        }
        if (";;".equals(ids)) {
            for (int i = 0; i < users.length(); i++) {
                out.add(users.getJSONObject(i).optString("userId"));
            }
        }
        return out;
    }

    private static String name(Store st, String userId) {
        JSONObject u = st.find("users", "userId", userId);
        return u == null ? "" : u.optString("userName");
    }

    /** "name;name;" of the rows of a table whose key is in the ";"-list ids. */
    private static String names(Store st, String table, String key, String field, String ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids.split(";")) {
            JSONObject row = id.isEmpty() ? null : st.find(table, key, id);
            if (row != null) {
                out.append(row.optString(field)).append(';');
            }
        }
        return out.toString();
    }

    static JSONObject alert(int closeFlg, String msg) throws JSONException {
        return alert(closeFlg, msg, "");
    }

    /** MeetingAlertModel: closeFlg 1 with alertMsg, or 0 with alertMsg1 + alertMsg2. */
    static JSONObject alert(int closeFlg, String msg, String msg2) throws JSONException {
        return closeFlg == 1 ? new JSONObject().put("closeFlg", 1).put("alertMsg", msg)
                : new JSONObject().put("closeFlg", 0).put("alertMsg1", msg).put("alertMsg2", msg2);
    }

    static LocalDateTime time(String text) {
        try {
            return LocalDateTime.parse(text, TIME);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** A java.util.Date as a bean (RecordTime). */
    private static JSONObject recordTime(LocalDateTime t) throws JSONException {
        ZonedDateTime z = t.atZone(ZoneId.systemDefault());
        return new JSONObject().put("time", z.toInstant().toEpochMilli()).put("year", t.getYear() - 1900)
                .put("month", t.getMonthValue() - 1).put("date", t.getDayOfMonth()).put("hours", t.getHour())
                .put("minutes", t.getMinute()).put("seconds", 0).put("day", t.getDayOfWeek().getValue() % 7)
                .put("timezoneOffset", -z.getOffset().getTotalSeconds() / 60);
    }
}
