/*
 * Shows a paged list of messages of one message type, split into tabs whose mark (1 or 2) picks
 * which list InformationManager fetches, filtered by the current InformationSearchModel. onCreate
 * reads msgType, starts the asynchronous config request that later names the tabs and decides how
 * the create button behaves, then builds the navigation and list and loads the first page. Tab
 * clicks, the filter panel and quick search update the search model and hand off to the base
 * class's onRefresh or onSearch. In batch mode, row taps toggle selection. Delete joins the chosen
 * ids into msgId, confirms in a dialog and then calls updateMsgList before reloading.
 */
package com.oa8000.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.activity.OaBaseSimpleListActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.navigation.NavigationBatchOperationLayout;
import com.oa8000.component.navigation.NavigationBottomButtonModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.navigation.NavigationList;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;
import com.oa8000.component.widget.RefreshListView;
import com.oa8000.information.adapter.InformationListAdapter;
import com.oa8000.information.manager.InformationManager;
import com.oa8000.information.model.InformationConfigModel;
import com.oa8000.information.model.InformationListCountModel;
import com.oa8000.information.model.InformationReceiveModel;
import com.oa8000.information.model.InformationSearchModel;
import com.oa8000.trace.activity.TraceExternalModulesActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息列表
 */
public class InformationActivity extends OaBaseSimpleListActivity<InformationReceiveModel> {

    private RelativeLayout view;
    private NavigationList navigationList;
    //标题，内容，附件，发送人，接收人，附件名称
    private String title = "", content = "", attachment = "", senderName = "", receiveName = "", attachmentName = "";
    //状态，状态名称，类型
    private Integer state = -1;
    private String stateName = "", category = "";
    //查询时间（开始时间，结束时间）
    private String startTime = "", endTime = "";
    /**
     * The default tab is "已收" with mark 1, already selected, until the config callback picks the
     * tab from the server list.
     */
    private NavigationTitleModel navigationTitleModel = new NavigationTitleModel("已收", 1, true);
    /**
     * This is the mark of the current tab; initData fetches only for 1 or 2, so any other value
     * loads nothing.
     */
    private int informationPageMark = 1;
    private InformationManager informationManager;
    /**
     * This stays an empty default until getMsgConfigList's callback replaces it, and the create
     * button reads whatever is here at click time.
     */
    private InformationConfigModel informationConfigModel = new InformationConfigModel();
    /**
     * 1 means a row tap opens the detail screen; 0 means a row tap toggles that row's selection
     * for batch operations.
     */
    private int batchOperation = 1;
    private List<NavigationBottomButtonModel> bottomList = new ArrayList<NavigationBottomButtonModel>();
    private InformationListAdapter adapter;
    /**
     * Used inside permission codes: msgType 2 gives funNum 1, so the create check becomes
     * "FUNCMsg0" + 1 + "01" = "FUNCMsg0101".
     */
    private int funNum;

    private int msgType = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, msgType falls back to 2.
        msgType = getIntent().getIntExtra("msgType", 2);
        funNum = msgType - 1;

        //布局
        setContentView(R.layout.comm_simple_list_layout);

        informationManager = new InformationManager(this);

        // The config arrives through a callback. Until then informationConfigModel keeps its empty
        // default, and the create button reads that default. The tabs are built once it arrives.
        getMsgConfigList();

        // initView must run before initData, because initData may call navigationListButtom, which
        // uses navigationList, listView and adapter created in initView.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        navigationList = new NavigationList(this, (RelativeLayout) findViewById(R.id.comm_simple_list), (LinearLayout) findViewById(R.id.head_navigation_layout), new NavigationList.NavigationListInterface() {
            @Override
            public void navigationClick(int whichOne, NavigationTitleModel navigationTitleModel) {

                // Each UI callback starts with this guard, so a second tap in quick succession is
                // dropped.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }

                InformationActivity.this.navigationTitleModel = navigationTitleModel;
                informationPageMark = InformationActivity.this.navigationTitleModel.getModelMark();
                LoggerUtil.e("informationPageMark++++++++++++" + informationPageMark);
                // A new tab starts with an empty filter, so search terms from the previous tab
                // don't carry over.
                informationSearchModel = new InformationSearchModel();
                onRefresh(InformationActivity.this.navigationTitleModel.getModelMark());
            }

            @Override
            public void onCreateClick() {
                //点击新建
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }

