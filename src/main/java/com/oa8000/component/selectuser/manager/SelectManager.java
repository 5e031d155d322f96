/*
 * Fetches people, department, post and user-group rows for the user picker through SelectService
 * and turns each reply into a List of SelectModel handed to a ManagerCallback. Each public method
 * creates its own SelectService. Its reply handler runs parseList, which reads either a bare JSON
 * array or an object holding a PageList/pageList array, and maps each element with toModel. Where
 * people are listed, rows are narrowed by inLimit against the user and department id lists, and
 * tree requests pass through toTree to get their level and open state. Nothing is stored between
 * calls, so each result depends only on the arguments and the reply.
 */
package com.oa8000.component.selectuser.manager;

import android.content.Context;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.selectuser.service.SelectService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选人控件 Manager: 调用 commService 的选人接口, 把回复解析成 SelectModel 列表.
 * 回复为 SelectModel 对象的 JSON 数组, 或带 PageList 的分页对象; 人员行带 userId.
 */
public class SelectManager extends OaBaseManager {

    /**
     * 选部门
     */
    private static final int COMPANY_DEPT = 1;
    /**
     * 选岗位
     */
    private static final int COMPANY_POST = 2;

    /**
     * mContext is kept by OaBaseManager and passed to every SelectService created below.
     */
    public SelectManager(Context context) {
        super(context);
    }

