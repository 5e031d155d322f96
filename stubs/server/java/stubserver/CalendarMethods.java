/*
 * Stand-in server: the calendar (calendarService; the client's CalendarService names it so).
 * Table "calendars": one row per entry: calendarDetailId, userId (owner), memo (kept E-encoded, as sent),
 * important, forWhom, otherUserList (the others' ids "U2;U3", owner left out), calendarCircleType (0 once,
 * 1 daily, 2 weekly, 3 monthly), isFullDayCalendar, startTime / overTime (epoch ms; a repeating entry's
 * start at its timeSlice), calendarCircleDetail,
 * awokeTimeslice, awokeConfigParam (the reminder settings, verbatim), calendarStatus (0 open, 3 done).
 * An entry is seen by its owner and by the others it names; only the owner may change it.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;

final class CalendarMethods {

    private CalendarMethods() {
    }

    static void register(StubServer s) {
        s.register("calendarService", "getSubordinate", CalendarMethods::subordinate);
        s.register("calendarService", "saveCalendar", CalendarMethods::save);
        s.register("calendarService", "getCalendarDetailInfo", c -> detail(c, entry(c, c.str(0), false)));
        s.register("calendarService", "accomplishCalendar", c -> entry(c, c.str(0), true).put("calendarStatus", 3));
        s.register("calendarService", "finishCycleCalendar", c -> entry(c, c.str(0), true).put("calendarCircleType", 0));
        s.register("calendarService", "deleteCalendar", c -> {
            entry(c, c.str(0), true);
            c.server.store.remove("calendars", "calendarDetailId", c.str(0));
            return "";
        });
    }

    /** {subordinate: "id;id;"}: the users of the departments below mine. */
    private static Object subordinate(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        StringBuilder ids = new StringBuilder();
        JSONArray users = st.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if (below(st, u.optString("deptId"), c.user.optString("deptId"))) {
                ids.append(u.optString("userId")).append(';');
            }
        }
        return new JSONObject().put("subordinate", ids.toString());
    }

    /** Whether dept lies under (not at) the department top. */
    private static boolean below(Store st, String dept, String top) {
        JSONObject d = st.find("depts", "hrDeptId", dept);
        while (d != null && !d.optString("deptParentId").isEmpty()) {
            if (top.equals(d.optString("deptParentId"))) {
                return true;
            }
            d = st.find("depts", "hrDeptId", d.optString("deptParentId"));
        }
        return false;
    }

    /** saveCalendar: 23 params (see CalendarService.saveCalendar); id "" creates the entry. */
    private static Object save(StubServer.Call c) throws JSONException {
        if (StubServer.decode(c.str(2)).trim().isEmpty()) {
            throw new StubServer.Fail("日程内容不能为空！");
        }
        JSONObject row;
        if (c.str(1).isEmpty()) {
            row = c.server.store.add("calendars", new JSONObject().put("calendarDetailId", c.server.newId("CAL"))
                    .put("userId", c.userId()).put("calendarStatus", 0));
        } else {
            row = entry(c, c.str(1), true);
        }
        StringBuilder others = new StringBuilder();
        for (String id : c.str(5).split(";")) {
            if (!id.isEmpty() && !id.equals(c.userId()) && c.server.store.find("users", "userId", id) != null) {
                others.append(others.length() == 0 ? "" : ";").append(id);
            }
        }
        // a repeating entry sends its time of day apart, as timeSlice "HH:mm"
        String start = c.integer(6, 0) == 0 || c.str(11).isEmpty() ? c.str(8) : c.str(8).split(" ")[0] + " " + c.str(11);
        return row.put("memo", c.str(2)).put("important", c.integer(3, 0)).put("forWhom", c.integer(4, 0))
                .put("otherUserList", others.toString()).put("calendarCircleType", c.integer(6, 0))
                .put("isFullDayCalendar", c.integer(7, 0)).put("startTime", time(start)).put("overTime", time(c.str(9)))
                .put("calendarCircleDetail", c.integer(10, 1)).put("awokeTimeslice", c.integer(12, 0))
                .put("awokeConfigParam", c.str(21)).getString("calendarDetailId");
    }

    /** "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" as epoch ms. */
    private static long time(String text) {
        try {
            return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(text).getTime();
        } catch (ParseException e) {
            throw new StubServer.Fail("时间格式不正确：" + text);
        }
    }

    /** The entry id names, seen by the caller (owned by the caller when owner is true). */
    private static JSONObject entry(StubServer.Call c, String id, boolean owner) {
        JSONObject row = c.server.store.find("calendars", "calendarDetailId", id);
        if (row == null) {
            throw new StubServer.Fail("日程不存在或已删除");
        }
        boolean mine = c.userId().equals(row.optString("userId"));
        if (owner ? !mine : !mine && !(";" + row.optString("otherUserList") + ";").contains(";" + c.userId() + ";")) {
            throw new StubServer.Fail("没有权限操作此日程");
        }
        return row;
    }

    /** The detail the client reads: times as {time}, the others' names, pageId "calendar" for the owner. */
    private static Object detail(StubServer.Call c, JSONObject row) throws JSONException {
        JSONObject owner = c.server.store.find("users", "userId", row.optString("userId"));
        StringBuilder names = new StringBuilder();
        for (String id : row.optString("otherUserList").split(";")) {
            JSONObject u = c.server.store.find("users", "userId", id);
            if (u != null) {
                names.append(names.length() == 0 ? "" : ",").append(u.optString("userName"));
            }
        }
        return Store.without(row, "startTime", "overTime")
                .put("startTime", new JSONObject().put("time", row.getLong("startTime")))
                .put("overTime", new JSONObject().put("time", row.getLong("overTime")))
                .put("userName", owner == null ? "" : owner.optString("userName")).put("otherUserListName", names.toString())
                .put("pageId", c.userId().equals(row.optString("userId")) ? "calendar" : "calendarView");
    }
}