                // traceMark 1 opens the trace module picker, and 0 opens the builder directly; any
                // other value makes the click do nothing.
                if (1 == informationConfigModel.getTraceMark()) {
                    Intent intent = new Intent(InformationActivity.this, TraceExternalModulesActivity.class);
                    intent.putExtra("traceMark", 100);//关联标示
                    intent.putExtra("msgType", msgType);//关联消息类型
                    intent.putExtra("fromTrace", true);

                    startActivityRightToLeftAnim(intent, true);
                } else if (0 == informationConfigModel.getTraceMark()) {
                    Intent intent = new Intent(InformationActivity.this, InformationBuiltActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("msgType", msgType);
                    bundle.putInt("applyFlg", 0);
                    // The builder screen also fetches its own config in onCreate; this extra
                    // passes along the list screen's copy.
                    intent.putExtra("informationConfigModel", informationConfigModel);
                    intent.putExtras(bundle);
                    startActivityRightToLeftAnim(intent, true);
                }

            }

            @Override
            public void onFilterClick(JSONObject searchResult) {

                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }

                //获取过滤
                informationSearchModel = OaBaseTools.toBean(searchResult.toString(), InformationSearchModel.class);
                String receiveTime = OaBaseTools.getJasonValue(searchResult, "receiveTime");
                informationSearchModel.setReceiverTime(receiveTime);

                // Both bounds are parsed as day dates. If the start is later than the end, an
                // alert is shown and the search is aborted. If either string fails to parse, the
                // exception is only printed and the search still runs.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date startDate = dateFormat.parse(informationSearchModel.getStartTime());
                    Date endDate = dateFormat.parse(informationSearchModel.getEndTime());
                    if (startDate.getTime() > endDate.getTime()) {
                        //判断规则结束时间必须大于开始时间
                        alert(getMessage(R.string.informationTimeAlert));
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                InformationActivity.this.onSearch();
            }

            @Override
            public List<SearchModel> setSearchModelList() {
                //设置过滤项
                searchList.clear();
                // The first argument is the key each filter value carries. For example,
                // "receiveTime" is later read back by that key in onFilterClick.
                searchList.add(new SearchModel("title", getMessage(R.string.subject), "text", new ArrayList()));
                searchList.add(new SearchModel("content", getMessage(R.string.text), "text", new ArrayList()));
                searchList.add(new SearchModel("attachmentName", getMessage(R.string.attachment), "text", new ArrayList()));
                searchList.add(new SearchModel("senderName", getMessage(R.string.senderName), "person", new ArrayList()));
                searchList.add(new SearchModel("receiveName", getMessage(R.string.receiveName), "person", new ArrayList()));
                searchList.add(new SearchModel("receiveTime", getMessage(R.string.receiveTime), "date", new ArrayList()));
                return searchList;
            }

            @Override
            public List<SortModel> setSortModelList() {
                //设置排序项
                return null;
            }

            @Override
            public void onSortClick(int whichOne, SortModel sortModel) {
                //排序返回事件
            }

            @Override
            public void onShowDetailSearch() {
                //显示高级搜索
                System.out.println("高级搜索====显示");
            }

            @Override
            public void onHideDetailSearch() {
                // 隐藏高级搜索
                System.out.println("高级搜索====隐藏");
            }

