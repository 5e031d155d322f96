/*
 * Shared base for the trace detail screens. onCreate reads the instance id, the handout list id
 * and both page marks from the launching Intent. It also creates the flow manager, the callback
 * and one TraceData that the whole screen reuses. A subclass must set traceInitData, and yesButton
 * if there is one, before calling initView, which picks one of three bottom menus by tracePageMark
 * and registers this activity as the menu's pop callback. Menu actions come back through gotoPop,
 * popDataCallback and popBackAction: record links open viewer activities, SIGN opens a signature
 * screen for a result, and other link types go to the subclass's doTrace.
 */
package com.oa8000.trace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.trace.manager.TraceHandleManagerCallbackImp;
import com.oa8000.trace.model.TraceDetailMoreModel;
import com.oa8000.trace.pop.TraceSignature.TraceSignatureActivity;
import com.oa8000.trace.pop.TraceSignature.TraceSignatureHorizontalActivity;
import com.oa8000.trace.proxy.TraceActivityInterface;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.init.TraceInitData;
import com.oa8000.trace.proxy.init.TraceReadInitData;
import com.oa8000.trace.proxy.init.TraceWaitInitData;
import com.oa8000.trace.tracedetail.PopDataCallback;
import com.oa8000.trace.tracedetail.TraceDetailBottomMenu;
import com.oa8000.trace.tracedetail.TraceDetailBottomMenuBase;
import com.oa8000.trace.tracedetail.viewbottom.TraceDetailMindBottomMenu;
import com.oa8000.trace.tracedetail.viewbottom.TraceDetailViewBottomMenu;

import java.util.LinkedList;

/**
 * 办理/查阅/传阅/待阅详情activity抽象
 */
