/*
 * Turns JSON responses from TraceViewSelectionService into models for custom views and tree views.
 * Each public method creates a service, issues one request, parses the returned string inside the
 * service callback and passes the result to its ManagerCallback, so results arrive asynchronously.
 * getPhoneSet builds the kind of TraceCustomViewOverallModel whose phone field lists
 * fetchMarcoViewData reads to pick each row's values. getTreeViewInfo yields the tree view id and
 * typeFlg that getTraceTreeViewSelectData takes as parameters. countModel and stripList are
 * instance state used by fetchMarcoViewData, and logLongMessage splits long response strings
 * across several log lines.
 */
package com.oa8000.trace.manager;

import android.content.Context;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.trace.model.TraceCustomViewContentModel;
import com.oa8000.trace.model.TraceCustomViewOverallCountModel;
import com.oa8000.trace.model.TraceCustomViewOverallModel;
import com.oa8000.trace.model.TraceCustomViewSearchModel;
import com.oa8000.trace.model.TraceCustomViewShowModel;
import com.oa8000.trace.model.TraceCustomViewStripModel;
import com.oa8000.trace.model.TraceCustormViewQueryFieldsModel;
import com.oa8000.trace.model.TraceCustormViewSelectModel;
import com.oa8000.trace.model.TraceViewInfoModel;
import com.oa8000.trace.model.TraceViewSelectItemModel;
import com.oa8000.trace.model.TraceViewSelectModel;
import com.oa8000.trace.service.TraceViewSelectionService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TraceViewSelectionManager extends OaBaseManager {
    /**
     * Replaced on each fetchMarcoViewData response and then passed to that call's callback.
     */
    private TraceCustomViewOverallCountModel countModel = new TraceCustomViewOverallCountModel();
    /**
     * Appended to on every fetchMarcoViewData call and not reset anywhere in this class. One
     * manager instance therefore accumulates strips from all its calls, and the same list object
     * is attached to every count model it returns.
     */
    private List<TraceCustomViewStripModel> stripList = new ArrayList<TraceCustomViewStripModel>();

    public TraceViewSelectionManager(Context context) {
        super(context);
    }

    /**
     * Builds one strip per PageList entry, storing the raw page JSON as its content plus a
     * showList of key/value pairs. The pairs are taken from the page using field names from
     * traceCustomViewOverallModel. With isStrip, the showList has fixed slots: two from
     * getPhoneFieldList and three from getPhoneFieldListSecond, and each group is present only if
     * its list is non-empty. Without isStrip, there is one entry per field in getPhoneFieldList.
     */
    public void fetchMarcoViewData(int kind, final String traceViewId, String traceInstanceIndexId, TraceCustomViewOverallModel traceCustomViewOverallModel, final boolean isStrip, final ManagerCallback callback) {
        TraceViewSelectionService service = new TraceViewSelectionService(mContext);
        service.fetchMarcoViewData(kind, traceViewId, traceInstanceIndexId, new ServiceCallback() {
            @Override
            public void setResult(Object paramT) {
                TraceViewSelectionManager.logLongMessage("hahaha===>", paramT.toString());
                // The whole response is mapped into a fresh count model, whose page list is then
                // replaced with stripList.
                countModel = OaBaseTools.toBean(paramT.toString(), TraceCustomViewOverallCountModel.class);
                try {
                    JSONObject obj = new JSONObject(paramT.toString());
                    JSONArray pageList = obj.getJSONArray("PageList");
                    for (int i = 0; i < pageList.length(); i++) {
                        JSONObject pageObj = pageList.getJSONObject(i);
                        List<TraceCustomViewShowModel> showList = new ArrayList<TraceCustomViewShowModel>();
                        TraceCustomViewStripModel stripModel = new TraceCustomViewStripModel();

                        stripModel.setContent(pageObj.toString());
                        // Missing fields are padded with empty models so positions stay fixed. For
                        // example, a first list of one field and a second list of two give five
                        // entries: the first field, an empty slot, the two second-list fields and
                        // an empty slot. A list of size zero contributes no slots.
                        if (isStrip) {
                            int countKind1 = traceCustomViewOverallModel.getPhoneFieldList().size();
                            int countKind2 = traceCustomViewOverallModel.getPhoneFieldListSecond().size();
                            if (countKind1 != 0) {
                                TraceCustomViewShowModel firstShow = new TraceCustomViewShowModel();
                                firstShow.setKey(traceCustomViewOverallModel.getPhoneFieldList().get(0).getFieldName());
                                firstShow.setValue(OaBaseTools.getJasonValue(pageObj, firstShow.getKey()));
                                showList.add(firstShow);
                                LoggerUtil.e("firsttitle===>" + firstShow.getValue());
                                if (countKind1 > 1) {
                                    TraceCustomViewShowModel secondShow = new TraceCustomViewShowModel();
                                    secondShow.setKey(traceCustomViewOverallModel.getPhoneFieldList().get(1).getFieldName());
                                    secondShow.setValue(OaBaseTools.getJasonValue(pageObj, secondShow.getKey()));
                                    showList.add(secondShow);
                                } else {
                                    showList.add(new TraceCustomViewShowModel());
                                }
                            }
                            if (countKind2 != 0) {
                                TraceCustomViewShowModel firstShow = new TraceCustomViewShowModel();
                                firstShow.setKey(traceCustomViewOverallModel.getPhoneFieldListSecond().get(0).getFieldName());
                                LoggerUtil.e("key===+>" + firstShow.getKey());
                                firstShow.setValue(OaBaseTools.getJasonValue(pageObj, firstShow.getKey()));
                                LoggerUtil.e("value===+>" + firstShow.getValue());
                                showList.add(firstShow);
                                if (countKind2 > 1) {
                                    TraceCustomViewShowModel secondShow = new TraceCustomViewShowModel();
                                    secondShow.setKey(traceCustomViewOverallModel.getPhoneFieldListSecond().get(1).getFieldName());
                                    secondShow.setValue(OaBaseTools.getJasonValue(pageObj, secondShow.getKey()));
                                    showList.add(secondShow);
                                } else {
                                    showList.add(new TraceCustomViewShowModel());
                                }
                                if (countKind2 > 2) {
                                    TraceCustomViewShowModel thirdshow = new TraceCustomViewShowModel();
                                    thirdshow.setKey(traceCustomViewOverallModel.getPhoneFieldListSecond().get(2).getFieldName());
                                    thirdshow.setValue(OaBaseTools.getJasonValue(pageObj, thirdshow.getKey()));
                                    showList.add(thirdshow);
                                } else {
                                    showList.add(new TraceCustomViewShowModel());
                                }
                            }
                        } else {
                            for (int j = 0; j < traceCustomViewOverallModel.getPhoneFieldList().size(); j++) {
                                TraceCustomViewShowModel firstShow = new TraceCustomViewShowModel();
                                // An empty model is still added for a field with no name, which
                                // keeps showList the same length as getPhoneFieldList.
                                if (traceCustomViewOverallModel.getPhoneFieldList().get(j).getFieldName() != null) {
                                    firstShow.setKey(traceCustomViewOverallModel.getPhoneFieldList().get(j).getFieldName());
                                    firstShow.setValue(OaBaseTools.getJasonValue(pageObj, firstShow.getKey()));
                                }
                                showList.add(firstShow);
                                LoggerUtil.e("firsttitle===>" + firstShow.getValue());
                            }
                        }
                        stripModel.setShowList(showList);
                        stripList.add(stripModel);
                    }
                    // If PageList is missing or a page fails to parse, this line is skipped and
                    // the callback still receives countModel from the bean conversion. Strips
                    // already built remain in stripList.
                    countModel.setPageList(stripList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setResult(countModel);
            }
        });
    }

    /**
     * Logs tag plus message in chunks of 2001 minus the tag length. With the 10-character tag
     * "hahaha===>", a 5000-character message is written as chunks of 1991, 1991 and 1018
     * characters.
     */
    public static void logLongMessage(String tag, String message) {
        int maxLogSize = 2001 - tag.length();

        while (message.length() > maxLogSize) {
            LoggerUtil.e(tag + message.substring(0, maxLogSize));
            message = message.substring(maxLogSize);
        }
        LoggerUtil.e(tag + message);
    }

    /**
     * Returns null instead of throwing, which lets getPhoneSet tell an sql value that is JSON from
     * one that is plain text.
     */
    private static JSONObject parseObjectOrNull(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses queryData, a JSON string inside the response, twice. It is first converted into the
     * overall model, then read as raw JSON to fill each query field's choice lists. Positions i
     * and j index both the raw queryCondition and queryFields arrays and the model's lists, so the
     * two must line up one to one. A JSONException stops all further parsing and the callback gets
     * the model filled so far; if the response itself is not a JSON object, it gets null.
     */
    public void getPhoneSet(final String customViewModelId, final ManagerCallback callback) {
        TraceViewSelectionService service = new TraceViewSelectionService(mContext);
        service.getPhoneSet(customViewModelId, "", new ServiceCallback() {
            @Override
            public void setResult(Object paramT) {
                logLongMessage("zidingyishitu===>", paramT.toString());
                TraceCustomViewOverallModel overallModel = null;
                try {
                    JSONObject obj = new JSONObject(paramT.toString());
                    String queryData = OaBaseTools.getJasonValue(obj, "queryData");
                    LoggerUtil.e("queryData===>" + queryData);
                    overallModel = OaBaseTools.toBean(queryData, TraceCustomViewOverallModel.class);
                    JSONObject dataObj = new JSONObject(queryData);
                    JSONArray conditionArr = dataObj.getJSONArray("queryCondition");
                    for (int i = 0; i < conditionArr.length(); i++) {
                        JSONObject conditionObj = conditionArr.getJSONObject(i);
                        JSONArray queryArr = conditionObj.getJSONArray("queryFields");
                        for (int j = 0; j < queryArr.length(); j++) {
                            // An entry that is JSON null is skipped.
                            if (!queryArr.isNull(j)) {
                                JSONObject obj1 = queryArr.getJSONObject(j);
                                String showTyep = OaBaseTools.getJasonValue(obj1, "showType");
                                String selectStyle = OaBaseTools.getJasonValue(obj1, "selectStyle");
                                JSONArray array = null;
                                // The sql field is itself a JSON string. If it does not parse, it
                                // is kept as sqlSearch and the remaining fields are still parsed.
                                String sqlSearch = OaBaseTools.getJasonValue(obj1, "sql");
                                if ((sqlSearch != null) && (!"".equals(sqlSearch))) {
                                    LoggerUtil.e("sqlSearch===>" + sqlSearch);
                                    JSONObject sqlObj = parseObjectOrNull(sqlSearch);
                                    // The first non-empty key supplies the options, in the order
                                    // user, dept, hrRole, traceRole, select, list,
                                    // traceStateArray; for example, an sql object with both dept
                                    // and list set takes dept. For traceStateArray, the key's own
                                    // content is not read and a fixed state list built inline is
                                    // used instead.
                                    if (sqlObj != null) {
                                        String userStr = OaBaseTools.getJasonValue(sqlObj, "user");
                                        String deptStr = OaBaseTools.getJasonValue(sqlObj, "dept");
                                        String hrRoleStr = OaBaseTools.getJasonValue(sqlObj, "hrRole");
                                        String traceRoleStr = OaBaseTools.getJasonValue(sqlObj, "traceRole");
                                        String selectStr = OaBaseTools.getJasonValue(sqlObj, "select");
                                        String listStr = OaBaseTools.getJasonValue(sqlObj, "list");
                                        String traceStateArrayStr = OaBaseTools.getJasonValue(sqlObj, "traceStateArray");
                                        // Each chosen string must parse as a JSON array; if it
                                        // does not, the JSONException ends parsing of every
                                        // remaining field.
                                        if ((userStr != null) && (!"".equals(userStr))) {
                                            array = new JSONArray(userStr);
                                        } else if ((deptStr != null) && (!"".equals(deptStr))) {
                                            array = new JSONArray(deptStr);
                                        } else if ((hrRoleStr != null) && (!"".equals(hrRoleStr))) {
                                            array = new JSONArray(hrRoleStr);
                                        } else if ((traceRoleStr != null) && (!"".equals(traceRoleStr))) {
                                            array = new JSONArray(traceRoleStr);
                                        } else if ((selectStr != null) && (!"".equals(selectStr))) {
                                            array = new JSONArray(selectStr);
                                        } else if ((listStr != null) && (!"".equals(listStr))) {
                                            array = new JSONArray(listStr);
                                        } else if ((traceStateArrayStr != null) && (!"".equals(traceStateArrayStr))) {
                                            array = new JSONObject("{'traceStateArray':[{'key': -3, 'name': '退文至发起人'},{'key': -2, 'name': '已撤消'},{'key': -1, 'name': '未提交'},{'key': 1, 'name': '审批中'},{'key': 2, 'name': '已完成'},{'key': 3, 'name': '未通过'}]}").getJSONArray("traceStateArray");
                                        }
                                        // Each array element becomes one select model. If the
                                        // parsed sql object has none of these keys, no sqlSelect
                                        // list is set for the field.
                                        List<TraceCustormViewSelectModel> valueList = new ArrayList<TraceCustormViewSelectModel>();
                                        if (array != null) {
                                            TraceCustormViewSelectModel selectModel;
                                            for (int k = 0; k < array.length(); k++) {
                                                selectModel = OaBaseTools.toBean(array.getJSONObject(k).toString(), TraceCustormViewSelectModel.class);
                                                valueList.add(selectModel);
                                            }
                                            overallModel.getQueryCondition().get(i).getQueryFields().get(j).setSqlSelect(valueList);
                                        }
                                    } else {
                                        overallModel.getQueryCondition().get(i).getQueryFields().get(j).setSqlSearch(sqlSearch);
                                    }
                                }
                                // Independently of sql, a field with an empty showType and SELECT
                                // style takes its options from its value array, copying objName
                                // and objValue from each entry. A field without a value array
                                // throws and ends parsing of every remaining field.
                                if (("".equals(showTyep)) && ("SELECT".equals(selectStyle))) {
                                    JSONArray valuesArray = obj1.getJSONArray("value");
                                    List<TraceCustormViewSelectModel> valueList = new ArrayList<TraceCustormViewSelectModel>();
                                    TraceCustormViewSelectModel model;
                                    for (int k = 0; k < valuesArray.length(); k++) {
                                        JSONObject valueObj = valuesArray.getJSONObject(k);
                                        model = new TraceCustormViewSelectModel();
                                        model.setObjName(OaBaseTools.getJasonValue(valueObj, "objName"));
                                        model.setObjValue(OaBaseTools.getJasonValue(valueObj, "objValue"));
                                        valueList.add(model);
                                    }
                                    overallModel.getQueryCondition().get(i).getQueryFields().get(j).setValues(valueList);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setResult(overallModel);
            }
        });
    }

    public void getDataListForTree(String sqlSearch, final String jsonString, final ManagerCallback callback) {
        TraceViewSelectionService service = new TraceViewSelectionService(mContext);
        service.getDataListForTree(sqlSearch, "", new ServiceCallback() {
            @Override
            public void setResult(Object paramT) {
                TraceViewSelectionManager.logLongMessage("sql查询===>", paramT.toString());
            }
        });
    }

    /**
     * Reads the id, typeFlg, treeField and viewField into a new model. The callback always
     * receives it, with the fields after any parse failure left unset.
     */
    public void getTreeViewInfo(String traceTreeViewId, final ManagerCallback callback) {
        TraceViewSelectionService service = new TraceViewSelectionService(mContext);
        service.getTreeViewInfo(traceTreeViewId, "", new ServiceCallback() {
            @Override
            public void setResult(Object paramT) {
                System.out.println("getTreeViewInfo====" + paramT.toString());
                TraceViewInfoModel model = new TraceViewInfoModel();
                try {
                    JSONObject obj = new JSONObject(paramT.toString());
                    String id = OaBaseTools.getJasonValue(obj, "traceTreeViewId");
                    int typeFlg = OaBaseTools.getJasonIntValue(obj, "typeFlg");
                    model.setTraceTreeViewId(id);
                    model.setTypeFlg(typeFlg);
                    String tree = OaBaseTools.getJasonValue(obj, "treeField");
                    String view = OaBaseTools.getJasonValue(obj, "viewField");
                    model.setTreeField(tree);
                    model.setViewField(view);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setResult(model);
            }

        });
    }

    /**
     * Loads the tree entries below parentValue; level is copied unchanged onto every item built.
     */
    public void getTraceTreeViewSelectData(String traceTreeViewId, String parentValue,int typeFlg,final int level, final ManagerCallback callback) {
        TraceViewSelectionService service = new TraceViewSelectionService(mContext);
        service.getTraceTreeViewSelectData(traceTreeViewId, parentValue, typeFlg, "", new ServiceCallback() {
            @Override
            public void setResult(Object paramT) {
                System.out.println("resu=====getTraceTreeViewSelectData=========" + paramT.toString());
                TraceViewSelectModel viewSelectModel = new TraceViewSelectModel();
                try {
                    JSONObject selectDataObj = new JSONObject(paramT.toString());
                    List<TraceViewSelectItemModel> itemList = new LinkedList<TraceViewSelectItemModel>();
                    // The list is attached before it is filled, so after a parse failure the
                    // callback still receives the items built so far.
                    viewSelectModel.setTraceViewDataList(itemList);
                    String dataList = OaBaseTools.getJasonValue(selectDataObj, "dataList");
                    // dataList arrives as a JSON string and is parsed separately; because of the
                    // cast below, each of its entries must be a JSON object.
                    JSONArray dataArr = new JSONArray(dataList);
                    boolean canOpenFlg = OaBaseTools.getJasonBooleanValue(selectDataObj, "canOpenFlg");
                    viewSelectModel.setCanOpenFlg(canOpenFlg);
                    String treeName = OaBaseTools.getJasonValue(selectDataObj, "treeName");
                    viewSelectModel.setTreeName(treeName);
                    String showFields = OaBaseTools.getJasonValue(selectDataObj, "showFields");
                    viewSelectModel.setShowFields(showFields);
                    String keyField = OaBaseTools.getJasonValue(selectDataObj, "keyField");
                    viewSelectModel.setKeyField(keyField);
                    String parentField = OaBaseTools.getJasonValue(selectDataObj, "parentField");
                    viewSelectModel.setParentField(parentField);
                    String rootValue = OaBaseTools.getJasonValue(selectDataObj, "rootValue");
                    viewSelectModel.setRootValue(rootValue);
                    // showFields names the fields to display, separated by semicolons, and their
                    // values are joined with commas. For example, showFields "a;b" on an entry
                    // whose a and b are x and y gives the show value "x,y".
                    String[] arr = showFields.split(";");
                    if (arr == null) {
                        return;
                    }
                    for (int i = 0; i < dataArr.length(); i++) {
                        JSONObject dataObj = (JSONObject) dataArr.get(i);
                        TraceViewSelectItemModel itemModel = new TraceViewSelectItemModel();
                        itemModel.setModel(dataObj);
                        itemModel.setLevel(level);
                        String showValue = "";
                        // The last field gets no trailing comma, so a single field yields just its
                        // value.
                        for (int n = 0; n < arr.length; n++) {
                            String name = arr[n];
                            if (n == arr.length - 1) {
                                showValue += OaBaseTools.getJasonValue(dataObj, name);
                            } else {
                                showValue += OaBaseTools.getJasonValue(dataObj, name) + ",";
                            }
                        }
                        itemModel.setShowValue(showValue);
                        itemList.add(itemModel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.setResult(viewSelectModel);
            }
        });
    }
}
