/*
 * Stand-in server: estate repair orders (repairService), their phrase/category dictionaries
 * (commService.fetchClassDetailList) and the property address tree (hsPhoneService).
 * Table "repairs": repairWorkId, status ("0" to dispatch, "1" to accept, "7" to arrive, "2" in progress,
 * "3" to review, "5" reviewed, "6" finished), statusName, maintainerId, registerUserId, agent (registered on
 * someone's behalf), registerTime, ... and actionList (the steps), as the detail screen reads them.
 * Table "repairAdmins": the ids of the users who see every order (the client's admin criteria carry no
 * maintainerId), dispatch and pay return visits. Table "classDetails": dictionary rows by dictKey.
 * Table "houses": one row per house with its community, building and unit.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class RepairMethods {

    /** The marks of the repair home's buttons: all, to dispatch, to accept, to arrive, in progress, to review, finished, agent. */
    private static final String[] MARKS = {"9", "0", "1", "7", "2", "3", "8", "6"};

    /** The levels of the address tree: the id and name of each, and the request's id the next level is read by. */
    private static final String[][] LEVELS = {{"communityId", "communityName"}, {"buildingId", "buildingName"},
            {"unitId", "unitName"}, {"houseId", "houseName"}};

    private RepairMethods() {
    }

    static void register(StubServer s) {
        s.register("repairService", "fetchALLRepairStatusCount", c -> statusCount(c));
        s.register("repairService", "getUserPermission", c -> new JSONObject().put("isAdmin", isAdmin(c)));
        s.register("repairService", "fetchStaffRepairs2", c -> list(c));
        s.register("repairService", "getRepairWork2", c -> Store.without(order(c, c.str(0)), "registerUserId", "agent"));
        s.register("repairService", "saveRepair2Register", c -> register(c));
        s.register("repairService", "assignRepairWork", c -> assign(c));
        s.register("repairService", "saveRepair2Accept", c -> step(c, "1", "7", "待到场", "2", "接单", "accept"));
        s.register("repairService", "saveRepair2Arrive", c -> step(c, "7", "2", "进行中", "4", "到场", "arrive"));
        s.register("repairService", "saveRepair2Finish", c -> step(c, "2", "3", "待回访", "6", "完工", "finish"));
        s.register("repairService", "saveRepair2Refuse", c -> refuse(c));
        s.register("repairService", "submitRepairWorkVisit", c -> visit(c));
        s.register("commService", "fetchClassDetailList", c -> {
            JSONArray out = new JSONArray();
            JSONArray all = c.server.store.table("classDetails");
            for (int i = 0; i < all.length(); i++) {
                if (c.str(0).equals(all.getJSONObject(i).optString("dictKey"))) {
                    out.put(Store.without(all.getJSONObject(i), "dictKey"));
                }
            }
            return out;
        });
        for (int level = 0; level < LEVELS.length; level++) {
            final int l = level;
            s.register("hsPhoneService", new String[]{"getCommunities", "getBuildings", "getUnits", "getHouses"}[l],
                    c -> addressLevel(c, l));
        }
    }

    static boolean isAdmin(StubServer.Call c) {
        return CoreMethods.indexOf(c.server.store.table("repairAdmins"), c.userId()) >= 0;
    }

    /** [{status: mark, count}] for every button of the repair home, counted with the criteria its list sends. */
    private static Object statusCount(StubServer.Call c) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = c.server.store.table("repairs");
        for (String mark : MARKS) {
            JSONObject crit = criteria(mark, c.userId(), isAdmin(c));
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
    static JSONObject criteria(String mark, String userId, boolean admin) throws JSONException {
        boolean agent = "6".equals(mark);
        JSONObject crit = new JSONObject().put("agent", agent);
        if (!admin || agent) {
            crit.put("maintainerId", userId);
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

    /** A page of the orders that fit the criteria (param 0, single-quoted JSON), newest first. */
    private static Object list(StubServer.Call c) throws JSONException {
        JSONObject crit = new JSONObject(c.str(0));
        JSONArray all = c.server.store.table("repairs");
        JSONArray rows = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            if (matches(all.getJSONObject(i), crit)) {
                rows.put(Store.without(all.getJSONObject(i), "actionList"));
            }
        }
        return StubServer.page(rows, c);
    }

    private static JSONObject order(StubServer.Call c, String repairWorkId) {
        JSONObject row = c.server.store.find("repairs", "repairWorkId", repairWorkId);
        if (row == null) {
            throw new StubServer.Fail("工单不存在");
        }
        return row;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A new step of the process log, by the caller. */
    private static JSONObject addAction(StubServer.Call c, JSONObject row, String type, String name) throws JSONException {
        JSONObject action = new JSONObject().put("repairActionId", c.server.newId("RA")).put("actionType", type)
                .put("actionTypeName", name).put("createTime", now()).put("createUserName", c.user.optString("userName"))
                .put("images", new JSONArray());
        row.getJSONArray("actionList").put(action);
        return action;
    }

    private static JSONObject findAction(JSONObject row, String repairActionId) throws JSONException {
        JSONArray actions = row.getJSONArray("actionList");
        for (int i = 0; i < actions.length(); i++) {
            if (repairActionId.equals(actions.getJSONObject(i).optString("repairActionId"))) {
                return actions.getJSONObject(i);
            }
        }
        throw new StubServer.Fail("处理记录不存在");
    }

    /** Uploaded files as stored with an order: their fullPath is where the upload is served. */
    private static JSONArray files(JSONArray list) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject f = list.getJSONObject(i);
            if (f.optString("fullPath").isEmpty()) {
                f.put("fullPath", f.optString("downloadPath", "/OAapp/upload/" + f.optString("tempFileName")));
            }
            out.put(Store.without(f, "localPath", "local"));
        }
        return out;
    }

    private static void status(JSONObject row, String status, String name) throws JSONException {
        row.put("status", status).put("statusName", name);
    }

    /** Registers a request on someone's behalf (repairWorkId "") or changes a draft still to be dispatched. */
    private static Object register(StubServer.Call c) throws JSONException {
        JSONObject in = new JSONObject(c.str(0));
        if (in.optString("address").isEmpty() || in.optString("repairTypeId").isEmpty()) {
            throw new StubServer.Fail("请填写报修地址和类别");
        }
        JSONObject type = c.server.store.find("classDetails", "detailId", in.optString("repairTypeId"));
        JSONObject row;
        if (in.optString("repairWorkId").isEmpty()) {
            row = c.server.store.add("repairs", new JSONObject().put("repairWorkId", c.server.newId("R"))
                    .put("maintainerId", "").put("maintainerName", "").put("maintainerTel", "")
                    .put("registerUserId", c.userId()).put("agent", true).put("registerTime", now())
                    .put("actionList", new JSONArray()));
            status(row, "0", "待派单");
            addAction(c, row, "0", "报修登记");
        } else {
            row = order(c, in.optString("repairWorkId"));
            if (!"0".equals(row.optString("status"))) {
                throw new StubServer.Fail("工单已派出，不能修改");
            }
        }
        for (String k : new String[]{"address", "communityId", "houseId", "people", "tel", "repairTypeId", "reason", "repairTime"}) {
            row.put(k, in.optString(k));
        }
        row.put("repairType", type == null ? "" : type.optString("className"))
                .put("importance", in.optInt("importance")).put("priority", in.optInt("priority"))
                .put("registerImages", files(in.optJSONArray("images"))).put("registerVideos", files(in.optJSONArray("videos")))
                .put("registerVoices", files(in.optJSONArray("voices")));
        JSONObject first = row.getJSONArray("actionList").getJSONObject(0);
        first.put("reason", row.optString("reason")).put("people", row.optString("people"))
                .put("images", row.getJSONArray("registerImages"));
        return row.getString("repairWorkId");
    }

    /** An admin gives an order to a maintainer: {repairWorkId, maintainerId (may end with ";"), maintainerTel, assignMemo}. */
    private static Object assign(StubServer.Call c) throws JSONException {
        JSONObject in = new JSONObject(c.str(0));
        JSONObject row = order(c, in.optString("repairWorkId"));
        if (!isAdmin(c)) {
            throw new StubServer.Fail("没有派单权限");
        }
        JSONObject maintainer = c.server.store.find("users", "userId", in.optString("maintainerId").replace(";", ""));
        if (maintainer == null) {
            throw new StubServer.Fail("请选择维修人员");
        }
        row.put("maintainerId", maintainer.getString("userId")).put("maintainerName", maintainer.optString("userName"))
                .put("maintainerTel", in.optString("maintainerTel")).put("assignMemo", in.optString("assignMemo"))
                .put("refuseTime", "").put("refuseMemo", "");
        status(row, "1", "待接单");
        addAction(c, row, "1", "派单").put("maintainerName", maintainer.optString("userName"))
                .put("assignMemo", in.optString("assignMemo")).put("assistants", new JSONArray());
        return "";
    }

    /**
     * A maintainer's step (accept, arrive, finish): with no repairActionId it moves the order on from the
     * state before, logging the step; with one it changes that logged step (memo, assistants, photos).
     */
    private static Object step(StubServer.Call c, String from, String to, String toName, String type, String name,
                               String field) throws JSONException {
        JSONObject in = new JSONObject(c.str(0));
        JSONObject row = order(c, in.optString("repairWorkId"));
        if (!c.userId().equals(row.optString("maintainerId")) && !isAdmin(c)) {
            throw new StubServer.Fail("不是该工单的维修人员");
        }
        JSONObject action;
        if (in.optString("repairActionId").isEmpty()) {
            if (!from.equals(row.optString("status"))) {
                throw new StubServer.Fail("工单状态已变更");
            }
            status(row, to, toName);
            action = addAction(c, row, type, name);
            row.put(field + "Time", action.getString("createTime"));
        } else {
            action = findAction(row, in.getString("repairActionId"));
        }
        JSONArray assistants = in.optJSONArray("assistants");
        action.put("memo", in.optString("memo")).put("images", files(in.optJSONArray("images")));
        row.put(field + "Memo", in.optString("memo"));
        if ("accept".equals(field)) {
            if (in.has("predictArriveTime")) {
                row.put("repairTime", in.getString("predictArriveTime")); // the visit time the maintainer picked
            }
            action.put("repairTime", row.optString("repairTime"));
            row.put("assistants", assistants == null ? new JSONArray() : assistants);
        } else {
            row.put(field + "Images", action.getJSONArray("images"));
        }
        return "";
    }

    /** The maintainer sends an order back with a reason: it waits to be dispatched again. */
    private static Object refuse(StubServer.Call c) throws JSONException {
        JSONObject in = new JSONObject(c.str(0));
        JSONObject row = order(c, in.optString("repairWorkId"));
        if (!c.userId().equals(row.optString("maintainerId"))) {
            throw new StubServer.Fail("不是该工单的维修人员");
        }
        String memo = in.optString("memo").trim();
        if (memo.isEmpty()) {
            throw new StubServer.Fail("请选择退单原因");
        }
        row.put("maintainerId", "").put("maintainerName", "").put("maintainerTel", "")
                .put("refuseTime", now()).put("refuseMemo", memo);
        status(row, "0", "待派单");
        addAction(c, row, "3", "退单").put("memo", memo);
        return "";
    }

    /** An admin's return visit of a finished order: {repairWorkId, memo, time, score}. */
    private static Object visit(StubServer.Call c) throws JSONException {
        JSONObject in = new JSONObject(c.str(0));
        JSONObject row = order(c, in.optString("repairWorkId"));
        if (!isAdmin(c)) {
            throw new StubServer.Fail("没有回访权限");
        }
        if (!"3".equals(row.optString("status")) && !"6".equals(row.optString("status"))) {
            throw new StubServer.Fail("工单尚未完工");
        }
        row.put("visitScore", in.optInt("score")).put("visitMemo", in.optString("memo")).put("visitTime", in.optString("time"));
        status(row, "5", "已回访");
        addAction(c, row, "5", "回访").put("memo", in.optString("memo"));
        return "";
    }

    /**
     * One level of the address tree, below the parent the client sends (param 0, the JSON of its model):
     * the distinct communities, the buildings of a community, the units of a building or the houses of a unit.
     */
    private static Object addressLevel(StubServer.Call c, int level) throws JSONException {
        JSONObject parent = StubServer.parseObject(c.str(0));
        JSONArray houses = c.server.store.table("houses");
        JSONArray rows = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (int i = 0; i < houses.length(); i++) {
            JSONObject h = houses.getJSONObject(i);
            boolean under = level == 0 || h.optString(LEVELS[level - 1][0]).equals(parent.optString(LEVELS[level - 1][0]));
            if (!under || !seen.add(h.optString(LEVELS[level][0]))) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (int l = 0; l <= level; l++) {
                row.put(LEVELS[l][0], h.optString(LEVELS[l][0])).put(LEVELS[l][1], h.optString(LEVELS[l][1]));
            }
            row.put("alias", h.optString(LEVELS[level][1]));
            if (level == LEVELS.length - 1) {
                row.put("customer", h.optString("customer")).put("phone", h.optString("phone"));
            }
            rows.put(row);
        }
        return StubServer.page(rows, c);
    }
}