    /**
     * 公司全部人员 (人员选项卡), 按姓名首字母排序
     *
     * @param selectUserIdList 限定的用户id ";a;b;", 空为不限
     * @param selectDeptIdList 限定的部门id ";a;b;", 空为不限
     * @param showAllGroupFlag 是否显示全部
     * @param otherData        其他数据
     */
    public void fetchAllUserList(final String selectUserIdList, final String selectDeptIdList, Boolean showAllGroupFlag,
                                 String otherData, final ManagerCallback callback) {
        // The user and department limit lists are not sent with the request; they are applied to
        // the reply in the handler below.
        new SelectService(mContext).fetchAllUserList("", "0", false, "", new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("fetchAllUserList==>" + result);
                List<SelectModel> list = new ArrayList<SelectModel>();
                for (SelectModel model : parseList(result)) {
                    // Only person rows inside the limits are kept, and all are set to level 0
                    // because this tab is a flat list.
                    if (model.isPerson() && inLimit(model, selectUserIdList, selectDeptIdList)) {
                        model.setLevel(0);
                        list.add(model);
                    }
                }
                // Collections.sort is stable, so people sharing a first letter keep the reply's
                // order; getSortLetter is never null here because toModel always sets one capital
                // letter or "#".
                Collections.sort(list, new Comparator<SelectModel>() {
                    @Override
                    public int compare(SelectModel a, SelectModel b) {
                        // "#" 排在字母之后
                        String la = "#".equals(a.getSortLetter()) ? "{" : a.getSortLetter();
                        String lb = "#".equals(b.getSortLetter()) ? "{" : b.getSortLetter();
                        // These are one-character strings, so compareTo compares the chars: 'Z' is
                        // 90 and '{' is 123, so a "#" row mapped to "{" lands after every lettered
                        // row.
                        return la.compareTo(lb);
                    }
                });
                callback.setResult(list);
            }
        });
    }

    /**
     * 部门树: deptId 为 "0" 时取根(公司)行, 层级 0 且为展开状态; 否则取 deptId 的下级部门及人员, 层级为 level + 1
     */
    public void getDeptAndUserList(final String deptId, final int level, final String selectUserIdList,
                                   final String selectDeptIdList, Boolean showAllGroupFlag, String otherData,
                                   final int companyFlg, final ManagerCallback callback) {
        // deptId picks the node to expand, and "0" doubles as the root marker tested in toTree;
        // with companyFlg equal to COMPANY_DEPT people are dropped, so only departments show.
        new SelectService(mContext).getDeptAndUserList(deptId, "0", "0", false, "", new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("getDeptAndUserList==>" + result);
                callback.setResult(toTree(parseList(result), "0".equals(deptId), level, companyFlg == COMPANY_DEPT,
                        selectUserIdList, selectDeptIdList));
            }
        });
    }

    /**
     * 岗位树: postId 为 "0" 时取根岗位, 层级 0 且为展开状态; 否则取其下级岗位及人员, 层级为 level + 1
     */
    public void getPostList(final String postId, final int level, final String selectUserIdList,
                            final String selectDeptIdList, Boolean showAllGroupFlag, String otherData,
                            final int companyFlg, final ManagerCallback callback) {
        // postId "0" means the root; companyFlg equal to COMPANY_POST drops people so only posts
        // remain. For example, expanding a post shown at level 1 returns its children at level 2.
        new SelectService(mContext).getPostList("", "0", postId, false, "", new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("getPostList==>" + result);
                callback.setResult(toTree(parseList(result), "0".equals(postId), level, companyFlg == COMPANY_POST,
                        selectUserIdList, selectDeptIdList));
            }
        });
    }

    /**
     * 用户组列表, groupName 不为空时按名称过滤
     */
    public void getUserGroupListByName(final String groupName, final ManagerCallback callback) {
        new SelectService(mContext).getUserGroupListByName("0", new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("getUserGroupListByName==>" + result);
                List<SelectModel> list = new ArrayList<SelectModel>();
                for (SelectModel model : parseList(result)) {
                    // All groups are fetched and the name filter runs here as a case-sensitive
                    // contains; an empty groupName keeps every group.
                    if (OaBaseTools.isEmpty(groupName) || (model.getGroupName() != null && model.getGroupName().contains(groupName))) {
                        model.setPerson(false);
                        model.setLevel(0);
                        // Group rows are forced to non-person, top level and collapsed whatever
                        // toModel inferred, so a group row that carries a userId is still treated
                        // as a group.
                        model.setDeptOpen(false);
                        list.add(model);
                    }
                }
                callback.setResult(list);
            }
        });
    }

    /**
     * 用户组下的人员, 层级 1
     */
    public void getUserGroupUserList(String userGroupId, final String selectUserIdList, final String selectDeptIdList,
                                     final ManagerCallback callback) {
        new SelectService(mContext).getUserGroupUserList(userGroupId, "0", "", new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("getUserGroupUserList==>" + result);
                List<SelectModel> list = new ArrayList<SelectModel>();
                for (SelectModel model : parseList(result)) {
                    // inLimit does not look at the person flag, so members are filtered first and
                    // then every kept row is forced to a person at level 1, one step under its
                    // group row.
                    if (inLimit(model, selectUserIdList, selectDeptIdList)) {
                        model.setPerson(true);
                        model.setLevel(1);
                        list.add(model);
                    }
                }
                callback.setResult(list);
            }
        });
    }

    /**
     * 搜索人员
     *
     * @param searchString 查询条件 (JSON 数组)
     */
    public void getUserListBySearchModel(String searchString, final String selectUserIdList, final String selectDeptIdList,
                                         String order, final ManagerCallback callback) {
        new SelectService(mContext).getUserListBySearchModel("", "0", searchString, order, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("getUserListBySearchModel==>" + result);
                List<SelectModel> list = new ArrayList<SelectModel>();
                for (SelectModel model : parseList(result)) {
                    // Search rows keep the default level 0 of a new model; only person rows inside
                    // the limits pass.
                    if (model.isPerson() && inLimit(model, selectUserIdList, selectDeptIdList)) {
                        list.add(model);
                    }
                }
                callback.setResult(list);
            }
        });
    }

    /**
     * 按名称搜索部门
     */
    public void getDeptListByName(String deptName, final String selectDeptIdList, String order, final ManagerCallback callback) {
        new SelectService(mContext).getDeptListByName(deptName, "", true, order, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("getDeptListByName==>" + result);
                List<SelectModel> list = new ArrayList<SelectModel>();
                for (SelectModel model : parseList(result)) {
                    // Department search is limited only by the department list, matched on each
                    // row's deptId; an empty list keeps every non-person row.
                    if (!model.isPerson() && inIdList(model.getDeptId(), selectDeptIdList)) {
                        list.add(model);
                    }
                }
                callback.setResult(list);
            }
        });
    }

    /**
     * 按名称搜索岗位
     */
    public void getPostListByName(String postName, String order, final ManagerCallback callback) {
        new SelectService(mContext).getPostListByName(postName, true, order, new ServiceCallback<String>() {
            @Override
            public void setResult(String result) {
                LoggerUtil.e("getPostListByName==>" + result);
                List<SelectModel> list = new ArrayList<SelectModel>();
                for (SelectModel model : parseList(result)) {
                    // Post search applies no limit lists; rows that toModel marked as people are
                    // dropped.
                    if (!model.isPerson()) {
                        list.add(model);
                    }
                }
                callback.setResult(list);
            }
        });
    }

    /**
     * 树形结果: 根请求为层级 0 的展开行, 其他为 level + 1 的收起行; onlyNodeFlg 为真时去掉人员行
     */
    private List<SelectModel> toTree(List<SelectModel> rows, boolean rootFlg, int level, boolean onlyNodeFlg,
                                     String selectUserIdList, String selectDeptIdList) {
        List<SelectModel> list = new ArrayList<SelectModel>();
        for (SelectModel model : rows) {
            // People are skipped when onlyNodeFlg is set or when outside the limits; non-person
            // rows are never filtered by the limits.
            if (model.isPerson() && (onlyNodeFlg || !inLimit(model, selectUserIdList, selectDeptIdList))) {
                continue;
            }
            // Root replies get level 0 with department and post rows opened and people closed;
            // other replies go one level under the expanded node and start closed, e.g. level 2
            // gives children at level 3.
            if (rootFlg) {
                model.setLevel(0);
                model.setDeptOpen(!model.isPerson());
            } else {
                model.setLevel(level + 1);
                model.setDeptOpen(false);
            }
            list.add(model);
        }
        return list;
    }

    /**
     * 人员是否在限定范围内 (用户id或所在部门id命中其一); 两者都为空时不限定
     */
    private boolean inLimit(SelectModel model, String selectUserIdList, String selectDeptIdList) {
        boolean noUserLimit = OaBaseTools.isEmpty(selectUserIdList);
        boolean noDeptLimit = OaBaseTools.isEmpty(selectDeptIdList);
        // With both lists empty every row passes; otherwise a hit in either list is enough.
        if (noUserLimit && noDeptLimit) {
            return true;
        }
        // The !noUserLimit and !noDeptLimit guards matter because inIdList returns true for an
        // empty list; without them a blank user list would let everyone through when only
        // departments are limited. Example: users ";u1;" and no departments lets only userId u1
        // pass.
        return (!noUserLimit && inIdList(model.getUserId(), selectUserIdList))
                || (!noDeptLimit && inIdList(model.getDeptId(), selectDeptIdList));
    }

    /**
     * id 是否在 ";"或","分隔的列表中; 列表为空时不限定
     */
    private boolean inIdList(String id, String idList) {
        if (OaBaseTools.isEmpty(idList)) {
            return true;
        }
        // A row without an id cannot match a non-empty list.
        if (OaBaseTools.isEmpty(id)) {
            return false;
        }
        // Commas become semicolons and the list is wrapped in ";" so each id matches as a whole
        // token: id "a1" against "a1,b2" gives ";a1;b2;", which contains ";a1;", while id "a"
        // finds no ";a;".
        String list = ";" + idList.replace(",", ";") + ";";
        return list.contains(";" + id + ";");
    }

    /**
     * 解析回复: JSON 数组, 或 {"PageList":[...]}
     */
    private List<SelectModel> parseList(String result) {
        List<SelectModel> list = new ArrayList<SelectModel>();
        // An empty reply gives an empty list rather than null, so callers can always iterate.
        if (OaBaseTools.isEmpty(result)) {
            return list;
        }
        try {
            String text = result.trim();
            JSONArray array;
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                JSONObject object = new JSONObject(text);
                // "PageList" is preferred; otherwise optJSONArray returns null for a missing or
                // non-array "pageList", which ends in the empty list below.
                array = object.has("PageList") ? object.getJSONArray("PageList") : object.optJSONArray("pageList");
            }
            if (array == null) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws on a non-object element; rows parsed before it stay in the
                // list because the catch falls through to return it.
                list.add(toModel(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps one reply element to a SelectModel, reading each text field with an empty-string
     * default, deriving the person flag and the sort letter, and starting every row unchecked.
     */
    private SelectModel toModel(JSONObject object) {
        SelectModel model = new SelectModel();
        model.setUserId(OaBaseTools.getJasonValue(object, "userId", ""));
        model.setUserName(OaBaseTools.getJasonValue(object, "userName", ""));
        model.setMobile(OaBaseTools.getJasonValue(object, "mobile", ""));
        model.setDeptId(OaBaseTools.getJasonValue(object, "deptId", ""));
        model.setName(OaBaseTools.getJasonValue(object, "name", ""));
        model.setDeptName(OaBaseTools.getJasonValue(object, "deptName", ""));
        model.setHrPostId(OaBaseTools.getJasonValue(object, "hrPostId", ""));
        model.setPostName(OaBaseTools.getJasonValue(object, "postName", ""));
        model.setUserGroupId(OaBaseTools.getJasonValue(object, "userGroupId", ""));
        model.setGroupName(OaBaseTools.getJasonValue(object, "groupName", ""));
        model.setUserGroupType(OaBaseTools.getJasonValue(object, "userGroupType", ""));
        // 没有 person 字段时, 有 userId 的行为人员
        model.setPerson(object.has("person") ? object.optBoolean("person") : !OaBaseTools.isEmpty(model.getUserId()));
        // The sort letter is taken from the userPy field, not from userName.
        model.setSortLetter(sortLetter(OaBaseTools.getJasonValue(object, "userPy", "")));
        model.setChecked(false);
        return model;
    }

    /**
     * 首字母: A-Z, 其他为 "#"
     */
    private String sortLetter(String py) {
        if (!OaBaseTools.isEmpty(py)) {
            String letter = py.substring(0, 1).toUpperCase();
            // Only the first character counts: "zhang" gives "Z", while "1zhang" or an empty value
            // gives "#".
            if (letter.matches("[A-Z]")) {
                return letter;
            }
        }
        return "#";
    }
}
