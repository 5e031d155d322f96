/*
 * Stand-in server: tasks (taskService).
 * Table "tasks": taskListId, taskTitle, status (0 to accept, 1 in progress, 3 finished, 4 closed), assignUserId,
 * performerId, monitorIds and referenceIds (";"-lists), startDate, endDate ("yyyy-MM-dd"), parentTaskListId,
 * categoryId, keywordIds, taskContent, importantFlg, progress, needAssessmentFlg, approverIds, assessmentResult,
 * attachment (FileModel list), closeReason and postpone (a pending postponement: estimateOverTime, reason,
 * applyUserId, urgentFlg, eventId).
 * Table "taskLogs": taskListId, kind ("feedback" or "change"), userId, content, time (epoch millis).
 * Tables "taskKeywords" {detailId, name} and "taskCategories" {classTypeId, classType}: the dictionaries.
 * The detail's buttons are computed from the task's state and the user's role in it.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TaskMethods {

    static final String S = "taskService";

    private TaskMethods() {
    }

    static void register(StubServer s) {
        s.register(S, "fetchVariableClassDataByKey", c -> c.server.store.table("taskKeywords"));
        s.register(S, "fetchClassDictDetailToTree", c -> c.server.store.table("taskCategories"));
        s.register(S, "fetchTabTaskList", TaskMethods::tabList);
        s.register(S, "getSunTask", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject t : rows(c)) {
                if (t.optString("parentTaskListId").equals(c.str(0))) {
                    out.put(row(c, t));
                }
            }
            return out;
        });
        s.register(S, "getKeyWordTaskList", TaskMethods::related);
        s.register(S, "fetchTaskById", c -> detail(c, task(c, c.str(0))));
        s.register(S, "fetchTaskFeedback", c -> logs(c, "feedback"));
        s.register(S, "fetchTaskChange", c -> logs(c, "change"));
        s.register(S, "getTaskInitData", c -> initData(c, null));
        s.register(S, "getTaskInfoForChange", c -> initData(c, task(c, c.str(0))));
        s.register(S, "saveTask", TaskMethods::save);
        s.register(S, "acceptTask", c -> {
            JSONObject t = task(c, c.str(0));
            if (t.optInt("status") != 0 || !c.userId().equals(t.optString("performerId"))) {
                throw new StubServer.Fail("该任务不能接收");
            }
            t.put("status", 1);
            return log(c, t, "change", "接收任务");
        });
        s.register(S, "actFinishConfirmBtn", c -> {
            JSONObject t = task(c, c.str(0));
            if (t.optInt("status") != 1) {
                throw new StubServer.Fail("只有进行中的任务可以确认完成");
            }
            t.put("status", 3).put("progress", 100);
            return log(c, t, "change", "确认完成" + (c.str(1).isEmpty() ? "" : "：" + c.str(1)));
        });
        s.register(S, "saveCloseTask", c -> {
            JSONObject t = task(c, c.str(0));
            if (t.optInt("status") == 4) {
                throw new StubServer.Fail("任务已终止");
            }
            if (c.str(2).trim().isEmpty()) {
                throw new StubServer.Fail("请填写终止原因");
            }
            t.put("status", 4).put("closeReason", c.str(2));
            files(t, c.str(1));
            return log(c, t, "change", "终止任务：" + c.str(2));
        });
        s.register(S, "saveChangePerson", TaskMethods::changePerson);
        s.register(S, "saveSubmitProgress", c -> {
            JSONObject t = task(c, c.str(0));
            int progress = c.integer(1, t.optInt("progress"));
            if (progress < 0 || progress > 100) {
                throw new StubServer.Fail("进度应在0到100之间");
            }
            t.put("progress", progress);
            return log(c, t, "feedback", c.str(2).isEmpty() ? "进度：" + progress + "%" : c.str(2));
        });
        s.register(S, "saveTaskAssessment", c -> {
            JSONObject t = task(c, c.str(0));
            int score = c.integer(1, -1);
            if (t.optInt("status") != 3 || score < 0 || score > 100) {
                throw new StubServer.Fail("只能为已完成的任务评分（0-100）");
            }
            t.put("assessmentResult", score);
            return log(c, t, "change", "评分" + score + (c.str(2).isEmpty() ? "" : "：" + c.str(2)));
        });
        s.register(S, "fetchPostpone", TaskMethods::postpone);
        s.register(S, "savePostponeTask", TaskMethods::savePostpone);
    }

    // ---- lists

    private static Object tabList(StubServer.Call c) throws JSONException {
        int tab = c.integer(1, 0);
        int state = c.integer(2, 9);
        String me = c.userId();
        JSONArray out = new JSONArray();
        for (JSONObject t : rows(c)) {
            boolean mine = tab == 1 ? me.equals(t.optString("performerId"))
                    : tab == 2 ? me.equals(t.optString("assignUserId"))
                    : tab == 3 ? has(t.optString("monitorIds"), me)
                    : tab == 4 ? has(t.optString("referenceIds"), me)
                    : involved(t, me);
            int st = t.optInt("status");
            boolean stateOk = state == 9 || state == st || state == 1 && st == 0;
            if (mine && stateOk && anyOf(c.str(3), t.optString("assignUserId"))
                    && anyOf(c.str(9), t.optString("performerId"))
                    && t.optString("taskTitle").contains(c.str(4))
                    && anyOf(c.str(5), t.optString("categoryId"))
                    && (c.str(6).isEmpty() || t.optString("endDate").compareTo(c.str(6)) >= 0)
                    && (c.str(7).isEmpty() || t.optString("startDate").compareTo(c.str(7)) <= 0)
                    && keywordsMatch(c, t, c.str(8))) {
                out.put(row(c, t));
            }
        }
        return StubServer.page(out, c.integer(0, 1), pageSize(c));
    }

    /** Tasks sharing a keyword with the given ids (";"-list), the named task itself aside. */
    private static Object related(StubServer.Call c) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject t : rows(c)) {
            boolean shared = false;
            for (String id : c.str(2).split(";")) {
                shared |= !id.isEmpty() && has(t.optString("keywordIds"), id);
            }
            if (shared && !t.optString("taskTitle").equals(c.str(3)) && involved(t, c.userId())) {
                out.put(row(c, t));
            }
        }
        return StubServer.page(out, c.integer(0, 1), c.integer(1, pageSize(c)));
    }

    private static JSONObject row(StubServer.Call c, JSONObject t) throws JSONException {
        boolean sub = false;
        for (JSONObject o : rows(c)) {
            sub |= o.optString("parentTaskListId").equals(t.optString("taskListId"));
        }
        return new JSONObject().put("taskListId", t.optString("taskListId")).put("taskTitle", t.optString("taskTitle"))
                .put("status", statusName(t.optInt("status"))).put("taskPerformerUserName", name(c, t.optString("performerId")))
                .put("duringDate", during(t)).put("taskProgressPercent", t.optInt("progress"))
                .put("importantFlg", t.optInt("importantFlg")).put("hasSubTaskFlg", sub)
                .put("showReceiveBtnFlg", t.optInt("status") == 0 && c.userId().equals(t.optString("performerId")));
    }

    private static Object logs(StubServer.Call c, String kind) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = c.server.store.table("taskLogs");
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject l = all.getJSONObject(i);
            if (l.optString("taskListId").equals(c.str(1)) && kind.equals(l.optString("kind"))) {
                JSONObject time = new JSONObject().put("time", l.optLong("time"));
                out.put("feedback".equals(kind)
                        ? new JSONObject().put("feedbackUser", l.optString("userId")).put("feedbackUserName", name(c, l.optString("userId")))
                        .put("feedbackContent", l.optString("content")).put("feedbackTime", time)
                        : new JSONObject().put("userId", l.optString("userId")).put("userName", name(c, l.optString("userId")))
                        .put("applyContent", l.optString("content")).put("createTime", time));
            }
        }
        return StubServer.page(out, c.integer(0, 1), pageSize(c));
    }

    // ---- one task

    private static Object detail(StubServer.Call c, JSONObject t) throws JSONException {
        String me = c.userId();
        int st = t.optInt("status");
        boolean assigner = me.equals(t.optString("assignUserId"));
        boolean performer = me.equals(t.optString("performerId"));
        boolean open = st == 0 || st == 1;
        JSONObject pending = t.optJSONObject("postpone");
        JSONArray subs = new JSONArray();
        for (JSONObject o : rows(c)) {
            if (o.optString("parentTaskListId").equals(t.optString("taskListId"))) {
                subs.put(row(c, o));
            }
        }
        JSONArray keywords = new JSONArray();
        for (String id : t.optString("keywordIds").split(";")) {
            JSONObject k = c.server.store.find("taskKeywords", "detailId", id);
            if (k != null) {
                keywords.put(k);
            }
        }
        JSONObject category = c.server.store.find("taskCategories", "classTypeId", t.optString("categoryId"));
        boolean related = false;
        for (JSONObject o : rows(c)) {
            for (int i = 0; i < keywords.length(); i++) {
                related |= o != t && has(o.optString("keywordIds"), keywords.getJSONObject(i).optString("detailId"));
            }
        }
        return new JSONObject().put("taskListId", t.optString("taskListId")).put("taskTitle", t.optString("taskTitle"))
                .put("status", statusName(st)).put("assessmentResult", t.optInt("assessmentResult"))
                .put("duringDate", during(t)).put("taskCategoryId", t.optString("categoryId"))
                .put("taskCategory", category == null ? "" : category.optString("classType"))
                .put("taskContent", t.optString("taskContent")).put("taskProgressPercent", t.optInt("progress"))
                .put("attachment", t.optJSONArray("attachment") == null ? new JSONArray() : t.optJSONArray("attachment"))
                .put("relatedTaskFlag", related).put("subTaskAry", subs).put("keyWord", keywords)
                .put("taskAssignUser", users(c, t.optString("assignUserId")))
                .put("taskPerformerUser", users(c, t.optString("performerId")))
                .put("taskMonitorUserList", users(c, t.optString("monitorIds")))
                .put("taskReferenceUserList", users(c, t.optString("referenceIds")))
                .put("selectNewPerformerRange", ";;").put("selectReferenceRange", ";;").put("selectMonitorRange", ";;")
                .put("showReceiveBtnFlg", st == 0 && performer)
                .put("showBackControlBtnFlg", open && assigner)
                .put("showAddSubTaskBtnFlg", st == 1 && (assigner || performer))
                .put("showCheckBtnFlg", st == 3 && t.optInt("assessmentResult") == 0
                        && (assigner || has(t.optString("approverIds"), me)))
                .put("showProgressBtnFlg", st == 1 && performer)
                .put("showFinishTaskBtnFlg", st == 1 && (assigner || performer))
                .put("showOverBtnFlg", st != 4 && assigner)
                .put("showChangeReferenceBtnFlg", open && assigner)
                .put("showChangeProgramerBtnFlg", open && assigner)
                .put("showChangeMonitorBtnFlg", open && assigner)
                .put("showDelayBtnFlg", st == 1 && performer && pending == null)
                .put("showDelayCheckBtnFlg", open && assigner && pending != null)
                .put("showFeedbackBtnFlg", st != 4 && involved(t, me));
    }

    /** The new-task form's defaults (task == null), or a task's values for changing them. */
    private static Object initData(StubServer.Call c, JSONObject t) throws JSONException {
        JSONObject awoke = new JSONObject().put("beforeFlg", false).put("endFlg", false).put("beyondFlg", false);
        for (String k : new String[]{"Start", "End", "Beyond"}) {
            awoke.put("selectedAwokeTimeslice" + k, "1").put("selectedAwokeTimeslice" + k + "Type", "d")
                    .put("selectedAwokeTimeslice" + k + "Count", "1").put("selectedAwokeTimeslice" + k + "CountType", "h")
                    .put("selectedType" + k, 0).put("selectCount" + k, 1);
        }
        JSONObject out = new JSONObject().put("awokeSetModel", t == null ? awoke : t.optJSONObject("awoke") == null ? awoke : t.getJSONObject("awoke"))
                .put("isHasMonitor", 1).put("needAssessmentFlg", 0)
                .put("selectPerformerRange", ";;").put("selectMonitorRange", ";;").put("selectReferenceRange", ";;")
                .put("selectFinalRange", ";;").put("assessUserName", "").put("assessShowName", "");
        if (t == null) {
            return out.put("status", 0).put("taskAssignUser", c.userId()).put("taskAssignUserName", name(c, c.userId()));
        }
        return out.put("status", t.optInt("status")).put("taskTitle", t.optString("taskTitle"))
                .put("taskAssignUser", t.optString("assignUserId")).put("taskAssignUserName", names(c, t.optString("assignUserId")))
                .put("taskPerformerUser", t.optString("performerId")).put("taskPerformerUserName", names(c, t.optString("performerId")))
                .put("taskReferenceUserList", t.optString("referenceIds")).put("taskReferenceUserListName", names(c, t.optString("referenceIds")))
                .put("importantFlg", t.optInt("importantFlg")).put("taskContent", t.optString("taskContent"))
                .put("taskAttachment", t.optJSONArray("attachment")).put("startDate", t.optString("startDate"))
                .put("endDate", t.optString("endDate")).put("assessmentResult", t.optInt("assessmentResult"))
                .put("needAssessmentFlg", t.optInt("needAssessmentFlg")).put("assessUserName", t.optString("approverIds"))
                .put("assessShowName", names(c, t.optString("approverIds")))
                .put("showChangeProgramerBtnFlg", t.optInt("status") == 0).put("showChangeReferenceBtnFlg", true)
                .put("showChangeMonitorBtnFlg", true)
                .put("taskAssignFlg", t.optInt("awokeAssign", 1)).put("taskPerformerFlg", t.optInt("awokePerformer", 1))
                .put("taskMonitorFlg", t.optInt("awokeMonitor", 1)).put("taskReferenceUserFlg", t.optInt("awokeReference", 1));
    }

    /** saveTask: a new task (p0 "") or a change of one, in the client's 26 positional params. */
    private static Object save(StubServer.Call c) throws JSONException {
        String title = c.str(11).trim();
        if (title.isEmpty()) {
            throw new StubServer.Fail("请填写任务名称");
        }
        String performer = strip(c.str(14));
        if (performer.isEmpty() || name(c, performer).isEmpty()) {
            throw new StubServer.Fail("请选择负责人");
        }
        String start = c.str(5);
        String end = c.str(6);
        if (!start.isEmpty() && !end.isEmpty() && start.compareTo(end) > 0) {
            throw new StubServer.Fail("开始日期不能晚于结束日期");
        }
        boolean isNew = c.str(0).isEmpty();
        JSONObject t;
        if (isNew) {
            t = new JSONObject().put("taskListId", c.server.newId("TK")).put("status", 0).put("progress", 0)
                    .put("parentTaskListId", c.str(7));
            if (!c.str(7).isEmpty()) {
                task(c, c.str(7));
            }
        } else {
            t = task(c, c.str(0));
            if (!c.str(10).isEmpty()) {
                t.put("progress", c.integer(10, t.optInt("progress")));
            }
        }
        String assigner = strip(c.str(1));
        t.put("taskTitle", title).put("assignUserId", assigner.isEmpty() ? c.userId() : assigner)
                .put("monitorIds", c.str(2)).put("referenceIds", c.str(3)).put("startDate", start).put("endDate", end)
                .put("categoryId", c.str(8)).put("importantFlg", c.integer(12, 0)).put("keywordIds", c.str(13))
                .put("performerId", performer).put("taskContent", decode(c.str(15)))
                .put("needAssessmentFlg", c.integer(16, 0)).put("approverIds", c.str(24))
                .put("awoke", StubServer.parseObject(c.str(17))).put("awokeAssign", c.integer(18, 1))
                .put("awokePerformer", c.integer(19, 1)).put("awokeMonitor", c.integer(20, 1))
                .put("awokeReference", c.integer(21, 1));
        if (!isNew && c.bool(23)) {
            t.put("assessmentResult", c.integer(22, t.optInt("assessmentResult")));
        }
        t.put("attachment", new JSONArray());
        files(t, c.str(9));
        if (isNew) {
            c.server.store.add("tasks", t);
        }
        return log(c, t, "change", isNew ? "新建任务" : "修改基本信息");
    }

    private static Object changePerson(StubServer.Call c) throws JSONException {
        JSONObject t = task(c, c.str(0));
        String type = c.str(1);
        String text;
        if ("1".equals(type)) {
            String id = strip(c.str(2));
            if (name(c, id).isEmpty()) {
                throw new StubServer.Fail("请选择负责人");
            }
            t.put("performerId", id).put("status", 0);
            text = "转派负责人：" + names(c, id);
        } else if ("2".equals(type)) {
            t.put("referenceIds", c.str(3));
            text = "更改参阅人：" + names(c, c.str(3));
        } else {
            t.put("monitorIds", c.str(4));
            text = "更改监控人：" + names(c, c.str(4));
        }
        return log(c, t, "change", text + (c.str(5).isEmpty() ? "" : "（" + c.str(5) + "）"));
    }

    /** A postponement: the application form's data (p1 false) or the pending application to approve (p1 true). */
    private static Object postpone(StubServer.Call c) throws JSONException {
        JSONObject t = task(c, c.str(0));
        JSONObject p = t.optJSONObject("postpone");
        JSONObject out = new JSONObject().put("taskListId", t.optString("taskListId")).put("taskTitle", t.optString("taskTitle"))
                .put("endDate", t.optString("endDate")).put("waitProcessIds", t.optString("assignUserId"))
                .put("waitProcessNames", name(c, t.optString("assignUserId")));
        if (c.bool(1)) {
            if (p == null) {
                throw new StubServer.Fail("没有待审批的延期申请");
            }
            Store.merge(out, p).put("applyUserName", name(c, p.optString("applyUserId")));
        }
        return out;
    }

    /** Applies for a postponement, or (with a pending one) approves it (p2 true) or refuses it. */
    private static Object savePostpone(StubServer.Call c) throws JSONException {
        JSONObject t = task(c, c.str(0));
        JSONObject p = t.optJSONObject("postpone");
        if (p == null) {
            if (c.str(1).compareTo(t.optString("endDate")) <= 0) {
                throw new StubServer.Fail("延期日期应晚于结束日期");
            }
            t.put("postpone", new JSONObject().put("estimateOverTime", c.str(1)).put("reason", c.str(4))
                    .put("applyUserId", c.userId()).put("urgentFlg", c.bool(3)).put("eventId", c.server.newId("EV")));
            return log(c, t, "change", "申请延期至" + c.str(1) + (c.str(4).isEmpty() ? "" : "：" + c.str(4)));
        }
        if (!c.userId().equals(t.optString("assignUserId"))) {
            throw new StubServer.Fail("该任务已有待审批的延期申请");
        }
        boolean agree = c.bool(2);
        if (agree) {
            t.put("endDate", p.optString("estimateOverTime"));
        }
        t.remove("postpone");
        return log(c, t, "change", (agree ? "同意延期" : "不同意延期") + (c.str(4).isEmpty() ? "" : "：" + c.str(4)));
    }

    // ---- helpers

    private static java.util.List<JSONObject> rows(StubServer.Call c) throws JSONException {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray all = c.server.store.table("tasks");
        for (int i = all.length() - 1; i >= 0; i--) {
            out.add(all.getJSONObject(i));
        }
        return out;
    }

    private static JSONObject task(StubServer.Call c, String id) {
        JSONObject t = c.server.store.find("tasks", "taskListId", id);
        if (t == null) {
            throw new StubServer.Fail("任务不存在");
        }
        return t;
    }

    /** Writes a log line and answers the TaskAlertModel the client shows. */
    private static JSONObject log(StubServer.Call c, JSONObject t, String kind, String text) throws JSONException {
        c.server.store.add("taskLogs", new JSONObject().put("taskListId", t.optString("taskListId")).put("kind", kind)
                .put("userId", c.userId()).put("content", text).put("time", System.currentTimeMillis()));
        return new JSONObject().put("alertMsg", "操作成功");
    }

    /** Stores the files of an attachment JSON (List&lt;FileModel&gt;) on the task, new ones under their temp id. */
    private static void files(JSONObject t, String json) throws JSONException {
        if (json.trim().startsWith("[")) {
            JSONArray list = new JSONArray(json);
            JSONArray stored = t.optJSONArray("attachment") == null ? new JSONArray() : t.optJSONArray("attachment");
            for (int i = 0; i < list.length(); i++) {
                JSONObject f = list.getJSONObject(i);
                if (f.optString("fileId").isEmpty()) {
                    f.put("fileId", f.optString("tempFileId")).put("fullPath", f.optString("downloadPath"));
                }
                stored.put(f);
            }
            t.put("attachment", stored);
        }
    }

    private static boolean involved(JSONObject t, String me) {
        return me.equals(t.optString("performerId")) || me.equals(t.optString("assignUserId"))
                || has(t.optString("monitorIds"), me) || has(t.optString("referenceIds"), me);
    }

    private static boolean has(String list, String id) {
        return !id.isEmpty() && (";" + list + ";").contains(";" + id + ";");
    }

    /** An empty filter lets everything through; else the value is one of the ";"-list. */
    private static boolean anyOf(String filter, String value) {
        return strip(filter).isEmpty() || has(filter, value);
    }

    /** The keyword filter holds names; a task matches when it carries one of them. */
    private static boolean keywordsMatch(StubServer.Call c, JSONObject t, String names) {
        if (strip(names).isEmpty()) {
            return true;
        }
        for (String n : names.split(";")) {
            JSONObject k = c.server.store.find("taskKeywords", "name", n.trim());
            if (k != null && has(t.optString("keywordIds"), k.optString("detailId"))) {
                return true;
            }
        }
        return false;
    }

    private static String strip(String ids) {
        String s = ids.trim();
        while (s.startsWith(";")) {
            s = s.substring(1);
        }
        while (s.endsWith(";")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    private static String name(StubServer.Call c, String userId) {
        JSONObject u = c.server.store.find("users", "userId", userId);
        return u == null ? "" : u.optString("userName");
    }

    private static String names(StubServer.Call c, String ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids.split(";")) {
            if (!name(c, id).isEmpty()) {
                out.append(name(c, id)).append(';');
            }
        }
        return out.toString();
    }

    private static JSONArray users(StubServer.Call c, String ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (String id : ids.split(";")) {
            if (!name(c, id).isEmpty()) {
                out.put(new JSONObject().put("userId", id).put("userName", name(c, id)));
            }
        }
        return out;
    }

    private static String statusName(int status) {
        switch (status) {
            case 0:
                return "待接收";
            case 1:
                return "进行中";
            case 3:
                return "已完成";
            default:
                return "已终止";
        }
    }

    private static String during(JSONObject t) {
        return t.optString("startDate") + " ~ " + t.optString("endDate");
    }

    private static int pageSize(StubServer.Call c) {
        JSONObject settings = c.server.store.settings();
        return settings == null ? 10 : settings.optInt("pageShowRecord", 10);
    }

    /** The content comes encoded the way the client's replaceSpecialDexAndEncode writes it (URL encoding). */
    private static String decode(String s) {
        try {
            return java.net.URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
