/*
 * Stand-in server: workflows, part two (forward, distribution, undertake, add signer, secretary, free flow,
 * withdraw, flow chart, history, signature), on the workflow state that TraceMethods keeps.
 * Adds to an instance of "traceInstances": forwards [{userId, sendUserId, remark, time, readTime}] (a forward makes the
 * user a viewer: the transferred box), readers [{userId, flag, sendUserId, time, readTime, remark}] (the read box),
 * addUsers (signers added to the current step), related (ids of related instances), ownerId (the principal of an instance an agent started),
 * document {fileName, content} (the workflow's body document, served under /OAapp/upload/ for the EDITTEXT download),
 * path (a free-order path as its users set it: a copy of the template's path, one step a handler {stepTitle, userIds}).
 * A template's path with "freeOrder" has no steps of its own: the applicant sets them, and each handler may change those after its own.
 * Table "traceAgents" {ownerId, agentUserId, traceTemplateDictId}: who may start which template for whom.
 */
package stubserver;

import static stubserver.TraceMethods.close;
import static stubserver.TraceMethods.has;
import static stubserver.TraceMethods.instance;
import static stubserver.TraceMethods.names;
import static stubserver.TraceMethods.now;
import static stubserver.TraceMethods.reader;
import static stubserver.TraceMethods.remove;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class TraceFlowMethods {

    /** httrace0202.jsp (an instance's flow chart) and httracepathviewforphone.jsp (a path's preview). */
    static final String CHART_PAGES = "/OAapp/jsp/trace/httrace";
    private static final String VS = "traceViewService";
    private static final String HS = "traceHandleService";

    private TraceFlowMethods() {
    }

    static void register(StubServer s) {
        s.register(VS, "getTraceAskAgentTemplateList", TraceFlowMethods::agentTemplates);
        s.register(HS, "getCreatTraceInstanceIndexData", TraceFlowMethods::create);
        s.register(HS, "doTranspond", TraceFlowMethods::transpond);
        s.register(HS, "getTraceTranspondViewHistoryList", c -> records(c, "forwards", true));
        s.register(HS, "doTraceTranspondWithdraw", TraceFlowMethods::withdrawForwards);
        s.register(HS, "doWaitingHandout", c -> handout(c, c.str(9), true));
        s.register(VS, "doHandOut", c -> handout(c, c.str(1), false));
        s.register(HS, "doReadHandout", TraceFlowMethods::readHandout);
        s.register(VS, "doBatchRead", TraceFlowMethods::readHandout);
        s.register(HS, "getTraceHandoutReadViewHistoryList", c -> records(c, "readers", false));
        s.register(HS, "doWaitingAddPath", c -> addUsers(c, c.str(9), c.str(7), "加签", "addUsers"));
        s.register(HS, "doWaitingAddBQPath", c -> addUsers(c, c.str(4), "", "闭签", "addUsers"));
        s.register(HS, "doWaitingSendTrace", TraceFlowMethods::waitingSend);
        s.register(HS, "doCreatAndWaitingSendFreePath", TraceFlowMethods::sendFreePath);
        s.register(HS, "saveTracePathForFreeOrderPath", TraceFlowMethods::saveFreeOrderPath);
        s.register(HS, "doCreateSaveFreeOrderTrace", TraceFlowMethods::saveFreeOrder);
        s.register(HS, "doCreateSendFreeOrderTrace", c -> relate(c) ? alongFreeOrderPath(c, TraceMethods.actionable(c, true), "提交") : null);
        s.register(HS, "doWaitingSendTraceForFreeOrderTrace", c -> c.integer(9, 0) != 0 ? waitingSend(c)
                : alongFreeOrderPath(c, TraceMethods.actionable(c, false), "同意"));
        s.register(HS, "doWaitingFinishFreePath", TraceFlowMethods::finishFreePath);
        s.register(HS, "doWaitingHandleSendToUser", TraceFlowMethods::undertake);
        s.register(HS, "doWaitingHandleGoOnNextStep", TraceFlowMethods::undertakeDone);
        s.register(HS, "doWaitingSecretary", c -> addUsers(c, c.str(10), c.str(8), "转秘书", "secretaries"));
        s.register(HS, "doMeCancelMyTrace", TraceFlowMethods::cancelMine);
        s.register(HS, "doFinishBackTrace", TraceFlowMethods::revoke);
        s.register(HS, "getTraceTraceViewHistoryList", TraceFlowMethods::history);
        s.register("systemDefineService", "getAttachmentsList",
                c -> new JSONObject().put("attachmentList", c.str(0).isEmpty() ? new JSONArray() : list(instance(c, c.str(0)), "attachments")));
        s.register("systemDefineService", "saveSystemInstanceData", TraceFlowMethods::saveSystemForm);
        s.register("mobileService", "saveSignImg", TraceFlowMethods::saveSignImg);
        s.register(HS, "doCreatSaveTrace", c -> relate(c) ? TraceMethods.save(c) : null);
        s.register(HS, "doCreatSendTrace", c -> relate(c) ? TraceMethods.send(c, true) : null);
        s.register(HS, "getTraceInitDataForCreat", c -> init(c, 0));
        s.register(HS, "getTraceInitDataForMe", c -> init(c, 1));
        s.register(HS, "getTraceInitDataForWait", c -> init(c, 2));
        s.register(HS, "getTraceInitDataForFinish", c -> init(c, 3));
        s.register(HS, "getTraceInitDataForRead", c -> init(c, 6));
    }

    /** Part one's init data, with the flags of these jobs: what the user may do on the instance at this point. */
    private static Object init(StubServer.Call c, int page) throws JSONException {
        Object init = TraceMethods.init(c, page);
        JSONObject in = c.server.store.find("traceInstances", "traceInstanceIndexId", c.str(0));
        if (in == null || !(init instanceof JSONObject)) {
            return init;
        }
        JSONObject out = (JSONObject) init;
        JSONArray related = new JSONArray();
        for (int i = 0; i < list(in, "related").length(); i++) {
            JSONObject r = c.server.store.find("traceInstances", "traceInstanceIndexId", in.getJSONArray("related").getString(i));
            if (r != null) {
                related.put(new JSONObject().put("traceInstanceIndexId", r.optString("traceInstanceIndexId"))
                        .put("traceTitle", r.optString("traceTitle")).put("flag", 0));
            }
        }
        out.put("otherInstanceView", related).put("fileListJson", list(in, "attachments"));
        // a free-order path: the handlers set after the current step, which the settings screen shows and changes
        JSONObject path = TraceMethods.path(c.server.store, in);
        boolean freeOrder = path != null && path.optBoolean("freeOrder");
        JSONArray next = new JSONArray();
        for (int s = in.optInt("step"); freeOrder && s < path.getJSONArray("steps").length(); s++) {
            String u = path.getJSONArray("steps").getJSONObject(s).getJSONArray("userIds").getString(0);
            next.put(new JSONObject().put("userId", u).put("userName", name(c, u)));
        }
        out.put("freeOrderPathFlg", freeOrder).put("nextTraceUserInfo", next);
        JSONObject document = in.optJSONObject("document");
        if (document != null) {
            String name = document.optString("fileName");
            String key = in.optString("traceInstanceIndexId") + name.substring(Math.max(0, name.lastIndexOf('.')));
            if (!c.server.store.files.containsKey(key)) {
                byte[] b = document.optString("content").getBytes(StandardCharsets.UTF_8);
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                file.write(b, 0, b.length);
                c.server.store.files.put(key, file);
            }
            out.put("existFileEditFlg", true).put("officeJso", StubServer.encode(new JSONObject()
                    .put("openFileName", "/OAapp/upload/" + key).put("fileName", name).toString()));
        }
        if (page == 0) {
            out.put("uploadAttachmentFlg", true);
        } else if (page == 1) {
            out.put("handOutReadFlg", true);
        } else if (page == 2) {
            out.put("uploadAttachmentFlg", true);
            boolean added = has(list(in, "addUsers"), c.userId());
            boolean secretary = !added && pathStep(c, in, in.optInt("step") - 1).optBoolean("secretary");
            out.put("secretaryFlg", secretary).put("secretaryGoonFlg", secretary);
            out.put("handerSelectFlg", !added && pathStep(c, in, in.optInt("step") - 1).optBoolean("undertake") && in.optInt("state") == 1)
                    .put("detailMark", has(list(in, "undertakers"), c.userId()) ? "1" : "0");
            out.put("addFlg", added).put("addAfterFlg", false).put("addTraceShowFlg", !added).put("addPathFlg", !added);
            out.put("freePathFlg", freeOrder); // its handler may finish the free path
        } else if (page == 3) {
            out.put("newHandoutFlg", true).put("showBackTraceFlg", lastHandler(c, in) != null);
        } else if (page == 6) {
            JSONObject r = reader(in, c.userId());
            out.put("remark", r == null ? "" : r.optString("remark"));
        }
        return out;
    }

    // ---- agent ----

    /** The templates other users ("traceAgents" {ownerId, agentUserId, traceTemplateDictId}) let this user start for them. */
    private static Object agentTemplates(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        JSONArray out = new JSONArray();
        JSONArray agents = st.table("traceAgents");
        for (int i = 0; i < agents.length(); i++) {
            JSONObject a = agents.getJSONObject(i);
            JSONObject t = st.find("traceTemplates", "traceTemplateDictId", a.optString("traceTemplateDictId"));
            if (t != null && c.userId().equals(a.optString("agentUserId"))) {
                JSONObject cat = st.find("traceCategories", "traceCategoryId", t.optString("traceCategoryId"));
                out.put(Store.without(t, "fields", "paths").put("traceCategoryName", cat == null ? "" : cat.optString("categoryTitle"))
                        .put("ownerId", a.optString("ownerId")).put("ownerName", name(c, a.optString("ownerId"))));
            }
        }
        return out;
    }

    /** A new instance (part one's); started as an agent (3rd param: the principal), it is the principal's, titled with its name. */
    private static Object create(StubServer.Call c) throws JSONException {
        String owner = c.str(2);
        if (!owner.isEmpty() && !agentOf(c, owner, c.str(0))) {
            throw new StubServer.Fail("您不是该用户此流程的代理人");
        }
        JSONObject out = (JSONObject) TraceMethods.create(c);
        if (!owner.isEmpty()) {
            JSONObject in = instance(c, out.getString("traceInstanceIndexId"));
            JSONObject t = c.server.store.find("traceTemplates", "traceTemplateDictId", c.str(0));
            in.put("ownerId", owner).put("traceTitle", name(c, owner) + "的" + t.optString("templateTitle"));
        }
        return out;
    }

    private static boolean agentOf(StubServer.Call c, String owner, String templateId) {
        JSONArray agents = c.server.store.table("traceAgents");
        for (int i = 0; i < agents.length(); i++) {
            JSONObject a = agents.optJSONObject(i);
            if (owner.equals(a.optString("ownerId")) && c.userId().equals(a.optString("agentUserId"))
                    && templateId.equals(a.optString("traceTemplateDictId"))) {
                return true;
            }
        }
        return false;
    }

    // ---- related workflows ----

    /** Save or send of a new workflow: the related instances it names ("id;id;", 6th param) and its files (5th) are kept on it. */
    private static boolean relate(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        attach(c, in, c.str(4));
        JSONArray related = new JSONArray();
        for (String id : c.str(5).split(";")) {
            if (!id.trim().isEmpty() && c.server.store.find("traceInstances", "traceInstanceIndexId", id.trim()) != null) {
                related.put(id.trim());
            }
        }
        in.put("related", related);
        return true;
    }

    // ---- forward ----

    /** From the detail (one id, users, remark) or the list's batch forward ("id;id;", "u;u;"). */
    private static Object transpond(StubServer.Call c) throws JSONException {
        JSONArray users = users(c, c.str(1));
        if (users.length() == 0) {
            throw new StubServer.Fail("请选择转发人");
        }
        for (String id : c.str(0).split(";")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JSONObject in = instance(c, id.trim());
            JSONArray forwards = list(in, "forwards");
            for (int i = 0; i < users.length(); i++) {
                String u = users.getString(i);
                forwards.put(new JSONObject().put("userId", u).put("sendUserId", c.userId()).put("remark", c.str(2))
                        .put("time", now()).put("readTime", ""));
                if (!has(list(in, "viewers"), u)) {
                    in.getJSONArray("viewers").put(u);
                }
            }
        }
        // the detail screen reads the close object; a box's batch forward ("id;id;") shows the reply as text
        return c.str(0).contains(";") ? "转发成功" : close("转发成功");
    }

    /** The forwards this user sent on the instance are taken back: their receivers lose it from the transferred box. */
    private static Object withdrawForwards(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        JSONArray forwards = list(in, "forwards");
        JSONArray kept = new JSONArray();
        JSONArray taken = new JSONArray();
        for (int i = 0; i < forwards.length(); i++) {
            JSONObject f = forwards.getJSONObject(i);
            (c.userId().equals(f.optString("sendUserId")) ? taken : kept).put(f);
        }
        in.put("forwards", kept);
        for (int i = 0; i < taken.length(); i++) {
            String u = taken.getJSONObject(i).optString("userId");
            if (!forwardedTo(kept, u)) {
                remove(in.getJSONArray("viewers"), u);
            }
        }
        return "";
    }

    private static boolean forwardedTo(JSONArray forwards, String u) {
        for (int i = 0; i < forwards.length(); i++) {
            if (u.equals(forwards.optJSONObject(i).optString("userId"))) {
                return true;
            }
        }
        return false;
    }

    /** Forward or read records of an instance: [{pageList:[{userName, sendUserName, sendTime, readTime, readFlag, remark}]}]. */
    private static Object records(StubServer.Call c, String key, boolean forwards) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        JSONArray rows = new JSONArray();
        JSONArray all = list(in, key);
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = all.getJSONObject(i);
            String readTime = r.optString("readTime");
            rows.put(new JSONObject().put("userName", name(c, r.optString("userId"))).put("sendUserName", name(c, r.optString("sendUserId")))
                    .put("sendTime", r.optString("time")).put("readTime", readTime)
                    .put("readFlag", forwards ? (readTime.isEmpty() ? 0 : 1) : r.optInt("flag")).put("remark", r.optString("remark")));
        }
        JSONObject page = StubServer.page(rows, c);
        return new JSONArray().put(page.put("pageList", page.get("PageList")));
    }

    // ---- distribution for reading ----

    /** Distribute (pending page, B9 + readers) or circulate (mine/done page, id + readers): each reader gets it in the read box. */
    private static Object handout(StubServer.Call c, String readerIds, boolean pending) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        if (pending && !(in.optInt("state") == 1 && has(in.getJSONArray("users"), c.userId()))) {
            throw new StubServer.Fail("该流程已被处理");
        }
        JSONArray users = users(c, readerIds);
        if (users.length() == 0) {
            throw new StubServer.Fail("请选择分发人员");
        }
        JSONArray readers = list(in, "readers");
        for (int i = 0; i < users.length(); i++) {
            String u = users.getString(i);
            JSONObject r = reader(in, u);
            if (r == null) {
                r = new JSONObject().put("userId", u);
                readers.put(r);
            }
            r.put("flag", 0).put("sendUserId", c.userId()).put("time", now()).put("readTime", "").put("remark", "");
        }
        return close("分发成功");
    }

    /** A reader reads it (with an opinion from the read page): marked read, with the time. */
    private static Object readHandout(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        JSONObject r = reader(in, c.userId());
        if (r == null) {
            throw new StubServer.Fail("您不是该流程的阅读人");
        }
        r.put("flag", 1).put("readTime", now());
        if (c.params.length() > 2) {
            r.put("remark", c.str(1));
        }
        return close("阅读成功");
    }

    // ---- add signer ----

    /** Signers (or a secretary) added to the current step: they get it in their pending box beside the step's users. */
    private static Object addUsers(StubServer.Call c, String userIds, String mind, String action, String key) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        if (!(in.optInt("state") == 1 && has(in.getJSONArray("users"), c.userId()))) {
            throw new StubServer.Fail("该流程已被处理");
        }
        JSONArray users = users(c, userIds);
        if (users.length() == 0) {
            throw new StubServer.Fail("请选择加签人员");
        }
        for (int i = 0; i < users.length(); i++) {
            if (!has(in.getJSONArray("users"), users.getString(i))) {
                in.getJSONArray("users").put(users.getString(i));
                list(in, key).put(users.getString(i));
            }
        }
        history(c, in, action, mind);
        return close(action + "成功");
    }

    /** An added signer's opinion (state 7 before, 8 after) ends the signer's part; the rest is part one's approve. */
    private static Object waitingSend(StubServer.Call c) throws JSONException {
        attach(c, instance(c, c.str(0)), c.str(4));
        int state = c.integer(9, 0);
        if (state == 0 && pathStep(c, instance(c, c.str(0)), instance(c, c.str(0)).optInt("step")).optBoolean("freePath")) {
            return new JSONObject().put("KEY", "FREE");
        }
        if (state != 7 && state != 8) {
            return TraceMethods.waitingSend(c);
        }
        JSONObject in = instance(c, c.str(0));
        if (in.optInt("state") != 1 || !has(list(in, "addUsers"), c.userId())) {
            throw new StubServer.Fail("该流程已被处理");
        }
        remove(in.getJSONArray("addUsers"), c.userId());
        remove(in.getJSONArray("users"), c.userId());
        history(c, in, "加签意见", c.str(8));
        return close("加签办理完成");
    }

    /**
     * The path's step at an index ({} outside the path): the current step is at step - 1, the next at step. A step with
     * "freePath" takes the users the sender sets; one with "undertake" lets its handler give it to undertakers first, one
     * with "secretary" lets it send to a secretary.
     */
    private static JSONObject pathStep(StubServer.Call c, JSONObject in, int index) {
        JSONArray steps = TraceMethods.steps(TraceMethods.path(c.server.store, in));
        return index >= 0 && index < steps.length() ? steps.optJSONObject(index) : new JSONObject();
    }

    /** Free path (B9, nextUserId, actionDictId, andOrType 0 all / 1 any one, isCreate, detailId): on to the users set. */
    private static Object sendFreePath(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        String u = c.userId();
        boolean create = c.bool(12);
        boolean ok = create ? u.equals(in.optString("createUserId")) && in.optInt("state") < 0
                : in.optInt("state") == 1 && has(in.getJSONArray("users"), u);
        if (!ok) {
            throw new StubServer.Fail("该流程已被处理");
        }
        JSONArray users = users(c, c.str(9));
        if (users.length() == 0) {
            throw new StubServer.Fail("请选择下一步办理人");
        }
        Store.merge(in.getJSONObject("formData"), StubServer.parseObject(c.str(1)));
        history(c, in, create ? "提交" : "同意", c.str(8));
        if (!create && !has(in.getJSONArray("handled"), u)) {
            in.getJSONArray("handled").put(u);
        }
        in.put("state", 1).put("listed", true).put("step", in.optInt("step") + 1).put("users", users)
                .put("andOrType", c.integer(11, 0));
        return close("提交成功");
    }

    // ---- free-order path ----

    /**
     * The handlers set (id, "id;id;" in order, currentStepId, other data), one step each: on a new workflow its whole path,
     * on the way the steps after the current one. Answers {} (what the settings screen waits for).
     */
    private static Object saveFreeOrderPath(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        int step = in.optInt("step");
        boolean ok = step == 0 ? c.userId().equals(in.optString("createUserId")) && in.optInt("state") < 0
                : in.optInt("state") == 1 && has(in.getJSONArray("users"), c.userId());
        JSONObject path = TraceMethods.path(c.server.store, in);
        if (!ok || c.integer(2, -1) != step || path == null || !path.optBoolean("freeOrder")) {
            throw new StubServer.Fail("该流程已被处理");
        }
        JSONArray users = users(c, c.str(1));
        if (users.length() == 0) {
            throw new StubServer.Fail("请选择人员");
        }
        JSONArray steps = new JSONArray();
        for (int i = 0; i < step; i++) {
            steps.put(path.getJSONArray("steps").get(i));
        }
        for (int i = 0; i < users.length(); i++) {
            steps.put(new JSONObject().put("stepTitle", name(c, users.getString(i))).put("userIds", new JSONArray().put(users.getString(i))));
        }
        in.put("path", Store.without(path, "steps").put("steps", steps));
        return new JSONObject();
    }

    /** The form saved on a new or pending free-order workflow (id, commitCode, extJson, files, related, other data). */
    private static Object saveFreeOrder(StubServer.Call c) throws JSONException {
        JSONObject in = TraceMethods.actionable(c, instance(c, c.str(0)).optInt("state") != 1);
        attach(c, in, c.str(3));
        in.put("listed", true);
        return close("保存成功");
    }

    /** Sent (B5) or approved (B9, state 0) along the free-order path: on to the next step's handler, past the last finished. */
    private static Object alongFreeOrderPath(StubServer.Call c, JSONObject in, String action) throws JSONException {
        JSONArray steps = TraceMethods.steps(TraceMethods.path(c.server.store, in));
        int step = in.optInt("step");
        if (steps.length() == 0) {
            throw new StubServer.Fail("请设置流程");
        }
        boolean create = step == 0;
        attach(c, in, c.str(4));
        TraceMethods.act(c, in, action, create ? "" : c.str(8));
        if (step >= steps.length()) {
            in.put("state", 2).put("users", new JSONArray());
            return close("流程已办结");
        }
        in.put("state", 1).put("listed", true).put("step", step + 1)
                .put("users", new JSONArray(steps.getJSONObject(step).getJSONArray("userIds").toString()));
        return close("提交成功");
    }

    /** The free path finished by its handler (B9, isCreate, other data): the steps set after this one are dropped, the workflow is finished. */
    private static Object finishFreePath(StubServer.Call c) throws JSONException {
        JSONObject in = TraceMethods.actionable(c, c.bool(9));
        attach(c, in, c.str(4));
        TraceMethods.act(c, in, "办结", c.str(8));
        JSONArray steps = TraceMethods.steps(in.optJSONObject("path"));
        for (int i = steps.length() - 1; i >= in.optInt("step"); i--) {
            steps.remove(i);
        }
        in.put("state", 2).put("users", new JSONArray());
        return close("流程已办结");
    }

    // ---- undertake ----

    /** The handler of an undertaking step (B9, detailMark, remark, undertakers, viewers) gives it to undertakers: their handle box. */
    private static Object undertake(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        boolean handler = in.optInt("state") == 1 && has(in.getJSONArray("users"), c.userId());
        if (!handler && !has(list(in, "undertakers"), c.userId())) {
            throw new StubServer.Fail("该流程已被处理");
        }
        JSONArray undertakers = users(c, c.str(11));
        if (undertakers.length() == 0) {
            throw new StubServer.Fail("请选择承办人");
        }
        for (int i = 0; i < undertakers.length(); i++) {
            String u = undertakers.getString(i);
            if (!has(list(in, "undertakers"), u)) {
                in.getJSONArray("undertakers").put(u);
            }
            if (!has(in.getJSONArray("handled"), u)) {
                in.getJSONArray("handled").put(u);
            }
        }
        JSONArray viewers = users(c, c.str(12));
        for (int i = 0; i < viewers.length(); i++) {
            list(in, "undertakeViewers").put(new JSONObject().put("userId", viewers.getString(i)).put("sendUserId", c.userId())
                    .put("time", now()).put("readTime", "").put("remark", c.str(10)));
        }
        history(c, in, "送办理", c.str(10));
        return close("送办理成功");
    }

    /**
     * Handling done: an undertaker's part ends; the step's handler, once every undertaker is done, sends it on
     * (to the next step's fixed users, to the end, or asking for the users as an approval does).
     */
    private static Object undertakeDone(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        JSONArray undertakers = list(in, "undertakers");
        if (has(undertakers, c.userId())) {
            remove(undertakers, c.userId());
            history(c, in, "承办完毕", c.str(10));
            return close("承办完毕");
        }
        if (in.optInt("state") != 1 || !has(in.getJSONArray("users"), c.userId())) {
            throw new StubServer.Fail("该流程已被处理");
        }
        if (undertakers.length() > 0) {
            throw new StubServer.Fail("承办人尚未办理完毕");
        }
        JSONObject next = pathStep(c, in, in.optInt("step"));
        history(c, in, "承办完毕", c.str(8));
        if (!has(in.getJSONArray("handled"), c.userId())) {
            in.getJSONArray("handled").put(c.userId());
        }
        JSONArray fixed = next.optJSONArray("userIds");
        if (next.length() == 0 || fixed != null) {
            in.put("step", in.optInt("step") + 1).put("users", fixed == null ? new JSONArray() : fixed)
                    .put("state", fixed == null || fixed.length() == 0 ? 2 : 1);
            return close("提交成功");
        }
        StringBuilder ids = new StringBuilder();
        JSONArray all = c.server.store.table("users");
        for (int i = 0; i < all.length(); i++) {
            ids.append(all.getJSONObject(i).optString("userId")).append(';');
        }
        return new JSONObject().put("KEY", "USER").put("isFreePathOrder", false).put("selectUserFlg", true)
                .put("selectUserIdList", ids.toString());
    }

    // ---- withdraw ----

    /** The applicant takes back a running workflow: out of the handlers' pending boxes, state -2 (cancelled). */
    private static Object cancelMine(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        if (!c.userId().equals(in.optString("createUserId")) || in.optInt("state") != 1) {
            throw new StubServer.Fail("只能撤回自己发起的办理中的流程");
        }
        history(c, in, "撤回", "");
        in.put("state", -2).put("users", new JSONArray());
        return close("撤回成功");
    }

    // ---- revoke a finished step ----

    /** The last recorded action, when it is the user's approval that finished the instance: the step the user may revoke. */
    private static JSONObject lastHandler(StubServer.Call c, JSONObject in) throws JSONException {
        JSONArray history = in.getJSONArray("history");
        JSONObject last = history.length() == 0 ? null : history.getJSONObject(history.length() - 1);
        boolean ok = in.optInt("state") == 2 && last != null && last.optInt("step") > 0 && c.userId().equals(last.optString("userId"));
        return ok ? last : null;
    }

    /** Revoke (instance id, other data): the instance is pending again at the user's step, with the user. */
    private static Object revoke(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        JSONObject last = lastHandler(c, in);
        if (last == null) {
            throw new StubServer.Fail("该步骤已无法撤回");
        }
        in.put("state", 1).put("step", last.optInt("step")).put("users", new JSONArray().put(c.userId()));
        remove(in.getJSONArray("handled"), c.userId());
        history(c, in, "撤回", "");
        return close("撤回成功");
    }

    // ---- circulation record ----

    /** The applicant's header row, then one row a recorded action, grouped by step (trace_instance_path_id), with the files added there. */
    private static Object history(StubServer.Call c) throws JSONException {
        JSONObject in = instance(c, c.str(0));
        JSONArray out = new JSONArray();
        JSONArray shown = new JSONArray();
        out.put(new JSONObject().put("order_id", 0).put("user_name", name(c, in.optString("createUserId")))
                .put("start_time", in.optString("startTime")).put("attachments", files(in, 0, in.optString("createUserId"), shown))
                .put("hiTraceInstanceIndex", new JSONObject().put("traceTitle", in.optString("traceTitle")).put("traceRemark", "")
                        .put("currentTraceState", in.optInt("state"))));
        JSONArray history = in.getJSONArray("history");
        String start = in.optString("startTime");
        for (int i = 0; i < history.length(); i++) {
            JSONObject h = history.getJSONObject(i);
            if (h.optInt("step") == 0 && i == 0) {
                start = h.optString("time");
                continue;
            }
            out.put(new JSONObject().put("order_id", h.optInt("step")).put("trace_instance_path_id", "S" + h.optInt("step"))
                    .put("path_title", h.optString("stepTitle")).put("user_name", h.optString("userName"))
                    .put("start_time", start).put("end_time", h.optString("time"))
                    .put("remark_state_value", "不同意".equals(h.optString("action")) ? 1 : 0)
                    .put("trace_mind", h.optString("mind")).put("detail_remark", h.optString("action"))
                    .put("attachments", files(in, h.optInt("step"), h.optString("userId"), shown)));
            start = h.optString("time");
        }
        return out;
    }

    /** The files the user added at the step (attach), each on the first of the user's rows there. */
    private static JSONArray files(JSONObject in, int step, String userId, JSONArray shown) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray files = list(in, "attachments");
        for (int i = 0; i < files.length(); i++) {
            JSONObject f = files.getJSONObject(i);
            if (f.optInt("step") == step && userId.equals(f.optString("userId")) && !has(shown, f.optString("fileId"))) {
                shown.put(f.optString("fileId"));
                out.put(f);
            }
        }
        return out;
    }

    // ---- system-defined forms (no path) ----

    /** A new record of a system-defined form (operMark new): no path, so it is listed in no box. */
    private static JSONObject newSystemForm(StubServer.Call c, String dictId) throws JSONException {
        JSONObject t = c.server.store.find("traceTemplates", "traceTemplateDictId", dictId);
        if (t == null) {
            throw new StubServer.Fail("流程模板不存在");
        }
        JSONObject in = new JSONObject().put("traceInstanceIndexId", c.server.newId("TI")).put("traceTemplateDictId", dictId)
                .put("tracePathIndexId", "").put("traceTitle", t.optString("templateTitle")).put("createUserId", c.userId())
                .put("startTime", now()).put("state", 2).put("listed", false).put("step", 0).put("users", new JSONArray())
                .put("handled", new JSONArray()).put("readers", new JSONArray()).put("viewers", new JSONArray())
                .put("marks", new JSONArray()).put("formData", new JSONObject()).put("history", new JSONArray());
        c.server.store.add("traceInstances", in);
        return in;
    }

    /** Page 88's save (commitCode, deleted files, dictId, instanceId, false, ""): the form's values on the instance. */
    private static Object saveSystemForm(StubServer.Call c) throws JSONException {
        JSONObject in = c.str(3).isEmpty() ? newSystemForm(c, c.str(2)) : instance(c, c.str(3));
        if (!c.userId().equals(in.optString("createUserId"))) {
            throw new StubServer.Fail("无权修改该表单");
        }
        Store.merge(in.getJSONObject("formData"), StubServer.parseObject(c.str(0)));
        JSONArray deleted = new JSONArray(c.str(1).isEmpty() ? "[]" : c.str(1));
        JSONArray files = list(in, "attachments");
        for (int i = 0; i < deleted.length(); i++) {
            for (int j = files.length() - 1; j >= 0; j--) {
                if (files.getJSONObject(j).optString("fileId").equals(deleted.getJSONObject(i).optString("fileId"))) {
                    files.remove(j);
                }
            }
        }
        in.put("updateTime", System.currentTimeMillis());
        return "";
    }

    // ---- signature ----

    /** The uploaded signature image ([FILE] of the upload) kept as the user's signature; answers its address for the form. */
    private static Object saveSignImg(StubServer.Call c) throws JSONException {
        JSONArray files = new JSONArray(c.str(0).isEmpty() ? "[]" : c.str(0));
        String path = files.length() == 0 ? "" : files.getJSONObject(0).optString("downloadPath");
        if (path.isEmpty() || !c.server.store.files.containsKey(path.substring(path.lastIndexOf('/') + 1))) {
            throw new StubServer.Fail("签名图片上传失败");
        }
        c.server.store.add("traceSignImages", new JSONObject().put("userId", c.userId()).put("path", path).put("time", now()));
        return path;
    }

    // ---- flow chart and path preview pages ----

    /** The path's steps in order; on an instance's chart each is marked done, current or to come, with its users. */
    static String chartPage(StubServer server, JSONObject user, String page, Map<String, String> q) throws JSONException {
        Store st = server.store;
        JSONObject in = null;
        String pathId = q.getOrDefault("tracePathIndexId", "");
        if (page.endsWith("/httrace0202.jsp")) {
            in = st.find("traceInstances", "traceInstanceIndexId", q.getOrDefault("traceInstanceIndexId", ""));
            if (user == null || in == null) {
                return "<html><body>流程不存在</body></html>";
            }
        } else if (!page.endsWith("/httracepathviewforphone.jsp")) {
            return null;
        }
        JSONObject path = in == null ? null : TraceMethods.path(st, in);
        JSONArray templates = st.table("traceTemplates");
        for (int i = 0; path == null && i < templates.length(); i++) {
            JSONArray paths = templates.getJSONObject(i).getJSONArray("paths");
            for (int j = 0; j < paths.length(); j++) {
                if (pathId.equals(paths.getJSONObject(j).optString("tracePathIndexId"))) {
                    path = paths.getJSONObject(j);
                }
            }
        }
        if (path == null) {
            return "<html><body>路径不存在</body></html>";
        }
        StringBuilder body = new StringBuilder("<h3>").append(StubServer.escape(path.optString("pathTitle"))).append("</h3><ol>");
        JSONArray steps = path.getJSONArray("steps");
        for (int s = 0; s <= steps.length(); s++) {
            String title = s == 0 ? "申请" : steps.getJSONObject(s - 1).optString("stepTitle");
            String mark = "";
            if (in != null) {
                int at = in.optInt("step");
                mark = s < at || in.optInt("state") == 2 ? " ✓ 已办理" : s == at && in.optInt("state") == 1 ? " ● 办理中 " + names(st, in.getJSONArray("users")) : "";
            }
            body.append("<li class=\"step\">").append(StubServer.escape(title + mark)).append("</li>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + StubServer.escape(path.optString("pathTitle"))
                + "</title></head><body>" + body + "</ol></body></html>";
    }

    // ---- helpers ----

    /** The known users of an "id;id;" list. */
    private static JSONArray users(StubServer.Call c, String ids) {
        JSONArray out = new JSONArray();
        for (String id : ids.split(";")) {
            if (!id.trim().isEmpty() && c.server.store.find("users", "userId", id.trim()) != null && !has(out, id.trim())) {
                out.put(id.trim());
            }
        }
        return out;
    }

    /** The files a pending action carries (fileListJson: the newly added ones, voice clips too) kept on the instance, once each. */
    private static void attach(StubServer.Call c, JSONObject in, String fileListJson) throws JSONException {
        JSONArray files = list(in, "attachments");
        JSONArray added = new JSONArray(fileListJson.isEmpty() ? "[]" : fileListJson);
        for (int i = 0; i < added.length(); i++) {
            JSONObject f = added.getJSONObject(i);
            if (f.optString("fileId").isEmpty()) {
                f.put("fileId", f.optString("tempFileId")); // a new upload: its stored file
            }
            boolean kept = false;
            for (int j = 0; j < files.length(); j++) {
                kept |= files.getJSONObject(j).optString("fileId").equals(f.optString("fileId"));
            }
            if (!kept) {
                files.put(f.put("deleteFlg", false).put("userId", c.userId()).put("step", in.optInt("step")));
            }
        }
    }

    private static JSONArray list(JSONObject in, String key) throws JSONException {
        if (in.optJSONArray(key) == null) {
            in.put(key, new JSONArray());
        }
        return in.getJSONArray(key);
    }

    /** Records the user's action on the current step, as TraceMethods does. */
    private static void history(StubServer.Call c, JSONObject in, String action, String mind) throws JSONException {
        JSONArray history = in.getJSONArray("history");
        String title = "";
        for (int i = 0; i < history.length(); i++) {
            if (history.getJSONObject(i).optInt("step") == in.optInt("step")) {
                title = history.getJSONObject(i).optString("stepTitle");
            }
        }
        history.put(new JSONObject().put("step", in.optInt("step")).put("stepTitle", title.isEmpty() ? action : title)
                .put("userId", c.userId()).put("userName", c.user.optString("userName")).put("action", action)
                .put("mind", mind).put("time", now()));
    }

    private static String name(StubServer.Call c, String userId) {
        JSONObject u = c.server.store.find("users", "userId", userId);
        return u == null ? "" : u.optString("userName");
    }
}
