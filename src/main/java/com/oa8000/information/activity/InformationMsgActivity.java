/*
 * Shows a paged list of received messages, news, notices or picture circulars, picked by the
 * "classType" extra. The newest page sits at the bottom, and each pull-down puts an older page on
 * top. onCreate maps the extra to msgType, then initData builds the page in initPage and either
 * fetches a page through InformationManager or rebinds the cached lists through information(). The
 * shared fields pageNum, pageCount, firstTime, moveToBottomFlg, newUpNum and position decide
 * whether a fetched page is appended or prepended, and where the list scrolls. Text lists also
 * support long-press delete and a batch select-and-delete mode.
 */
package com.oa8000.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.longPressPop.LongPressPop;
import com.oa8000.component.navigation.NavigationBatchOperationLayout;
import com.oa8000.component.navigation.NavigationBottomButtonModel;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.navigation.NavigationList;
import com.oa8000.component.navigation.NavigationTitleModel;
import com.oa8000.component.navigation.search.SearchModel;
import com.oa8000.component.navigation.sort.SortModel;
import com.oa8000.component.unread.UnReadView;
import com.oa8000.component.widget.ListRefreshListener;
import com.oa8000.component.widget.RefreshListView;
import com.oa8000.information.adapter.InformationAdapter;
import com.oa8000.information.adapter.InformationPictureMsgAdapter;
import com.oa8000.information.manager.InformationManager;
import com.oa8000.information.model.InformationListCountModel;
import com.oa8000.information.model.InformationPictureListCountModel;
import com.oa8000.information.model.InformationPictureNewsModel;
import com.oa8000.information.model.InformationReceiveModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 信息消息列表界面
 */
public class InformationMsgActivity extends OaBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, ListRefreshListener {
    /**
     * 收发标识 1接收
     */
    private int recieveSendMark = 1;

    /**
     * 导航栏标题model
     */
    private NavigationTitleModel navigationTitleModel;

    /**
     * 批量操作按钮列表
     */
    private List<NavigationBottomButtonModel> bottomList = new ArrayList<NavigationBottomButtonModel>();

    /**
     * 导航栏布局
     */
    private NavigationList navigationList;

    /**
     * 消息类型
     */
    private int msgType = 0;

    /**
     * Created in onCreate before initData, so that initPage can hand it to the navigation bar's
     * batch buttons and to the long-press menu. Its callbacks switch batchOperation and the
     * adapter's checkbox display.
     */
    private OnBatchOperationImp onBatchOperationImp;

    private RelativeLayout view;

    /**
     * 消息管理
     */
    private InformationManager informationManager = new InformationManager(this);

    /**
     * 信息列表
     */
    private List<InformationReceiveModel> informationList = new ArrayList<InformationReceiveModel>();
    /**
     * 接收信息选中的数据
     */
    private List<InformationReceiveModel> informationLists = new ArrayList<InformationReceiveModel>();

    /**
     * 传阅信息列表
     */
    private List<InformationPictureNewsModel> informationPictureNewsModelList = new ArrayList<InformationPictureNewsModel>();

    /**
     * 新加载的条数
     */
    private int newUpNum = 1;

    /**
     * 未读已读变量
     */
    private Integer readStatus = -1;

    /**
     * 页面刷新的时候用到参数
     */
    private int pageNum = 1;

    /**
     * 总页数
     */
    private int pageCount = 1;

    /**
     * 第一次进入
     */
    private boolean firstTime = true;

    /**
     * 是否加载到底部
     */
    private  boolean moveToBottomFlg = true;

    /**
     * listView对象
     */
    private RefreshListView listView;

    /**
     * 适配器
     */
    private   InformationAdapter adapter;

    /**
     * 图片传阅适配器
     */
    private InformationPictureMsgAdapter adapterPic;

    /**
     * 长按的弹窗
     */
    private LongPressPop longPressWindow;
    /**
     * 批量操作未选中
     */
    private int batchOperation = 0;
    /**
     * 记录点击进入详情的position
     */
    private int position = 0;

    /**
     * 信息状态的icon
     */
    private ImageView informationUnread;
    /**
     * 页面
     */
    private RelativeLayout listOuter;
    /**
     *未读已读
     */
    private UnReadView unReadView;

