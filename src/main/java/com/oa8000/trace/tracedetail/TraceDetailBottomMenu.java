/*
 * Builds the bottom action bar of a trace detail screen from an inflated layout and routes its
 * clicks. Tapping the add or more button raises a panel from the inherited base that shows one of
 * two item grids, filled by setMoreList and setDetailList. Tapping the opinion text opens an
 * opinion-entry pane in the inherited popFragement container. An item click either starts an
 * upload or relevance action directly, or stamps the shared traceData with a link type and passes
 * it to popDataCallback. isUpFlg from the base and isTraceMind here record which panels are
 * raised, so bgAction can slide them back down.
 */
package com.oa8000.trace.tracedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.upload.UploadUtil;
import com.oa8000.trace.activity.TraceRelevanceListActivity;
import com.oa8000.trace.model.TraceDetailMoreModel;
import com.oa8000.trace.pop.TraceOpinionFragment;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.util.Util;

import java.util.List;

/**
 * 工作跟踪底部按钮
 */
public class TraceDetailBottomMenu extends TraceDetailBottomMenuBase implements View.OnClickListener {

    /**
     * Used for inflation, dp conversion, starting activities and getting the input method service;
     * the RELEVANCE action casts it to Activity and OaBaseActivity.
     */
    private Context mContext;
    private LinearLayout moreButton;
    private LinearLayout addButton;
    private LinearLayout bottomAddLayout;
    private LinearLayout bottomMoreLayout;
    /**
     * Opinion summary text; tapping it opens the opinion pane, and setTracePageMark rewrites its
     * text from traceData.
     */
    private TextView opinion;
    /**
     * True from jumpToOpinion until bgAction slides the opinion pane out, so bgAction animates
     * popFragement only while the pane is up.
     */
    private boolean isTraceMind = false;

    private List<TraceDetailMoreModel> moreBtnList;
    private List<TraceDetailMoreModel> addBtnList;

    /**
     * 页面标识，默认 2
     */
    private int tracePageMark = 2;