public abstract class TraceDetailBase extends TraceBaseActivity implements
        TraceActivityInterface, PopDataCallback, TraceDetailBottomMenuBase.TracePopBgClickInterface {

    //传阅实例ID
    protected String traceInstanceIndexId;
    //传阅信息列表ID
    protected String traceHandoutViewListId;
    //tracePageToMark页面跳转标记
    protected int tracePageMark;
    //tracePageFromMark页面跳转标记
    protected int traceListPageMark;

    //顶部
    protected NavigationDetail navigationDetailFragment;

    //底部菜单
    protected TraceDetailViewBottomMenu viewBottomMenu;
    /**
     * Used only when tracePageMark is 6; it is private, so subclasses reach it only through
     * initView.
     */
    private TraceDetailMindBottomMenu readBottomMenu;
    protected TraceDetailBottomMenu bottomMenu;

    //传阅流程管理类
    protected TraceFlowManager traceFlowManager;


    //页面初始化数据
    protected TraceInitData traceInitData;

    /**
     * Action model behind the navigation bar's right button. Null means there is no right button,
     * and several methods check it before showing the right part or copying its action mark into
     * traceData.
     */
    protected TraceDetailMoreModel yesButton;
    /**
     * Whether the right part is meant to be visible: set true in initView, popBackAction and
     * bgClick when a yes button exists, and false when a pop opens.
     */
    protected boolean showRightFlag;
    //返回时刷新列表
    protected boolean backRefreshFlag;

    /**
     * Created during construction, so it posts to that thread's looper; gotoPop, backForFinish and
     * bgClick post their view changes through it whichever thread calls them.
     */
    protected Handler handler = new Handler();

    //自己的回调
    protected TraceHandleManagerCallbackImp managerCallback;


    /**
     * The one TraceData the screen builds up across pops; popBackAction merges returned data into
     * it, and bgClick and subclass actions use it.
     */
    protected TraceData traceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        managerCallback = new TraceHandleManagerCallbackImp(this);
        traceFlowManager = new TraceFlowManager(this);

        Intent intent = getIntent();
        traceInstanceIndexId = intent.getStringExtra("traceInstanceIndexId");
        traceHandoutViewListId = intent.getStringExtra("traceHandoutViewListId");
        LoggerUtil.e("TraceDetailBase", "traceInstanceIndexId:" + traceInstanceIndexId);
        LoggerUtil.e("TraceDetailBase", "traceHandoutViewListId:" + traceHandoutViewListId);
        LoggerUtil.e("TraceDetailBase", "intent:" + intent.toString());
        // Missing mark extras default to 0, and page mark 0 falls into the full detail-menu branch
        // of initView.
        tracePageMark = intent.getIntExtra("tracePageMark", 0);
        traceListPageMark = intent.getIntExtra("traceListPageMark", 0);

        // Starts empty; setTraceDataByInit fills it once traceInitData is known.
        traceData=new TraceData();
    }

    @Override
    protected void initView() {
        // traceInitData and yesButton must already be set when this runs; a yes button makes the
        // right part count as shown.
        if(yesButton!=null)
        {
            showRightFlag=true;
        }
        //返回时刷新列表；没有传阅信息列表ID时标记为已读
        if (tracePageMark == 6) {
            backRefreshFlag = true;
            // Marks the instance read only when there is no handout list id; the second argument
            // is passed empty.
            if (OaBaseTools.isEmpty(traceHandoutViewListId)) {
                traceFlowManager.doBatchRead(traceInstanceIndexId, "");
            }
        }

        navigationDetailFragment = (NavigationDetail) this.findViewById(R.id.trace_detail_topPart);
        navigationDetailFragment.setNavigationTitle(getNavigationTitle());

        viewBottomMenu = (TraceDetailViewBottomMenu) this.findViewById(R.id.trace_detail_bottomPart_view_bottom_menu);
        readBottomMenu = (TraceDetailMindBottomMenu) this.findViewById(R.id.trace_detail_bottomPart_mind_bottom_menu);
        bottomMenu = (TraceDetailBottomMenu) this.findViewById(R.id.trace_detail_bottomPart_detail_bottom_menu);

        // Marks 3, 8 and 1 get the view menu, whose buttons the flow manager builds from
        // traceInitData. Mark 6 gets the remark menu. Every other mark, including the default 0,
        // gets the full detail menu. Only the chosen menu is made visible here.
        if (tracePageMark == 3
                || tracePageMark == 8||tracePageMark == 1) {
            traceFlowManager.getTraceViewButtomMenu(viewBottomMenu,traceInitData);
            viewBottomMenu.setPopDataCallback(this);
            viewBottomMenu.setVisibility(View.VISIBLE);
            viewBottomMenu.setTraceData(traceData);

        } else if (tracePageMark == 6) {


            // For mark 6, traceInitData must be a TraceReadInitData, or this cast throws
            // ClassCastException.
            TraceReadInitData initData = (TraceReadInitData) traceInitData;
            readBottomMenu.setRemark(initData.getRemark());
            readBottomMenu.setPopDataCallback(this);
            readBottomMenu.setVisibility(View.VISIBLE);
        } else {
            bottomMenu.setTraceData(traceData);
            traceFlowManager.getTraceButtomMenu(bottomMenu,traceInitData);
            bottomMenu.setTracePageMark(tracePageMark);
            bottomMenu.setPopDataCallback(this);
            bottomMenu.setVisibility(View.VISIBLE);
            // Only the detail menu gets the background-click listener, so bgClick is reached only
            // on this branch.
            bottomMenu.setTracePopBgClickInterface(this);
        }

    }

    /**
     * 获取标题
     *
     * @return
     */
    private String getNavigationTitle() {
        // The title follows traceListPageMark, the list the user came from, not tracePageMark.
        return traceFlowManager.getNavigationTitleByPageMark(traceListPageMark);
    }

    @Override
    public void gotoPop(String linkType, TraceData traceData) {
        // CHECKLOGIN opens no pop: it runs the login check and, if that passes, doTrace.
        if("CHECKLOGIN".equals(linkType))
        {
            checkLogin(traceData);
            return;
        }

        LoggerUtil.e("gotoPop1:"+traceData.getLinkType());
        // Wraps linkType in a model so the bottom menu can open the matching pop.
        final TraceDetailMoreModel traceMoreModel = new TraceDetailMoreModel(0, linkType, linkType);
        // Posted to the handler; the right part is hidden while the pop is open.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showRightFlag = false;
                navigationDetailFragment.hiddenNavigationRightPart();
                // Marks 2, 0, 4 and 9 open the pop in the detail menu, and 1, 3 and 8 in the view
                // menu. Any other mark, 6 for example, opens nothing, but the right part is still
                // hidden.
                if (tracePageMark == 2
                        || tracePageMark == 0 || tracePageMark == 4 || tracePageMark == 9) {
                    bottomMenu.gotoPop(traceMoreModel, traceData);
                } else if (tracePageMark == 1||tracePageMark == 3||tracePageMark == 8) {
                    viewBottomMenu.gotoPop(traceMoreModel,traceData);
                }

            }
        });
    }



    @Override
    public void gotoPop(TraceData traceData) {
        LoggerUtil.e("gotoPop:"+traceData.getLinkType());
        // Uses the data's own link type, so data carrying CHECKLOGIN also triggers the login
        // check.
        gotoPop(traceData.getLinkType(),traceData);
    }

    /**
     * 关闭页面，刷新列表
     */
    @Override
    public void backForFinish() {
        // Posted, so finishing and refreshing the list runs on the handler thread after the
        // current work.
        handler.post(new Runnable() {
            @Override
            public void run() {

                finishAndRefreshList();
            }
        });
    }

    /**
     * 弹出数据回写
     *
     * @param traceData
     */
    @Override
    public void popBackAction(TraceData traceData) {
        // Null keeps the current data; otherwise the returned values are merged into the shared
        // traceData.
        if (traceData != null) {
            this.traceData.setTraceData(traceData);
        }
        // The right part comes back only when a yes button exists.
        if (yesButton != null) {
            showRightFlag = true;
            navigationDetailFragment.showNavigationRightPart();
        }

    }

    @Override
    public void popDataCallback(TraceData traceData) {
        LoggerUtil.e("----------popDataCallback start-------------");
        LoggerUtil.e("callBackLinkType:" + traceData.getLinkType());
        LoggerUtil.e("instanceIndexId:" + traceData.getTraceInstanceIndexId());
        LoggerUtil.e("----------popDataCallback end-------------");

        // Data with no instance id is filled from traceInitData; data that already has an id is
        // used as is.
        if(traceData.getTraceInstanceIndexId()==null)
        {
            setTraceDataByInit(traceData);
        }

        // APPLYPROCESS, FORWARDRECORD and READRECORD pass the screen's own instance id. MARKRECORD
        // and UNDERTAKECORD pass the id from traceData, which the block above has just filled if
        // it was null.
        if ("APPLYPROCESS".equals(traceData.getLinkType())) {
            Intent intent=new Intent(this,TraceFlowChartActivity.class);
            intent.putExtra("traceInstanceIndexId",traceInstanceIndexId);
            startActivity(intent);
        }
        else if ("FORWARDRECORD".equals(traceData.getLinkType())) {
            Intent intent=new Intent(this,TraceForwardingActivity.class);
            intent.putExtra("traceInstanceIndexId", traceInstanceIndexId);
            startActivity(intent);
        } else if ("READRECORD".equals(traceData.getLinkType())) {
            Intent intent=new Intent(this,TraceHandoutReadHistoryActivity.class);
            intent.putExtra("traceInstanceIndexId", traceInstanceIndexId);
            startActivity(intent);
        } else if ("MARKRECORD".equals(traceData.getLinkType())) {
            Intent intent = new Intent(this, TraceCirculationRecordActivity.class);
            intent.putExtra("traceInstanceIndexId", traceData.getTraceInstanceIndexId());
            intent.putExtra("tracePageMark", traceData.getTracePageMark());
            startActivity(intent);
        } else if ("UNDERTAKECORD".equals(traceData.getLinkType())) {
            Intent intent=new Intent(this,TraceUndertakeAlreadyReadViewHistoryActivity.class);
            intent.putExtra("traceInstanceIndexId", traceData.getTraceInstanceIndexId());
            startActivity(intent);
        }
        else if ("SIGN".equals(traceData.getLinkType())) {

            Intent intent;

            // The stored horizontal flag defaults to false. When it is true, the horizontal screen
            // is used and also gets this screen's traceDetailTitle extra as traceFormTitle.
            if (SharedUtil.getBoolean(this, "signatureHorizontalScreenFlg", false)) {
                intent = new Intent(this, TraceSignatureHorizontalActivity.class);
                String traceFormTitle = getIntent().getStringExtra("traceDetailTitle");
                intent.putExtra("traceFormTitle", traceFormTitle);
            } else {
                intent = new Intent(this, TraceSignatureActivity.class);
            }

            // The signature result comes back through onActivityResult with request code 11004.
            startActivityForResult(intent, 11004);


        }
        else {
            // Any other link type is handed to the subclass.
            doTrace(traceData);
        }

    }

    /**
     * Copies role, mind, step, path and file settings from traceInitData into traceData, so
     * traceInitData must be non-null. A null file list on traceInitData is first replaced with an
     * empty LinkedList.
     */
    protected  void setTraceDataByInit(TraceData traceData){
        if(traceInitData.getFileListJson()==null)
        {
            traceInitData.setFileListJson(new LinkedList<>());
        }

        traceData.setTraceInstanceIndexId(traceInstanceIndexId);
        traceData.setTracePageMark(tracePageMark);
        traceData.setSelectRoleId(traceInitData.getSelectUserRoleId());
        traceData.setDefaultRoleId(traceInitData.getDefaultUserRoleId());
        traceData.setTraceUserRoleList(traceInitData.getTraceUserRoleList());
        traceData.setDetailMark(traceInitData.getDetailMark());
        traceData.setTraceHandOutViewListId(traceHandoutViewListId);
        traceData.setDefaultMind(traceInitData.getDefaultMind());
        traceData.setWriteMindFlag(traceInitData.isWriteMindFlag());
        traceData.setMustWriteMindFlag(traceInitData.isMustWriteMindFlag());
        System.out.println("currentStepId===>"+traceInitData.getCurrentStepId());
        traceData.setCurrentStepId(traceInitData.getCurrentStepId());
        traceData.setFreeOrderPathFlg(traceInitData.isFreeOrderPathFlg());
        traceData.setNextTraceUserInfo(traceInitData.getNextTraceUserInfo());
        traceData.setOpenFileName(traceInitData.getOpenFileName());
        traceData.setReceiveFileListJson(traceInitData.getReceiveFileListJson());
        traceData.setTraceTemplateDictId(traceInitData.getTraceTemplateDictId());

        // Yes-button fields are copied only when a button exists; otherwise traceData keeps its
        // earlier values.
        if (yesButton != null) {
            traceData.setYesBtnLinkType(yesButton.getActionMark());
            traceData.setYesBtnName(yesButton.getName());
        }

        // Mark 2 requires traceInitData to be a TraceWaitInitData and adds its wait-specific
        // flags. The older update time is stored as a string through concatenation with an empty
        // string.
        if(tracePageMark==2)
        {
            TraceWaitInitData waitInitData=(TraceWaitInitData)traceInitData;
            traceData.setOlderUpdateTime(""+waitInitData.getOlderUpdateTime());
            traceData.setNoFlag(waitInitData.isNoFlg());
            traceData.setBackflag(waitInitData.isBackFlg());
            traceData.setBackToLast(waitInitData.isBackToLast());
            // realUserRole gets the same selected role id as selectRoleId above.
            traceData.setRealUserRole(traceInitData.getSelectUserRoleId());
            traceData.setAddPathFlag(waitInitData.isAddPathFlg());
            traceData.setAddTraceShowFlag(waitInitData.isAddTraceShowFlg());
            traceData.setDetailRemarkForSave(waitInitData.getRemarkDetail());
            traceData.setRemark(waitInitData.getTraceMind());
            traceData.setFreePathFlg(waitInitData.isFreePathFlg());
            traceData.setHanderSelectFlg(waitInitData.isHanderSelectFlg());
            traceData.setSecretaryFlg(waitInitData.isSecretaryFlg());
            traceData.setSecretaryGoonFlg(waitInitData.isSecretaryGoonFlg());
        }

    }
    /**
     * 拿到值后执行trace
     *
     * @param traceData
     */
    public abstract void doTrace(TraceData traceData);


    @Override
    public void onBackPressed() {
        // backRefreshFlag is set by initView only for mark 6; in that case back finishes and
        // refreshes the list instead of the default back handling.
        if(backRefreshFlag)
        {
            finishAndRefreshList();
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * 背景点击事件
     */
    @Override
    public void bgClick() {
        LoggerUtil.e("TraceDetailBase","bgClick");
        // Posted to the handler. When a yes button exists, it restores the right part and resets
        // writedMindFlag on the shared traceData.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoggerUtil.e("TraceDetailBase", "yesButton:" + yesButton);
                LoggerUtil.e("TraceDetailBase","showRightFlag:"+showRightFlag);
                //显示右侧
                if (yesButton != null)
                {
                    showRightFlag = true;
                    navigationDetailFragment.showNavigationRightPart();
                    traceData.setWritedMindFlag(false);
                }

            }
        });
    }

    public void checkLogin(final TraceData traceData) {
        //检测登录，通过后执行trace，否则提示返回的信息
        traceFlowManager.checkLogin(new ManagerCallback<String>() {
            @Override
            public void setResult(String result) {
                if (OaBaseTools.isEmpty(result)) {
                    traceData.setCheckedLoginFlag(true);
                    doTrace(traceData);
                } else {
                    alert(result);
                }

            }
        }, traceInstanceIndexId);
    }

    /**
     * Subclasses supply the entity data and continue the trace from it.
     */
    @Override
    public abstract void getEntityData(TraceData traceData);
}
