/*
 * Shows the rows of a macro view as a selectable list and returns the chosen rows to the caller as
 * JSON. initView builds search fields from queryCondition, giving each SearchModel its condition's
 * position as its id, and seeds otherData. initData passes otherData and the page number to
 * TraceViewSelectionManager and reloads the list in the callback. Filter, fast search and category
 * results each rewrite otherData, either through getSearchJson or by adding a treeSearch entry,
 * and then call onSearch. Taps mark rows in pageList and fill resultList, and the confirm callback
 * packs resultList into webviewDataModel and finishes with result code 2.
 */
package com.oa8000.trace.activity.traceview;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.activity.OaBaseSimpleListActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.navigation.NavigationList;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.component.navigation.search.SearchInitModel;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.trace.manager.TraceViewSelectionManager;
import com.oa8000.trace.model.TraceCustomViewOverallCountModel;
import com.oa8000.trace.model.TraceCustomViewOverallModel;
import com.oa8000.trace.model.TraceCustomViewSearchModel;
import com.oa8000.trace.model.TraceCustomViewStripModel;
import com.oa8000.trace.model.TraceCustormViewQueryFieldsModel;
import com.oa8000.trace.model.TraceCustormViewSelectModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宏视图点选
 *
 */
public class TraceViewSelectionBaseActivity extends OaBaseSimpleListActivity<TraceCustomViewStripModel> {

    /**
     * Must be assigned before initView runs, because initView calls it directly to set the title,
     * search hint and back button.
     */
    protected NavigationList navigationList;
    protected List<SearchModel> searchList = new ArrayList<SearchModel>();
    /**
     * Search conditions of the view. A condition's position in this list is the id of its
     * SearchModel and the key onFilterClick reads back from the filter JSON.
     */
    protected List<TraceCustomViewSearchModel> queryCondition = new ArrayList<TraceCustomViewSearchModel>();
    protected TraceCustomViewOverallModel traceCustomViewOverallModel = new TraceCustomViewOverallModel();
    protected String traceMacroViewId = "";
    /**
     * A value of 1 means single selection, where itemClick fills resultList directly. Any other
     * value means multiple selection, where selectAction collects the flagged rows.
     */
    protected int numFlag = 1;
    /**
     * JSON objects parsed from the content of the selected rows. selectAction returns this list
     * only when it is non-empty.
     */
    protected JSONArray resultList = new JSONArray();
    protected WebviewDataModel webviewDataModel = new WebviewDataModel();
    protected boolean isStrip = false;
    /**
     * Index in queryCondition of the last condition flagged for fast query. It stays 0 when no
     * condition is flagged.
     */
    private int fastQuery;
    /**
     * Encoded search JSON sent with every fetch. It starts null, so the first getSearchJson call
     * copies no treeSearch.
     */
    private String otherData;
    private List<SearchInitModel> categoryModelList = new ArrayList<SearchInitModel>();
    protected boolean traceCategoryFlg = false;//查询条件流程树种类标识
    protected String traceTreeViewId = "";//查询条件流程树id
    /**
     * viewField, treeField and queryValue are written into the treeSearch object in
     * onActivityResult. queryValue is replaced by the value the category screen returns.
     */
    protected String viewField = "";
    protected String treeField = "";
    protected String queryValue = "";
    protected String categoryShowValue = "";
    protected String chooseCategoryValue = "";
    /**
     * Request code whose result onActivityResult turns into a treeSearch filter. Results for other
     * request codes are ignored.
     */
    public final static int TRACE_VIEW_CATEGORY_CODE = 10001;
    /**
     * May stay null, so onActivityResult updates it only when it is set.
     */
    protected TextView traceViewCategoryText = null;

