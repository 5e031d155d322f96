/*
 * Turns the JSON text returned by ContactService into contact models and delivers them through a
 * ManagerCallback. Each request method starts one service call and parses the reply inside the
 * ServiceCallback, handing on whatever was built before any JSONException. contactHandle flattens
 * a paged person list into A-to-Z order and serves both fresh replies and the cached copy read by
 * contact. treeList rebuilds the static deptListMap, which is shared by every ContactManager
 * instance and read by getDeptContactModel, so that lookup only works after a treeList reply has
 * been handled.
 */
package com.oa8000.contacts.manager;

import android.content.Context;
import android.util.Log;

import com.oa8000.base.cache.UserCache;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.manager.ContactDbManager;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.contacts.model.ContactDetailModel;
import com.oa8000.contacts.model.ContactModel;
import com.oa8000.contacts.model.DeptContactModel;
import com.oa8000.contacts.model.DeptContactShowModel;
import com.oa8000.contacts.service.ContactService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录管理类
 * 
 */
public class ContactManager extends OaBaseManager {
    /** TAG. */
    private static final String TAG = "ContactManager";

    /** 部门数据缓存. */
    private static Map<String, DeptContactModel> deptListMap;

    /**
     * 构造函数.
     * 
     * @param context
     *            上下文
     */
    public ContactManager(Context context) {
        // The base class keeps the context; every service call below reads it back as mContext.
        super(context);
    }

    /** 数据库对象. */
    private ContactDbManager contactDbManager;

