/*
 * Shows one tab of trace instances, chosen by tracePageMark (read from the intent, default 2), and
 * lets the user open a row, batch-operate on chosen rows or swipe a row to delete it. onCreate
 * starts a background category fetch, then initView builds the navigation header and list, then
 * initData issues the list request for the current tab. That request's callback tags each row with
 * the tab, hands the page to the inherited reloadData and installs the swipe menu.
 * NavigationListImp handles tab switches, sorting, filtering and quick search by updating the
 * shared fields model, tracePageMark, traceListSearch, orderName and orderType before calling the
 * base class's refresh, sort or search. The inherited pageList is shared by the adapter, the click
 * handlers, the swipe menu and the batch actions.
 */
package com.oa8000.trace.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationBatchOperationLayout;
import com.oa8000.component.navigation.NavigationBottomButtonModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.navigation.NavigationList;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.swipemenulistview.SwipeMenu;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuCreator;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuItem;
import com.oa8000.component.widget.swipemenulistview.SwipeMenuRefreshListView;
import com.oa8000.trace.adapter.TraceListAdapter;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.trace.manager.TraceManager;
import com.oa8000.trace.model.TraceListCountModel;
import com.oa8000.trace.model.TraceListModel;
import com.oa8000.trace.model.TraceTemplateCategoryModel;
import com.oa8000.trace.model.TraceTemplateModel;
import com.oa8000.trace.proxy.search.TraceListSearch;
import com.oa8000.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds on the inherited pageList, listView, traceMark, pageMark and reload/search hooks of
 * TraceBaseListActivity; this class picks which list request to issue per tab and how rows react
 * to taps and swipes.
 */
public class TraceListActivity extends TraceBaseListActivity<TraceListModel> {
    /**
     * Created in initView and used by navigationListButtom, so initView must run before initData
     * wires the batch bar.
     */
    private NavigationList navigationList;
    private TraceManager traceManager;
    private RelativeLayout view;
    /**
     * Wraps the same pageList object the handlers change, so flipping a row's choose flag shows up
     * once notifyDataSetChanged is called.
     */
    protected TraceListAdapter adapter;
    private List<TraceListModel> traceList = new ArrayList<>();

    /**
     * Default title model whose mark is overwritten from the intent in onCreate, so getModelMark
     * still equals tracePageMark when no title from the manager matches in initView.
     */
    private NavigationTitleModel model = new NavigationTitleModel("待我审批", 2, true);
    //排序
    private String orderName = "";
    // 排序方式
    private String orderType = "";
    /**
     * Current search conditions read by every list request in initData; replaced wholesale on a
     * tab switch or filter, and changed in place by quick search.
     */
    private TraceListSearch traceListSearch = new TraceListSearch();
    /**
     * Passed to setSearchModel each time advanced search builds its fields, and then returned to
     * the navigation component.
     */
    List searchList = new ArrayList();
    /**
     * Selects the list request, batch buttons and swipe behaviour; initData handles 1, 2, 3, 4, 6,
     * 8 and 9.
     */
    private int tracePageMark = 2;
    /**
     * Reassigned per tab in initData before navigationListButtom hands it to the navigation bar;
     * tabs 4, 8 and 9 clear it instead.
     */
    private List<NavigationBottomButtonModel> bottomList = new ArrayList<>();

    //批量操作标记，0批量编辑选择状态，1普通浏览状态
    private int batchOperation = 1;
    /**
     * Filled by the category request started in onCreate; advanced search reads whatever the list
     * holds at that moment, which is empty until the request returns.
     */
    private List<TraceTemplateCategoryModel> categoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tracePageMark is read before initView because initView uses it to pick the matching
        // navigation title.
        super.onCreate(savedInstanceState);
        tracePageMark = getIntent().getIntExtra("tracePageMark", 2);
        // Copied to the inherited pageMark; tab switches in NavigationListImp change tracePageMark
        // but not this field.
        pageMark = tracePageMark;
        model.setModelMark(tracePageMark);

        // Combines the class name with traceMark, e.g. traceMark 0 gives "TraceListActivity0".
        pageName = "TraceListActivity" + traceMark;

        // Must come before initView, whose findViewById calls need this layout inflated.
        setContentView(R.layout.comm_simple_list_layout);

