/*
 * Shows one category of system messages, chosen by the "classType" intent extra, as a paged list
 * that grows upward as the user pulls down. initData fetches one page through MsgSystemMsgManager
 * using the current filters (detailType from the category sheet, readFlg from the unread toggle,
 * pageNum), prepends it to systemMsgList and rebuilds the category choices from the module map the
 * server returns. Tapping a row marks it read and opens its module; when that screen returns,
 * onBack fetches the same message again to refresh the row or drop it. A long press offers a
 * single delete or batch mode, where taps toggle chooseFlag and the bottom delete button removes
 * every chosen message with one request.
 */
package com.oa8000.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.ModuleJumpUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.dialog.dialog.entity.DialogMenuItem;
import com.oa8000.component.dialog.dialog.listener.OnOperItemClickL;
import com.oa8000.component.dialog.dialog.widget.ActionSheetDialog;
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
import com.oa8000.msg.adapter.MsgSystemAdapter;
import com.oa8000.msg.constant.MsgConstant;
import com.oa8000.msg.manager.MsgSystemMsgManager;
import com.oa8000.msg.model.MsgDetailSystemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息详情activity
 *
 */
public class MsgDetailSystemActivity extends OaBaseActivity implements ListRefreshListener {
    //详情数据
    private List<MsgDetailSystemModel> systemMsgList = new ArrayList<>();
    //模块类型键值对
    private Map<String, String> moduleTypeMap = new HashMap<>();
    //记录下来上次点击的对象，用来刷新数据
    private MsgDetailSystemModel currentMsg;
    //可选模块
    private ArrayList<DialogMenuItem> selectList = new ArrayList<>();
    /**
     * Built over systemMsgList itself, so any edit to that list appears once notifyDataSetChanged
     * is called.
     */
    private MsgSystemAdapter adapter;
    private RefreshListView listView;
    /**
     * Category key from the intent; it picks the title, the scope of every fetch and which entries
     * getSelectList builds.
     */
    private String classType;
    private String detailTitle;
    //"" 是全部
    private String detailType = "";// 标记状态 筛选用
    /**
     * Set from the UnReadView callback and sent with every fetch; it starts at -1, so the first
     * load shows all messages.
     */
    private int readFlg = -1;// 已读未读 -1 全部 0未读 1已读
    /**
     * The last page requested; onDownPullRefresh raises it one step at a time up to pageCount, and
     * every filter change resets it to 1 because the list is rebuilt from scratch.
     */
    private int pageNum = 1;// 加载梯度
    //默认第一页，有下一页还需要继续加载信息
    private int pageCount = 1;
    //导航条
    private NavigationList navigationList;
    //全部未读
    private UnReadView unReadView;
    /**
     * Content container passed to the navigation bar for laying out batch mode.
     */
    private RelativeLayout listOuter;
    //长按弹窗
    private LongPressPop longPressWindow;
    //底部操作按钮类型
    private List<NavigationBottomButtonModel> bottomList = new ArrayList<>();
    //批量操作监听
    private OnBatchOperationImp onBatchOperationImp;
    //是否处于批量操作状态
    private boolean batchOperation = false;