            @Override
            public void fastSearchCall(String sc) {
                //快速搜索
                informationSearchModel.setTitle(sc);
                InformationActivity.this.onSearch();
            }
        });

        navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                InformationActivity.this.finish();
            }
        });
        //初始化搜索框提示文字
        navigationList.setFilterInitText(R.string.informationHint);
        view = (RelativeLayout) findViewById(R.id.comm_simple_list);
        navigationList.setNavigationTitle(navigationTitleModel.getTitleName());
        //判断新建权限
        if (checkRank("FUNCMsg0" + funNum + "01")) {
            navigationList.showNavigationRightPart();
        }

        //初始化列表
        listView = (RefreshListView) findViewById(R.id.comm_list_view);
        // The adapter is given the base class's pageList, so changing row flags in that list and
        // calling notifyDataSetChanged redraws the rows.
        adapter = new InformationListAdapter(this, R.layout.information_list_item, pageList);
        initListView(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                switch (batchOperation) {
                    case 0:
                        // position counts the list's header row, so position - 1 indexes pageList.
                        // The detail branch instead goes through parent.getAdapter(), which
                        // accounts for the header itself.
                        if (pageList.get(position - 1).isChooseFlg()) {
                            pageList.get(position - 1).setChooseFlg(false);
                        } else {
                            pageList.get(position - 1).setChooseFlg(true);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        //跳转详情
                        Intent intent = new Intent(InformationActivity.this, InformationDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msgId", ((InformationReceiveModel) parent.getAdapter().getItem(position)).getMsgId());
                        bundle.putInt("informationPageMark", informationPageMark);
                        bundle.putInt("msgType", msgType);
                        intent.putExtras(bundle);

                        startActivityRightToLeftAnim(intent, true);
                        break;

                }
            }
        });
    }


    @Override
    protected void initData() {
        // The callback reverses the page before handing it to reloadData. Because each row is
        // inserted at index 0, rows [a, b, c] become [c, b, a].
        ManagerCallback<InformationListCountModel> callback = new ManagerCallback<InformationListCountModel>() {

            public void setResult(InformationListCountModel r) {
                List<InformationReceiveModel> listR = new ArrayList<InformationReceiveModel>();
                for (int i = 0; i < r.getPageList().size(); i++) {
                    listR.add(0, r.getPageList().get(i));
                }
                r.setPageList(listR);
                reloadData(r);
            }

        };

        // The batch bar is set up only with the tab's permission. With msgType 2, tab 1 needs
        // "FUNCMsg010201" and tab 2 needs "FUNCMsg010301". The bar is rebuilt on every load.
        switch (informationPageMark) {
            case 1:
                if (checkRank("FUNCMsg0" + funNum + "0201")) {
                    //判断批量操作权限
                    bottomList = informationManager.addBatchList(1);
                    navigationListButtom();
                }
                // Besides the filter fields, the fetch passes pageNum from the base class, the tab
                // mark, msgType, an empty category and state -1.
                informationManager.fetchMsgList(callback, pageNum, 1, msgType, informationSearchModel.getTitle(), informationSearchModel.getContent(), informationSearchModel.getAttachmentName(), informationSearchModel.getStartTime(), informationSearchModel.getEndTime(), category, state, informationSearchModel.getSenderName(), informationSearchModel.getReceiveName());
                break;
            case 2:
                if (checkRank("FUNCMsg0" + funNum + "0301")) {
                    //判断批量操作权限
                    bottomList = informationManager.addBatchList(2);
                    navigationListButtom();
                }
                informationManager.fetchMsgList(callback, pageNum, 2, msgType, informationSearchModel.getTitle(), informationSearchModel.getContent(), informationSearchModel.getAttachmentName(), informationSearchModel.getStartTime(), informationSearchModel.getEndTime(), category, state, informationSearchModel.getSenderName(), informationSearchModel.getReceiveName());
                break;
        }

    }

    /**
     * This replaces the back handler set in initView so that back goes through onBackPressed with
     * a double-click guard, and then installs the batch operation bar.
     */
    public void navigationListButtom() {
        navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                InformationActivity.this.onBackPressed();
            }
        });
        navigationList.setBatchOperationButtonList(bottomList, listView, new NavigationBatchOperationLayout.OnBatchOperationInterface() {
            @Override
            public void batchOperationClick() {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                System.out.println("batchOperation========点击编辑");
                // Entering edit mode switches row taps to selection, clears any earlier id list
                // and makes the adapter show choose markers.
                batchOperation = 0;
                msgId = "";
                adapter.setPopChooseFlg(true);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void batchOperationCancel() {
                //点击取消
                System.out.println("batchOperation========点击取消");
                batchOperation = 1;
                adapter.setPopChooseFlg(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void batchOperationSelected(boolean isChecked) {
                //点击全选、取消全选按钮

                for (int i = 0; i < pageList.size(); i++) {
                    pageList.get(i).setChooseFlg(isChecked);
                }
                System.out.println("batchOperation========点击全选、取消全选" + isChecked);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void batchOperationCallback(NavigationBottomButtonModel bottomButtonModel) {
                //批量操作的点击事件
                System.out.println("batchOperation========点击选择" + bottomButtonModel.getModelMark());

                // At least one row must be selected. Otherwise an alert is shown and no action
                // runs.
                boolean checkFlag = false;
                if (pageList != null && pageList.size() > 0) {
                    for (int i = 0; i < pageList.size(); i++) {
                        if (pageList.get(i).isChooseFlg()) {
                            checkFlag = true;
                            break;
                        }
                    }
                }

                if (!checkFlag) {
                    alert(R.string.traceSelectLeast);
                    return;
                }

                int modelMarkInt = -1;
                String modelMark = bottomButtonModel.getModelMark();
                // Only the "delete" button is mapped, to 0. Any other mark leaves -1 and the click
                // does nothing further.
                switch (modelMark) {
                    case "delete":
                        modelMarkInt = 0;
                        break;
                }

                switch (modelMarkInt) {
                    case 0:
                        // The selected ids are joined with a trailing separator. For example, rows
                        // 7 and 9 give "7;9;", which the dialog's confirm button later passes to
                        // deleteInformation.
                        msgId = "";
                        for (int j = 0; j < pageList.size(); j++) {
                            if (pageList.get(j).isChooseFlg()) {
                                msgId += pageList.get(j).getMsgId() + ";";
                            }
                        }
                        deleteDialog(1);
                        break;
                }
            }

        });
    }


    /**
     * Fetches the config for msgType, and only inside that callback requests the module list,
     * because the tab names are built from the config.
     */
    public void getMsgConfigList() {
        InformationManager informationManager = new InformationManager(this);
        // The local informationManager shadows the field, and the nested callbacks use this local
        // one.
        informationManager.getMsgConfigList(msgType, new ManagerCallback<InformationConfigModel>() {
            @Override
            public void setResult(InformationConfigModel r) {
                informationConfigModel = r;
                // The tabs are named from this config, so the module list is fetched once it has
                // arrived.
                informationManager.fetchMsgModuleListForMy(new ManagerCallback<Map<Integer, String>>() {
                    @Override
                    public void setResult(Map<Integer, String> result) {

                        List<NavigationTitleModel> navigationTitleModels = new ArrayList<NavigationTitleModel>();

                        // The Chinese module name is used when the app language is "CN"; otherwise
                        // the English name is used.
                        if (App.LANGUAGETYPE.equals("CN")) {
                            navigationTitleModels = informationManager.navigationTitleModel(msgType, informationConfigModel.getMsgModularName());
                        } else {
                            navigationTitleModels = informationManager.navigationTitleModel(msgType, informationConfigModel.getMsgModularNameEn());
                        }

                        navigationList.setNavigationList(navigationTitleModels);

                        // The first tab is deselected, then the first tab with mark 1 becomes the
                        // current tab and sets the title. The return stops the loop at that match.
                        // If no tab has mark 1, none stays selected.
                        if (navigationTitleModels != null && navigationTitleModels.size() != 0) {
                            navigationTitleModels.get(0).setSelectedFlg(false);
                            for (int i = 0; i < navigationTitleModels.size(); i++) {
                                NavigationTitleModel tempNavigationTitleModel = navigationTitleModels.get(i);
                                if (tempNavigationTitleModel.getModelMark() == 1) {
                                    navigationTitleModel = tempNavigationTitleModel;
                                    navigationList.setNavigationTitle(tempNavigationTitleModel.getTitleName());
                                    tempNavigationTitleModel.setSelectedFlg(true);
                                    return;
                                }
                            }
                        }
                    }
                });
            }
        });
    }


    //删除方法
    public void deleteInformation(String msgid) {
        InformationManager informationManager = new InformationManager(this);
        // The joined id string goes to the server together with the current tab mark. On success
        // an alert is shown and the list is reloaded.
        informationManager.updateMsgList(msgid, informationPageMark, 5, "", new ManagerCallback() {
            @Override
            public void setResult(Object r) {
                alert(R.string.deleteSucceed);
                InformationActivity.this.reloadData();
            }
        });
    }

    /**
     * This field is shared between batchOperationCallback, which fills it, and the dialog's
     * confirm handler, which reads it.
     */
    private String msgId = "";

    private void deleteDialog(int type) {
        final DeleteDialog dialog = new DeleteDialog(InformationActivity.this);
        dialog.setMessage(getMessage(R.string.deleteSure));

        dialog.setCancelable(true);
        dialog.setNoOnclickListener(getMessage(R.string.myCancel), new DeleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                // msgId is read when confirm is tapped, so it holds the ids gathered just before
                // the dialog opened.
                deleteInformation(msgId);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The search model starts empty, so the first load fetches unfiltered. Tab changes and the
     * filter panel replace it.
     */
    private InformationSearchModel informationSearchModel = new InformationSearchModel();
    List<SearchModel> searchList = new ArrayList<SearchModel>();
}
