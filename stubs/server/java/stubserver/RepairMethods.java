/*
 * Stand-in server: estate repair orders (repairService).
 * Table "repairs": repairWorkId, status ("0" to dispatch, "1" to accept, "7" to arrive, "2" in progress,
 * "3" to review, "5"/"6" finished), statusName, maintainerId, registerUserId, agent (registered on someone's
 * behalf), registerTime, ... and actionList (the steps), as the detail screen reads them.
 * Users with "repairAdmin": true see every order (the client's admin criteria carry no maintainerId).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RepairMethods {

    /** The marks of the repair home's buttons: all, to dispatch, to accept, to arrive, in progress, to review, finished, agent. */
    private static final String[] MARKS = {"9", "0", "1", "7", "2", "3", "8", "6"};

    private RepairMethods() {
    }

    static void register(StubServer s) {
        s.register("repairService", "fetchALLRepairStatusCount", c -> statusCount(c));
    }

    /** [{status: mark, count}] for every button of the repair home, counted with the criteria its list sends. */
    private static Object statusCount(StubServer.Call c) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = c.server.store.table("repairs");
        for (String mark : MARKS) {
            JSONObject crit = criteria(mark, c.user);
            int n = 0;
            for (int i = 0; i < all.length(); i++) {
                if (matches(all.getJSONObject(i), crit)) {
                    n++;
                }
            }
            out.put(new JSONObject().put("status", mark).put("count", n));
        }
        return out;
    }

    /** The list criteria the client sends for a button (EstateServeActivity), for this user. */
    static JSONObject criteria(String mark, JSONObject user) throws JSONException {
        boolean admin = user.optBoolean("repairAdmin");
        boolean agent = "6".equals(mark);
        JSONObject crit = new JSONObject().put("agent", agent);
        if (!admin || agent) {
            crit.put("maintainerId", user.optString("userId"));
        }
        if ("8".equals(mark)) {
            crit.put("statuses", "[3,5,6]");
        } else if (!"9".equals(mark) && !agent) {
            crit.put("status", mark);
        }
        return crit;
    }

    /**
     * Whether an order fits list criteria {maintainerId?, status? (null / "null" = any), statuses? ("[3,5,6]"), agent}:
     * agent lists the orders the user registered on someone's behalf, otherwise the orders assigned to the user.
     */
    static boolean matches(JSONObject row, JSONObject crit) throws JSONException {
        String userId = crit.optString("maintainerId", "");
        if (crit.optBoolean("agent")) {
            if (!row.optBoolean("agent") || !userId.isEmpty() && !userId.equals(row.optString("registerUserId"))) {
                return false;
            }
        } else if (!userId.isEmpty() && !userId.equals(row.optString("maintainerId"))) {
            return false;
        }
        Object status = crit.opt("status");
        if (status != null && status != JSONObject.NULL && !"null".equals(status.toString())
                && !status.toString().equals(row.optString("status"))) {
            return false;
        }
        String statuses = crit.optString("statuses", "");
        if (!statuses.isEmpty()) {
            JSONArray list = new JSONArray(statuses);
            return CoreMethods.indexOf(list, row.optString("status")) >= 0;
        }
        return true;
    }
}
