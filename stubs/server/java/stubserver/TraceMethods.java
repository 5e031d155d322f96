/*
 * Stand-in server: workflows (traceViewService, traceHandleService, templateSqlService) and the form page
 * /OAapp/jsp/trace/httraceformshow.jsp.
 * Tables: "traceCategories" {traceCategoryId, categoryTitle}; "traceTemplates" {traceTemplateDictId, traceCategoryId,
 * templateTitle, traceMark, fields:[{name,label}], paths:[{tracePathIndexId, pathTitle, steps:[{stepTitle, userIds?}]}]};
 * "traceInstances" {traceInstanceIndexId, traceTemplateDictId, tracePathIndexId, traceTitle, createUserId, startTime,
 * state (current_trace_state: -3 returned to the applicant, -2 cancelled, -1 not submitted, 1 running, 2 passed, 3 rejected),
 * listed (false until first saved or sent), step (0 = applicant, 1.. = the path's steps), users (handlers of the step),
 * handled (users who acted on it), readers [{userId, flag}], viewers, marks, formData {field: value},
 * history [{step, stepTitle, userId, userName, mind, action, time}]}; "traceQuickIdeas" {quicklyIdea, default};
 * the form pickers' "traceKeyCategories", "traceKeys" (subjectService), "traceRoles" {roleId, roleName, parentId}
 * (processJobsService), "traceViews" (systemDefineService: a selection view's definition, its rows and its optional
 * tree {traceTreeViewId, typeFlg 1 category / 2 navigation, treeField, viewField}) and "traceTreeViews" (the trees' nodes).
 * The form page posts nothing itself: submitButton puts the form's values as JSON text into #commitCode, which every
 * action call brings back and which the action stores on the instance.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class TraceMethods {

    static final String FORM_PAGE = "/OAapp/jsp/trace/httraceformshow.jsp";
    private static final String VS = "traceViewService";
    private static final String HS = "traceHandleService";

    private TraceMethods() {
    }

    static void register(StubServer s) {
        s.register(VS, "getTraceTemplateCategoryList", c -> c.server.store.table("traceCategories"));
        s.register(VS, "getTraceTemplateList", TraceMethods::templates);
        s.register(VS, "getTraceAskAgentTemplateList", c -> new JSONArray());
        s.register(VS, "getTraceInstanceIndexByMeList", c -> box(c, 1));
        s.register(VS, "getTraceInstanceIndexByWaitList", c -> box(c, 2));
        s.register(VS, "getTraceInstanceIndexByFinishList", c -> box(c, 3));
        s.register(VS, "getTraceInstanceIndexByHandleList", c -> box(c, 4));
        s.register(VS, "getTraceInstanceIndexByReadList", c -> box(c, 6));
        s.register(VS, "getTraceInstanceIndexByViewList", c -> box(c, 8));
        s.register(VS, "getTraceInstanceIndexByMarkList", c -> box(c, 9));
        s.register(VS, "doMassAttention", TraceMethods::massAttention);
        s.register(VS, "doCancelMark", c -> remove(instance(c, c.str(0)).getJSONArray("marks"), c.userId()));
        s.register(VS, "doBatchTrace", TraceMethods::batchTrace);
        s.register(VS, "doBatchRead", TraceMethods::read);
        s.register(HS, "doTranspond", TraceMethods::transpond);
        s.register(HS, "getTraceTemplateDictPathList", TraceMethods::paths);
        s.register(HS, "getCreatTraceInstanceIndexData", TraceMethods::create);
        s.register(HS, "checkNeedLoginCheck", c -> new JSONObject().put("checkLogin", 0));
        s.register(HS, "getTraceInstanceIndexById", TraceMethods::simple);
        s.register(HS, "checkStateChangeOrNot", TraceMethods::stateChanged);
        String[] inits = {"Creat", "Me", "Wait", "Finish", "Handle", "Read", "ViewOnly"};
        int[] pages = {0, 1, 2, 3, 4, 6, 8};
        for (int i = 0; i < inits.length; i++) {
            int page = pages[i];
            s.register(HS, "getTraceInitDataFor" + inits[i], c -> init(c, page));
        }
        s.register(HS, "doCreatSaveTrace", TraceMethods::save);
        s.register(HS, "doCreatSendTrace", c -> send(c, true));
        s.register(HS, "doWaitingSendTrace", TraceMethods::waitingSend);
        s.register(HS, "doCreatAndWaitingSendSelectUser", TraceMethods::sendToUsers);
        s.register(HS, "getTracePathMessageForPhone", TraceMethods::retreatSteps);
        s.register(HS, "doWaitingBackToSelectStep", c -> back(c, c.integer(9, -1)));
        s.register(HS, "doWaitingBackToLastStep", c -> back(c, -1));
        s.register(HS, "doMeDeleteMyTrace", TraceMethods::deleteMine);
        s.register("templateSqlService", "fetchInitDataForQuicklyIdeaList", c -> c.server.store.table("traceQuickIdeas"));
        s.register("subjectService", "fetchKeyWordCategoryTreeList", TraceMethods::keyCategories);
        s.register("subjectService", "getTraceKeyList", c -> rows(c.server.store.table("traceKeys"), "traceCategoryId", c.str(0), null));
        s.register("processJobsService", "getTracePostList", c -> new JSONObject().put("roleArray",
                rows(c.server.store.table("traceRoles"), "parentId", c.str(0), null)));
        s.register("systemDefineService", "getTreeViewInfo", c -> view(c).has("tree") ? view(c).getJSONObject("tree")
                : new JSONObject().put("traceTreeViewId", "").put("typeFlg", 0).put("treeField", "").put("viewField", ""));
        s.register("systemDefineService", "getPhoneSet", c -> new JSONObject().put("queryData", Store.without(view(c), "viewId", "rows", "tree").toString()));
        s.register("systemDefineService", "fetchMarcoViewData", TraceMethods::viewRows);
        s.register("systemDefineService", "getTraceTreeViewSelectData", TraceMethods::treeLevel);
        s.register("processJobsService", "getTracePostListByName", c -> rows(c.server.store.table("traceRoles"), null, null, c.str(2)));
    }

    /** A form's selection view (table "traceViews": viewId, modelName, styleMark, phoneFieldList, queryCondition, rows). */
    private static JSONObject view(StubServer.Call c) {
        JSONObject v = c.server.store.find("traceViews", "viewId", c.str(0));
        if (v == null) {
            throw new StubServer.Fail("视图不存在");
        }
        return v;
    }

    /** A page of the view's rows; a category chosen in the tree (E(queryJson) "treeSearch") keeps the rows whose viewField is it. */
    private static Object viewRows(StubServer.Call c) throws JSONException {
        JSONArray rows = view(c).getJSONArray("rows");
        String query = StubServer.decode(c.str(1));
        JSONObject tree = new JSONObject(query.isEmpty() ? "{}" : query).optJSONObject("treeSearch");
        if (tree != null) {
            rows = rows(rows, tree.getString("viewField"), tree.getString("queryValue"), null);
        }
        return StubServer.page(rows, c);
    }

    /** One level of a tree (table "traceTreeViews": traceTreeViewId, treeName, showFields, keyField, parentField, rootValue, nodes). */
    private static Object treeLevel(StubServer.Call c) throws JSONException {
        JSONObject t = c.server.store.find("traceTreeViews", "traceTreeViewId", c.str(0));
        if (t == null) {
            throw new StubServer.Fail("视图不存在");
        }
        String parent = c.str(1).isEmpty() ? t.getString("rootValue") : c.str(1);
        JSONArray level = rows(t.getJSONArray("nodes"), t.getString("parentField"), parent, null);
        boolean canOpen = false;
        for (int i = 0; i < level.length(); i++) {
            canOpen |= rows(t.getJSONArray("nodes"), t.getString("parentField"), level.getJSONObject(i).getString(t.getString("keyField")), null).length() > 0;
        }
        return Store.without(t, "traceTreeViewId", "nodes").put("dataList", level.toString()).put("canOpenFlg", canOpen);
    }

    // ---- the form's pickers: subject keywords (by category) and process roles (a tree under "ROOT", or by name) ----

    private static Object keyCategories(StubServer.Call c) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray all = c.server.store.table("traceKeyCategories");
        for (int i = 0; i < all.length(); i++) {
            out.put(new JSONObject().put("traceCategoryIndex", all.getJSONObject(i)));
        }
        return out;
    }

    /** The rows whose key is value (key null: all), and whose roleName contains name (name null: any). */
    private static JSONArray rows(JSONArray all, String key, String value, String name) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            if ((key == null || value.equals(r.optString(key))) && (name == null || r.optString("roleName").contains(name))) {
                out.put(r);
            }
        }
        return out;
    }

    // ---- templates ----

    private static Object templates(StubServer.Call c) throws JSONException {
        String key = c.str(0);
        String category = c.str(1);
        JSONArray out = new JSONArray();
        JSONArray all = c.server.store.table("traceTemplates");
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (t.optString("templateTitle").contains(key) && (category.isEmpty() || category.equals(t.optString("traceCategoryId")))
                    && t.optInt("traceMark") == c.integer(2, 0)) {
                out.put(templateRow(c.server.store, t));
            }
        }
        return out;
    }

    private static JSONObject templateRow(Store st, JSONObject t) throws JSONException {
        JSONObject cat = st.find("traceCategories", "traceCategoryId", t.optString("traceCategoryId"));
        return Store.without(t, "fields", "paths").put("traceCategoryName", cat == null ? "" : cat.optString("categoryTitle"));
    }

    private static Object paths(StubServer.Call c) throws JSONException {
        JSONObject t = c.server.store.find("traceTemplates", "traceTemplateDictId", c.str(0));
        JSONArray out = new JSONArray();
        JSONArray paths = t == null ? new JSONArray() : t.getJSONArray("paths");
        for (int i = 0; i < paths.length(); i++) {
            out.put(Store.without(paths.getJSONObject(i), "steps"));
        }
        return new JSONObject().put("pathCount", out.length()).put("pathJsonAry", out);
    }

    /** A new instance of the template on the path, not yet listed: it shows once saved or sent. */
    static Object create(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        JSONObject t = st.find("traceTemplates", "traceTemplateDictId", c.str(0));
        if (t == null || path(t, c.str(1)) == null) {
            throw new StubServer.Fail("流程模板不存在");
        }
        String id = c.server.newId("TI");
        st.add("traceInstances", new JSONObject().put("traceInstanceIndexId", id).put("traceTemplateDictId", c.str(0))
                .put("tracePathIndexId", c.str(1)).put("traceTitle", c.user.optString("userName") + "的" + t.optString("templateTitle"))
                .put("createUserId", c.userId()).put("startTime", now()).put("state", -1).put("listed", false).put("step", 0)
                .put("users", new JSONArray().put(c.userId())).put("handled", new JSONArray()).put("readers", new JSONArray())
                .put("viewers", new JSONArray()).put("marks", new JSONArray()).put("formData", new JSONObject())
                .put("history", new JSONArray()));
        return new JSONObject().put("traceInstanceIndexId", id);
    }

    // ---- boxes ----

    private static Object box(StubServer.Call c, int box) throws JSONException {
        Store st = c.server.store;
        String u = c.userId();
        // the activity's argument order: the read box has dict id and quick search swapped
        String gsc = box == 6 ? c.str(1) : c.str(0);
        String dictId = box == 6 ? c.str(0) : box == 9 ? c.str(2) : c.str(1);
        String title = c.str(box == 2 || box == 4 || box == 8 ? 7 : box == 9 ? 9 : 8);
        List<JSONObject> rows = new ArrayList<>();
        JSONArray all = st.table("traceInstances");
        for (int i = 0; i < all.length(); i++) {
            JSONObject in = all.getJSONObject(i);
            if (!in.optBoolean("listed", true) || !inBox(in, box, u)) {
                continue;
            }
            String t = in.optString("traceTitle");
            if (!t.contains(gsc) || !t.contains(title) || !dictId.isEmpty() && !dictId.equals(in.optString("traceTemplateDictId"))) {
                continue;
            }
            rows.add(row(st, in, u));
        }
        JSONObject sort = StubServer.parseObject(c.request.optString("sortModel", "{}"));
        String order = sort.optString("orderName");
        Comparator<JSONObject> by = Comparator.comparing(r -> r.optString("trace_title".equals(order) ? "trace_title" : "trace_start_time"));
        rows.sort("asc".equals(sort.optString("orderType")) ? by : by.reversed());
        JSONObject page = StubServer.page(new JSONArray(rows), c);
        page.put("pageList", page.get("PageList"));
        return new JSONArray().put(page);
    }

    static boolean inBox(JSONObject in, int box, String u) throws JSONException {
        int state = in.optInt("state");
        switch (box) {
            case 1:
                return u.equals(in.optString("createUserId"));
            case 2:
                return state == 1 && has(in.getJSONArray("users"), u);
            case 3:
                return state == 2 && (u.equals(in.optString("createUserId")) || has(in.getJSONArray("handled"), u));
            case 4:
                return has(in.getJSONArray("handled"), u);
            case 6:
                return reader(in, u) != null;
            case 8:
                return has(in.getJSONArray("viewers"), u);
            default:
                return has(in.getJSONArray("marks"), u);
        }
    }

    private static JSONObject row(Store st, JSONObject in, String u) throws JSONException {
        JSONObject creator = st.find("users", "userId", in.optString("createUserId"));
        JSONObject t = st.find("traceTemplates", "traceTemplateDictId", in.optString("traceTemplateDictId"));
        JSONObject path = path(st, in);
        JSONObject reader = reader(in, u);
        return new JSONObject().put("trace_instance_index_id", in.optString("traceInstanceIndexId"))
                .put("trace_title", in.optString("traceTitle")).put("trace_title_text", in.optString("traceTitle"))
                .put("trace_start_time", in.optString("startTime")).put("create_user_id", in.optString("createUserId"))
                .put("create_user_name", creator == null ? "" : creator.optString("userName"))
                .put("user_name", names(st, in.getJSONArray("users"))).put("doc_num", "")
                .put("path_title", path == null ? "" : path.optString("pathTitle"))
                .put("current_step_title", stepTitle(path, in.optInt("step"))).put("more_info", "")
                .put("trace_priority", 0).put("directory", 0).put("trace_mark", t == null ? 0 : t.optInt("traceMark"))
                .put("current_trace_state", in.optInt("state")).put("flag", reader == null ? 0 : reader.optInt("flag"))
                .put("isHtmlFlg", true).put("intervalDays", 0).put("trace_handout_view_list_id", "").put("external_modules_id", in.optString("externalModulesId"));
    }

    // ---- detail ----

    private static Object simple(StubServer.Call c) throws JSONException {
        JSONObject in = c.server.store.find("traceInstances", "traceInstanceIndexId", c.str(0));
        if (in == null) {
            return new JSONObject().put("errorFlg", 1).put("alertMsg", "该流程已被删除");
        }
        return new JSONObject().put("traceInstanceIndexId", in.optString("traceInstanceIndexId")).put("traceHandoutViewListId", "")
                .put("externalModulesId", "").put("traceTitle", in.optString("traceTitle")).put("traceTitleText", in.optString("traceTitle"))
                .put("htmlFileName", "").put("traceMark", 0).put("cooFlag", 0).put("currentTraceState", in.optInt("state"));
    }

    private static Object stateChanged(StubServer.Call c) throws JSONException {
        JSONObject in = c.server.store.find("traceInstances", "traceInstanceIndexId", c.str(0));
        if (in != null && inBox(in, 2, c.userId())) {
            return new JSONObject().put("type", 1);
        }
        return new JSONObject().put("type", 0).put("info", "该流程已被处理");
    }

    static Object init(StubServer.Call c, int page) throws JSONException {
        Store st = c.server.store;
        JSONObject in = c.server.store.find("traceInstances", "traceInstanceIndexId", c.str(0));
        if (in == null) {
            return new JSONObject().put("errorFlg", 1).put("alertMsg", "该流程已被删除");
        }
        JSONObject t = st.find("traceTemplates", "traceTemplateDictId", in.optString("traceTemplateDictId"));
        JSONObject path = path(st, in);
        int step = in.optInt("step");
        JSONObject out = new JSONObject().put("traceInstanceIndexId", in.optString("traceInstanceIndexId"))
                .put("traceTemplateDictId", in.optString("traceTemplateDictId")).put("traceMark", t.optInt("traceMark"))
                .put("tracePageMark", page).put("html5Flag", false).put("htmlFlg", true).put("uploadAttachmentFlg", false)
                .put("writeMindFlag", page == 2).put("mustWriteMindFlag", false).put("currentStepId", step)
                .put("defaultMind", "").put("fileListJson", new JSONArray()).put("receiveFileListJson", new JSONArray())
                .put("otherInstanceView", new JSONArray()).put("traceUserRoleList", new JSONArray())
                .put("officeJso", StubServer.encode(new JSONObject().put("openFileName", "").put("fileName", "").toString()));
        for (String k : new String[]{"traceTemplateHtml", "contentMemo", "contentMemoAfter", "formData", "fieldDefine"}) {
            out.put(k, ""); // the form itself is the page's; the client drops these
        }
        if (page == 0 || page == 2) {
            out.put("mustWriteMindFlg", false).put("rankInfo", new JSONObject().put("writeMindStr", page == 2 ? "1" : ""));
        }
        if (page == 2) {
            out.put("olderUpdateTime", in.optLong("updateTime", 0)).put("remarkDetail", "").put("traceMind", "")
                    .put("yesLang", step < steps(path).length() ? "同意并送下一步" : "同意").put("noFlg", true)
                    .put("backFlg", true).put("backToLast", true);
        } else if (page == 1) {
            out.put("doingFlg", in.optInt("state") == 1);
        }
        return out;
    }

    // ---- actions (ACT replies) ----

    /** The instance an action names, after the checks: the user may act on it at this point. */
    static JSONObject actionable(StubServer.Call c, boolean create) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        String u = c.userId();
        int state = in.optInt("state");
        boolean ok = create ? u.equals(in.optString("createUserId")) && (state == -1 || state == -3)
                : state == 1 && has(in.getJSONArray("users"), u);
        if (!ok) {
            throw new StubServer.Fail("该流程已被处理");
        }
        JSONObject form = StubServer.parseObject(c.str(1));
        Store.merge(in.getJSONObject("formData"), form);
        in.put("updateTime", System.currentTimeMillis());
        return in;
    }

    static Object save(StubServer.Call c) throws JSONException {
        actionable(c, true).put("listed", true);
        return close("保存成功");
    }

    /** Send (create page) or approve (pending page): the next step's users are chosen by the sender. */
    static Object send(StubServer.Call c, boolean create) throws JSONException {
        JSONObject in = actionable(c, create);
        JSONObject path = path(c.server.store, in);
        int step = in.optInt("step");
        if (!create && step >= steps(path).length()) {
            act(c, in, "同意", c.str(8));
            in.put("state", 2).put("users", new JSONArray());
            return close("流程已办结");
        }
        in.put("listed", true);
        JSONArray fixed = steps(path).getJSONObject(step).optJSONArray("userIds");
        StringBuilder ids = new StringBuilder();
        JSONArray users = fixed != null ? fixed : ids(c.server.store.table("users"));
        for (int i = 0; i < users.length(); i++) {
            ids.append(users.getString(i)).append(';');
        }
        return new JSONObject().put("KEY", "USER").put("isFreePathOrder", false).put("selectUserFlg", true)
                .put("selectUserIdList", ids.toString());
    }

    static Object waitingSend(StubServer.Call c) throws JSONException {
        if (c.integer(9, 0) == 1) {
            JSONObject in = actionable(c, false);
            act(c, in, "不同意", c.str(8));
            in.put("state", 3).put("users", new JSONArray());
            return close("已不同意，流程已结束");
        }
        return send(c, false);
    }

    /** The next step's users chosen (after KEY USER): the instance moves on to them. */
    private static Object sendToUsers(StubServer.Call c) throws JSONException {
        boolean create = c.bool(10);
        JSONObject in = actionable(c, create);
        JSONArray users = new JSONArray();
        for (String id : c.str(9).split(";")) {
            if (!id.trim().isEmpty() && c.server.store.find("users", "userId", id.trim()) != null) {
                users.put(id.trim());
            }
        }
        if (users.length() == 0) {
            throw new StubServer.Fail("请选择下一步办理人");
        }
        act(c, in, create ? "提交" : "同意", create ? "" : c.str(8));
        in.put("state", 1).put("listed", true).put("step", in.optInt("step") + 1).put("users", users);
        return close("提交成功");
    }

    /** The steps before the current one, as the retreat list: {stepId, stepTitle, choiceFlg}. */
    private static Object retreatSteps(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        JSONObject path = path(c.server.store, in);
        JSONArray out = new JSONArray();
        for (int s = 0; s < in.optInt("step"); s++) {
            out.put(new JSONObject().put("stepId", String.valueOf(s)).put("stepTitle", stepTitle(path, s)).put("choiceFlg", false));
        }
        return out;
    }

    /** Back to a step (-1: the one before): to its last handlers, or to the applicant (state -3). */
    private static Object back(StubServer.Call c, int to) throws JSONException {
        JSONObject in = actionable(c, false);
        int step = in.optInt("step");
        to = to < 0 ? step - 1 : to;
        if (to < 0 || to >= step) {
            throw new StubServer.Fail("不能退回到该环节");
        }
        act(c, in, "退回", c.str(8));
        JSONArray users = new JSONArray();
        JSONArray history = in.getJSONArray("history");
        for (int i = 0; i < history.length(); i++) {
            JSONObject h = history.getJSONObject(i);
            if (h.optInt("step") == to && !has(users, h.optString("userId"))) {
                users.put(h.optString("userId"));
            }
        }
        if (to == 0 || users.length() == 0) {
            in.put("step", 0).put("state", -3).put("users", new JSONArray().put(in.optString("createUserId")));
        } else {
            in.put("step", to).put("users", users);
        }
        return close("已退回");
    }

    private static Object deleteMine(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        int state = in.optInt("state");
        if (!c.userId().equals(in.optString("createUserId")) || state != -1 && state != -2 && state != -3) {
            return new JSONObject().put("alertMsg", "只能删除未提交的流程");
        }
        c.server.store.remove("traceInstances", "traceInstanceIndexId", in.optString("traceInstanceIndexId"));
        return new JSONObject().put("alertMsg", "删除成功");
    }

    /** Batch approve: the pending ones at their last step, or whose next step has fixed users, pass on. */
    private static Object batchTrace(StubServer.Call c) throws JSONException {
        StringBuilder pass = new StringBuilder();
        for (String id : c.str(0).split(";")) {
            JSONObject in = c.server.store.find("traceInstances", "traceInstanceIndexId", id);
            if (in == null || !inBox(in, 2, c.userId())) {
                continue;
            }
            JSONArray steps = steps(path(c.server.store, in));
            int step = in.optInt("step");
            JSONArray next = step < steps.length() ? steps.getJSONObject(step).optJSONArray("userIds") : new JSONArray();
            if (next == null) {
                continue;
            }
            act(c, in, "同意", c.str(1));
            in.put("step", step + 1).put("users", next).put("state", next.length() == 0 ? 2 : 1);
            pass.append(id).append(';');
        }
        return new JSONObject().put("passIdList", pass.toString())
                .put("alertMsg", pass.length() == 0 ? "所选流程需选择下一步办理人，请逐条办理" : "批量审批成功");
    }

    private static Object massAttention(StubServer.Call c) throws JSONException {
        for (String id : c.str(0).split(";")) {
            JSONObject in = c.server.store.find("traceInstances", "traceInstanceIndexId", id);
            if (in != null && !has(in.getJSONArray("marks"), c.userId())) {
                in.getJSONArray("marks").put(c.userId());
            }
        }
        return "关注成功";
    }

    private static Object transpond(StubServer.Call c) throws JSONException {
        for (String id : c.str(0).split(";")) {
            JSONObject in = c.server.store.find("traceInstances", "traceInstanceIndexId", id);
            for (String u : c.str(1).split(";")) {
                if (in != null && !u.isEmpty() && !has(in.getJSONArray("viewers"), u)) {
                    in.getJSONArray("viewers").put(u);
                }
            }
        }
        return close("转发成功");
    }

    private static Object read(StubServer.Call c) throws JSONException {
        JSONObject r = reader(instance(c, c.str(0)), c.userId());
        if (r != null) {
            r.put("flag", 1);
        }
        return "";
    }

    // ---- the form page ----

    /** The form of an instance: its template's fields (editable on the create page 0), the opinions, the bridge protocol. */
    static String formPage(StubServer server, Map<String, String> q) throws JSONException {
        Store st = server.store;
        JSONObject user = server.userOf(StubServer.parseObject(q.get("checkUserInfo")));
        JSONObject in = st.find("traceInstances", "traceInstanceIndexId", q.getOrDefault("traceInstanceIndexId", ""));
        JSONObject dict = st.find("traceTemplates", "traceTemplateDictId", q.getOrDefault("traceTemplateDictId", ""));
        if (in == null && dict != null && "88".equals(q.get("tracePageMark"))) { // a new system-defined form: its empty fields
            in = new JSONObject().put("traceTemplateDictId", dict.optString("traceTemplateDictId"))
                    .put("traceTitle", dict.optString("templateTitle")).put("formData", new JSONObject()).put("history", new JSONArray());
        }
        if (user == null || in == null) {
            return "<html><body>流程不存在<script>alert('LOADERROR');</script></body></html>";
        }
        boolean edit = "0".equals(q.get("tracePageMark")) || "88".equals(q.get("tracePageMark")); // 88: system-defined form, edit
        JSONObject t = st.find("traceTemplates", "traceTemplateDictId", in.optString("traceTemplateDictId"));
        StringBuilder body = new StringBuilder("<h3>").append(StubServer.escape(in.optString("traceTitle"))).append("</h3><table>");
        JSONArray fields = t.getJSONArray("fields");
        for (int i = 0; i < fields.length(); i++) {
            JSONObject f = fields.getJSONObject(i);
            String name = StubServer.escape(f.optString("name"));
            body.append("<tr><td>").append(StubServer.escape(f.optString("label"))).append("</td><td><input class=\"field\" id=\"")
                    .append(name).append("\" name=\"").append(name).append("\" value=\"")
                    .append(StubServer.escape(in.getJSONObject("formData").optString(f.optString("name"))))
                    .append(edit ? "\"" : "\" readonly")
                    .append(edit && f.has("type") ? " readonly onclick=\"callApp('" + f.optString("type") + "','"
                            + StubServer.escape(f.optString("data").replace("'", "\\'")) + "',JSON.stringify({fieldId:this.id}))\"" : "")
                    .append("></td></tr>");
        }
        body.append("</table><div id=\"opinions\">");
        JSONArray history = in.getJSONArray("history");
        for (int i = 0; i < history.length(); i++) {
            JSONObject h = history.getJSONObject(i);
            body.append("<p class=\"opinion\">").append(StubServer.escape(h.optString("stepTitle") + " " + h.optString("userName") + " "
                    + h.optString("action") + " " + h.optString("mind") + " " + h.optString("time"))).append("</p>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + StubServer.escape(in.optString("traceTitle"))
                + "</title></head><body>" + body + "</div><div id=\"mind\"></div>"
                + "<input type=\"hidden\" id=\"commitCode\" value=\"\"><input type=\"hidden\" id=\"callData\" value=\"\"><script>"
                + "function writeTraceForPhone(mind,signImg,audioUrl,linkType){document.getElementById('mind').textContent=mind.split('#@#').join('\\n');"
                + "if(signImg){var s=document.createElement('img');s.src=signImg;document.getElementById('mind').appendChild(s);}}"
                + "function deleteSignForTrace(){document.getElementById('mind').textContent='';}"
                // the form's values as JSON text: the commit code every action brings back
                + "function submitButton(linkType){var v={};var f=document.getElementsByClassName('field');"
                + "for(var i=0;i<f.length;i++){v[f[i].name]=f[i].value;}"
                + "document.getElementById('commitCode').value=JSON.stringify(v);alert('SUCCESSED');}"
                + "function callApp(operateType,data,model){document.getElementById('callData').value="
                + "JSON.stringify({operateType:operateType,data:data,model:model});alert('CALLAPP');}"
                // a picker's result: keywords {idList, nameList}, else the value as given
                + "function setElementValue(model,operateType,selectData){var m=JSON.parse(model);var e=document.getElementById(m.fieldId);"
                + "var v=selectData;try{var d=JSON.parse(selectData);if(d&&d.nameList!==undefined){v=d.nameList;}}catch(x){}if(e){e.value=v;}}"
                + "function switchFormShow(){location.reload();}"
                + "function initTraceDataByInitDataStr(str){}"
                + "window.onload=function(){alert('LOADFINISH');};"
                + "</script></body></html>";
    }

    // ---- helpers ----

    static JSONObject instance(StubServer.Call c, String id) {
        JSONObject in = c.server.store.find("traceInstances", "traceInstanceIndexId", id);
        if (in == null) {
            throw new StubServer.Fail("该流程已被删除");
        }
        return in;
    }

    /** Records the user's action on the current step. */
    static void act(StubServer.Call c, JSONObject in, String action, String mind) throws JSONException {
        JSONObject path = path(c.server.store, in);
        int step = in.optInt("step");
        in.getJSONArray("history").put(new JSONObject().put("step", step).put("stepTitle", stepTitle(path, step))
                .put("userId", c.userId()).put("userName", c.user.optString("userName")).put("action", action)
                .put("mind", mind).put("time", now()));
        if (step > 0 && !has(in.getJSONArray("handled"), c.userId())) {
            in.getJSONArray("handled").put(c.userId());
        }
    }

    static JSONObject close(String message) throws JSONException {
        return new JSONObject().put("closeFlg", "1").put("alertMsg", message);
    }

    /** The instance's path: its own once its users set it (a free-order path), else its template's. */
    static JSONObject path(Store st, JSONObject in) {
        JSONObject own = in.optJSONObject("path");
        return own != null ? own : path(st.find("traceTemplates", "traceTemplateDictId", in.optString("traceTemplateDictId")),
                in.optString("tracePathIndexId"));
    }

    private static JSONObject path(JSONObject template, String pathId) {
        JSONArray paths = template == null ? null : template.optJSONArray("paths");
        for (int i = 0; paths != null && i < paths.length(); i++) {
            if (pathId.equals(paths.optJSONObject(i).optString("tracePathIndexId"))) {
                return paths.optJSONObject(i);
            }
        }
        return null;
    }

    static JSONArray steps(JSONObject path) {
        JSONArray steps = path == null ? null : path.optJSONArray("steps");
        return steps == null ? new JSONArray() : steps;
    }

    /** Step 0 is the applicant's; 1.. the path's steps. */
    private static String stepTitle(JSONObject path, int step) {
        JSONArray steps = steps(path);
        return step == 0 ? "申请" : step <= steps.length() ? steps.optJSONObject(step - 1).optString("stepTitle") : "结束";
    }

    static JSONObject reader(JSONObject in, String u) {
        JSONArray readers = in.optJSONArray("readers");
        for (int i = 0; readers != null && i < readers.length(); i++) {
            if (u.equals(readers.optJSONObject(i).optString("userId"))) {
                return readers.optJSONObject(i);
            }
        }
        return null;
    }

    static boolean has(JSONArray list, String value) {
        return CoreMethods.indexOf(list, value) >= 0;
    }

    static String remove(JSONArray list, String value) {
        int i = CoreMethods.indexOf(list, value);
        if (i >= 0) {
            list.remove(i);
        }
        return "";
    }

    private static JSONArray ids(JSONArray users) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < users.length(); i++) {
            out.put(users.optJSONObject(i).optString("userId"));
        }
        return out;
    }

    static String names(Store st, JSONArray ids) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject u = st.find("users", "userId", ids.optString(i));
            out.append(out.length() == 0 ? "" : ",").append(u == null ? "" : u.optString("userName"));
        }
        return out.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