    /**
     * The title must be resolved and onBatchOperationImp created before initView, because initView
     * sets the title and initNavigationListButton hands the listener to the navigation bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_detail_main);
        //获取详情类型
        classType = getIntent().getStringExtra("classType");
        MsgSystemMsgManager manager = new MsgSystemMsgManager(this);
        detailTitle = manager.getTitleByKey(classType);
        onBatchOperationImp = new OnBatchOperationImp();
        initView();
    }

    /**
     * Does nothing when classType is empty, so the list stays empty and loadFinish is not called.
     * The callback expects objOut to hold the page of models at index 0, the module-type map at
     * index 1 and the total page count at index 2.
     */
    protected void initData() {
        if (OaBaseTools.isNotEmpty(classType)) {
            MsgSystemMsgManager manager = new MsgSystemMsgManager(this);
            manager.fetchMsgSystemMsgListByClassId(new ManagerCallback<List<Object>>() {
                @Override
                public void setResult(List<Object> objOut) {
                    //将返回的list add到第一行
                    systemMsgList.addAll(0, (List<MsgDetailSystemModel>) objOut.get(0));
                    // New rows go in at index 0 because each later page holds older messages that
                    // belong above the rows already shown; selecting position size keeps the
                    // earlier top rows in view instead of jumping to the new ones.
                    int size = ((List<MsgDetailSystemModel>) objOut.get(0)).size();
                    adapter.notifyDataSetChanged();
                    //下拉刷新后，listview停留在原来的位置
                    listView.setSelection(size);
                    //获取模块们的键值对
                    Map<String, String> map = (Map<String, String>) objOut.get(1);
                    moduleTypeMap.putAll(map);
                    // Replaced on every fetch, so pull-down paging always checks against the
                    // server's latest page count.
                    pageCount = (Integer) objOut.get(2);
                    // Must run after moduleTypeMap is filled, since getSelectList offers only
                    // categories whose keys are in the map; the map only grows through putAll and
                    // is never cleared here.
                    getSelectList();
                    listView.loadFinish();
                }
            }, classType, detailType, pageNum, readFlg, "");
        }
    }