    /**
     * The launching intent must carry extras with a non-null classType, because a switch on a null
     * String throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);
        navigationTitleModel = new NavigationTitleModel("已收", 1, true);
        Bundle savedInstanceStates = new Bundle();
        Intent intent = getIntent();
        savedInstanceStates = intent.getExtras();
        String classType = savedInstanceStates.getString("classType");
        LoggerUtil.e("classTypeclassTypeclassType===>" + classType);
        // Maps classType to msgType: message gives 2, news 3, notice 4 and picNews 1. Any other
        // value leaves 0, which later takes the picture path (msgType not greater than 1) and sets
        // no title.
        switch (classType) {
            case "message":
                msgType = 2;
                break;
            case "news":
                msgType = 3;
                break;
            case "notice":
                msgType = 4;
                break;
            case "picNews":
                msgType = 1;
                break;
            default:
                break;
        }
        unReadView = (UnReadView) findViewById(R.id.unReadView);
        unReadView.init(this, readStatus);
        // Must be created before initData, because initPage passes it to the navigation bar.
        onBatchOperationImp = new OnBatchOperationImp();
        initData();
    }

    /**
     * Rebuilds the page on every call. When firstTime is true it fetches the current pageNum;
     * after a return from a detail screen, where onItemClick cleared firstTime, it only rebinds
     * the lists already loaded.
     */
    protected void initData() {
        initPage();
        if (firstTime) {
            getInformation(recieveSendMark, msgType, readStatus);
        } else {
            information();
        }
    }
    /**
     * Creates a fresh adapter over the cached list each time, then picks the scroll target. A
     * stored click position wins; otherwise a first load jumps to the last row and a pull-down
     * load jumps to newUpNum. Example: a first page of 20 rows gives setSelection(19), and
     * prepending 15 older rows gives setSelection(15).
     */
    private void information() {
        if (msgType > 1) {
            adapter = new InformationAdapter(this, (ArrayList<InformationReceiveModel>) informationList);
            listView.setAdapter(adapter);
            if(position !=0){
                listView.setSelection(position);
            } else {
                if (moveToBottomFlg) {
                    listView.setSelection((adapter.getCount() - 1));
                } else {
                    listView.setSelection(newUpNum);
                }
            }
            // Restores checkbox mode on the new adapter, so batch selection survives a rebind.
            if (batchOperation == 1) {
                adapter.setPopChooseFlg(true);
                adapter.notifyDataSetChanged();
            } else {
                adapter.setPopChooseFlg(false);
                adapter.notifyDataSetChanged();
            }
        } else {
            // msgType 1 or 0 uses the picture adapter, which has no batch mode here.
            adapterPic = new InformationPictureMsgAdapter(this, (ArrayList<InformationPictureNewsModel>) informationPictureNewsModelList);
            listView.setAdapter(adapterPic);
            if(position !=0){
                listView.setSelection(position);
            } else {
                if (moveToBottomFlg) {
                    listView.setSelection((adapterPic.getCount() - 1));
                } else {
                    listView.setSelection(newUpNum);
                }
            }
        }
    }

    /**
     * 获取信息列表数据
     *
     * @param recieveSendMark 收发标识
     * @param msgType 消息类型
     * @param readStatus 未读已读状态
     */
    private void getInformation(int recieveSendMark, int msgType, Integer readStatus) {
        LoggerUtil.e("msgType+---="+msgType);
        // Text types go through fetchMsgList with the page, the receive/send mark, the type and
        // the read filter; every other filter is passed empty.
        if (msgType > 1) {
            new InformationManager(this).fetchMsgList(new ManagerCallback<InformationListCountModel>() {
                @Override
                public void setResult(InformationListCountModel pageModel) {
                    // The first page is appended as it comes. Later pages are older, so they go in
                    // at the front, and their size is kept in newUpNum as the scroll target. When
                    // firstTime is false nothing is added, but pageCount is still refreshed and
                    // the list is rebound.
                    if (pageNum == 1 && firstTime) {
                        informationList.addAll(pageModel.getPageList());
                    }  else if (firstTime) {
                        newUpNum = pageModel.getPageList().size();
                        informationList.addAll(0, pageModel.getPageList());
                    }
                    LoggerUtil.e("pageModel.getPageList()+---="+pageModel.getPageList());
                    pageCount = pageModel.getPageCount();

                    // Ends the pull-down indicator before rebinding, for first loads and older
                    // pages alike.
                    listView.loadFinish();
                    information();
                }
            }, pageNum, recieveSendMark, msgType, "", "", "", "", "", "", readStatus, "", "");
        } else {
            // The picture API takes a string flag: -1 (all) sends "", 0 sends "0", and any other
            // status also sends "".
            String readFlg = "";
            if (readStatus == -1) {
                readFlg = "";
            } else if (readStatus == 0) {
                readFlg = "0";
            }

            new InformationManager(this).fetchMsgPictureList(pageNum, readFlg, new ManagerCallback<InformationPictureListCountModel>() {
                @Override
                public void setResult(InformationPictureListCountModel informationPictureListCountModel) {
                // Same append-or-prepend rule as the text branch, applied to
                // informationPictureNewsModelList.
                if (pageNum == 1 && firstTime) {
                    informationPictureNewsModelList.addAll(informationPictureListCountModel.getPageList());
                } else if (firstTime) {
                    informationPictureNewsModelList.addAll(0, informationPictureListCountModel.getPageList());
                    newUpNum = informationPictureListCountModel.getPageList().size();
                }
                pageCount = informationPictureListCountModel.getPageCount();
                listView.loadFinish();
                information();
                }
            });
        }
    }