    /**
     * Each constructor calls init after super, so the views exist and listeners are set before any
     * setter can run.
     */
    public TraceDetailBottomMenu(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public TraceDetailBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public TraceDetailBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    /**
     * Besides storing the mark, refreshes the opinion text. With write-mind set, it shows the
     * saved detail remark, or the "please write opinion" prompt if that is empty. Otherwise it
     * shows the remark, or the "please write mind" prompt. With no traceData it also shows the
     * "please write mind" prompt.
     */
    public void setTracePageMark(int tracePageMark) {
        this.tracePageMark = tracePageMark;
        LoggerUtil.e("TraceDetailBottomMenu", "traceData==>" + traceData);
        LoggerUtil.e("TraceDetailBottomMenu", "opinion==>" + opinion);
        if (opinion != null) {
            if (traceData != null) {
                LoggerUtil.e("TraceDetailBottomMenu", "isWritedMindFlag==>" + traceData.isWriteMindFlag());
                LoggerUtil.e("TraceDetailBottomMenu", "getDetailRemarkForSave==>" + traceData.getDetailRemarkForSave());
                LoggerUtil.e("TraceDetailBottomMenu", "getRemark==>" + traceData.getRemark());
                if (traceData.isWriteMindFlag()) {
                    if (OaBaseTools.isNotEmpty(traceData.getDetailRemarkForSave())) {
                        opinion.setText(traceData.getDetailRemarkForSave());
                    } else {
                        opinion.setText(getMessage(R.string.tracePleaseWritOpinion));
                    }
                } else {
                    if (OaBaseTools.isNotEmpty(traceData.getRemark())) {
                        opinion.setText(traceData.getRemark());
                    } else {
                        opinion.setText(getMessage(R.string.tracePleaseWritMind));
                    }
                }
            } else {
                opinion.setText(getMessage(R.string.tracePleaseWritMind));
            }
        }
    }


    /**
     * Order matters: the view is attached through the base's addLayout, children are looked up,
     * then listeners are set; initDate would fail on null views if run before initView.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.trace_detail_bottom_menu, null);
        addLayout(view);
        initView(view);
        initDate();
    }

    private void initView(View view) {
        bottomAddLayout = (LinearLayout) view.findViewById(R.id.trace_detail_bottom_add);
        bottomMoreLayout = (LinearLayout) view.findViewById(R.id.trace_detail_bottom_more);
        addButton = (LinearLayout) view.findViewById(R.id.trace_detail_bottom_add_button);
        moreButton = (LinearLayout) view.findViewById(R.id.trace_detail_bottom_more_button);
        opinion = (TextView) view.findViewById(R.id.edit_message);
    }

    private void initDate() {
        addButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        opinion.setOnClickListener(this);
    }

    /**
     * 设置下侧按钮事件
     * add-添加
     * more-更多
     * mind-意见
     */
    private void buttonButtonAction(String flag) {
        // If the panel is already up, only the visible grid is swapped and slid in from 228dp
        // below. If it is down, the chosen grid is shown, the base's detailMoreButtonLayout is
        // moved up by 228dp and the backdrop is shown.
        if (isUpFlg) {
            switch (flag) {
                case "add": // 添加
                    bottomMoreLayout.setVisibility(View.GONE);
                    bottomAddLayout.setVisibility(View.VISIBLE);
                    startAnmator(bottomAddLayout, "translationY", Util.dip2px(mContext, 228), 0);
                    break;
                case "more": // 更多
                    bottomMoreLayout.setVisibility(View.VISIBLE);
                    bottomAddLayout.setVisibility(View.GONE);
                    startAnmator(bottomMoreLayout, "translationY", Util.dip2px(mContext, 228), 0);
                    break;
                case "mind"://意见栏位或输入框
                    // Returns before isUpFlg is set, so opening the opinion pane leaves the panel
                    // state unchanged.
                    jumpToOpinion();
                    return;
            }
        } else {
            switch (flag) {
                case "add": // 添加
                    bottomMoreLayout.setVisibility(View.GONE);
                    bottomAddLayout.setVisibility(View.VISIBLE);
                    break;
                case "more": // 更多
                    bottomMoreLayout.setVisibility(View.VISIBLE);
                    bottomAddLayout.setVisibility(View.GONE);
                    break;
                case "mind"://意见栏位或输入框
                    jumpToOpinion();
                    return;
            }
            startAnmator(detailMoreButtonLayout, "translationY", 0, Util.dip2px(mContext, -228));
            tracePopBg.setVisibility(View.VISIBLE);
        }
        // Reached only for "add" and "more"; for example, a first tap on "more" raises the panel,
        // and a later tap on "add" just swaps grids.
        isUpFlg = true;
    }

    /**
     * menu图标的操作
     * @param model
     */
    private void addButtonAction(TraceDetailMoreModel model) {
        // A null model or an action mark matching no case does nothing.
        if (model != null) {
            switch (model.getActionMark()) {
                case "VOICE":
                    UploadUtil.uploadVoiceFuction(mContext, true);
                    break;
                case "ALBUM":
                    UploadUtil.uploadImageFuction(mContext);
                    break;
                case "PHOTOGRAPH":
                    // Android 7.0 及以上重置 VmPolicy
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                        builder.detectFileUriExposure();
                    }
                    UploadUtil.uploadCameraFuction(mContext);
                    break;
                case "ATTACHMENT":
                    UploadUtil.uploadLocalFuction(mContext);
                    break;
                case "RELEVANCE":
                    // The page mark 1 and request code 10004 go to TraceRelevanceListActivity; the
                    // result comes back through the host activity's onActivityResult.
                    Intent intent = new Intent(mContext, TraceRelevanceListActivity.class);
                    intent.putExtra("tracePageMark", 1);
                    ((Activity) mContext).startActivityForResult(intent, 10004);
                    ((OaBaseActivity) mContext).startRightToLeftAnim();
                    break;
                case "HANDWRITESIGN":
                    jumpToHandWrite();
                    break;
            }
        }
    }