    @Override
    protected void initView() {
        navigationList = new NavigationList(this, (RelativeLayout) findViewById(R.id.msg_detail_outer), (LinearLayout) findViewById(R.id.msg_head_navigation_layout), new NavigationListImp());
        navigationList.showBack(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                // Result code 2 is reported to the caller when the back button is used.
                setResult(2);
            }
        });
        navigationList.hiddenSearch();
        navigationList.setNavigationTitle(detailTitle);
        navigationList.showNavigationRightPart();
        navigationList.setNavigationRightImg(R.drawable.msg_detail_search);
        listOuter = (RelativeLayout) findViewById(R.id.msg_content_layout);
        initNavigationListButton();
        // 全部未读
        unReadView = (UnReadView) findViewById(R.id.msg_detail_unread);
        // The unread toggle starts from readFlg, which is still -1 (all) at this point.
        unReadView.init(this, readFlg);
        unReadView.setUnReadCallInterface(new UnReadView.UnReadCallInterface() {
            @Override
            public void unReadClickCall(int checked) {
                // The list is cleared and paging reset before fetching because initData prepends;
                // without clearing, rows loaded under the previous read filter would stay on
                // screen.
                readFlg = checked;
                systemMsgList.clear();
                pageNum = 1;
                initData();
            }
        });
        //长按
        longPressWindow = new LongPressPop(this);
        listView = (RefreshListView) findViewById(R.id.msg_detail_list);
        listView.setNoUpRefreshFlg(true);
        listView.setOnRefreshListener(this);
        adapter = new MsgSystemAdapter(this, systemMsgList);
        listView.setAdapter(adapter);
        //长按
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int position, long l) {
                // Long presses are ignored during a refresh or while in batch mode; returning true
                // consumes the event so no item click follows.
                if (listView.isRefreshingFLag() || batchOperation) {
                    return true;
                }
                longPressWindow.setButtonClickListener(new LongPressPop.buttonClickListener() {
                    @Override
                    public void clickAction(int index) {
                        // The row is read when a menu button is pressed, using the position
                        // captured at long-press time; position - 1 skips the list header at
                        // position 0.
                        final MsgDetailSystemModel model = systemMsgList.get(position - 1);
                        if (index == 0) {
                            deleteMsg(model);
                        } else if (index == 1) {
                            // The second popup button enters batch mode through the navigation
                            // bar, whose later events arrive in OnBatchOperationImp.
                            navigationList.batchOperationAction(listOuter, onBatchOperationImp);
                        }
                    }
                });
                //设置根布局高度
                longPressWindow.setRelativeHeight(5.0f);
                //显示长按弹窗  根据点击的位置显示在当前位置的上方
                longPressWindow.showUp(view.findViewById(R.id.msg_content_outer));
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳过头部和底部
                if (position < 1 || position > systemMsgList.size()) {
                    return;
                }
                // Only positions 1 through size are data rows, as the check above ensures, so
                // position - 1 is a valid index here.
                MsgDetailSystemModel model = systemMsgList.get(position - 1);
                // In batch mode a tap only toggles the row's selection; nothing is marked read and
                // no module opens.
                if (batchOperation) {
                    model.setChooseFlag(!model.isChooseFlag());
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Rapid second taps are dropped so a message is not opened twice.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                //首先将当前的消息对象保存下来
                currentMsg = model;
                //获取模块类型
                String moduleType = model.getModuleType();
                // The read request goes out before any branch below, so even a message that turns
                // out deleted is reported as read. Mail opens by detailId and only when that id is
                // present; every other module opens by linkId.
                setMsgToRead(model.getMsgId(), model);
                //邮件跳转的是文档id
                if ("mail01".equals(moduleType)) {
                    //邮件特殊跳转
                    if (OaBaseTools.isNotEmpty(model.getDetailId())) {
                        ModuleJumpUtil.jumpToModule(MsgDetailSystemActivity.this, moduleType, model.getDetailId(), 2, null);
                    }
                } else if ("meeting".equals(moduleType)) {
                    //会议特殊处理，已删除的给提示
                    if (model.getMeetingState() == MsgConstant.ALREADY_DELETE) {
                        // Meetings in the deleted state get an alert instead of navigation.
                        alert(getMessage(R.string.msgAlreadyDelete));
                    } else {
                        ModuleJumpUtil.jumpToModule(MsgDetailSystemActivity.this, moduleType, model.getLinkId(), 2, null);
                    }
                } else {
                    //判断是否是已删除状态
                    if (OaBaseTools.isNotEmpty(model.getDeleteFlag()) && "1".equals(model.getDeleteFlag())) {
                        // A deleteFlag of "1" is treated as a removed message and only an alert is
                        // shown.
                        alert(getMessage(R.string.msgNotExist));
                    } else {
                        // Title and send time are added only when the title is non-empty;
                        // otherwise the target module receives an empty JSON object string.
                        JSONObject msgValues = new JSONObject();
                        //消息标题，消息发送时间
                        try {
                            if (OaBaseTools.isNotEmpty(model.getMsgTitle())) {
                                msgValues.put("msgTitle", model.getMsgTitle());
                                msgValues.put("sendTime", model.getSendTime());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ModuleJumpUtil.jumpToModule(MsgDetailSystemActivity.this, moduleType, model.getLinkId(), 2, msgValues.toString());
                    }
                }
            }
        });
        // Runs last because the fetch callback uses adapter and listView, which are only ready at
        // this point.
        initData();
    }

    /**
     * Every returning activity triggers the refresh, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onBack();
    }

    //返回
    private void onBack() {
        // currentMsg is null when no row was opened or when its refresh already ran.
        if (currentMsg != null) {
            MsgSystemMsgManager manager = new MsgSystemMsgManager(this);
            manager.getMsgSystemMsgById(new ManagerCallback<MsgDetailSystemModel>() {
                @Override
                public void setResult(MsgDetailSystemModel objOut) {
                    // A null result means the message no longer exists, so its row is removed;
                    // otherwise reset copies the fresh values into the existing object, keeping
                    // its place in the list.
                    if (objOut == null) {
                        systemMsgList.remove(currentMsg);
                    } else {
                        //设置为已读
                        objOut.setIsRead(1);
                        // isRead is forced to 1 before copying because the user has just opened
                        // the message.
                        currentMsg.reset(objOut);
                    }
                    adapter.notifyDataSetChanged();
                    // Cleared so that a later activity result does not fetch the same message
                    // again.
                    currentMsg = null;
                }
            }, currentMsg.getMsgId(), "");
        }
    }

    //筛选转化
    private void toSelectModule() {
        // The sheet is built from selectList itself, so the clicked position indexes the same
        // item.
        final ActionSheetDialog dialog = new ActionSheetDialog(this, selectList, null);
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's mResId becomes the filter key; the "All" item maps to an empty
                // string, meaning no category filter. The list is cleared and paging reset for the
                // same reason as in the unread toggle.
                detailType = returnCategoryKey(selectList.get(position).mResId);
                systemMsgList.clear();
                pageNum = 1;
                initData();
                dialog.dismiss();
            }
        });
    }

    /**
     * 点击后详情转已读接口
     *
     * @param msgId
     */
    private void setMsgToRead(final String msgId, final MsgDetailSystemModel model) {
        // Messages without an id are skipped. On success only the local model's read flag changes
        // and the list is redrawn; no refetch is done.
        if (OaBaseTools.isNotEmpty(msgId)) {
            MsgSystemMsgManager manager = new MsgSystemMsgManager(this);
            manager.deleteMsgList(new ManagerCallback<String>() {
                @Override
                public void setResult(String objOut) {
                    //设置为已读
                    model.setIsRead(1);
                    adapter.notifyDataSetChanged();
                }
            }, msgId, "");

        }
    }

    /**
     * Deletes one message after confirmation; a message with an empty id is ignored before any
     * dialog is shown.
     */
    private void deleteMsg(final MsgDetailSystemModel model) {
        if (OaBaseTools.isEmpty(model.getMsgId())) {
            return;
        }

        final DeleteDialog dialog = new DeleteDialog(MsgDetailSystemActivity.this);
        dialog.setMessage(getMessage(R.string.msgDeleteConfirm));
        dialog.setCancelable(true);
        dialog.setNoOnclickListener(getMessage(R.string.myCancel),
                new DeleteDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        if (SingleClickSync.isFastDoubleClick()) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        dialog.setYesOnclickListener(getMessage(R.string.commonSure),
                new DeleteDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (SingleClickSync.isFastDoubleClick()) {
                            return;
                        }
                        MsgSystemMsgManager manager = new MsgSystemMsgManager(MsgDetailSystemActivity.this);
                        manager.deleteMsgPhy(new ManagerCallback<String>() {
                            @Override
                            public void setResult(String objOut) {
                                // The row is removed by object rather than index, so this still
                                // works if pages were prepended while the request was running.
                                systemMsgList.remove(model);
                                adapter.notifyDataSetChanged();
                                alert(getMessage(R.string.msgDeleteSuccess));
                            }
                        }, model.getMsgId(), "");
                        // The dialog closes as soon as the request is sent, without waiting for
                        // its result.
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * 设置可选集合
     */
    private void getSelectList() {
        // Cleared first because this runs after every page fetch; otherwise entries would be
        // duplicated.
        selectList.clear();
        DialogMenuItem item;
        // Each known category offers only the items whose key exists in moduleTypeMap (see
        // isAddToSelectList).
        if ("mail".equals(classType)) {
            item = new DialogMenuItem(getMessage(R.string.msgInternalMail), 0x3e9);
            DialogMenuItem item1 = new DialogMenuItem(getMessage(R.string.msgLeaderBox), 0x3ea);
            isAddToSelectList(item);
            isAddToSelectList(item1);
        } else if ("trace".equals(classType)) {
            // returnCategoryKey also maps 0x7d5 and 0x7d7, which this menu never adds.
            item = new DialogMenuItem(getMessage(R.string.msgTraceApply), 0x7d1);
            DialogMenuItem item1 = new DialogMenuItem(getMessage(R.string.msgTraceView), 0x7d2);
            DialogMenuItem item2 = new DialogMenuItem(getMessage(R.string.msgTraceWait), 0x7d3);
            DialogMenuItem item3 = new DialogMenuItem(getMessage(R.string.msgTraceToRead), 0x7d4);
            DialogMenuItem item4 = new DialogMenuItem(getMessage(R.string.msgTraceHandle), 0x7d6);
            isAddToSelectList(item);
            isAddToSelectList(item1);
            isAddToSelectList(item2);
            isAddToSelectList(item3);
            isAddToSelectList(item4);
        } else if ("message".equals(classType) || "news".equals(classType) || "notice".equals(classType) || "picNews".equals(classType) || "file".equals(classType) || "headNews".equals(classType)) {
            // These categories have no sub-filters, so the filter button is hidden.
            navigationList.hiddenNavigationRightPart();
            //这些类型没有筛选类型
        } else if ("administration".equals(classType)) {
            item = new DialogMenuItem(getMessage(R.string.msgCar), 0xbb9);
            DialogMenuItem item1 = new DialogMenuItem(getMessage(R.string.msgMeeting), 0xbba);
            DialogMenuItem item2 = new DialogMenuItem(getMessage(R.string.msgOffice), 0xbbb);
            DialogMenuItem item3 = new DialogMenuItem(getMessage(R.string.msgArchive), 0xbbc);
            DialogMenuItem item4 = new DialogMenuItem(getMessage(R.string.msgBook), 0xbbd);
            DialogMenuItem item5 = new DialogMenuItem(getMessage(R.string.msgMeetingSummary), 0xbbe);
            DialogMenuItem item6 = new DialogMenuItem(getMessage(R.string.msgCertificate), 0xbbf);
            DialogMenuItem item7 = new DialogMenuItem(getMessage(R.string.msgAssets), 0xbc0);
            DialogMenuItem item8 = new DialogMenuItem(getMessage(R.string.msgWarehouse), 0xbc1);
            DialogMenuItem item9 = new DialogMenuItem(getMessage(R.string.msgSeal), 0xbc2);
            isAddToSelectList(item);
            isAddToSelectList(item1);
            isAddToSelectList(item2);
            isAddToSelectList(item3);
            isAddToSelectList(item4);
            isAddToSelectList(item5);
            isAddToSelectList(item6);
            isAddToSelectList(item7);
            isAddToSelectList(item8);
            isAddToSelectList(item9);
        } else if ("hrstaff".equals(classType)) {
            item = new DialogMenuItem(getMessage(R.string.msgCatalogHr), 0xfa1);
            DialogMenuItem item1 = new DialogMenuItem(getMessage(R.string.msgHrWork), 0xfa2);
            DialogMenuItem item2 = new DialogMenuItem(getMessage(R.string.msgOnlineTest), 0xfa3);
            DialogMenuItem item3 = new DialogMenuItem(getMessage(R.string.msgSalary), 0xfa4);
            DialogMenuItem item4 = new DialogMenuItem(getMessage(R.string.msgTrain), 0xfa5);
            DialogMenuItem item5 = new DialogMenuItem(getMessage(R.string.msgKpi), 0xfa6);
            isAddToSelectList(item);
            isAddToSelectList(item1);
            isAddToSelectList(item2);
            isAddToSelectList(item3);
            isAddToSelectList(item4);
            isAddToSelectList(item5);
        } else if ("work".equals(classType)) {
            item = new DialogMenuItem(getMessage(R.string.msgCalendar), 0x1389);
            DialogMenuItem item1 = new DialogMenuItem(getMessage(R.string.msgLeaderSchedule), 0x138a);
            DialogMenuItem item2 = new DialogMenuItem(getMessage(R.string.msgPlan), 0x138b);
            DialogMenuItem item3 = new DialogMenuItem(getMessage(R.string.msgTask), 0x138c);
            DialogMenuItem item4 = new DialogMenuItem(getMessage(R.string.msgProject), 0x138d);
            DialogMenuItem item5 = new DialogMenuItem(getMessage(R.string.msgFile), 0x138e);
            DialogMenuItem item6 = new DialogMenuItem(getMessage(R.string.msgReception), 0x138f);
            DialogMenuItem item7 = new DialogMenuItem(getMessage(R.string.msgSupervise), 0x1390);
            DialogMenuItem item8 = new DialogMenuItem(getMessage(R.string.msgSurveyJoin), 0x1391);
            isAddToSelectList(item);
            isAddToSelectList(item1);
            isAddToSelectList(item2);
            isAddToSelectList(item3);
            isAddToSelectList(item4);
            isAddToSelectList(item5);
            isAddToSelectList(item6);
            isAddToSelectList(item7);
            isAddToSelectList(item8);
        } else if ("communication".equals(classType)) {
            item = new DialogMenuItem(getMessage(R.string.msgForum), 0x1771);
            DialogMenuItem item1 = new DialogMenuItem(getMessage(R.string.msgPhoto), 0x1772);
            isAddToSelectList(item);
            isAddToSelectList(item1);
        } else if ("other".equals(classType)) {
            item = new DialogMenuItem(getMessage(R.string.msgSalesContract), 0x1b59);
            DialogMenuItem item1 = new DialogMenuItem(getMessage(R.string.msgPurchaseContract), 0x1b5a);
            DialogMenuItem item2 = new DialogMenuItem(getMessage(R.string.msgCRM), 0x1b5b);
            isAddToSelectList(item);
            isAddToSelectList(item1);
            isAddToSelectList(item2);
        } else {
            //没有拼配到就隐藏筛选控制
            navigationList.hiddenNavigationRightPart();
        }
        // "All" is appended last for every category, so the sheet always has at least one entry
        // even when nothing else matched.
        item = new DialogMenuItem(getMessage(R.string.msgAll), 0x1f41);
        selectList.add(item);
    }

    //此类型存在时才添加到可选列表中
    private void isAddToSelectList(DialogMenuItem item) {
        // Example: in the "mail" category, item 0x3e9 maps to "mail01" and is added only if the
        // server's map contains the key "mail01".
        String detailTye = returnCategoryKey(item.mResId);
        if (moduleTypeMap.containsKey(detailTye)) {
            selectList.add(item);
        }
    }


    /**
     * Pulling down loads the next older page while pages remain. Example: with pageCount 3,
     * pageNum goes 1 to 2 and a fetch runs whose callback ends the loading state; at 3 no fetch
     * runs and loadFinish is called directly so the indicator stops.
     */
    @Override
    public void onDownPullRefresh() {
        int num = pageCount;
        // 梯度刷新数据
        if (pageNum < num) {
            pageNum++;
            initData();
        } else {
            listView.loadFinish();
        }
    }

    /**
     * Loading from the bottom has no action in this screen.
     */
    @Override
    public void onLoadingMore() {

    }


    /**
     * 初始化底部导航栏批量操作控制按钮
     *
     */
    public void initNavigationListButton() {
        bottomList.clear();
        // The mark "msg_delete" is what batchOperationCallback matches to start the batch delete.
        NavigationBottomButtonModel model1 = new NavigationBottomButtonModel(getMessage(R.string.fileDelete), "msg_delete", R.drawable.file_delete);
        bottomList.add(model1);
        // listOuter must already be found, which is why initView calls this only after assigning
        // it.
        navigationList.setBatchOperationButtonList(bottomList, listOuter, onBatchOperationImp);
        //隐藏底部导航创建按钮
        navigationList.hiddenNavigationEditLayout();
    }

    /**
     * 删除弹窗
     *
     */
    private void deleteDialog(String tips, final String clickInfo) {
        //仍然添加删除弹窗提示
        final DeleteDialog dialog = new DeleteDialog(MsgDetailSystemActivity.this);
        // Shown from batch mode; on confirm it collects every chosen model and sends their ids in
        // one request.
        dialog.setMessage(tips);
        dialog.setCancelable(true);
        dialog.setNoOnclickListener(getMessage(R.string.myCancel),
                new DeleteDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        if (SingleClickSync.isFastDoubleClick()) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
        dialog.setYesOnclickListener(getMessage(R.string.commonSure),
                new DeleteDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (SingleClickSync.isFastDoubleClick()) {
                            return;
                        }
                        // Each id is followed by a semicolon, so ids "a" and "b" are sent as
                        // "a;b;".
                        final String listOne = ";";
                        String values = "";
                        final List<MsgDetailSystemModel> list = new ArrayList<>();
                        //拼接选中项的id
                        for (int i = 0; i < systemMsgList.size(); i++) {
                            // The chosen models are also kept in list, so exactly those rows can
                            // be removed once the request succeeds.
                            MsgDetailSystemModel model = systemMsgList.get(i);
                            if (model.isChooseFlag()) {
                                values += model.getMsgId() + listOne;
                                list.add(model);
                            }
                        }
                        // When nothing is chosen, values stays empty and no request is sent; the
                        // user sees the pick-at-least-one alert.
                        if (OaBaseTools.isNotEmpty(values)) {
                            MsgSystemMsgManager manager = new MsgSystemMsgManager(MsgDetailSystemActivity.this);
                            manager.deleteMsgPhy(new ManagerCallback<String>() {
                                @Override
                                public void setResult(String objOut) {
                                    alert(getMessage(R.string.msgDeleteSuccess));
                                    // removeAll works by object equality, so rows prepended by
                                    // paging in the meantime are not affected.
                                    systemMsgList.removeAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            }, values, "");
                        } else {
                            alert(getMessage(R.string.msgLeastOne));
                        }
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    //根据类型得到分类key
    private String returnCategoryKey(int itemID) {
        // Maps a menu item id to the module key that serves both as a key in moduleTypeMap and as
        // the detailType filter sent to the server; an id with no case also yields "", the same as
        // "All".
        String category = "";
        switch (itemID) {
            case 0x3e9:
                category = "mail01";
                break;
            case 0x3ea:
                category = "leaderBox";
                break;
            case 0x7d1:
                category = "traceMe";
                break;
            case 0x7d2:
                category = "traceView";
                break;
            case 0x7d3:
                category = "traceWait";
                break;
            case 0x7d4:
                category = "traceHandout";
                break;
            case 0x7d5:
                category = "traceIssue";
                break;
            case 0x7d6:
                category = "traceHandle";
                break;
            case 0x7d7:
                category = "traceReply";
                break;
            case 0xbb9:
                category = "car";
                break;
            case 0xbba:
                category = "meeting";
                break;
            case 0xbbb:
                category = "office";
                break;
            case 0xbbc:
                category = "archive";
                break;
            case 0xbbd:
                category = "book";
                break;
            case 0xbbe:
                category = "meetingSummary";
                break;
            case 0xbbf:
                category = "certificate";
                break;
            case 0xbc0:
                category = "assets";
                break;
            case 0xbc1:
                category = "warehouse";
                break;
            case 0xbc2:
                category = "seal";
                break;
            case 0xfa1:
                category = "HR";
                break;
            case 0xfa2:
                category = "hrwork";
                break;
            case 0xfa3:
                category = "EXAMJOIN";
                break;
            case 0xfa4:
                category = "salary";
                break;
            case 0xfa5:
                category = "train";
                break;
            case 0xfa6:
                category = "KPI";
                break;
            case 0x1389:
                category = "calendar";
                break;
            case 0x138a:
                category = "leaderSchedule";
                break;
            case 0x138b:
                category = "plan";
                break;
            case 0x138c:
                category = "task";
                break;
            case 0x138d:
                category = "project";
                break;
            case 0x138e:
                category = "file";
                break;
            case 0x138f:
                category = "reception";
                break;
            case 0x1390:
                category = "supervise";
                break;
            case 0x1391:
                category = "SURVEYJOIN";
                break;
            case 0x1771:
                category = "FORUM";
                break;
            case 0x1772:
                category = "photo";
                break;
            case 0x1b59:
                category = "contract1";
                break;
            case 0x1b5a:
                category = "contract2";
                break;
            case 0x1b5b:
                category = "CRM";
                break;
            // The "All" item deliberately maps to an empty key so the fetch applies no category
            // filter.
            case 0x1f41:
                category = "";
                break;
        }
        return category;
    }

    /**
     * Only onCreateClick does anything here, opening the category sheet; the other callbacks are
     * empty and the sort and search lists are null.
     */
    private class NavigationListImp implements NavigationList.NavigationListInterface {
        @Override
        public void onHideDetailSearch() {
        }

        @Override
        public void onShowDetailSearch() {
        }

        @Override
        public void onCreateClick() {
            toSelectModule();
        }

        @Override
        public void navigationClick(int currentNavigation, NavigationTitleModel navigationInfo) {
        }

        @Override
        public List<SortModel> setSortModelList() {
            return null;
        }

        @Override
        public void onSortClick(int clickId, SortModel sortModel) {

        }

        @Override
        public void onFilterClick(JSONObject jb) {
        }

        @Override
        public List<SearchModel> setSearchModelList() {
            return null;
        }

        @Override
        public void fastSearchCall(String cs) {
        }

    }

    //接口回调，处理点击事件
    private class OnBatchOperationImp implements NavigationBatchOperationLayout.OnBatchOperationInterface {
        /**
         * Entering batch mode clears every chooseFlag so selections from a previous session do not
         * carry over.
         */
        @Override
        public void batchOperationClick() {
            System.out.println("batchOperation========点击编辑");
            batchOperation = true;
            for (int i = 0; i < systemMsgList.size(); i++) {
                MsgDetailSystemModel model = systemMsgList.get(i);
                model.setChooseFlag(false);
            }
            adapter.setBatchOperationFlg(true);
            adapter.notifyDataSetChanged();
            // The unread toggle is hidden while selecting, so the read filter cannot be changed in
            // batch mode.
            unReadView.setVisibility(View.GONE);

        }

        @Override
        public void batchOperationCancel() {
            System.out.println("batchOperation========点击取消");
            // Choice flags are not reset on cancel; they are cleared the next time batch mode
            // starts.
            batchOperation = false;
            adapter.setBatchOperationFlg(false);
            adapter.notifyDataSetChanged();
            unReadView.setVisibility(View.VISIBLE);
        }

        @Override
        public void batchOperationCallback(NavigationBottomButtonModel clickModel) {
            System.out.println("batchOperation========点击按钮" + clickModel.getModelMark());
            //首先验证是否有选中的项
            boolean checkAtLeastOne = false;
            // Stops at the first chosen row; with none chosen the alert is shown and no dialog
            // opens.
            for (int i = 0; i < systemMsgList.size(); i++) {
                MsgDetailSystemModel model = systemMsgList.get(i);
                //判断是否有选中项，有返回true，没有返回false
                if (model.isChooseFlag()) {
                    checkAtLeastOne = true;
                    break;
                }
            }
            if (!checkAtLeastOne) {
                alert(getMessage(R.string.msgLeastOne));
                return;
            }
            String clickInfo = clickModel.getModelMark();
            // "msg_delete" is the only mark set up in initNavigationListButton; any other mark is
            // ignored.
            switch (clickInfo) {
                case "msg_delete":
                    deleteDialog(getMessage(R.string.msgDeleteConfirm), clickInfo);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void batchOperationSelected(boolean allSelected) {
            System.out.println("batchOperation========点击全选、取消全选" + allSelected);
            // Select-all and clear-all apply to every loaded row, including pages prepended
            // earlier.
            for (int i = 0; i < systemMsgList.size(); i++) {
                MsgDetailSystemModel model = systemMsgList.get(i);
                model.setChooseFlag(allSelected);
            }
            adapter.notifyDataSetChanged();
        }
    }


}