    @Override
    protected void initData() {
        // pageNum, otherData and the overall model decide which page and filter are fetched. The
        // callback hands the counted result to reloadData.
        new TraceViewSelectionManager(this).fetchMarcoViewData(pageNum, traceMacroViewId, otherData, traceCustomViewOverallModel, isStrip, new ManagerCallback<TraceCustomViewOverallCountModel>() {
            @Override
            public void setResult(TraceCustomViewOverallCountModel traceCustomViewOverallCountModel) {
                //刷新数据
                reloadData(traceCustomViewOverallCountModel);
            }

        });
    }

    @Override
    protected void initView() {
        navigationList.setNavigationTitle(traceCustomViewOverallModel.getModelName());
        // Fills searchList, which setSearchModelList later hands to the navigation list as it is.
        searchOption();
        navigationList.setNavigationRrghtPartTitle(getMessage(R.string.traceSelect));
        navigationList.showNavigationRightPartText();
        navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                TraceViewSelectionBaseActivity.this.onBackPressed();
            }
        });

        // With no field list, the seeded JSON has no queryFields and holds only extQueryCondition,
        // taken from the formula in webviewDataModel's data.
        otherData = getSearchJson(null);
    }


    /**
     * Maps each condition to at most one SearchModel, chosen first by showType, then by
     * selectStyle, then by conType alone. The id is the condition's index as a string, so the
     * third condition gets id "2". Conditions flagged isFastQuery also set the filter hint, and a
     * later flagged condition overrides an earlier one.
     */
    public void searchOption() {
        for (int i = 0; i < queryCondition.size(); i++) {
            TraceCustomViewSearchModel model = queryCondition.get(i);
            if (model.isFastQuery()) {
                fastQuery = i;
                navigationList.setFilterInitText(model.getTipText());
            }
            if (model.getShowType() != null && !model.getShowType().equals("undefined") && !model.getShowType().equals("")) {
                // Each test is a substring check against a semicolon-joined list. For the person,
                // post, job and department lists, only conType "0" adds a field, and other
                // conTypes add none.
                if (";SYS_SEL_USER;SYS_SEL_PERSONS_ORDER;SYS_SEL_PERSONS;SYS_SEL_RELATIONUSER;SYS_SEL_CREATERNAME;SYS_SEL_LEADERNAME;".contains(model.getShowType())) {
                    if (model.getConType().equals("0")) {
                        searchList.add(new SearchModel("" + i, model.getName(), "name", new ArrayList<SearchInitModel>()));
                    }
                } else if (";SYS_SEL_HRROWS;SYS_SEL_HRROW;".contains(model.getShowType())) {
                    if (model.getConType().equals("0")) {
                        searchList.add(new SearchModel("" + i, model.getName(), "postname", new ArrayList<SearchInitModel>()));
                    }
                } else if (";SYS_SEL_CREATERPOST;SYS_SEL_RELATIONROLE;SYS_SEL_ROW;SYS_SEL_ROWNAME;".contains(model.getShowType())) {
                    if (model.getConType().equals("0")) {
                        searchList.add(new SearchModel("" + i, model.getName(), "processjobs", new ArrayList<SearchInitModel>()));
                    }
                } else if (";SYS_SEL_DEPTS;SYS_SEL_DEPT;SYS_SEL_RELATIONDEPT;SYS_SEL_CREATERDEPT;".contains(model.getShowType())) {
                    if (model.getConType().equals("0")) {
                        searchList.add(new SearchModel("" + i, model.getName(), "deptname", new ArrayList<SearchInitModel>()));
                    }
                } else if (";SELECT; RADIO;".contains(model.getShowType())) {
                    if (model.getConType().equals("0")) {
                        searchList.add(new SearchModel("" + i, model.getName(), "categoryMultipleName", getSelectData(model, 1)));

                    }
                } else if (";SYS_SEL_DATETIME2;SYS_SEL_DATETIME;".contains(model.getShowType())) {
                    if (model.getConType().equals("0")) {
                        searchList.add(new SearchModel("" + i, model.getName(), "time", new ArrayList<SearchInitModel>()));
                    } else if (model.getConType().equals("1")) {
                        searchList.add(new SearchModel("" + i, model.getName(), "date", new ArrayList<SearchInitModel>()));
                    } else if (model.getConType().equals("2")) {
                        searchList.add(new SearchModel("" + i, model.getName(), "date", new ArrayList<SearchInitModel>()));
                    }
                } else if (";SYS_SEL_DATE;".contains(model.getShowType())) {
                    if (model.getConType().equals("0")) {
                        searchList.add(new SearchModel("" + i, model.getName(), "time", new ArrayList<SearchInitModel>()));
                    } else if (model.getConType().equals("1")) {
                        searchList.add(new SearchModel("" + i, model.getName(), "date", new ArrayList<SearchInitModel>()));
                    } else if (model.getConType().equals("2")) {
                        searchList.add(new SearchModel("" + i, model.getName(), "date", new ArrayList<SearchInitModel>()));
                    }

                } else {
                    // Any other showType falls back to selectStyle, which adds nothing when
                    // selectStyle is blank or "undefined".
                    selectStyle(model, i);
                }

            } else if (model.getSelectStyle() != null && !model.getSelectStyle().equals("undefined") && !model.getSelectStyle().equals("")) {
                selectStyle(model, i);
            } else if (model.getConType() != null && model.getConType() != "") {
                // Reached only when showType and selectStyle are both blank or "undefined".
                conType(model, i);
            }

        }
    }

    /**
     * Requests tree data for queryValue with an empty second argument. The callback ignores the
     * result, so this call changes no state here.
     */
    public void sqlSearch(String queryValue) {
        new TraceViewSelectionManager(this).getDataListForTree(queryValue, "", new ManagerCallback() {
            @Override
            public void setResult(Object o) {
            }


        });

    }

    //获取下拉框
    public List<SearchInitModel> getSelectData(TraceCustomViewSearchModel model, int datatype) {
        // Every call builds and returns a new categoryModelList object, so a SearchModel built
        // from an earlier call keeps its own list.
        categoryModelList = new ArrayList<SearchInitModel>();
        SearchInitModel searchInitModel = new SearchInitModel();
        // Datatype 1 reads the sqlSelect options and datatype 2 reads values, both from the first
        // query field only, so the condition needs at least one query field. Any other datatype
        // returns an empty list.
        if (datatype == 1) {
            if (model.getQueryFields().get(0).getSqlSelect() != null) {
                for (int j = 0; j < model.getQueryFields().get(0).getSqlSelect().size(); j++) {
                    searchInitModel = new SearchInitModel();
                    TraceCustormViewSelectModel selectModel = (TraceCustormViewSelectModel) model.getQueryFields().get(0).getSqlSelect().get(j);
                    // The value and label come from the first non-null pair among key/name,
                    // list_value/list_text and objValue/objName. If all three values are null, an
                    // empty entry is still added.
                    if (selectModel.getKey() != null) {
                        searchInitModel.setRealValue(selectModel.getKey());
                        searchInitModel.setShowValue(selectModel.getName());
                    } else if (selectModel.getList_value() != null) {
                        searchInitModel.setRealValue(selectModel.getList_value());
                        searchInitModel.setShowValue(selectModel.getList_text());
                    } else if (selectModel.getObjValue() != null) {
                        searchInitModel.setRealValue(selectModel.getObjValue());
                        searchInitModel.setShowValue(selectModel.getObjName());
                    }
                    categoryModelList.add(searchInitModel);
                }
            }
        } else if (datatype == 2) {
            for (int j = 0; j < model.getQueryFields().get(0).getValues().size(); j++) {
                searchInitModel = new SearchInitModel();
                TraceCustormViewSelectModel selectModel = (TraceCustormViewSelectModel) model.getQueryFields().get(0).getValues().get(j);
                if (selectModel.getKey() != null) {
                    searchInitModel.setRealValue(selectModel.getKey());
                    searchInitModel.setShowValue(selectModel.getName());
                } else if (selectModel.getList_value() != null) {
                    searchInitModel.setRealValue(selectModel.getList_value());
                    searchInitModel.setShowValue(selectModel.getList_text());
                } else if (selectModel.getObjValue() != null) {
                    searchInitModel.setRealValue(selectModel.getObjValue());
                    searchInitModel.setShowValue(selectModel.getObjName());
                }
                categoryModelList.add(searchInitModel);
            }
        }
        return categoryModelList;
    }

    //判断搜索样式
    public void selectStyle(TraceCustomViewSearchModel model, int i) {
        if (model.getSelectStyle() != null && !model.getSelectStyle().equals("undefined") && !model.getSelectStyle().equals("")) {
            if (model.getSelectStyle().equals("I")) {
                if (model.getConType().equals("0")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "text", new ArrayList<SearchInitModel>()));
                } else if (model.getConType().equals("1")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "price", new ArrayList<SearchInitModel>()));
                } else if (model.getConType().equals("2")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "date", new ArrayList<SearchInitModel>()));
                }
            } else if (model.getSelectStyle().equals("DATE")) {
                if (model.getConType().equals("0")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "time", new ArrayList<SearchInitModel>()));
                } else if (model.getConType().equals("1")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "date", new ArrayList<SearchInitModel>()));
                } else if (model.getConType().equals("2")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "date", new ArrayList<SearchInitModel>()));
                }
            } else if (model.getSelectStyle().equals("SELECT")) {
                if (model.getConType().equals("0")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "categoryMultipleName", getSelectData(model, 2)));
                } else if (model.getConType().equals("1")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "price", new ArrayList<SearchInitModel>()));
                } else if (model.getConType().equals("2")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "date", new ArrayList<SearchInitModel>()));
                }
            } else if (model.getSelectStyle().equals("SQLLIST")) {
                if (model.getConType().equals("0")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "text", new ArrayList<SearchInitModel>()));
                } else if (model.getConType().equals("1")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "price", new ArrayList<SearchInitModel>()));
                } else if (model.getConType().equals("2")) {
                    searchList.add(new SearchModel("" + i, model.getName(), "date", new ArrayList<SearchInitModel>()));
                }
            } else {
                conType(model, i);
            }
        }
    }

    //判断搜索类型
    public void conType(TraceCustomViewSearchModel model, int i) {
        // A conType other than 0, 1 or 2 adds nothing, so that condition gets no search field.
        if (model.getConType().equals("0")) {
            searchList.add(new SearchModel("" + i, model.getName(), "text", new ArrayList<SearchInitModel>()));
        } else if (model.getConType().equals("1")) {
            searchList.add(new SearchModel("" + i, model.getName(), "price", new ArrayList<SearchInitModel>()));
        } else if (model.getConType().equals("2")) {
            searchList.add(new SearchModel("" + i, model.getName(), "date", new ArrayList<SearchInitModel>()));
        }
    }

    //item点击事件
    public void itemClick(PopChooseView checkImg, int position) {
        // position is one higher than the pageList index, so position 1 reads pageList.get(0).
        TraceCustomViewStripModel traceCustomViewStripModel = pageList.get(position - 1);
        if (numFlag == 1) {
            // The old flag is read before every row is cleared, so tapping the selected row again
            // leaves no row selected and resultList empty.
            boolean flag = traceCustomViewStripModel.isSelectedFlg();
            for (int i = 0; i < pageList.size(); i++) {
                pageList.get(i).setSelectedFlg(false);
            }
            // Replacing resultList keeps single mode at no more than one selected object.
            if (resultList != null && resultList.length() > 0) {
                resultList = new JSONArray();
            }
            if (!flag) {
                traceCustomViewStripModel.setSelectedFlg(true);
                try {
                    // A row whose content is not valid JSON is still marked selected but adds
                    // nothing to resultList.
                    JSONObject json = new JSONObject(traceCustomViewStripModel.getContent());
                    resultList.put(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The list is refreshed because the flags of other rows may have changed.
            adapter.notifyDataSetChanged();
        } else {
            // Multiple mode only toggles the checkbox and the row flag. resultList is built later,
            // in selectAction.
            if (checkImg.getState()) {
                checkImg.setState(false);
                traceCustomViewStripModel.setSelectedFlg(false);
            } else {
                checkImg.setState(true);
                traceCustomViewStripModel.setSelectedFlg(true);
            }
        }
    }

    //按钮点击事件
    private void selectAction() {
        //多选
        if (numFlag != 1) {
            // resultList is rebuilt from the flags at confirm time, so only rows currently in
            // pageList count.
            if (resultList != null && resultList.length() > 0) {
                resultList = new JSONArray();
            }
            for (int i = 0; i < pageList.size(); i++) {
                TraceCustomViewStripModel model = pageList.get(i);
                if (model.isSelectedFlg()) {
                    try {
                        JSONObject json = new JSONObject(model.getContent());
                        resultList.put(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // In single mode, resultList comes straight from itemClick.
        if (resultList != null && resultList.length() > 0) {
            webviewDataModel.setSelectData(resultList.toString());
            Bundle bundle = new Bundle();
            bundle.putParcelable("webviewDataModel", webviewDataModel);
            // The result goes back on the intent that started this activity, under the key
            // webviewDataModel, with result code 2.
            Intent intent = getIntent();
            intent.putExtras(bundle);
            // 设置返回的结果码
            setResult(2, intent);
            finish();
        } else {
            // Nothing is returned and the screen stays open while no row is selected.
            alert(getMessage(R.string.traceSelectLeast));
        }
    }

    /**
     * Builds {queryFields, treeSearch, extQueryCondition} and returns it encoded. queryFields
     * appears only for a non-empty list, each entry being the model serialized by
     * OaBaseTools.toJson. treeSearch is copied from the current otherData, so a category filter
     * survives a new field search. extQueryCondition is the formula value of webviewDataModel's
     * data.
     */
    public String getSearchJson(List<TraceCustormViewQueryFieldsModel> list) {
        JSONArray jArray = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject jsonObj;
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                String jsonStr = OaBaseTools.toJson(list.get(i));
                try {
                    // An entry that fails to parse is skipped, and the remaining entries are still
                    // added.
                    jsonObj = new JSONObject(jsonStr);
                    jArray.put(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A parse failure stops the remaining steps, but keys already put stay in the returned
        // JSON. For example, an otherData that fails to parse leaves out extQueryCondition.
        try {
            if (list != null && list.size() != 0) {
                json.put("queryFields", jArray);
            }
            if (otherData != null) {
                JSONObject oldObj = new JSONObject(OaBaseTools.replaceSpecialDexAndDecode(otherData));
                if (oldObj.has("treeSearch")) {
                    json.put("treeSearch", oldObj.get("treeSearch"));
                }
            }
            JSONObject jsonObject = new JSONObject(webviewDataModel.getData());
            json.put("extQueryCondition", OaBaseTools.getJasonValue(jsonObject, "formula"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return OaBaseTools.replaceSpecialDexAndEncode(json.toString());
    }


    /**
     * Connects the navigation list's callbacks to this activity's tab reload, confirm, filter and
     * fast search. The detail-search and sort callbacks do nothing.
     */
    protected class NavigationListImp implements NavigationList.NavigationListInterface {

        @Override
        public void navigationClick(int position, NavigationTitleModel model) {
            // Rows and their selection flags are dropped before the refetch.
            pageList.clear();
            initData();
        }

        @Override
        public void onCreateClick() {
            selectAction();

        }

        @Override
        public void onShowDetailSearch() {

        }

        @Override
        public void onHideDetailSearch() {

        }

        @Override
        public void onSortClick(int position, SortModel model) {

        }

        @Override
        public void onFilterClick(JSONObject jsonData) {
            // Repeated taps inside the debounce window are dropped.
            if (SingleClickSync.isFastDoubleClick()) {
                return;
            }
            List<TraceCustormViewQueryFieldsModel> queryFieldsList = new ArrayList<TraceCustormViewQueryFieldsModel>();
            for (int i = 0; i < queryCondition.size(); i++) {
                // The value for condition i is read from jsonData under the key "i", the id its
                // SearchModel got in searchOption. Only the first query field is filled.
                if (queryCondition.get(i).getQueryFields() != null && queryCondition.get(i).getQueryFields().size() != 0) {
                    String jasonString = OaBaseTools.getJasonValue(jsonData, i + "");
                    TraceCustormViewQueryFieldsModel fieldsModel = new TraceCustormViewQueryFieldsModel();
                    // This is the field object stored in queryCondition, so the new query value
                    // and the cleared sqlSelect stay on the condition. Clearing sqlSelect keeps
                    // the option list out of the serialized JSON.
                    fieldsModel = queryCondition.get(i).getQueryFields().get(0);
                    fieldsModel.setQueryValue(jasonString);
                    fieldsModel.setSqlSelect(null);
                    queryFieldsList.add(fieldsModel);
                }
            }
            // With no fields, otherData is kept and the search reruns with the previous filter.
            if (queryFieldsList.size() != 0) {
                otherData = getSearchJson(queryFieldsList);
            }
            onSearch();
        }

        @Override
        public List<SortModel> setSortModelList() {
            // The list is empty, so no sort options are offered.
            List<SortModel> sortModelList = new ArrayList<SortModel>();
            return sortModelList;
        }

        @Override
        public List<SearchModel> setSearchModelList() {
            // Hands over the same searchList object that searchOption filled.
            return initSearchModeList();
        }

        @Override
        public void fastSearchCall(String searchName) {
            // Fast search writes into the first field of the fast-query condition and sends every
            // field of that condition. If that condition is missing or has no fields, nothing is
            // searched.
            List<TraceCustormViewQueryFieldsModel> queryFieldsList = queryCondition.size() > fastQuery ? queryCondition.get(fastQuery).getQueryFields() : null;
            if (queryFieldsList != null && queryFieldsList.size()!=0){
                queryFieldsList.get(0).setQueryValue(searchName);
                otherData = getSearchJson(queryFieldsList);
                onSearch();
            }

        }
    }


    private List<SearchModel> initSearchModeList() {
        return searchList;
    }

    @Override
    public void onBackPressed() {
        // The back arrow set in initView routes here.
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when the intent or its extras are missing, whatever the request code.
        if (data == null || data.getExtras() == null) {
            return;
        }
        if (requestCode == TRACE_VIEW_CATEGORY_CODE) {
            Bundle bundle = data.getExtras();
            // The category screen returns three string extras: queryValue, showCategoryValue and
            // chooseCategory.
            queryValue = bundle.getString("queryValue");
            categoryShowValue = bundle.getString("showCategoryValue");
            chooseCategoryValue = bundle.getString("chooseCategory");
            if (traceViewCategoryText != null) {
                traceViewCategoryText.setText(categoryShowValue);
            }
            // otherData is decoded and given a treeSearch object built from treeField, viewField
            // and the new queryValue, replacing any earlier treeSearch, then encoded again.
            // queryFields and extQueryCondition are kept.
            otherData = OaBaseTools.replaceSpecialDexAndDecode(otherData);
            try {
                JSONObject jsonObj = new JSONObject(otherData);
                JSONObject traceCategoryJsonObj = new JSONObject();
                traceCategoryJsonObj.put("treeField", treeField);
                traceCategoryJsonObj.put("viewField", viewField);
                traceCategoryJsonObj.put("queryValue", queryValue);
                jsonObj.put("treeSearch", traceCategoryJsonObj);
                otherData = OaBaseTools.replaceSpecialDexAndEncode(jsonObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onSearch();
        }
    }


}
