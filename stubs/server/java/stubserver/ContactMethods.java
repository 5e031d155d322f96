/*
 * Stand-in server: the people pickers and the directory's other calls.
 * commService picker methods answer JSON arrays of rows as SelectManager reads them: a person
 * {userId, userName, userPy, mobile, deptId, deptName, hrPostId, postName, person:true}, a department {deptId, name,
 * deptName, person:false}, a post {hrPostId, postName, person:false}, a user group {userGroupId, groupName,
 * userGroupType, person:false}. Table "userGroups": userGroupId, groupName, userGroupType, owner (personal groups), members;
 * "postTree": hrPostId, parentId (the post above it; a post without a row is at the top).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContactMethods {

    private ContactMethods() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.register("commService", "fetchAllUserList", c -> people(st, "", "", ""));
        // [deptId ("0" the top departments, "" the children of the top, else the children of deptId), ...]
        s.register("commService", "getDeptAndUserList", c -> {
            String deptId = c.str(0);
            JSONArray out = new JSONArray();
            if ("0".equals(deptId)) {
                return depts(st, "", "");
            }
            JSONArray parents = "".equals(deptId) ? ids(depts(st, "", ""), "deptId") : new JSONArray().put(deptId);
            for (int i = 0; i < parents.length(); i++) {
                append(out, depts(st, parents.getString(i), ""));
                append(out, people(st, parents.getString(i), "", ""));
            }
            return out;
        });
        // [userGroupId, pageFlag, postId ("0" the top posts, else the posts under it and its people), sort, order]
        s.register("commService", "getPostList", c -> {
            String postId = c.str(2);
            JSONArray out = new JSONArray();
            JSONArray posts = posts(st, "");
            for (int i = 0; i < posts.length(); i++) {
                JSONObject p = posts.getJSONObject(i);
                JSONObject above = st.find("postTree", "hrPostId", p.getString("hrPostId"));
                if ((above == null ? "" : above.optString("parentId")).equals("0".equals(postId) ? "" : postId)) {
                    out.put(p);
                }
            }
            return "0".equals(postId) ? out : append(out, people(st, "", postId, ""));
        });
        s.register("commService", "getUserGroupListByName", c -> {
            JSONArray out = new JSONArray();
            JSONArray groups = st.table("userGroups");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.getJSONObject(i);
                if (g.optString("owner").isEmpty() || g.optString("owner").equals(c.userId())) {
                    out.put(Store.without(g, "owner", "members").put("person", false));
                }
            }
            return out;
        });
        s.register("commService", "getUserGroupUserList", c -> {
            JSONObject g = st.find("userGroups", "userGroupId", c.str(0));
            JSONArray out = new JSONArray();
            JSONArray members = g == null ? new JSONArray() : g.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                JSONObject u = st.find("users", "userId", members.getString(i));
                if (u != null) {
                    out.put(person(st, u));
                }
            }
            return out;
        });
        // [deptId, pageFlag, searchStr: the text, or [{modelValue, dbName:"pinYinOrUserName", searchMode:"like"}], ...]
        s.register("commService", "getUserListBySearchModel", c -> {
            String word = c.str(2).trim();
            if (word.startsWith("[")) {
                JSONArray model = new JSONArray(word);
                word = model.length() == 0 ? "" : model.getJSONObject(0).optString("modelValue").trim();
            }
            return people(st, c.str(0), "", word);
        });
        s.register("commService", "getDeptListByName", c -> depts(st, null, c.str(0).trim()));
        s.register("commService", "getPostListByName", c -> posts(st, c.str(0).trim()));
    }

    /** People of a department and / or post ("" = any), whose name, login or initials contain word. */
    private static JSONArray people(Store st, String deptId, String postId, String word) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray users = st.table("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            if ((deptId.isEmpty() || deptId.equals(u.optString("deptId")))
                    && (postId.isEmpty() || postId.equals(u.optString("hrPostId")))
                    && (word.isEmpty() || u.optString("userName").contains(word) || u.optString("loginId").contains(word)
                    || u.optString("personnelPy").equalsIgnoreCase(word))) {
                out.put(person(st, u));
            }
        }
        return out;
    }

    private static JSONObject person(Store st, JSONObject u) throws JSONException {
        JSONObject dept = st.find("depts", "hrDeptId", u.optString("deptId"));
        JSONObject post = st.find("posts", "hrPostId", u.optString("hrPostId"));
        return new JSONObject().put("userId", u.get("userId")).put("userName", u.optString("userName"))
                .put("userPy", u.optString("personnelPy")).put("mobile", u.optString("mobilePhone"))
                .put("deptId", u.optString("deptId")).put("deptName", dept == null ? "" : dept.optString("deptName"))
                .put("hrPostId", u.optString("hrPostId")).put("postName", post == null ? "" : post.optString("postName"))
                .put("person", true);
    }

    /** Departments under parentId (null = any parent) whose name contains word. */
    private static JSONArray depts(Store st, String parentId, String word) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray depts = st.table("depts");
        for (int i = 0; i < depts.length(); i++) {
            JSONObject d = depts.getJSONObject(i);
            if ((parentId == null || parentId.equals(d.optString("deptParentId"))) && d.optString("deptName").contains(word)) {
                out.put(new JSONObject().put("deptId", d.get("hrDeptId")).put("name", d.optString("deptName"))
                        .put("deptName", d.optString("deptName")).put("person", false));
            }
        }
        return out;
    }

    private static JSONArray posts(Store st, String word) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray posts = st.table("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject p = posts.getJSONObject(i);
            if (p.optString("postName").contains(word)) {
                out.put(new JSONObject().put("hrPostId", p.get("hrPostId")).put("postName", p.optString("postName"))
                        .put("person", false));
            }
        }
        return out;
    }

    private static JSONArray ids(JSONArray rows, String key) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            out.put(rows.getJSONObject(i).getString(key));
        }
        return out;
    }

    private static JSONArray append(JSONArray to, JSONArray from) throws JSONException {
        for (int i = 0; i < from.length(); i++) {
            to.put(from.get(i));
        }
        return to;
    }
}