    /**
     * Left empty; the view setup lives in initPage, which initData calls on each rebuild.
     */
    @Override
    protected void initView() {

    }

    /**
     * 初始化界面
     */
    private void initPage() {
        // Each call creates a new NavigationList and registers every listener again. A rebind
        // after a detail screen therefore starts from a fresh navigation state.
        listOuter = (RelativeLayout) findViewById(R.id.msg_content_layout);
        navigationList = new NavigationList(this, (RelativeLayout) findViewById(R.id.informationMsgList),
                (LinearLayout) findViewById(R.id.head_navigation_layout), new NavigationListImp());

        // The title follows msgType; 0 leaves the layout's default title.
        switch (msgType){
            case 1:
                navigationList.setNavigationTitle(getMessage(R.string.informationoPrintReceive));
                break;
            case 2:
                navigationList.setNavigationTitle(getMessage(R.string.informationAction));
                break;
            case 3:
                navigationList.setNavigationTitle(getMessage(R.string.informationNews));
                break;
            case 4:
                navigationList.setNavigationTitle(getMessage(R.string.informationNotice));
                break;
            default:
                break;
        }
        navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        view = (RelativeLayout) findViewById(R.id.informationMsgList);
        navigationList.hiddenSearch();
        navigationList.hiddenNavigationRightPart();
        /** 获得长按弹出窗对象 */
        longPressWindow = new LongPressPop(this);

        //1.绑定页面控件
        listView = (RefreshListView) findViewById(R.id.information);
        listView.setNoUpRefreshFlg(true);
        //2.为ListView绑定下拉刷新的监听器
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // Long press is offered only for text lists, whose rows are InformationReceiveModel.
        if (msgType > 1) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                 /*滑动时无法长按*/
                    if (listView.isRefreshingFLag()) {
                        // Returning false while a refresh is running leaves the long press
                        // unhandled, so no menu appears.
                        return false;
                    }
                    longPressWindow.setButtonClickListener(new LongPressPop.buttonClickListener() {
                        @Override
                        public void clickAction(int flag) {
                            // position counts the list header, so the row's model sits at position
                            // - 1. Flag 0 deletes only this row, passing its bare msgId. Flag 1
                            // hides the read filter and enters batch mode.
                            InformationReceiveModel informationReceiveModel = informationList.get(position - 1);
                            informationLists = new ArrayList<InformationReceiveModel>();
                            informationLists.add(informationReceiveModel);
                            if (flag == 0) {
                                deleteDialog(1, informationReceiveModel.getMsgId(), informationLists);
                            } else if (flag == 1) {
                            /*进入批量操作状态*/
                                unReadView.setVisibility(View.GONE);
                                navigationList.batchOperationAction(listOuter, onBatchOperationImp);
                            }
                        }
                    });
                    longPressWindow.setRelativeHeight(5.0F);
                    longPressWindow.showUp(view.findViewById(R.id.content));
                    return true;
                }
            });
        }
            // Changing the read filter resets paging to page 1 and clears both lists and the saved
            // position. It also sets firstTime, so the new first page is appended and scrolled to
            // the bottom.
            unReadView.setUnReadCallInterface(new UnReadView.UnReadCallInterface() {
                @Override
                public void unReadClickCall(int unReadState) {
                    readStatus = unReadState;
                    pageNum = 1;
                    position = 0;
                    moveToBottomFlg = true;
                    firstTime = true;
                    informationList.clear();
                    informationPictureNewsModelList.clear();
                    getInformation(recieveSendMark,msgType,readStatus);
                }
            });
        // Batch buttons come from informationManager.addBatchList(1). The edit layout then stays
        // hidden until batch mode is entered.
        bottomList = informationManager.addBatchList(1);
        navigationList.setBatchOperationButtonList(bottomList, listOuter, onBatchOperationImp);
        navigationList.hiddenNavigationEditLayout();
    }

    /**
     * 导航栏批量操作参数
     */
    public void initNavigationListButton() {
        // Clears the current list, replaces it with a fresh addBatchList(1) result plus a delete
        // button, and pushes the result to the navigation bar.
        bottomList.clear();
        NavigationBottomButtonModel delete = new NavigationBottomButtonModel(getMessage(R.string.fileDelete), "file_delete", R.drawable.file_delete);
        bottomList = informationManager.addBatchList(1);
        bottomList.add(delete);
        navigationList.setBatchOperationButtonList(bottomList, listOuter, onBatchOperationImp);
    }

    /**
     * 信息导航栏接口实现类
     */
    private class NavigationListImp implements NavigationList.NavigationListInterface {
        /**
         * The search, sort, filter and navigation callbacks do nothing, and both model-list
         * suppliers return null. initPage hides the search.
         */
        @Override
        public void onShowDetailSearch() {
            System.out.println("高级搜索====显示");
        }

        @Override
        public void onHideDetailSearch() {
            System.out.println("高级搜索====隐藏");
        }

        @Override
        public void navigationClick(int position, NavigationTitleModel navigationTitleModel) {
        }

        @Override
        public void onCreateClick() {

        }

        @Override
        public void onSortClick(int position, SortModel sortModel) {

        }

        @Override
        public List<SortModel> setSortModelList() {
            return null;
        }

        @Override
        public List<SearchModel> setSearchModelList() {
            return null;
        }

        @Override
        public void onFilterClick(JSONObject jsonObject) {
        }

        @Override
        public void fastSearchCall(String keyword) {
        }
    }

    /**
     * 删除接收信息 准备调用接口
     */
    public void deleteInformation(final List<InformationReceiveModel> informationList,String idList) {
        // idList is either one msgId or a semicolon-terminated list such as "a;b;". Nothing
        // changes locally until the server call returns. On success the deleted models are removed
        // from the activity's list, and the adapter redraws. The parameter of the same name
        // shadows that list, hence the qualified reference.
        new InformationManager(this).updateMsgList(idList, 1, 5, "", new ManagerCallback() {
            @Override
            public void setResult(Object object) {
                alert(R.string.deleteSucceed);
                InformationMsgActivity.this.informationList.removeAll(informationList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void deleteDialog(final int type, final String idList, final List<InformationReceiveModel> informationList) {
        // Asks for confirmation first: only the yes button calls deleteInformation, and both
        // buttons close the dialog.
        final DeleteDialog dialog = new DeleteDialog(this);
        dialog.setMessage(getMessage(R.string.deleteSure));
        dialog.setCancelable(true);
        dialog.setNoOnclickListener(getMessage(R.string.myCancel),
                new DeleteDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
        dialog.setYesOnclickListener(getMessage(R.string.commonSure),
                new DeleteDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        deleteInformation(informationList,idList);
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * 导航栏获取按钮回调接口实现类
     */
    private class OnBatchOperationImp implements NavigationBatchOperationLayout.OnBatchOperationInterface {

        @Override
        public void batchOperationClick() {
            System.out.println("batchOperation========点击编辑" );
            // Entering batch mode shows row checkboxes. batchOperation = 1 also makes onItemClick
            // toggle selection instead of opening details, and information() keeps the mode across
            // rebinds.
            batchOperation = 1;
            adapter.setPopChooseFlg(true);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void batchOperationCancel() {
            System.out.println("batchOperation========点击取消" );
            // Leaving batch mode shows again the read filter that the long-press menu hid. The
            // models' selection flags stay as they are.
            batchOperation = 0;
            unReadView.setVisibility(View.VISIBLE);
            adapter.setPopChooseFlg(false);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void batchOperationSelected(boolean selectFlg) {
            System.out.println("batchOperation========点击全选、取消全选" +selectFlg);
            // Select-all or clear-all sets the flag on every loaded row.
            for (int i = 0; i < informationList.size(); i++) {
                informationList.get(i).setChooseFlg(selectFlg);
            }
         System.out.println("batchOperation========点击全选、取消全选" +selectFlg);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void batchOperationCallback(NavigationBottomButtonModel navigationBottomButtonModel) {
            System.out.println("batchOperation========点击选择" +navigationBottomButtonModel.getModelMark());
            // Stops with a prompt if no loaded row is selected, so an empty list also just gets
            // the alert.
            boolean hasSelectedFlg = false;
            if (informationList != null && informationList.size() > 0) {
                for (int i = 0; i < informationList.size(); i++) {
                    if (informationList.get(i).isChooseFlg()) {
                        hasSelectedFlg = true;
                        break;
                    }
                }
            }

            if (!hasSelectedFlg) {
                alert(R.string.traceSelectLeast);
                return;
            }

            // For the "delete" mark, every selected row is collected. With rows a and c selected,
            // idList becomes "a;c;" and informationLists holds both models, which are removed
            // locally once the server confirms. Other marks do nothing.
            String idList = "";
            switch (navigationBottomButtonModel.getModelMark()) {
                case "delete":
                   informationLists = new ArrayList<InformationReceiveModel>();
                    for (int i = 0; i < informationList.size(); i++) {
                        if (informationList.get(i).isChooseFlg()) {
                            idList = idList + informationList.get(i).getMsgId() + ";";
                            informationLists.add(informationList.get(i));
                        }
                    }
                    deleteDialog(1, idList,informationLists);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if(SingleClickSync.isFastDoubleClick()){
            return;
        }
        /**
         * 跳转信息详情传递信息
         */
        this.position = position;
        // Saving the clicked position and clearing firstTime makes the later initData from
        // onActivityResult rebind without fetching. It also scrolls the list back to this row.
        firstTime = false;
        if(SingleClickSync.isFastDoubleClick()){
            return;
        }
        // batchOperation 0 opens the detail screen; 1 toggles the row's selection.
        switch (batchOperation){
            case 0:
                if(msgType>1){
                    // Marks the row read locally at once, by hiding its icon and setting the model
                    // flag, so the state holds when the adapter is recreated. Text rows open
                    // InformationDetailActivity with request code 15000, which onActivityResult
                    // checks. Picture rows open the picture detail without expecting a result.
                    v.findViewById(R.id.informationUnread).setVisibility(View.GONE);
                    informationList.get(position - 1).setReadFlg(true);
                    Intent informationDetail = new Intent(this, InformationDetailActivity.class);
                    Bundle detailBundle = new Bundle();
                    detailBundle.putString("msgId", informationList.get(position - 1).getMsgId());
                    detailBundle.putInt("informationPageMark", recieveSendMark);
                    detailBundle.putInt("msgType", msgType);
                    informationDetail.putExtras(detailBundle);
                    startActivityForResult(informationDetail,15000);
                } else {
                    informationPictureNewsModelList.get(position - 1).setReadFlg(1);
                    v.findViewById(R.id.informationUnread).setVisibility(View.GONE);
                    Intent infodetail = new Intent(this, InformationPictureDetailActivity.class);
                    Bundle detailBundle = new Bundle();
                    detailBundle.putString("msgPictureId", informationPictureNewsModelList.get(position - 1).getMsgPictureId());
                    infodetail.putExtras(detailBundle);
                    startActivity(infodetail);
                }
                break;
            case 1:
                /*批量操作状态*/
                if (informationList.get(position - 1).isChooseFlg()) {
                    informationList.get(position - 1).setChooseFlg(false);
                } else {
                    informationList.get(position - 1).setChooseFlg(true);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the double-click guard runs; the switch has no cases.
        if(SingleClickSync.isFastDoubleClick()){
            return;
        }
        switch (view.getId()) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode=="+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail result that carries data rebuilds the page. Since onItemClick cleared
        // firstTime, this rebinds the cached rows instead of fetching them again.
        if (data != null&&requestCode==15000) {
            initData();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onRestart() {
        super.onRestart();
        // Redraws the current adapter on return, so read flags set in onItemClick show up. msgType
        // 0 matches neither branch.
        if (msgType > 1) {
            adapter.notifyDataSetChanged();
        } else if(msgType==1){
            adapterPic.notifyDataSetChanged();
        }
    }

    @Override
    public void onDownPullRefresh() {
        // Pull-down loads the next older page while pageNum is below pageCount. With pageCount 3
        // it fetches pages 2 and 3, then only ends the indicator. Setting moveToBottomFlg false
        // and firstTime true makes the result prepend and scroll to newUpNum. position is reset so
        // it does not override that scroll.
        if (pageNum < pageCount) {
            pageNum++;
            moveToBottomFlg = false;
            firstTime = true;
            position = 0;
            getInformation(recieveSendMark,msgType,readStatus);
        } else {
            position = 0;
            listView.loadFinish();
        }
    }

    /**
     * Load-more does nothing; older pages arrive only through onDownPullRefresh.
     */
    @Override
    public void onLoadingMore() {

    }
}
