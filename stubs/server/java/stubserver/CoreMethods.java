/*
 * Stand-in server: the core methods (login handshake, session, contacts and departments).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CoreMethods {

    private CoreMethods() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.register("DoLoginInitService", "DoLoginInit", c -> Store.without(st.settings(), "rankInfo", "singleFileSize"));
        s.register("DoLoginService", "DoLogin", c -> login(c));
        s.register("mobileService", "logout", c -> {
            s.closeSession(c.userInfo.optString("token"));
            return "";
        });
        s.register("hrService", "fetchUserSettingForPhone", c -> userSetting(c));
        s.register("addressService", "fetchAddressDataForMobile", c -> StubServer.page(contacts(c), c));
        s.register("addressService", "fetchFrequentContacts", c -> {
            JSONArray rows = new JSONArray();
            JSONArray ids = c.user.optJSONArray("frequent");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject u = st.find("users", "userId", ids.getString(i));
                if (u != null) {
                    rows.put(contact(st, u));
                }
            }
            return StubServer.page(rows, c);
        });
        s.register("addressService", "addToFrequentContacts", c -> {
            JSONArray ids = c.user.optJSONArray("frequent");
            if (ids == null) {
                ids = new JSONArray();
                c.user.put("frequent", ids);
            }
            String userId = c.str(0);
            int at = indexOf(ids, userId);
            if (c.integer(1, 0) == 1 && at < 0) {
                ids.put(userId);
            } else if (c.integer(1, 0) == 0 && at >= 0) {
                ids.remove(at);
            }
            return new JSONArray().put(new JSONObject().put("type", "1"));
        });
        s.register("addressService", "getAddressInfo", c -> {
            JSONObject u = st.find("users", "userId", c.str(0).replace(";", "")); // the people picker's ids end with ";"
            if (u == null) {
                throw new StubServer.Fail("用户不存在");
            }
            JSONArray ids = c.user.optJSONArray("frequent");
            return contact(st, u).put("isFrequentContacts", ids != null && indexOf(ids, u.optString("userId")) >= 0 ? "1" : "0");
        });
        s.register("commService", "getUserDeptList", c -> {
            JSONArray out = new JSONArray();
            JSONArray depts = st.table("depts");
            for (int i = 0; i < depts.length(); i++) {
                JSONObject d = new JSONObject(depts.getJSONObject(i).toString());
                JSONArray users = new JSONArray();
                JSONArray all = st.table("users");
                for (int j = 0; j < all.length(); j++) {
                    JSONObject u = all.getJSONObject(j);
                    if (d.getString("hrDeptId").equals(u.optString("deptId"))) {
                        users.put(new JSONObject().put("userId", u.get("userId")).put("userName", u.get("userName")));
                    }
                }
                // a department opens to its people and its sub-departments
                d.put("haveSubFlag", String.valueOf(users.length() > 0 || children(st, d.getString("hrDeptId")).length() > 0));
                out.put(new JSONObject().put("dept", d).put("userList", users));
            }
            return out;
        });
    }

    private static Object login(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        JSONObject u = st.find("users", "loginId", c.userInfo.optString("loginId"));
        if (u == null || !u.optString("password").equals(c.userInfo.optString("password"))) {
            throw new StubServer.Fail("EN".equals(c.userInfo.optString("languageType"))
                    ? "Wrong account or password" : "用户名或密码错误");
        }
        JSONObject set = st.settings();
        JSONObject dept = st.find("depts", "hrDeptId", u.optString("deptId"));
        JSONObject appUser = Store.without(u, "password", "frequent")
                .put("deptName", dept == null ? "" : dept.optString("deptName"));
        JSONObject info = new JSONObject(appUser.toString());
        info.put("token", c.server.openSession(u.getString("userId")))
                .put("appUser", appUser)
                .put("userInfo", new JSONObject().put("loginId", u.get("loginId")).put("userId", u.get("userId")))
                .put("systemVersion", set.optString("systemVersion"))
                .put("rankInfo", set.optString("rankInfo"))
                .put("singleFileSize", set.optInt("singleFileSize"))
                .put("chatSetup", new JSONObject())
                .put("clientSetup", new JSONObject().put("pushFlg", u.optInt("pushFlg", 1)));
        return info;
    }

    private static Object userSetting(StubServer.Call c) throws JSONException {
        JSONObject set = c.server.store.find("userSettings", "userId", c.userId());
        JSONObject out = new JSONObject().put("isFace", "0").put("isFinger", "0").put("isGesture", "0")
                .put("guestureStr", "").put("attachmentList", new JSONArray());
        return set == null ? out : Store.merge(out, Store.without(set, "userId"));
    }

    /** The people of the address book, after the params [sort, category, word, deptIds, bigCategory, role]. */
    private static JSONArray contacts(StubServer.Call c) throws JSONException {
        Store st = c.server.store;
        String word = c.str(2).trim();
        int role = c.integer(5, 1);
        String myDept = c.user.optString("deptId");
        JSONArray sub = children(st, myDept);
        JSONArray out = new JSONArray();
        JSONArray all = st.table("users");
        for (int i = 0; i < all.length(); i++) {
            JSONObject u = all.getJSONObject(i);
            String dept = u.optString("deptId");
            if (role == 2 && !dept.equals(myDept) || role == 3 && indexOf(sub, dept) < 0) {
                continue;
            }
            if (!word.isEmpty() && !(u.optString("userName").contains(word) || u.optString("loginId").contains(word)
                    || u.optString("mobilePhone").contains(word) || u.optString("personnelPy").equalsIgnoreCase(word))) {
                continue;
            }
            out.put(contact(st, u));
        }
        return out;
    }

    static JSONObject contact(Store st, JSONObject u) throws JSONException {
        JSONObject dept = st.find("depts", "hrDeptId", u.optString("deptId"));
        return new JSONObject().put("userId", u.get("userId")).put("personnelName", u.get("userName"))
                .put("deptName", dept == null ? "" : dept.optString("deptName")).put("deprId", u.optString("deptId"))
                .put("personnelPy", u.optString("personnelPy")).put("userPhone", u.optString("mobilePhone"))
                .put("personnelMobile", u.optString("mobilePhone")).put("businessTel", u.optString("businessTel"))
                .put("businessEmail", u.optString("businessEmail")).put("personalEmail", u.optString("personalEmail"))
                .put("personalAddress", u.optString("personalAddress")).put("personnelCompany", u.optString("personnelCompany"))
                .put("headerImg", u.optString("headImg"));
    }

    /** Ids of every department below deptId (all depths). */
    static JSONArray children(Store st, String deptId) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray depts = st.table("depts");
        for (int i = 0; i < depts.length(); i++) {
            JSONObject d = depts.getJSONObject(i);
            if (deptId.equals(d.optString("deptParentId"))) {
                out.put(d.getString("hrDeptId"));
                JSONArray deeper = children(st, d.getString("hrDeptId"));
                for (int j = 0; j < deeper.length(); j++) {
                    out.put(deeper.get(j));
                }
            }
        }
        return out;
    }

    static int indexOf(JSONArray a, String value) {
        for (int i = 0; i < a.length(); i++) {
            if (value.equals(a.optString(i))) {
                return i;
            }
        }
        return -1;
    }
}