    /**
     * more Item 设置数据集合
     * @param moreBtnList
     */
    public void setMoreList(List<TraceDetailMoreModel> moreBtnList) {
        // A null or empty list hides the add button, so its grid can never be opened; otherwise
        // the items are rendered into bottomAddLayout.
        this.moreBtnList = moreBtnList;
        if (this.moreBtnList == null || this.moreBtnList.isEmpty()) {
            addButton.setVisibility(View.GONE);
        } else {
            new TraceDetailMoreButton(mContext, bottomAddLayout, moreBtnList, new TraceDetailMoreButton.ButtonClickCall() {
                @Override
                public void clickCall(TraceDetailMoreModel data) {
                    addButtonAction(data);
                }
            });

        }
    }


    /**
     * add Item 设置数据集合
     * @param addBtnList
     */
    public void setDetailList(List<TraceDetailMoreModel> addBtnList) {
        this.addBtnList = addBtnList;
        // Renders these items into bottomMoreLayout, the grid shown by the "more" button.
        new TraceDetailMoreButton(mContext, bottomMoreLayout, addBtnList, new TraceDetailMoreButton.ButtonClickCall() {
            @Override
            public void clickCall(TraceDetailMoreModel data) {
                // Lowers the panel first, then, only if a callback is set, reuses or creates
                // traceData, tags it with the item's action mark and passes it on.
                bgAction();
                if (popDataCallback != null) {
                    if (traceData == null) traceData = new TraceData();

                    traceData.setLinkType(data.getActionMark());
                    popDataCallback.popDataCallback(traceData);

                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps before any handling, including the base class's own.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }

        // Lets the base handle clicks on its own views before this class matches its three ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.trace_detail_bottom_add_button:
                buttonButtonAction("add");
                break;
            case R.id.trace_detail_bottom_more_button:
                buttonButtonAction("more");
                break;
            case R.id.edit_message:
                buttonButtonAction("mind");
                break;
        }

    }

    @Override
    protected void bgAction() {
        // After the base lowers its panel, also slides the opinion pane down by its full height if
        // it was open.
        super.bgAction();
        if (isTraceMind) {
            isTraceMind = false;
            startAnmator(popFragement, "translationY", 0, popFragement.getHeight());
        }

    }

    /**
     * Created on first use and reused afterwards; its traceData and callback are set only at that
     * first creation.
     */
    TraceOpinionFragment traceOpinionFragment;

    /**
     * 跳转到录入意见
     */
    protected void jumpToOpinion() {
        System.out.println("TraceOpinionFragment-----------------" + Util.dip2px(mContext, 278));
        // Set first so a later bgAction knows to slide this pane away.
        isTraceMind = true;
        if (this.traceData == null) {
            this.traceData = new TraceData();
        }
        TraceData traceData = this.traceData;
        // The "MIND" link type tells the callback that the opinion pane is opening.
        traceData.setLinkType("MIND");
        popDataCallback.popDataCallback(traceData);
        if (traceOpinionFragment == null) {

            traceOpinionFragment = new TraceOpinionFragment(mContext);
            traceOpinionFragment.setTraceData(traceData);
            traceOpinionFragment.setPopDataCallback(popDataCallback);
        }

        // Clears the shared popup container so only the opinion view is shown in it.
        popFragement.removeAllViews();
        popFragement.addView(traceOpinionFragment);
        popFragement.setVisibility(View.VISIBLE);
        // Gives the input field focus before the keyboard is toggled, so typed text lands in it;
        // the pane then slides up from 278dp below.
        traceOpinionFragment.setRequestFocus();
        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        startAnmator(popFragement, "translationY", Util.dip2px(mContext, 278), 0);

    }


}