    /**
     * Parses an object whose "PageList" array holds one person per entry, buckets people by their
     * personnelPy value, then joins the buckets in A-to-Z order. Only people whose personnelPy is
     * exactly one of the 26 uppercase letters reach the result; values such as "a", "#" or "" are
     * grouped but never read back. Example: entries with py "B", "A", "B" come out as A, B, B, and
     * the two B people keep their reply order because each bucket only appends.
     */
    public List<ContactModel> contactHandle(String contactData) {

        // Created before the try so malformed input gives an empty list, not null.
        List<ContactModel> models = new ArrayList<>();
        try {

            JSONObject infoObject = new JSONObject(contactData);
            if (infoObject != null) {
                System.out.println("infoObject=====" + infoObject);
                // A missing or non-array "PageList" throws JSONException, which is caught below
                // and leaves the list empty.
                JSONArray resultList = infoObject.getJSONArray("PageList");
                System.out.println("resultList=====" + resultList);
                // 创建字母表存放
                String[] indexStrs = new String[26];
                // This table decides output order: buckets are emitted in index order, A first and
                // Z last.
                indexStrs[0] = "A";
                indexStrs[1] = "B";
                indexStrs[2] = "C";
                indexStrs[3] = "D";
                indexStrs[4] = "E";
                indexStrs[5] = "F";
                indexStrs[6] = "G";
                indexStrs[7] = "H";
                indexStrs[8] = "I";
                indexStrs[9] = "J";
                indexStrs[10] = "K";
                indexStrs[11] = "L";
                indexStrs[12] = "M";
                indexStrs[13] = "N";
                indexStrs[14] = "O";
                indexStrs[15] = "P";
                indexStrs[16] = "Q";
                indexStrs[17] = "R";
                indexStrs[18] = "S";
                indexStrs[19] = "T";
                indexStrs[20] = "U";
                indexStrs[21] = "V";
                indexStrs[22] = "W";
                indexStrs[23] = "X";
                indexStrs[24] = "Y";
                indexStrs[25] = "Z";
                // Keys are the raw personnelPy strings, so matching against the table is
                // case-sensitive.
                Map<String, List<ContactModel>> indexStrMaps = new HashMap<>();
                ContactModel contactModel;
                JSONObject info;
                for (int j = 0; j < resultList.length(); j++) {
                    // Each element is re-parsed from its text, so every element must be a JSON
                    // object. One bad element aborts the whole parse, and the result stays empty
                    // because models is only filled after this loop ends.
                    info = new JSONObject(resultList.get(j).toString());
                    contactModel = new ContactModel();
                    // Every field is read with "" as the fallback, so a missing key yields an
                    // empty string rather than an exception.
                    contactModel.setId(OaBaseTools.getJasonValue(info, "userId", ""));
                    contactModel.setName(OaBaseTools.getJasonValue(info, "personnelName", ""));
                    contactModel.setDep(OaBaseTools.getJasonValue(info, "deptName", ""));
                    contactModel.setDeptId(OaBaseTools.getJasonValue(info, "deprId", ""));
                    contactModel.setFirstLetter(OaBaseTools.getJasonValue(info, "personnelPy", ""));
                    contactModel.setPhone(OaBaseTools.getJasonValue(info, "userPhone", ""));
                    // 默认不是常用联系人
                    contactModel.setTopPerson(false);

                    // Creates the bucket for a letter on first sight. Later people with the same
                    // letter append to that same LinkedList.
                    List<ContactModel> modelList = indexStrMaps.get(contactModel
                            .getFirstLetter());
                    if (modelList == null) {
                        modelList = new LinkedList<>();
                        indexStrMaps.put(contactModel.getFirstLetter(), modelList);
                    }
                    modelList.add(contactModel);
                }
                // Times only the ordering pass and logs the elapsed milliseconds.
                Date st = new Date();
                for (String indexStr : indexStrs) {
                    List<ContactModel> list = indexStrMaps.get(indexStr);
                    if (list != null) {
                        models.addAll(list);
                    }
                }
                LoggerUtil.e(TAG, "cost:" + (new Date().getTime() - st.getTime()));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return models;
    }

    /**
     * 查询通讯录.
     * 
     * @param forceRefresh
     *            为true时不使用缓存数据，重新请求
     * @param role
     *            查询类型
     * @param deptId
     *            部门ID
     * @param callback
     *            回调
     */
    public void contact(boolean forceRefresh, final int role, String deptId,
            final ManagerCallback callback) {
        // 创建通讯录数据库对象
        contactDbManager = new ContactDbManager(mContext);
        // 获取缓存的通讯录数据
        String content = UserCache.getContactModel();
        // The cached copy is used unless it is absent or the caller forces a refresh. On the
        // cached path role and deptId have no effect, because they only shape the service request.
        if (content == null || forceRefresh) {
            // 调用查询通讯录
            new ContactService(mContext
            ).doContact(role, deptId, new ServiceCallback<String>() {
                // 回调对象
                public void setResult(String infoData) {
                    // The raw reply is stored before parsing, so it is kept even when parsing
                    // later yields an empty list.
                    SharedUtil.putString(mContext, "contactPerson", infoData);
                    LoggerUtil.e("<---------result--------->" + infoData);
                    List<ContactModel> contactModels = contactHandle(infoData);
                    callback.setResult(contactModels);
                }
            });
        } else {
            // On the cached path the callback fires before contact returns, whereas the service
            // path answers later from its own callback.
            callback.setResult(contactHandle(content));
        }
    }

    /**
     * Reads the same "PageList" format as contactHandle but keeps reply order without grouping. No
     * phone field is read here.
     */
    public void topContacts(final ManagerCallback callback) {
        new ContactService(mContext
        ).doTopContacts(new ServiceCallback<String>() {
            public void setResult(String infoData) {
                List<ContactModel> lists = new ArrayList<ContactModel>();
                try {

                    JSONObject infoObject = new JSONObject(infoData);
                    if (infoObject != null) {
                        LoggerUtil.e("infoObject=====" + infoObject);
                        JSONArray resultList = infoObject.getJSONArray("PageList");
                        LoggerUtil.e("resultList=====" + resultList);
                        JSONObject info;
                        ContactModel contactModel;
                        for (int j = 0; j < resultList.length(); j++) {
                            info = new JSONObject(resultList.get(j).toString());
                            contactModel = new ContactModel();
                            contactModel.setId(OaBaseTools.getJasonValue(info, "userId", ""));
                            contactModel.setName(OaBaseTools.getJasonValue(info, "personnelName", ""));
                            contactModel.setDep(OaBaseTools.getJasonValue(info, "deptName", ""));
                            contactModel.setDeptId(OaBaseTools.getJasonValue(info, "deprId", ""));
                            // A fixed section label takes the place of the letter, so all frequent
                            // contacts form one group. The topPerson flag marks them apart from
                            // contactHandle entries, which set it false.
                            contactModel.setFirstLetter("常用联系人");
                            contactModel.setTopPerson(true);
                            lists.add(contactModel);
                        }
                    }
                    LoggerUtil.e("lists+++___" + lists);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If an element fails mid-loop, the contacts parsed before it are still delivered.
                callback.setResult(lists);

            }
        });

    }

    /***
     * 设置联系人置顶状态
     * @param id 用户ID
     * @param isTop 置顶状态
     * @param callback 数据回调
     */
    public void setTopContacts(String id, final int isTop,
            final ManagerCallback callback) {
        // Sends the user id and the isTop value, then reduces the reply, a JSON array, to a single
        // integer.
        new ContactService(mContext
        ).setTopContacts(id, isTop, new ServiceCallback<String>() {
            public void setResult(String infoData) {
                LoggerUtil.e("<12111111111111111111>" + infoData);
                JSONObject info;
                // Stays 0 for an empty array or when no "type" parses as a number.
                int falg = 0;
                try {

                    JSONArray infoObject = new JSONArray(infoData);
                    if (infoObject != null) {
                        for (int i = 0; i < infoObject.length(); i++) {
                            info = infoObject.getJSONObject(i);
                            String type = OaBaseTools.getJasonValue(info, "type", "");
                            try {
                                // Each parseable "type" overwrites the previous one, so the last
                                // valid value wins. Example: [{"type":"1"},{"type":"x"}] gives 1,
                                // because "x" fails to parse and leaves 1 in place.
                                falg = Integer.parseInt(type);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The integer is boxed and passed to the callback as its result.
                callback.setResult(falg);

            }
        });

    }

    /**
     * 获取树数据.
     * 
     * @param callback
     *            回调
     */
    public void treeList(final ManagerCallback callback) {
        // 调用查询通讯录
        new ContactService(mContext
        ).treeList(new ServiceCallback<String>() {
            // 回调对象
            public void setResult(String infoData) {
                // The static map is replaced before parsing starts. After a reply that fails
                // partway, getDeptContactModel only finds departments parsed before the error.
                deptListMap = new HashMap<String, DeptContactModel>();

                // Flat list of rows for display, built in reply order alongside the map.
                List<DeptContactShowModel> list = new ArrayList<DeptContactShowModel>();
                try {
                    JSONArray array = new JSONArray(infoData);
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject contactObject = array.getJSONObject(i);
                            LoggerUtil.e(contactObject.toString());
                            DeptContactModel deptContactModel = new DeptContactModel();
                            // Every element must carry a "dept" object; without one, JSONException
                            // ends the loop.
                            JSONObject tree = contactObject.getJSONObject("dept");
                            deptContactModel.setName(OaBaseTools.getJasonValue(tree, "deptName", ""));
                            deptContactModel.setParendId(OaBaseTools.getJasonValue(tree, "deptParentId", ""));
                            deptContactModel.setId(OaBaseTools.getJasonValue(tree, "hrDeptId", ""));
                            String isSonCompanyStr = OaBaseTools.getJasonValue(tree, "isSonCompany", "");
                            int isSonCompany = 0;
                            try {
                                // An empty or non-numeric isSonCompany is treated as 0.
                                if (!OaBaseTools.isEmpty(isSonCompanyStr)) {
                                    isSonCompany = Integer.valueOf(isSonCompanyStr);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            deptContactModel.setIsSonCompany(isSonCompany);
                            JSONArray userArray = null;
                            // When "userList" is absent, userArray stays null and the department
                            // gets no user list.
                            if (contactObject.opt("userList") != null) {
                                userArray = contactObject.getJSONArray("userList");
                            }
                            int level = 0;
                            String levelStr = OaBaseTools.getJasonValue(tree, "level", "");
                            try {
                                // An empty or non-numeric level falls back to 0, so such a
                                // department is shown as a company row.
                                if (!OaBaseTools.isEmpty(levelStr)) {
                                    level = Integer.valueOf(levelStr);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            deptContactModel.setLevel(level);
                            // Boolean.parseBoolean is true only for "true", ignoring case;
                            // anything else, including "", gives false.
                            boolean hasChildren = Boolean.parseBoolean(OaBaseTools.getJasonValue(tree,
                                    "haveSubFlag", ""));
                            deptContactModel.setHasChildren(hasChildren);
                            deptContactModel.setExpanded(false);
                            if (userArray != null) {
                                int userSize = userArray.length();
                                // Each user copies the id and name of the department that encloses
                                // it, rather than reading them from the user object.
                                List<ContactModel> userList = new LinkedList<ContactModel>();
                                for (int j = 0; j < userSize; j++) {
                                    JSONObject userObject = userArray.getJSONObject(j);
                                    ContactModel contactModel = new ContactModel();
                                    contactModel.setId(OaBaseTools.getJasonValue(userObject, "userId", ""));
                                    contactModel.setName(OaBaseTools.getJasonValue(userObject, "userName", ""));
                                    contactModel.setDeptId(deptContactModel.getId());
                                    contactModel.setDep(deptContactModel.getName());
                                    userList.add(contactModel);
                                }
                                deptContactModel.setUserList(userList);
                            }
                            // Registered before the parent lookup, so a parent must appear earlier
                            // in the array to receive this child. A child listed before its parent
                            // is never attached. A repeated id replaces the map entry, but the
                            // earlier object stays in any children list it already joined.
                            deptListMap.put(deptContactModel.getId(), deptContactModel);
                            if (deptListMap.containsKey(deptContactModel.getParendId())) {
                                DeptContactModel parentModel = deptListMap
                                        .get(deptContactModel.getParendId());
                                List<DeptContactModel> listChildren = parentModel.getChildren();
                                if (listChildren == null) {
                                    listChildren = new LinkedList<DeptContactModel>();
                                    parentModel.setChildren(listChildren);
                                }
                                listChildren.add(deptContactModel);
                            }

                            // Only levels 0 and 1 become display rows; deeper departments are
                            // reachable only through the map and children lists. Example: company
                            // C (level 0, two users), then D (level 1, parent C), then E (level 2,
                            // parent D) give rows C, user1, user2, D. E is found only as a child
                            // of D.
                            if (deptContactModel.getLevel() == 0) {
                                DeptContactShowModel deptContactShowModel = new DeptContactShowModel();
                                deptContactShowModel.setName(deptContactModel.getName());
                                deptContactShowModel.setId(deptContactModel.getId());
                                deptContactShowModel.setCompanyFlag(true);
                                deptContactShowModel.setDeptFlag(false);
                                deptContactShowModel.setExpanded(true);
                                deptContactShowModel.setLevel(deptContactModel.getLevel());
                                deptContactShowModel
                                        .setHasChildren(deptContactModel.getHasChildren());
                                list.add(deptContactShowModel);
                            }

                            // Level 0 entries without a userList add no user rows. The
                            // users are shown one level below the company, at level 0 + 1 = 1.
                            if (deptContactModel.getLevel() == 0 && deptContactModel.getUserList() != null) {
                                // These user rows sit directly after their company row, one level
                                // deeper.
                                for (int j = 0; j < deptContactModel.getUserList().size(); j++) {
                                    DeptContactShowModel deptContactShowModel = new DeptContactShowModel();
                                    ContactModel contactModel = deptContactModel.getUserList().get(
                                            j);
                                    deptContactShowModel.setId(contactModel.getId());
                                    deptContactShowModel.setName(contactModel.getName());
                                    deptContactShowModel.setLevel(deptContactModel.getLevel() + 1);
                                    deptContactShowModel.setDeptFlag(false);
                                    deptContactShowModel.setCompanyFlag(false);
                                    deptContactShowModel.setHasChildren(deptContactModel
                                            .getHasChildren());
                                    list.add(deptContactShowModel);
                                }
                            }
                            // Level 1 rows are marked as departments, not companies. Unlike
                            // company rows, their expanded flag is not set here.
                            if (deptContactModel.getLevel() == 1) {
                                DeptContactShowModel deptContactShowModel = new DeptContactShowModel();
                                deptContactShowModel.setName(deptContactModel.getName());
                                deptContactShowModel.setId(deptContactModel.getId());
                                deptContactShowModel.setCompanyFlag(false);
                                deptContactShowModel.setDeptFlag(true);
                                deptContactShowModel.setLevel(deptContactModel.getLevel());
                                deptContactShowModel
                                        .setHasChildren(deptContactModel.getHasChildren());
                                list.add(deptContactShowModel);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Delivers the rows parsed so far, even after a JSONException.
                callback.setResult(list);
            }
        });
    }

    /**
     * 获取部门的通讯录模块.
     * 
     * @param deptId
     *            部门id
     * @return 部门通讯录模块对象
     */
    public DeptContactModel getDeptContactModel(String deptId) {
        // Null until a treeList reply has been handled, and null for any id not in the last reply.
        if (deptListMap == null) {
            return null;
        }
        return deptListMap.get(deptId);
    }

    /**
     * 获取人员详情.
     * 
     * @param personId
     *            人员id
     * @param callback
     *            回调
     */
    public void getDetailInfo(final String personId,
            final ManagerCallback<ContactDetailModel> callback) {
        new ContactService(mContext, true
        ).getDetailInfo(personId, new ServiceCallback<String>() {
            // 回调对象
            public void setResult(String infoData) {
                ContactDetailModel model = new ContactDetailModel();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(infoData);
                    Log.d(TAG, "setResult: " + infoData);
                    // The id comes from the argument, not from the reply.
                    model.setId(personId);
                    model.setName(OaBaseTools.getJasonValue(jsonObject, "personnelName", ""));
                    // The department name is wrapped in parentheses, e.g. "Sales" becomes
                    // "(Sales)" and a missing name becomes "()".
                    model.setDepart("(" +OaBaseTools.getJasonValue(jsonObject, "deptName", "")+")");
                    model.setPhone(OaBaseTools.getJasonValue(jsonObject, "personnelMobile", ""));
                    model.setCompany(OaBaseTools.getJasonValue(jsonObject, "personnelCompany", ""));
                    model.setWire(OaBaseTools.getJasonValue(jsonObject, "businessTel", ""));
                    // Defaults to "0" when the key is missing, which marks the person as not a
                    // frequent contact.
                    String ispost=OaBaseTools.getJasonValue(jsonObject, "isFrequentContacts", "0");
                    int isFrequentContacts=Integer.parseInt(ispost);
                    if (ispost != null) {
                        // Only the exact value 1 counts as a frequent contact.
                        if (isFrequentContacts==1) {
                            model.setFrequentContacts(true);
						}else{
							model.setFrequentContacts(false);
						}
					}
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the reply is not a JSON object, the constructor throws first, so an empty
                // model is delivered.
                callback.setResult(model);
            }
        });
    }
}
