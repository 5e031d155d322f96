/*
 * Stand-in server: attendance (hrworkService; the client's HrworkService names it so).
 * Table "signCenters": the places one may sign in at: inUseFlag ("2" = a Wi-Fi centre, its macAddress text holding
 * the allowed BSSIDs; else a place with locateLatitude, locateLongitude, locateRadius in metres).
 * Table "punches": one row per punch: userId, flg (-2 attendance, -1 location report), recordTime (epoch ms),
 * recordAddress, longitude, latitude, recordMemo, attachmentJsa (the uploaded photos, each {fullPath}).
 * The monthly record is computed from the attendance punches: a day's first punch signs in (late after 09:00),
 * its last signs out (early before 18:00).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class HrworkMethods {

    private HrworkMethods() {
    }

    static void register(StubServer s) {
        s.register("hrworkService", "fetchHrWorkLocateList", c -> pageOf(c.server.store.table("signCenters")));
        s.register("hrworkService", "setPhoneLocationOnlineTime", HrworkMethods::punch);
        s.register("hrworkService", "fetchHrWorkRawDataList", HrworkMethods::punches);
        s.register("hrworkService", "fetchHrWorkAttendRecordList", HrworkMethods::monthRecord);
        s.register("hrworkService", "getHrWorkMonthDate", c -> {
            String[] range = month(c.str(0));
            return new JSONObject().put("monthStartDate", range[0]).put("monthEndDate", range[1]);
        });
    }

    private static JSONObject pageOf(JSONArray rows) throws JSONException {
        return new JSONObject().put("PageList", rows).put("pageCount", 1).put("count", rows.length());
    }

    /** params [flg, address, longitude, latitude, recordMemo, recordPic (JSON array of uploaded files), ""]. */
    private static Object punch(StubServer.Call c) throws JSONException {
        if (c.str(1).isEmpty()) {
            throw new StubServer.Fail("定位失败，请稍后再试");
        }
        JSONArray photos = new JSONArray();
        JSONArray pics = c.str(5).startsWith("[") ? new JSONArray(c.str(5)) : new JSONArray();
        for (int i = 0; i < pics.length(); i++) {
            JSONObject pic = pics.getJSONObject(i);
            String name = pic.optString("tempFileName", pic.optString("fileName"));
            photos.put(new JSONObject().put("fullPath", pic.optString("downloadPath", "/OAapp/upload/" + name)));
        }
        long now = System.currentTimeMillis();
        c.server.store.add("punches", new JSONObject().put("userId", c.userId()).put("flg", c.integer(0, -2))
                .put("recordTime", now).put("recordAddress", c.str(1)).put("longitude", c.str(2)).put("latitude", c.str(3))
                .put("recordMemo", c.str(4)).put("attachmentJsa", photos));
        return new JSONObject().put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now))).put("location", c.str(1));
    }

    /** The user's punches of a kind, newest first: attendance punches are record type -1, location reports 6. */
    private static List<JSONObject> punchesOf(Store st, String userId, int flg) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray all = st.table("punches");
        for (int i = 0; i < all.length(); i++) {
            JSONObject p = all.optJSONObject(i);
            if (userId.equals(p.optString("userId")) && p.optInt("flg") == flg) {
                out.add(p);
            }
        }
        out.sort((a, b) -> Long.compare(b.optLong("recordTime"), a.optLong("recordTime")));
        return out;
    }

    /** params ["", userId, "", "", "", "", queryRecordType, 1, "", ""]. */
    private static Object punches(StubServer.Call c) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject p : punchesOf(c.server.store, c.str(1), c.integer(6, -1) == 6 ? -1 : -2)) {
            rows.put(Store.without(p, "recordTime").put("recordTime", new JSONObject().put("time", p.getLong("recordTime"))));
        }
        return pageOf(rows);
    }

    /** params ["", "", userId, "", startDate, endDate ("" = this month), 1, 9999, true, "", ""]: one row a day signed. */
    private static Object monthRecord(StubServer.Call c) throws JSONException {
        String[] range = c.str(4).isEmpty() ? month(new SimpleDateFormat("yyyy-MM").format(new Date())) : new String[] {c.str(4), c.str(5)};
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        Map<String, List<Long>> days = new TreeMap<>();
        for (JSONObject p : punchesOf(c.server.store, c.str(2), -2)) {
            String d = day.format(new Date(p.getLong("recordTime")));
            if (d.compareTo(range[0]) >= 0 && d.compareTo(range[1]) <= 0) {
                days.computeIfAbsent(d, k -> new ArrayList<>()).add(0, p.getLong("recordTime"));
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, List<Long>> e : days.entrySet()) {
            long in = e.getValue().get(0);
            long out = e.getValue().get(e.getValue().size() - 1);
            boolean late = hm.format(new Date(in)).compareTo("09:00") > 0;
            JSONObject row = new JSONObject().put("workDate", e.getKey())
                    .put("workDateTime", new JSONObject().put("time", parse(day, e.getKey())))
                    .put("startTime", hm.format(new Date(in))).put("stratDateTime", new JSONObject().put("time", in))
                    .put("checkinStatus", late ? "迟到" : "正常").put("checkinStatusInt", late ? "1" : "0");
            if (e.getValue().size() > 1) {
                boolean early = hm.format(new Date(out)).compareTo("18:00") < 0;
                row.put("endTime", hm.format(new Date(out))).put("endDateTime", new JSONObject().put("time", out))
                        .put("checkoutStatus", early ? "早退" : "正常").put("checkoutStatusInt", early ? "2" : "0");
            } else {
                row.put("checkoutStatus", "未签退").put("checkoutStatusInt", "3");
            }
            rows.put(row);
        }
        return pageOf(rows);
    }

    /** "yyyy-MM" -> its first and last day as "yyyy-MM-dd". */
    private static String[] month(String yearMonth) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(parse(day, yearMonth + "-01"));
        String first = day.format(cal.getTime());
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new String[] {first, day.format(cal.getTime())};
    }

    private static long parse(SimpleDateFormat format, String text) {
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            throw new StubServer.Fail("日期格式不正确：" + text);
        }
    }
}
