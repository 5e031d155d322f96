/*
 * Activity that lists workflow instances so the user can tick some of them and hand them back to
 * the screen that opened it. onCreate reads the tab mark from the launching intent and starts an
 * asynchronous category fetch. It then builds the navigation bar and list in initView, and
 * requests the first page in initData, which picks one TraceManager list call from tracePageMark.
 * Tab switches, filters, fast search and sort choices first update shared state (model,
 * tracePageMark, traceListSearch, orderName/orderType) and then call the inherited onRefresh,
 * onSearch or onSort. Tick state lives on the TraceListModel items in the inherited pageList, and
 * the row tap handler, the finish handler and the forwarding result all read it.
 */
package com.oa8000.trace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationBottomButtonModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.navigation.NavigationList;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuRefreshListView;
import com.oa8000.trace.adapter.TraceRelevanceAdapter;
import com.oa8000.trace.manager.TraceManager;
import com.oa8000.trace.model.TraceListCountModel;
import com.oa8000.trace.model.TraceListModel;
import com.oa8000.trace.model.TraceOtherViewModel;
import com.oa8000.trace.model.TraceTemplateCategoryModel;
import com.oa8000.trace.proxy.search.TraceListSearch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 流程关联列表
 */
public class TraceRelevanceListActivity extends TraceBaseListActivity<TraceListModel> {

    /**
     * Binds the inherited pageList to rows; created in initView over that same list object, so
     * flag changes on the items show after notifyDataSetChanged.
     */
    protected TraceRelevanceAdapter adapter;
    private List<TraceListModel> traceList = new ArrayList<TraceListModel>();
    private RelativeLayout view;
    /**
     * Currently selected navigation tab. onCreate overwrites its mark with the intent value, and
     * initView replaces it with the matching tab when one exists.
     */
    private NavigationTitleModel model = new NavigationTitleModel(
            "待我审批", 2, true);
    private TraceManager traceManager;
    /**
     * Sort column; stays empty until onSortClick sets it, and initData passes it to every list
     * request.
     */
    private String orderName = ""; // 排序方式
    /**
     * Paired with orderName; onSortClick sets both, and initData sends both with each request.
     */
    private String orderType = ""; // 排序类型：升序，降序
    //搜索模块
    private TraceListSearch traceListSearch = new TraceListSearch();
    /**
     * Raw list that traceManager.setSearchModel fills; initSearchModeList returns this same object
     * each time.
     */
    List searchList = new ArrayList();
    //成员变量
    private NavigationList navigationList;
    /**
     * Selected list type; the initial 2 is replaced in onCreate by the intent extra, which
     * defaults to 1. initData also handles the marks 6, 8 and 9.
     */
    private int tracePageMark = 2; //标记 //1:我发起的，2：待我审批，3：我审批的,4:我经办的

    private List<NavigationBottomButtonModel> bottomList = new ArrayList<NavigationBottomButtonModel>();

    private int batchOperation = 1;
    /**
     * Filled asynchronously by the category request in onCreate; the search model list gets
     * whatever categories have been added by the time it is built.
     */
    private List<TraceTemplateCategoryModel> categoryList = new ArrayList<TraceTemplateCategoryModel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launching intent without "tracePageMark" opens the list at mark 1, not at the field's
        // initial 2.
        tracePageMark = getIntent().getIntExtra("tracePageMark", 1);
        pageMark = tracePageMark;
        model.setModelMark(tracePageMark);

        pageName = "TraceRelevanceListActivity" + traceMark;
        setContentView(R.layout.trace_relevance_list);
        // Must be created before initView, which asks traceManager for the navigation tabs.
        traceManager = new TraceManager(this);

        //获取分类列表
        traceManager.getTemplateCategoryList(new ManagerCallback<List<TraceTemplateCategoryModel>>() {
            @Override
            public void setResult(List<TraceTemplateCategoryModel> t) {
                if (t != null) {
                    categoryList.addAll(t);
                }
            }
        }, "", traceMark, "");

