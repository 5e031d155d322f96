/*
 * Bottom menu of the trace detail screen: a LinearLayout that inflates a child layout holding a
 * more-button row, a dimming background and a frame for pop-up panels. gotoPop maps a
 * TraceDetailMoreModel action mark to a panel. It builds that panel with the shared PopSetResult
 * handler, the background view and the given TraceData, then slides it up into the frame; one mark
 * opens or downloads a document instead. Panels report through PopSetResult, where "submit" and
 * "back" both slide the frame down and hide the background, and only "submit" passes the returned
 * TraceData to the PopDataCallback. Tapping the background notifies the optional
 * TracePopBgClickInterface, then bgAction closes whatever is open.
 */
package com.oa8000.trace.tracedetail;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.FileUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.DownloadByUrlManager;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.trace.manager.TraceGlobalInfo;
import com.oa8000.trace.model.TraceDetailMoreModel;
import com.oa8000.trace.pop.ConcurrentTracePathFragment;
import com.oa8000.trace.pop.TraceClerkNodeFragment;
import com.oa8000.trace.pop.TraceDistributionFragment;
import com.oa8000.trace.pop.TraceFreeFlowFragment;
import com.oa8000.trace.pop.TraceMoreButtonPopFrame;
import com.oa8000.trace.pop.TraceRetreatFragment;
import com.oa8000.trace.pop.TraceSelectFunctionFragment;
import com.oa8000.trace.pop.TraceSelectUserFragment;
import com.oa8000.trace.pop.TraceSettingProcessFragment;
import com.oa8000.trace.pop.TraceTranspondFragment;
import com.oa8000.trace.pop.TraceUnderTakeFragment;
import com.oa8000.trace.pop.TraceUserRoleSelectFragment;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.util.Util;

import java.io.Serializable;

/**
 * 详情界面底部菜单
 */
public class TraceDetailBottomMenuBase extends OaBaseLinearLayout implements View.OnClickListener {

    //更多按钮的LinearLayout
    protected LinearLayout detailMoreButtonLayout;
    //背景LinearLayout
    protected LinearLayout tracePopBg;
    //动画全局标记
    protected boolean isUpFlg = false;
    //全局布局变量
    private View view;
    //全局上下文
    private Context mContext;
    //弹出frameLayout
    protected FrameLayout popFragement;

    //流程数据对象
    protected TraceData traceData;
    //流程回调接口
    protected PopDataCallback popDataCallback;
    //弹出界面回调对象
    protected PopSetResult popSetResult;
    //菜单上移Y值
    protected final float layoutTranslationY = 228f;
    //弹出界面上移Y值
    protected final float popTranslationY = 278f;
    //回调接口
    private TraceMoreButtonPopFrame.PopFrameTranslationInterface popFrameTranslationInterface;
    //设置流程页面
    private TraceSettingProcessFragment traceSettingProcessFragment;

    /**
     * Optional listener told about each background tap before bgAction runs; while null, no one is
     * told.
     */
    private TracePopBgClickInterface tracePopBgClickInterface;

    /**
     * Each of the three constructors hands the context to init, so the child layout and fields are
     * ready whether the view is created in code or from XML.
     */
    public TraceDetailBottomMenuBase(Context context) {
        super(context);
        init(context);
    }


    public TraceDetailBottomMenuBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TraceDetailBottomMenuBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        // Inflated with a null parent and then added to this layout, so the inflater applies no
        // root layout parameters; the tree must exist before initView looks up children, and
        // initView must run before initDate, which registers the listener on the background view
        // it finds.
        view = LayoutInflater.from(mContext).inflate(R.layout.trace_detail_bottom_menu_base, null);
        addView(view);
        //初始化控件
        initView();
        //初始化数据
        initDate();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //更多按钮布局
        detailMoreButtonLayout = (LinearLayout) view.findViewById(R.id.trace_detail_more_button_layout);
        //背景
        tracePopBg = (LinearLayout) view.findViewById(R.id.trace_pop_bg);
        //弹出界面Frame
        popFragement = (FrameLayout) view.findViewById(R.id.trace_detail_pop_fragement);

    }

    /**
     * 初始化数据
     */
    private void initDate() {

        // Background taps reach onClick, which picks them out by the id trace_pop_bg.
        tracePopBg.setOnClickListener(this);

        // One handler instance is shared by every panel that gotoPop opens, so all panels close
        // the menu the same way.
        popSetResult = new PopSetResult();

    }

    /**
     * 弹出动画
     *
     * @param view
     * @param aStr
     * @param f1
     * @param f2
     */
    protected void startAnmator(View view, String aStr, float f1, float f2) {
        // Animates the named property (callers pass "translationY") from f1 to f2 pixels over 300
        // ms; each call starts a new animator and nothing cancels one still running.
        ObjectAnimator menuTransAnimator = ObjectAnimator.ofFloat(view, aStr, f1, f2);
        menuTransAnimator.setDuration(300);
        menuTransAnimator.start();
    }

    /**
     * 背景view触发的方法
     */
    protected void bgAction() {
        // isUpFlg is only read and cleared here; when it is set, the more-button row moves from
        // -228 dp (converted to pixels) back to offset 0, and an open detail panel is asked to go
        // back.
        if (isUpFlg) {//弹出时的操作
            System.out.println("bgAction=====1111111111");
            startAnmator(detailMoreButtonLayout, "translationY", Util.dip2px(mContext, -layoutTranslationY), 0);
            if (popFrameTranslationInterface != null) {
                if (popFrameTranslationInterface.getPopFrame().isDetailPopFlg()) {
                    popFrameTranslationInterface.getPopFrame().backAction();
                }
            }

            isUpFlg = false;
        } else {//没弹出时的操作
            // With the flag clear, only an open detail panel is closed;
            // popFrameTranslationInterface stays null until jumpToDetailPop has shown a panel that
            // implements it.
            if (popFrameTranslationInterface != null) {
                if (popFrameTranslationInterface.getPopFrame().isDetailPopFlg()) {
                    System.out.println("bgAction=====2222222222");
                    popFrameTranslationInterface.getPopFrame().backAction();
                }
            }
        }

        // The background is hidden in both branches, even when no panel was open.
        tracePopBg.setVisibility(View.GONE);

    }

    /**
     * 跳转到弹出界面
     *
     * @param traceDetailMoreModel
     * @param traceD
     */
    public void gotoPop(TraceDetailMoreModel traceDetailMoreModel, final TraceData traceD) {

        System.out.println("back=====show");

        // The background is shown before the action is resolved, so for an unlisted mark, where
        // nothing opens, it stays visible until tapped.
        tracePopBg.setVisibility(View.VISIBLE);

        int selectFlg = -1;

        // The action mark must be non-null, since a string switch on null throws
        // NullPointerException; any mark not listed leaves selectFlg at -1 and falls to the
        // default branch below.
        switch (traceDetailMoreModel.getActionMark()) {
            case "ADD":
                selectFlg = 0;
                break;
            case "FORWARD":
                selectFlg = 1;
                break;
            case "UNDERTAKEREADING":
                selectFlg = 2;
                break;
            case "HANDOUT":
                selectFlg = 3;
                break;
            case "HANDOUTBYREAD":
                selectFlg = 4;
                break;
            case "CONCURRENT":
                selectFlg = 5;
                break;
            case "NEXTTRACEMAN":
                selectFlg = 6;
                break;
            case "BACK":
                selectFlg = 7;
                break;
            case "SENDTOBYREAD":
                selectFlg = 8;
                break;
            case "SENDTO":
                selectFlg = 9;
                break;
            case "YESFORFREEFLG":
                selectFlg = 10;
                break;
            case "SELECTROLE":
                selectFlg = 11;
                break;
            case "REJECT":
                selectFlg = 12;
                break;
            case "SETPROCESS":
                selectFlg = 13;
                break;
            case "MODIFYPROCESS":
                selectFlg = 14;
                break;
            case "EDITTEXT":
                selectFlg = 15;
                break;

        }

        // Several flags share a target: 3 and 4 open the distribution panel, 8 and 9 the
        // clerk-node panel, 13 and 14 the setting-process panel, while 15 opens a document instead
        // of a panel.
        switch (selectFlg) {
            case 0:
                jumpToSignOrConsultation(popSetResult, tracePopBg, traceD);
                break;
            case 1:
                jumpToTranspond(popSetResult, tracePopBg, traceD);
                break;
            case 2:
                jumpToUndertake(popSetResult, tracePopBg, traceD);
                break;
            case 3:
                //跳转到传阅传阅页面
                jumpToDistribution(popSetResult, tracePopBg, traceD);
                break;
            case 4:
                jumpToDistribution(popSetResult, tracePopBg, traceD);
                break;
            case 5:
                jumpToConcurrent(popSetResult, tracePopBg, traceD);
                break;
            case 6:
                jumpToSelectNextTraceMan(popSetResult, tracePopBg, traceD);
                break;
            case 7:
                jumpToRetreat(popSetResult, tracePopBg, traceD);
                break;
            case 8:
                jumpToClerkNode(popSetResult, tracePopBg, traceD);
                break;
            case 9:
                jumpToClerkNode(popSetResult, tracePopBg, traceD);
                break;
            case 10:
                jumpToFreeFlow(popSetResult, tracePopBg, traceD);
                break;
            case 11:
                jumpToRoleSelect(popSetResult, tracePopBg, traceD);
                break;
            case 12:
                jumpToReject(popSetResult, tracePopBg, traceD);
                break;
            case 13:
                jumpToSettingProcess(popSetResult, tracePopBg, traceD);
                break;
            case 14:
                jumpToSettingProcess(popSetResult, tracePopBg, traceD);
                break;
            case 15:
                downLoadText(traceD);
                break;
            default:
                break;

        }
    }

    /**
     * 跳转弹出界面样式
     *
     * @param view
     */
    private void jumpToDetailPop(View view) {
        // Only one panel is shown at a time, so earlier content is removed before the new view is
        // added.
        popFragement.removeAllViews();
        popFragement.addView(view);
        // Made visible before the slide-in, which starts 278 dp (converted to pixels) below the
        // rest position and ends at 0.
        popFragement.setVisibility(View.VISIBLE);
        //弹出
        startAnmator(popFragement, "translationY", Util.dip2px(mContext, popTranslationY), 0);
        // Remembered so bgAction can close it later; a panel that does not implement the interface
        // leaves the previously remembered one in place.
        if (view instanceof TraceMoreButtonPopFrame.PopFrameTranslationInterface) {
            popFrameTranslationInterface = (TraceMoreButtonPopFrame.PopFrameTranslationInterface) view;
        }
    }

    /**
     * 添加意见，会签，加签
     *
     * @param popSetResult
     * @param traceD
     */
    private void jumpToSignOrConsultation(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {
        // Each call builds a fresh panel, wires it to the shared result handler, the background
        // view and the given TraceData, and only then shows it.
        TraceSelectFunctionFragment popFrame = new TraceSelectFunctionFragment(mContext);
        popFrame.setPopSetResultInterface(popSetResult);
        popFrame.setBgView(tracePopBg);
        popFrame.setTraceAddData(traceD);
        jumpToDetailPop(popFrame);
    }

    /**
     * 跳转到会签选择人页面
     *
     * @param popSetResult
     * @param tracePopBg
     * @param traceD
     */
    private void jumpToConcurrent(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {
        ConcurrentTracePathFragment popFrame = new ConcurrentTracePathFragment(mContext);
        popFrame.setPopSetResultInterface(popSetResult);
        popFrame.setTraceData(traceD);
        popFrame.setBgView(tracePopBg);
        jumpToDetailPop(popFrame);
    }

    /**
     * 跳转到传阅页面
     *
     * @param popSetResult
     * @param tracePopBg
     * @param traceD
     */
    private void jumpToDistribution(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {
        // Serves both HANDOUT and HANDOUTBYREAD; the panel receives only the handler, background
        // and TraceData, nothing that tells it which mark chose it.
        TraceDistributionFragment popFrame = new TraceDistributionFragment(mContext);
        popFrame.setPopSetResultInterface(popSetResult);
        popFrame.setBgView(tracePopBg);
        popFrame.setTraceUserSelectData(traceD);
        jumpToDetailPop(popFrame);
    }

    /**
     * 跳转到选择流程分支和选择人界面
     *
     * @param popSetResult
     * @param tracePopBg
     * @param traceD
     */
    private void jumpToSelectNextTraceMan(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {
        final TraceSelectUserFragment popFrame = new TraceSelectUserFragment(mContext);
        popFrame.setPopSetResultInterface(popSetResult);
        popFrame.setBgView(tracePopBg);
        popFrame.setTraceUserSelectData(traceD);
        jumpToDetailPop(popFrame);
    }

    /**
     * 跳转到承办页面
     *
     * @param popSetResult
     * @param tracePopBg
     * @param traceD
     */
    private void jumpToUndertake(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {
        TraceUnderTakeFragment popFrame = new TraceUnderTakeFragment(mContext);
        popFrame.setPopSetResultInterface(popSetResult);
        popFrame.setTraceHandleData(traceD);
        popFrame.setBgView(tracePopBg);
        jumpToDetailPop(popFrame);
    }

    /**
     * 跳转转发界面
     *
     * @param popSetResult
     * @param tracePopBg
     * @param traceD
     */
    private void jumpToTranspond(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {
        TraceTranspondFragment popFrame = new TraceTranspondFragment(mContext);
        popFrame.setPopSetResultInterface(popSetResult);
        popFrame.setBgView(tracePopBg);
        popFrame.setTraceUserSelectData(traceD);
        jumpToDetailPop(popFrame);
    }

    /**
     * 跳转办事员节点
     *
     * @param popSetResult
     * @param tracePopBg
     * @param traceD
     */
    private void jumpToClerkNode(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {
        // Serves both SENDTOBYREAD and SENDTO, with the same inputs in either case.
        TraceClerkNodeFragment popFrame = new TraceClerkNodeFragment(mContext);
        popFrame.setPopSetResultInterface(popSetResult);
        popFrame.setBgView(tracePopBg);
        popFrame.setTraceUserSelectData(traceD);
        jumpToDetailPop(popFrame);
    }

    /**
     * 自由流添加人员
     *
     * @param popSetResult
     * @param tracePopBg
     * @param traceD
     */
    private void jumpToFreeFlow(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {
        TraceFreeFlowFragment popFrame = new TraceFreeFlowFragment(mContext);
        popFrame.setPopSetResultInterface(popSetResult);
        popFrame.setBgView(tracePopBg);
        popFrame.setTraceUserSelectData(traceD);
        jumpToDetailPop(popFrame);
    }

    /**
     * 驳回
     *
     * @param popSetResult
     * @param tracePopBg
     * @param traceD
     */
    private void jumpToReject(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {

    }

    /**
     * 退回
     *
     * @param popSetResult
     * @param tracePopBg
     * @param traceD
     */
    private void jumpToRetreat(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {
        TraceRetreatFragment popFrame = new TraceRetreatFragment(mContext);
        popFrame.setPopSetResultInterface(popSetResult);
        popFrame.setTraceData(traceD);
        popFrame.setBgView(tracePopBg);
        jumpToDetailPop(popFrame);
    }

    /**
     * 选择流程角色
     *
     * @param popSetResult
     * @param tracePopBg
     * @param traceD
     */
    private void jumpToRoleSelect(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {
        TraceUserRoleSelectFragment popFrame = new TraceUserRoleSelectFragment(mContext);
        popFrame.setPopSetResultInterface(popSetResult);
        popFrame.setBgView(tracePopBg);
        popFrame.setTraceData(traceD);
        jumpToDetailPop(popFrame);
    }

    /**
     * 设置流程
     *
     * @param popSetResult
     * @param tracePopBg
     * @param traceD
     */
    private void jumpToSettingProcess(PopSetResult popSetResult, LinearLayout tracePopBg, final TraceData traceD) {
        // The setting-process panel is created on first use and kept in a field, and its handler,
        // TraceData and background are set only then, so later SETPROCESS or MODIFYPROCESS calls
        // reshow the same instance with the TraceData from that first call.
        if (traceSettingProcessFragment == null) {
            traceSettingProcessFragment = new TraceSettingProcessFragment(mContext);
            traceSettingProcessFragment.setPopSetResultInterface(popSetResult);
            traceSettingProcessFragment.setTraceData(traceD);
            traceSettingProcessFragment.setBgView(tracePopBg);
        }
        jumpToDetailPop(traceSettingProcessFragment);
    }

    /**
     * 跳转到手写签批
     */
    protected void jumpToHandWrite() {
        // Uses a new TraceData holding only the link type "SIGN" rather than the traceData field,
        // and hands it straight to popDataCallback with no panel shown, so the callback must be
        // set before this runs.
        TraceData traceData = new TraceData();
        traceData.setLinkType("SIGN");
        popDataCallback.popDataCallback(traceData);
    }


    /**
     * Receives results from submitted panels and from jumpToHandWrite.
     */
    public void setPopDataCallback(PopDataCallback popDataCallback) {
        this.popDataCallback = popDataCallback;
    }

    public void setTraceData(TraceData traceData) {
        this.traceData = traceData;
    }

    @Override
    public void onClick(View v) {
        // Only the background view is handled; the external listener runs before bgAction, so it
        // sees the menu state before the state is reset.
        switch (v.getId()) {
            case R.id.trace_pop_bg:
                if (tracePopBgClickInterface != null) {
                    tracePopBgClickInterface.bgClick();
                }
                bgAction();
                break;
            default:
                break;
        }
    }

    //弹出界面点击事件
    private class PopSetResult implements PopSetResultInterface, Serializable {
        @Override
        public void buttonClick(String clinkType, TraceData trd) {

            // clinkType must be non-null for the string switch; types other than "submit" and
            // "back" are ignored and leave the panel open.
            switch (clinkType) {
                case "submit":
                    System.out.println("提交--------------");
                    // The panel is closed before the callback runs, so the receiver sees the menu
                    // already dismissed; a null popDataCallback drops the result.
                    popBackAction();
                    if (popDataCallback != null) {
                        popDataCallback.popDataCallback(trd);
                    }
                    break;

                case "back":
                    System.out.println("返回--------------");
                    popBackAction();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 弹出界面返回或确定，隐藏界面
     */
    public void popBackAction() {
        // Slides the frame down by its current measured height rather than hiding it, so it stays
        // VISIBLE but off its rest position until the next jumpToDetailPop resets it; unlike
        // bgAction, this touches neither the more-button row nor isUpFlg.
        tracePopBg.setVisibility(View.GONE);
        startAnmator(popFragement, "translationY", 0, popFragement.getHeight());
    }

    /**
     * 添加布局数据
     */
    protected void addLayout(View view) {
        // Subclasses put their buttons into the more-button row through this method.
        detailMoreButtonLayout.addView(view);
    }

    public void setTracePopBgClickInterface(TracePopBgClickInterface tracePopBgClickInterface) {
        this.tracePopBgClickInterface = tracePopBgClickInterface;
    }

    /**
     * 下载文档
     *
     * @param traceD
     */
    private void downLoadText(TraceData traceD) {

        // When TraceGlobalInfo.traceMark is 2, the document comes from the received file list: a
        // null or empty list does nothing, otherwise only the first entry is opened, and that
        // entry is cast to FileModel.
        if (TraceGlobalInfo.traceMark == 2) {
            if (traceD.getReceiveFileListJson() == null || traceD.getReceiveFileListJson().isEmpty()) {

            } else {
                FileModel fileModel = (FileModel) traceD.getReceiveFileListJson().get(0);

                FileUtil.viewFileAction(mContext, fileModel);
            }

        } else {
            // For any other mark, the open-file name goes to DownloadByUrlManager, and an empty
            // name returns without a download.
            if (OaBaseTools.isEmpty(traceD.getOpenFileName())) {
                return;
            }

            DownloadByUrlManager downloadByUrlManager = new DownloadByUrlManager(mContext);
            downloadByUrlManager.downLoad(traceD.getOpenFileName());
        }

    }

    /**
     * 背景点击监听接口
     */
    public interface TracePopBgClickInterface {

        /**
         * Called from onClick on every tap of the background, before the menu closes.
         */
        void bgClick();

    }
}