        // Created before initView, which asks it for the navigation titles.
        traceManager = new TraceManager(this);
        // Runs in the background and appends to categoryList; a null result leaves the list empty.
        traceManager.getTemplateCategoryList(new ManagerCallback<List<TraceTemplateCategoryModel>>() {
            @Override
            public void setResult(List<TraceTemplateCategoryModel> result) {
                if (result != null) {
                    categoryList.addAll(result);
                }
            }
        }, "", traceMark, "");
        // initView has to come first: initData wires navigationList and listView and refreshes the
        // adapter through reloadData.
        initView();
        initData();
    }

    /**
     * Wires the back button and the batch-operation bar; each tab case in initData calls it after
     * setting bottomList, so the bar gets that tab's buttons.
     */
    public void navigationListButtom() {
        navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        // Passes the current bottomList reference, which is why initData reassigns bottomList
        // before calling this method.
        navigationList.setBatchOperationButtonList(bottomList, listView, new NavigationBatchOperationLayout.OnBatchOperationInterface() {
            @Override
            public void batchOperationClick() {
                System.out.println("batchOperation========点击编辑");
                // Value 0 makes a row tap toggle its choose flag instead of opening the trace.
                batchOperation = 0;
                adapter.setPopChooseFlg(true);

                // Clears every earlier choice so each edit session starts with no rows chosen.
                for (int i = 0; i < pageList.size(); i++) {
                    pageList.get(i).setChooseFlag(false);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void batchOperationCancel() {
                System.out.println("batchOperation========点击取消");
                // Back to browse mode; choose flags are left as they are, and the next edit click
                // clears them.
                batchOperation = 1;

                adapter.setPopChooseFlg(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void batchOperationCallback(NavigationBottomButtonModel bottomButtonModel) {
                System.out.println("batchOperation========点击选择" + bottomButtonModel.getModelMark());
                // A batch action needs at least one chosen row; an empty or null pageList also
                // leads to the alert.
                boolean isCheck = false;
                if (pageList != null && pageList.size() > 0) {
                    for (int index = 0; index < pageList.size(); index++) {
                        if (pageList.get(index).isChooseFlag()) {
                            isCheck = true;
                            break;
                        }
                    }

                }
                if (!isCheck) {
                    alert(R.string.traceSelectLeast);
                } else {
                    // Dispatches on the button's string mark; marks not listed here do nothing.
                    switch (bottomButtonModel.getModelMark()) {
                        case "BATCHTRACE":
                            // Chosen ids are joined with a trailing separator, e.g. chosen ids a
                            // and b give "a;b;".
                            String traceStrId = "";
                            for (int index = 0; index < pageList.size(); index++) {
                                if (pageList.get(index).isChooseFlag()) {
                                    traceStrId += pageList.get(index).getTrace_instance_index_id() + ";";
                                }
                            }
                            traceManager.doBatchTrace(alertMsgCallback, traceStrId, "");
                            break;
                        // Forwarding sends no ids yet: it opens the user picker with request code
                        // 11003, and onActivityResult reads the choose flags again, so they must
                        // still be set when the picker returns.
                        case "FORWARD":
                            Intent mIntent = new Intent(TraceListActivity.this, SelectUserActivity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putInt("companyFlg", 0);
                            mBundle.putInt("selectFlg", 2);
                            mIntent.putExtras(mBundle);
                            startActivityForResult(mIntent, 11003);
                            break;
                        case "MASSATTENTION":
                            // Built in the same "id;" format as BATCHTRACE and sent with the
                            // current tab model's function id.
                            String boStrId = "";
                            for (int index = 0; index < pageList.size(); index++) {
                                if (pageList.get(index).isChooseFlag()) {
                                    boStrId += pageList.get(index).getTrace_instance_index_id() + ";";
                                }
                            }


                            traceManager.doMassAttention(boStrId, model.getFunctionId(), alertMsgCallback);
                            break;
                    }
                }
            }

            @Override
            public void batchOperationSelected(boolean checkFlg) {
                // Select all or none writes the same flag to every loaded row, then redraws.
                for (int i = 0; i < pageList.size(); i++) {
                    pageList.get(i).setChooseFlag(checkFlg);
                }
                System.out.println("batchOperation========点击全选、取消全选" + checkFlg);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("data================---" + data);
        switch (requestCode) {
            case 11003:
                // Collects the picked user ids in the same "id;" format, e.g. users u1 and u2 give
                // "u1;u2;".
                StringBuilder userStrId = new StringBuilder();
                // With null data nothing is sent and no message is shown.
                if (data != null) {
                    List<SelectModel> selectList = (List<SelectModel>) data.getSerializableExtra("selectPerson");
                    if (selectList != null && selectList.size() > 0) {
                        for (int index = 0; index < selectList.size(); index++) {
                            userStrId.append(selectList.get(index).getUserId());
                            userStrId.append(";");
                        }
                    } else {
                        alert(getMessage(R.string.traceChooseForward));
                        break;
                    }
                    // Trace ids are rebuilt from the choose flags as they stand when the picker
                    // returns.
                    String traceStrId = "";
                    for (int index = 0; index < pageList.size(); index++) {
                        if (pageList.get(index).isChooseFlag()) {
                            traceStrId += pageList.get(index).getTrace_instance_index_id() + ";";
                        }
                    }
                    traceManager.doTranspond(alertMsgCallback, traceStrId, userStrId.toString(), "");
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void initView() {
        // NavigationListImp receives the header's tab, sort, filter, search and create events.
        navigationList = new NavigationList(this, (RelativeLayout) findViewById(R.id.comm_simple_list),
                (LinearLayout) findViewById(R.id.head_navigation_layout), new NavigationListImp());
        view = (RelativeLayout) findViewById(R.id.comm_simple_list);

        // Titles depend on both traceMark and the starting tab.
        List<NavigationTitleModel> titleList = traceManager.navigationTitleModel(traceMark, tracePageMark);
        navigationList.setNavigationList(titleList);

        //导航栏 默认加载时显示
        for (int index = 0; index < titleList.size(); index++) {
            // Adopts the title whose mark equals tracePageMark; if none matches, model keeps the
            // default and no title text is set.
            NavigationTitleModel tempModel = titleList.get(index);
            if (tempModel.getModelMark() == tracePageMark) {
                model = tempModel;
                navigationList.setNavigationTitle(tempModel.getTitleName());
                break;
            }
        }

        // The right part of the header is shown only when traceMark is 0.
        if (traceMark == 0) {
            navigationList.showNavigationRightPart();
        }
        listView = (SwipeMenuRefreshListView) findViewById(R.id.comm_list_view);

        // Bound to the inherited pageList, the list that every handler in this class reads.
        adapter = new TraceListAdapter(this, R.layout.trace_comm_list, pageList);
        initListView(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offset by one, so position 1 maps to pageList index 0; this depends on one row
                // sitting ahead of the data rows.
                TraceListModel traceListModel = pageList.get(position - 1);

                // batchOperation 0 toggles the row's selection, 1 opens the trace; other values
                // ignore the tap.
                switch (batchOperation) {
                    case 0:
                        if (traceListModel.isChooseFlag()) {
                            traceListModel.setChooseFlag(false);
                        } else {
                            traceListModel.setChooseFlag(true);
                        }

                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        // The double-tap guard applies only when opening a trace, not when
                        // toggling selection.
                        if (SingleClickSync.isFastDoubleClick()) {
                            return;
                        }

                        LoggerUtil.e("current state" + traceListModel.getCurrent_trace_state());
                        TraceFlowManager traceFlowManager = new TraceFlowManager(TraceListActivity.this);

                        // The target intent is resolved asynchronously from the row and current
                        // tab mark; the creator's id and name are added before launch.
                        traceFlowManager.getIntentForTrace(new ManagerCallback<Intent>() {
                            @Override
                            public void setResult(Intent result) {
                                result.putExtra("createId", traceListModel.getCreate_user_id());
                                result.putExtra("createName", traceListModel.getCreate_user_name());
                                startActivityRightToLeftAnim(result, true);
                            }
                        }, traceListModel.getSimpleModel(), model.getModelMark());
                        break;
                }
            }
        });
    }

    /**
     * 设置高级检索拓展
     */
    private List<SearchModel> initSearchModeList() {
        // Fills searchList in place for the current tab mark, traceMark and loaded categories.
        traceManager.setSearchModel(searchList, model.getModelMark(), traceMark, categoryList);
        System.out.println("标记：" + model.getModelMark());
        return searchList;
    }

    /**
     * 添加侧滑筐布局
     */
    private void initSwipMenu() {
        ((SwipeMenuRefreshListView) listView).setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu, int position) {
                // Cleared first so building the menu again for a reused menu doesn't add a second
                // delete item.
                menu.getMenuItems().clear();
                TraceListModel traceListModel = pageList.get(position);
                SwipeMenuItem deleteItem = new SwipeMenuItem(TraceListActivity.this);
                // Id 0 is the value the click listener below matches to run the delete.
                deleteItem.setId(0);
                deleteItem.setTitle(getMessage(R.string.commonDelete));
                // set item background
                deleteItem.setBgColor(getResources().getColor(R.color.color_main));
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // set item width
                deleteItem.setWidth(Util.dip2px(TraceListActivity.this, 71));
                // Tab 1 offers delete only for rows whose trace state is -1, -2 or -3, tab 9
                // offers it on every row, and other tabs get no menu item.
                if (tracePageMark == 1) {
                    if (traceListModel.getCurrent_trace_state() == -1 || traceListModel.getCurrent_trace_state() == -2
                            || traceListModel.getCurrent_trace_state() == -3) {
                        menu.addMenuItem(deleteItem);
                    }
                } else if (tracePageMark == 9) {
                    menu.addMenuItem(deleteItem);
                }
            }
        });

        ((SwipeMenuRefreshListView) listView).setOnMenuItemClickListener(new SwipeMenuRefreshListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Uses the position directly as the pageList index, unlike the item-click handler.
                TraceListModel traceListModel = pageList.get(position);
                switch (menu.getMenuItem(index).getId()) {
                    case 0:
                        // Tab 1 deletes through TraceFlowManager and shows the returned text,
                        // while tab 9 cancels the mark and shows a fixed success message; both
                        // reload afterwards, and a row with an empty id is skipped.
                        if (tracePageMark == 1) {
                            if (OaBaseTools.isNotEmpty(traceListModel.getTrace_instance_index_id())) {
                                TraceFlowManager instance = new TraceFlowManager(TraceListActivity.this);
                                instance.doMeDeleteMyTrace(new ManagerCallback<String>() {
                                    @Override
                                    public void setResult(String result) {
                                        alert(result);
                                        reloadData();
                                    }
                                }, traceListModel.getTrace_instance_index_id(), null);
                            }
                        } else if (tracePageMark == 9) {
                            if (OaBaseTools.isNotEmpty(traceListModel.getTrace_instance_index_id())) {
                                TraceManager instance = new TraceManager(TraceListActivity.this);
                                instance.doCancelMark(new ManagerCallback<String>() {
                                    @Override
                                    public void setResult(String result) {
                                        alert(getMessage(R.string.commonDeleteSuccess));
                                        reloadData();
                                    }
                                }, traceListModel.getTrace_instance_index_id(), null);
                            }
                        }

                        // Id 0 counts as handled even when the id check skipped the request.
                        return true;
                }

                // Any other menu id is reported as not handled.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Shared by every tab: stamps each row with the tab mark, passes the result to reloadData,
        // then installs the swipe menu again for the loaded rows.
        ManagerCallback<TraceListCountModel> callback = new ManagerCallback<TraceListCountModel>() {
            @Override
            public void setResult(TraceListCountModel result) {
                List<TraceListModel> pageList = result.getPageList();
                for (int i = 0; i < pageList.size(); i++) {
                    pageList.get(i).setModelFlg(tracePageMark);
                }

                reloadData(result);
                initSwipMenu();
            }
        };
        // Each case sets the batch buttons, wires the bar and issues that tab's request with the
        // current search, order and page number; a tab not listed here issues no request.
        switch (tracePageMark) {
            case 1:
                // Tabs 1 and 6 both use the button set for 6.
                bottomList = traceManager.addBatchList(6);
                navigationListButtom();
                traceManager.getTraceInstanceIndexByMeList(callback, traceListSearch
                                .getGeneralSearchCondition(),
                        traceListSearch.getTemplateDictId(), traceListSearch
                                .getTemplateCategoryId(), traceMark, traceListSearch.getCurrentStatus(), traceListSearch
                                .getStartTime(), traceListSearch.getEndTime(),
                        traceListSearch.getDocNum(), traceListSearch
                                .getTraceTitle(), traceListSearch.getFocusFlg(), traceListSearch.getOtherData(),
                        orderName, orderType, pageNum);
                break;
            case 2:
                bottomList = traceManager.addBatchList(2);
                navigationListButtom();
                // traceMark 0 is sent as -2 for the waiting list, e.g. traceMark 0 gives -2 and
                // traceMark 3 stays 3.
                int waitListMark = (traceMark == 0 ? -2 : traceMark);
                traceManager.getTraceInstanceIndexByWaitList(callback, traceListSearch
                                .getGeneralSearchCondition(),
                        traceListSearch.getTemplateDictId(), traceListSearch
                                .getTemplateCategoryId(), waitListMark, traceListSearch.getStartTime(), traceListSearch
                                .getEndTime(),
                        traceListSearch.getDocNum(), traceListSearch
                                .getTraceTitle(), traceListSearch.getCreateUserId(), traceListSearch.getCreateUserName(),
                        traceListSearch.getFocusFlg(), traceListSearch.getOtherData(), orderName, orderType, pageNum);
                break;
            case 3:
                bottomList = traceManager.addBatchList(3);
                navigationListButtom();
                traceManager.getTraceInstanceIndexByFinishList(callback, traceListSearch
                                .getGeneralSearchCondition(),
                        traceListSearch.getTemplateDictId(), traceListSearch
                                .getTemplateCategoryId(), traceMark, traceListSearch.getCurrentStatus(), traceListSearch
                                .getStartTime(),
                        traceListSearch.getEndTime(), traceListSearch
                                .getDocNum(), traceListSearch.getTraceTitle(), traceListSearch.getCreateUserId(),
                        traceListSearch.getCreateUserName(), traceListSearch.getFocusFlg(), traceListSearch
                                .getOtherData(), orderName, orderType, pageNum);
                break;
            case 4:
                // Tabs 4, 8 and 9 clear bottomList, so they pass an empty button list to the bar.
                bottomList.clear();
                navigationListButtom();
                traceManager.getTraceInstanceIndexByHandleList(callback, traceListSearch.getGeneralSearchCondition(),
                        traceListSearch.getTemplateDictId(), traceListSearch.
                                getTemplateCategoryId(), traceMark, traceListSearch.getStartTime(), traceListSearch.getEndTime(),
                        traceListSearch.getDocNum(), traceListSearch.getTraceTitle(), traceListSearch.getCreateUserId(),
                        traceListSearch.getCreateUserName(), traceListSearch.getFocusFlg(), traceListSearch.getOtherData(),
                        orderName, orderType, pageNum);
                break;
            case 6:
                bottomList = traceManager.addBatchList(6);
                navigationListButtom();
                traceManager.getTraceInstanceIndexByReadList(callback, traceListSearch
                                .getTemplateDictId(),
                        traceListSearch.getGeneralSearchCondition(), traceMark, traceListSearch.getStartTime(),
                        traceListSearch.getEndTime(), traceListSearch.getHandleStartTime(), traceListSearch
                                .getHandleEndTime(), traceListSearch.getReadFlg(), traceListSearch.getTraceTitle(),
                        traceListSearch.getCreateUserId(), traceListSearch
                                .getDocNum(), traceListSearch.getFocusFlg(),
                        traceListSearch.getOtherData(), orderName, orderType, pageNum);
                break;
            case 8:
                bottomList.clear();
                navigationListButtom();
                traceManager.getTraceInstanceIndexByViewList(callback, traceListSearch.getGeneralSearchCondition(),
                        traceListSearch
                                .getTemplateDictId(), traceListSearch
                                .getTemplateCategoryId(), traceMark, traceListSearch.getCurrentStatus(), traceListSearch
                                .getStartTime(),
                        traceListSearch.getEndTime(), traceListSearch
                                .getTraceTitle(), traceListSearch.getOtherData(), orderName, orderType, pageNum);
                break;
            case 9:
                bottomList.clear();
                navigationListButtom();
                // This request takes an extra argument after the general condition, which is
                // always passed as an empty string.
                traceManager.getTraceInstanceIndexByMarkList(callback, traceListSearch
                                .getGeneralSearchCondition(),
                        "", traceListSearch.getTemplateDictId(), traceListSearch
                                .getTemplateCategoryId(), traceMark, traceListSearch.getCurrentStatus(), traceListSearch
                                .getStartTime(), traceListSearch.getEndTime(),
                        traceListSearch.getDocNum(), traceListSearch
                                .getTraceTitle(), traceListSearch.getOtherData(), traceListSearch.getFocusFlg(),
                        orderName, orderType, pageNum);
                break;
        }
    }

    /**
     * Turns header events into changes of this activity's model, tab mark, search and order, then
     * asks the base class to refresh, sort or search.
     */
    private class NavigationListImp implements NavigationList.NavigationListInterface {
        @Override
        public void navigationClick(int index, NavigationTitleModel titleModel) {
            // Switching tabs resets the search and the filter text before refreshing, so the new
            // tab loads unfiltered.
            model = titleModel;
            tracePageMark = model.getModelMark();
            traceListSearch = new TraceListSearch();
            navigationList.setFilterText("");
            onRefresh(model.getModelMark());
        }

        @Override
        public void onCreateClick() {
            // With no templates returned, the template picker opens directly; otherwise a popup is
            // shown over the list layout.
            new TraceManager(TraceListActivity.this).getTraceAskAgentTemplateList(new ManagerCallback<List<TraceTemplateModel>>() {
                @Override
                public void setResult(List<TraceTemplateModel> result) {
                    if (result == null || result.isEmpty()) {
                        Intent intent = new Intent(TraceListActivity.this, TraceTemplateSelectActivity.class);
                        intent.putExtra("traceMark", traceMark);
                        startActivityRightToLeftAnim(intent, true);
                    } else {
                        TraceSelectPop tspop = new TraceSelectPop(TraceListActivity.this, view);
                        tspop.showPop();
                    }
                }
            });
        }

        @Override
        public void onSortClick(int index, SortModel sortModel) {
            // Sorting is ignored when fewer than two rows are loaded, and orderName and orderType
            // stay unchanged.
            if (pageList.size() > 1) {
                orderName = sortModel.getOrderName();
                orderType = sortModel.getOrderType();
                onSort();
            }
        }

        @Override
        public void onFilterClick(JSONObject jsonObject) {
            // Builds a new search from the JSON and then sets templateSearch, date1 and date2
            // explicitly from the same object.
            traceListSearch = OaBaseTools.toBean(jsonObject.toString(), TraceListSearch.class);
            String templateSearch = OaBaseTools.getJasonValue(jsonObject, "templateSearch");
            traceListSearch.setTemplateSearch(templateSearch);

            String date1 = OaBaseTools.getJasonValue(jsonObject, "date1");
            String date2 = OaBaseTools.getJasonValue(jsonObject, "date2");
            traceListSearch.setDate1(date1);
            traceListSearch.setDate2(date2);

            // Times are compared as strings, so a start that sorts after the end is rejected; the
            // new traceListSearch stays assigned but no search runs.
            if (!OaBaseTools.isEmpty(traceListSearch.getStartTime()) && !OaBaseTools.isEmpty(traceListSearch.getEndTime())) {
                if (traceListSearch.getStartTime().compareTo(traceListSearch.getEndTime()) > 0) {
                    alert(getMessage(R.string.tracePleaseWriteRightTime));
                    return;
                }
            }

            // The same check applied to the handling-time range.
            if (!OaBaseTools.isEmpty(traceListSearch.getHandleStartTime()) && !OaBaseTools.isEmpty(traceListSearch.getHandleEndTime())) {
                if (traceListSearch.getHandleStartTime().compareTo(traceListSearch.getHandleEndTime()) > 0) {
                    alert(getMessage(R.string.tracePleaseWriteRightTime));
                    return;
                }
            }

            onSearch();
        }

        @Override
        public void onHideDetailSearch() {
            System.out.println("高级搜索====隐藏");
        }

        @Override
        public void onShowDetailSearch() {
            System.out.println("高级搜索====显示");
            // Hides the soft keyboard when the advanced panel opens; if there is no decor view
            // yet, nothing is done.
            View view = getWindow().peekDecorView();
            if (null != view) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }

        @Override
        public List<SortModel> setSortModelList() {
            // Four choices, start time or title each ascending or descending; the chosen one's
            // name and type reach orderName and orderType through onSortClick.
            List<SortModel> temOrderModeList = new ArrayList<SortModel>();
            temOrderModeList.add(new SortModel("trace_start_time", "asc", getMessage(R.string.traceTimeAsc), true));
            temOrderModeList.add(new SortModel("trace_start_time", "desc", getMessage(R.string.traceTimeDesc), false));
            temOrderModeList.add(new SortModel("trace_title", "asc", getMessage(R.string.traceTitleAsc), false));
            temOrderModeList.add(new SortModel("trace_title", "desc", getMessage(R.string.traceTitleDese), false));
            return temOrderModeList;
        }

        @Override
        public List<SearchModel> setSearchModelList() {
            return initSearchModeList();
        }

        @Override
        public void fastSearchCall(String searchStr) {
            System.out.println("searchStr-------" + searchStr);
            // Quick search changes only the general condition and keeps any other filter fields
            // already set.
            traceListSearch.setGeneralSearchCondition(searchStr);
            onSearch();
        }
    }
}