        // Views and adapter are set up before initData requests the first page.
        initView();
        initData();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("data================---" + data);
        switch (requestCode) {
            // Result of the user picker started for forwarding. User ids and the ids of ticked
            // rows are each joined with a trailing semicolon, so users u1 and u2 give "u1;u2;".
            // The row ids go in doTranspond's second argument and the user ids in its third.
            case 11003:
                StringBuilder indexId = new StringBuilder();

                // A null intent, for example when the picker is cancelled, does nothing; an empty
                // selection shows the choose-forward alert.
                if (data != null) {
                    List<SelectModel> selectPerson = (ArrayList<SelectModel>) data
                            .getSerializableExtra("selectPerson");
                    if (selectPerson != null && selectPerson.size() > 0) {
                        for (int i = 0; i < selectPerson.size(); i++) {


                            indexId.append(selectPerson.get(i).getUserId());
                            indexId.append(";");
                        }
                        String userId = "";
                        for (int i = 0; i < pageList.size(); i++) {
                            if (pageList.get(i).isChooseFlag()) {
                                userId = userId + pageList.get(i).getTrace_instance_index_id() + ";";
                            }
                        }
                        traceManager.doTranspond(alertMsgCallback, userId, indexId.toString(), "");

                    } else {

                        alert(getMessage(R.string.traceChooseForward));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // NavigationListImp receives every click, search, filter and sort callback from this bar.
        navigationList = new NavigationList(this, (RelativeLayout) findViewById(R.id.comm_simple_list), (LinearLayout) findViewById
                (R.id.head_navigation_layout), new NavigationListImp());
        // The right-hand text reads as the commit label.
        navigationList.setNavigationRrghtPartTitle(getMessage(R.string.commit));

        navigationList.showNavigationRightPartText();
        navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        view = (RelativeLayout) findViewById(R.id.comm_simple_list);

        /**导航列表start*/
        List<NavigationTitleModel> navigationTitleList = traceManager.navigationTitleModel(traceMark, tracePageMark);


        navigationList.setNavigationList(navigationTitleList);

        // Takes the first tab whose mark equals tracePageMark; if none matches, model keeps its
        // built-in title and the title bar is not set here.
        for (int i = 0; i < navigationTitleList.size(); i++) {
            NavigationTitleModel navigationTitleModel = navigationTitleList.get(i);
            if (navigationTitleModel.getModelMark() == tracePageMark) {
                model = navigationTitleModel;

                // 设置当前页面名称
                navigationList.setNavigationTitle(model.getTitleName());


                break;
            }
        }


        listView = (SwipeMenuRefreshListView) findViewById(R.id.comm_list_view);
        adapter = new TraceRelevanceAdapter(TraceRelevanceListActivity.this, R.layout.trace_relevance_item, pageList);

        initListView(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Click positions are one ahead of pageList, so the row at position 1 maps to
                // pageList index 0; tapping a row toggles its chooseFlag.
                TraceListModel traceListModel = pageList.get(position - 1);
                if (traceListModel.isChooseFlag()) {
                    traceListModel.setChooseFlag(false);
                } else {
                    traceListModel.setChooseFlag(true);
                }
                adapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Builds search fields for the current tab's mark and traceMark, with the categories loaded so
     * far.
     */
    private List<SearchModel> initSearchModeList() {

        traceManager.setSearchModel(searchList, model.getModelMark(), traceMark, categoryList);
        System.out.println("标记：" + model.getModelMark());
        return searchList;
    }


    /**
     * 获取全部数据
     */
    protected void initData() {
        // Stamps every returned item with tracePageMark as it is when the response arrives, then
        // passes the page to reloadData.
        ManagerCallback managerCallback = new ManagerCallback<TraceListCountModel>() {
            @Override
            public void setResult(TraceListCountModel traceListCountModel) {
                List<TraceListModel> items = traceListCountModel.getPageList();

                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setModelFlg(tracePageMark);

                }

                reloadData(traceListCountModel);

            }
        };
        // Each mark calls its own endpoint with its own subset of search fields. For example, mark
        // 8 sends no document number or creator, and mark 6 sends the template id before the
        // general condition and adds handle times and a read flag. Any other mark sends no
        // request.
        switch (tracePageMark) {
            case 1:    //我发起的
                traceManager.getTraceInstanceIndexByMeList(managerCallback, traceListSearch.getGeneralSearchCondition(),
                        traceListSearch.getTemplateDictId(), traceListSearch.getTemplateCategoryId(), traceMark, traceListSearch.getCurrentStatus()
                        , traceListSearch.getStartTime(), traceListSearch.getEndTime(), traceListSearch.getDocNum(), traceListSearch.getTraceTitle(), traceListSearch.getFocusFlg(), traceListSearch.getOtherData(), orderName, orderType, pageNum);
                break;
            case 2:      //待我审批
                traceManager.getTraceInstanceIndexByWaitList(managerCallback, traceListSearch.getGeneralSearchCondition(),
                        traceListSearch.getTemplateDictId(), traceListSearch.getTemplateCategoryId(), traceMark, traceListSearch.getStartTime()
                        , traceListSearch.getEndTime(), traceListSearch.getDocNum(), traceListSearch.getTraceTitle(), traceListSearch.getCreateUserId(), traceListSearch.getCreateUserName(), traceListSearch.getFocusFlg(), traceListSearch.getOtherData(), orderName, orderType, pageNum);
                break;
            case 3:    //我审批的
                traceManager.getTraceInstanceIndexByFinishList(managerCallback, traceListSearch.getGeneralSearchCondition(),
                        traceListSearch.getTemplateDictId(), traceListSearch.getTemplateCategoryId(), traceMark, traceListSearch.getCurrentStatus()
                        , traceListSearch.getStartTime(), traceListSearch.getEndTime(), traceListSearch.getDocNum(), traceListSearch.getTraceTitle(), traceListSearch.getCreateUserId(), traceListSearch.getCreateUserName(), traceListSearch.getFocusFlg(), traceListSearch.getOtherData(), orderName, orderType, pageNum);
                break;
            case 4:    //我经办的

                traceManager.getTraceInstanceIndexByHandleList(managerCallback, traceListSearch.getGeneralSearchCondition(), traceListSearch.getTemplateDictId(), traceListSearch.getTemplateCategoryId(), traceMark, traceListSearch.getStartTime()
                        , traceListSearch.getEndTime(), traceListSearch.getDocNum(), traceListSearch.getTraceTitle(), traceListSearch.getCreateUserId(), traceListSearch.getCreateUserName(), traceListSearch.getFocusFlg(), traceListSearch.getOtherData(), orderName, orderType, pageNum);

                break;
            case 8: //查询模块
                traceManager.getTraceInstanceIndexByViewList(managerCallback, traceListSearch.getGeneralSearchCondition(),
                        traceListSearch.getTemplateDictId(), traceListSearch.getTemplateCategoryId(), traceMark, traceListSearch.getCurrentStatus()
                        , traceListSearch.getStartTime(), traceListSearch.getEndTime(), traceListSearch.getTraceTitle(), traceListSearch.getOtherData(), orderName, orderType, pageNum);

                break;

            //已阅我的
            case 6:
                traceManager.getTraceInstanceIndexByReadList(managerCallback, traceListSearch.getTemplateDictId(),
                        traceListSearch.getGeneralSearchCondition(),
                        traceMark, traceListSearch.getStartTime(), traceListSearch.getEndTime(), traceListSearch.getHandleStartTime(), traceListSearch.getHandleEndTime(),
                        traceListSearch.getReadFlg(), traceListSearch.getTraceTitle(), traceListSearch.getCreateUserId(), traceListSearch.getDocNum(), traceListSearch.getFocusFlg(), traceListSearch.getOtherData(), orderName, orderType, pageNum);
                break;
            case 9: //我标记的流程
                // The second argument is always sent as an empty string.
                traceManager.getTraceInstanceIndexByMarkList(managerCallback, traceListSearch.getGeneralSearchCondition(), "", traceListSearch.getTemplateDictId(), traceListSearch.getTemplateCategoryId(), traceMark, traceListSearch.getCurrentStatus(),
                        traceListSearch.getStartTime(), traceListSearch.getEndTime(), traceListSearch.getDocNum(), traceListSearch.getTraceTitle(), traceListSearch.getOtherData(),
                        traceListSearch.getFocusFlg(), orderName, orderType, pageNum);
                break;

        }

    }


    /**
     * 主目录各种按钮响应时间
     *
     */
    private class NavigationListImp implements NavigationList.NavigationListInterface {

        /**
         * 功能切换
         *
         * @param position item在当前每页list中的位置
         * @param model    该list中内容所对应的的各种信息
         */
        @Override
        public void navigationClick(int position, NavigationTitleModel model) {

            // The new mark also becomes tracePageMark, so the request triggered by onRefresh goes
            // through the new tab's case in initData.
            TraceRelevanceListActivity.this.model = model;
            tracePageMark = TraceRelevanceListActivity.this.model.getModelMark();


            // Switching tabs drops earlier filter and fast-search conditions and clears the filter
            // text shown.
            traceListSearch = new TraceListSearch();
            navigationList.setFilterText("");

            onRefresh(TraceRelevanceListActivity.this.model.getModelMark());
        }


        /**
         * 完成按钮响应时间
         */
        @Override
        public void onCreateClick() {
            // Collects the id and title of every ticked row; with nothing ticked the caller still
            // gets RESULT_OK and an empty list.
            List<TraceOtherViewModel> traceOtherViewModelList = new ArrayList<TraceOtherViewModel>();
            if (pageList != null) {
                for (int i = 0; i < pageList.size(); i++) {
                    if (pageList.get(i).isChooseFlag()) {
                        TraceOtherViewModel traceOtherViewModel = new TraceOtherViewModel();
                        traceOtherViewModel.setTraceInstanceIndexId(pageList.get(i).getTrace_instance_index_id());
                        traceOtherViewModel.setTraceTitle(pageList.get(i).getTrace_title());
                        traceOtherViewModelList.add(traceOtherViewModel);
                    }

                }
            }
            Bundle bundle = new Bundle();
            // The list is stored under "relevanceFormModel" on the launching intent, which then
            // goes back as the result.
            bundle.putParcelableArrayList("relevanceFormModel", (ArrayList<? extends Parcelable>) traceOtherViewModelList);

            Intent intent = getIntent();
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);
            finish();

        }


        /**
         * 排序按钮响应事件
         *
         * @param position
         * @param sortModel
         */
        @Override
        public void onSortClick(int position, SortModel sortModel) {
            // With zero or one row the click is ignored and the previous orderName and orderType
            // stay.
            if (pageList != null && pageList.size() > 1) {
                orderName = sortModel.getOrderName();
                orderType = sortModel.getOrderType();
                onSort();
            }

        }


        @Override
        public void onFilterClick(JSONObject jsonObject) {
            // traceListSearch is replaced before the time checks run, so when a check fails the
            // new conditions are kept but no search is made.
            traceListSearch = OaBaseTools.toBean(jsonObject.toString(),
                    TraceListSearch.class);
            // These three values are read from the JSON and set again on the bean after toBean has
            // built it.
            String templateSearch = OaBaseTools.getJasonValue(jsonObject, "templateSearch");
            traceListSearch.setTemplateSearch(templateSearch);

            String date1 = OaBaseTools.getJasonValue(jsonObject, "date1");
            traceListSearch.setDate1(date1);
            String date2 = OaBaseTools.getJasonValue(jsonObject, "date2");
            traceListSearch.setDate2(date2);


            // Times are compared as strings, so the check is only correct when both values use the
            // same zero-padded format; a start later than the end shows an alert and stops.
            if (!OaBaseTools.isEmpty(traceListSearch.getStartTime())
                    && !OaBaseTools.isEmpty(traceListSearch.getEndTime())
                    && ((traceListSearch.getStartTime()).compareTo(traceListSearch.getEndTime()) > 0)) {
                alert(getMessage(R.string.tracePleaseWriteRightTime));
                return;
            }

            // The same order check is applied to the handle time range.
            if (!OaBaseTools.isEmpty(traceListSearch.getHandleStartTime())
                    && !OaBaseTools.isEmpty(traceListSearch.getHandleEndTime())
                    && ((traceListSearch.getHandleStartTime()).compareTo(traceListSearch.getHandleEndTime()) > 0)) {
                alert(getMessage(R.string.tracePleaseWriteRightTime));
                return;
            }

            // 条用搜索响应方法
            onSearch();
        }


        /**
         * 高级搜索隐藏回调
         */
        @Override
        public void onHideDetailSearch() {
            System.out.println("高级搜索====隐藏");
        }


        /**
         * 高级搜索显示回调
         */
        @Override
        public void onShowDetailSearch() {
            System.out.println("高级搜索====显示");
            // The soft keyboard is hidden only when the window's decor view already exists;
            // "input_method" is the input method service name.
            View localView = getWindow().peekDecorView();

            if (null != localView) {
                InputMethodManager imm = ((InputMethodManager) getSystemService("input_method"));
                imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);

            }
        }


        /**
         * 设置排序列表
         */
        @Override
        public List<SortModel> setSortModelList() {
            // Four fixed options on start time and title; only the first, start time ascending,
            // carries true.
            List<SortModel> sortModelList = new ArrayList<SortModel>();
            sortModelList.add(new SortModel("trace_start_time", "asc", getMessage(R.string.traceTimeAsc), true));
            sortModelList.add(new SortModel("trace_start_time", "desc", getMessage(R.string.traceTimeDesc), false));
            sortModelList.add(new SortModel("trace_title", "asc", getMessage(R.string.traceTitleAsc), false));
            sortModelList.add(new SortModel("trace_title", "desc", getMessage(R.string.traceTitleDese), false));
            return sortModelList;
        }


        /**
         * 设置搜索列表
         */
        @Override
        public List<SearchModel> setSearchModelList() {
            // Delegates so the search fields always reflect the current tab's mark.
            return initSearchModeList();

        }

        @Override
        public void fastSearchCall(String searchStr) {
            System.out.println("searchStr-------" + searchStr);
            // Only the general condition changes; other filter fields already in traceListSearch
            // stay part of the search.
            traceListSearch.setGeneralSearchCondition(searchStr);

            // 条用搜索响应方法
            onSearch();

        }

    }


}
