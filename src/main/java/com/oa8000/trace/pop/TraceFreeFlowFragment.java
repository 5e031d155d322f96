/*
 * A pop-up panel for sending a trace along a free flow: the user picks one or more handlers and a
 * method, either all of them ("0") or a single one ("1"). init wraps the inflated layout in a
 * TraceMoreButtonPopFrame whose submit callback checks both choices and then fills the
 * TraceFreeData and reports "submit". Handler selection works through SelectUserActivity: the
 * panel registers a static callback before starting that activity, and the callback stores the
 * returned users and joins their ids into idStr. The context is cast to OaBaseActivity for strings
 * and alerts, so it must be one. setTraceUserSelectData must run before a valid submit, because
 * the submit code writes into traceData.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceFreeData;
import com.oa8000.trace.tracedetail.PopSetResultInterface;
import com.oa8000.trace.tracedetail.TraceDetailPopButtonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 追踪-自由流程
 */
public class TraceFreeFlowFragment extends OaBaseLinearLayout implements View.OnClickListener, TraceMoreButtonPopFrame.PopFrameTranslationInterface {

    /**
     * This constant is not read anywhere in this class.
     */
    private static final int requestCodeIn = 1;

    /**
     * 选择经办人
     */
    private RelativeLayout clerkSelectPerson;

    /**
     * 经办人
     */
    private TextView clerkTextView;

    /**
     * 经办人ListView
     */
    private ListView listView;

    /**
     * 经办人selectid串
     */
    private String idStr = "";

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 当前自由流程页面数据
     */
    private TraceFreeData traceData;

    /**
     * 自由流程页面
     */
    private TraceMoreButtonPopFrame popFrame;

    /**
     * Stored and forwarded to the frame, which shows it when raised and hides it when lowered.
     */
    private View bgView;

    private TextView tracePersonTitle;
    private TextView traceMethodTitle;
    private LinearLayout methodOptionAll;
    private PopChooseView methodAllChoose;
    private LinearLayout methodOptionSingle;
    private PopChooseView methodAllSingle;
    private TextView methodTitle;
    private PopSetResultInterface popSetResultInterface;
    private TextView traceOptionFirst;
    private TextView traceOptionSecond;
    private LinearLayout methodOuter;
    /**
     * Holds "" until an option is tapped, then "0" for all-handlers or "1" for single; submit
     * parses it as the and-or type.
     */
    private String traceMethod = "";

    /**
     * Starts as an ArrayList so the first picker launch can pass it as Serializable.
     */
    private List<SelectModel> selectUserList = new ArrayList<SelectModel>();

    public TraceFreeFlowFragment(Context context) {
        super(context);
        init(context);
    }

    public TraceFreeFlowFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TraceFreeFlowFragment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.trace_freeflow, null);
        // Checks run in order: handlers first, then method, so with neither chosen only the
        // handler alert appears.
        TraceDetailPopButtonModel.ButtonClickCallback submitButtonClickCallback = new TraceDetailPopButtonModel.ButtonClickCallback() {
            @Override
            public void buttonClickCallback() {
                // With no result listener set, tapping submit has no effect.
                if (popSetResultInterface != null) {
                    //设置要提交到服务器的数据
                    if (idStr == null || idStr.isEmpty()) {
                        ((OaBaseActivity) mContext).alert(R.string.pleaseSelectUser);
                    } else if (traceMethod == null || traceMethod.isEmpty()) {
                        ((OaBaseActivity) mContext).alert(R.string.pleaseSelectTraceType);
                    } else {
                        // traceMethod can only be "", "0" or "1" and "" was rejected above, so the
                        // parse below yields 0 or 1.
                        traceData.setLinkType("YESFORFREE");
                        traceData.setNextUserId(idStr);
                        traceData.setAndOrType(Integer.valueOf(traceMethod));
                        traceData.setReadyForServiceFlag(true);
                        // The ready flag is set before reporting so the listener receives data
                        // already marked for the server.
                        popSetResultInterface.buttonClick("submit", traceData);

                    }
                }
            }
        };
        TraceDetailPopButtonModel.ButtonClickCallback backButtonClickCallback = new TraceDetailPopButtonModel.ButtonClickCallback() {
            @Override
            public void buttonClickCallback() {
                // Back reports with null data; the listener decides what closing means.
                if (popSetResultInterface != null) {
                    popSetResultInterface.buttonClick("back", null);
                }
            }
        };
        // getString goes through the OaBaseActivity cast, so a Context of another type fails here
        // with ClassCastException.
        TraceDetailPopButtonModel submitButtonModel = new TraceDetailPopButtonModel(((OaBaseActivity) mContext).getString(R.string.traceSubmit), R.drawable.trace_submit, submitButtonClickCallback);
        TraceDetailPopButtonModel backButtonModel = new TraceDetailPopButtonModel(((OaBaseActivity) mContext).getString(R.string.traceBack), R.drawable.trace_go_back, backButtonClickCallback);
        // The frame places the inflated content in its detail area and draws both sets of submit
        // and back buttons from these models.
        popFrame = new TraceMoreButtonPopFrame(mContext, view, ((OaBaseActivity) mContext).getString(R.string.traceFreeFlow), R.drawable.trace_free_procedure_small, submitButtonModel, backButtonModel);
        initView(view);
        // This layout hosts the frame's whole root view.
        addView(popFrame.getTracePopView());
    }

    /**
     * Anything that is not already a TraceFreeData is wrapped in a new one, so submit can always
     * call the free-flow setters.
     */
    public void setTraceUserSelectData(TraceData data) {
        if (data instanceof TraceFreeData) {
            this.traceData = (TraceFreeData) data;
        } else {
            this.traceData = new TraceFreeData(data);
        }
    }

    /**
     * Sets the label texts in code and attaches listeners; each option row and its choose view
     * both route to onClick, so a tap on either selects that option.
     */
    public void initView(View view) {
        tracePersonTitle = (TextView) view.findViewById(R.id.tracePersonTitle);
        tracePersonTitle.setText(R.string.traceAssesing);
        traceMethodTitle = (TextView) view.findViewById(R.id.traceMethodTitle);
        traceMethodTitle.setText(R.string.traceMethod);
        traceOptionFirst = (TextView) view.findViewById(R.id.traceOptionFirst);
        traceOptionFirst.setText(R.string.traceAllMethodGone);
        traceOptionSecond = (TextView) view.findViewById(R.id.traceOptionSecond);
        traceOptionSecond.setText(R.string.traceSingleMethodGone);
        clerkSelectPerson = (RelativeLayout) view.findViewById(R.id.clerkSelectPerson);
        clerkTextView = (TextView) view.findViewById(R.id.clerkTextView);

        methodTitle = (TextView) view.findViewById(R.id.trace_method_title);
        methodOuter = (LinearLayout) view.findViewById(R.id.trace_popup_method_outer);
        methodOptionAll = (LinearLayout) view.findViewById(R.id.trace_option_all);
        methodOptionAll.setOnClickListener(this);
        methodAllChoose = (PopChooseView) view.findViewById(R.id.trace_choose_all);
        methodAllChoose.setOnClickListener(this);
        methodOptionSingle = (LinearLayout) view.findViewById(R.id.trace_option_single);
        methodOptionSingle.setOnClickListener(this);
        methodAllSingle = (PopChooseView) view.findViewById(R.id.trace_choose_single);
        methodAllSingle.setOnClickListener(this);
        // Only attaches the click listener for the handler row.
        initSelectPerson(view);
    }

    public void initSelectPerson(View view) {
        clerkSelectPerson.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the picker launch is guarded against fast double taps; option taps are not
        // throttled.
        switch (v.getId()) {
            case R.id.clerkSelectPerson:  //选择经办人
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }

                Intent intent = new Intent(mContext, SelectUserActivity.class);
                Bundle bundleIn = new Bundle();
                bundleIn.putInt("companyFlg", 0);
                bundleIn.putSerializable("accomplishList", (Serializable) selectUserList);
                intent.putExtras(bundleIn);
                // Registering before startActivity makes the result land in this panel; the static
                // slot is shared with other panels, so the last one to register wins.
                initSelectUserCall();
                mContext.startActivity(intent);
                break;
            /**
             * 选择阅读方式 全部阅读
             */
            case R.id.trace_option_all://全部阅读整个框
                // The whole row and the choose box lead to the same selection.
                selectOptionAll();
                break;
            case R.id.trace_choose_all://全部阅读选择框
                selectOptionAll();
                break;
            /**
             * 选择阅读方式 单人阅读
             */
            case R.id.trace_option_single://单人阅读整个框
                selectOptionSingle();
                break;
            case R.id.trace_choose_single://单人阅读选择框
                selectOptionSingle();
                break;
            default:
                break;
        }
    }

    /**
     * 选择 全部阅读方式按键
     */

    private void selectOptionAll() {
        // The two choose views are kept mutually exclusive; the last tap decides traceMethod.
        methodAllChoose.setState(true);
        methodAllSingle.setState(false);
        traceMethod = "0";
    }

    /**
     * 选择 单人阅读按键
     */
    private void selectOptionSingle() {
        // Mirrors selectOptionAll with the states swapped and "1" as the method.
        methodAllChoose.setState(false);
        methodAllSingle.setState(true);
        traceMethod = "1";
    }

    /**
     * 初始化 通讯录 回调
     */
    private void initSelectUserCall() {

        SelectUserActivity.SelectUserCallInterface selectUserCallInterface = new SelectUserActivity.SelectUserCallInterface() {

            @Override
            public void selectUserCall(List<SelectModel> list) {

                // The returned list becomes the selection passed on the next picker launch.
                selectUserList = list;
                List<String> stringList = new ArrayList<String>();
                String userNameStr = "";
                String userIdStr = "";
                // Each user adds a trailing ";": ids 7 and 9 give "7;9;"; an empty list leaves
                // idStr "" and submit then shows pleaseSelectUser.
                for (int i = 0; i < selectUserList.size(); i++) {
                    userNameStr += selectUserList.get(i).getUserName() + ";";
                    userIdStr += selectUserList.get(i).getUserId() + ";";
                }
                idStr = userIdStr;
                // Unlike the distribution panel, no arrow image is updated here.
                clerkTextView.setText(String.valueOf(userNameStr));
            }
        };
        SelectUserActivity.selectUserCallInterface = selectUserCallInterface;
    }

    public void setPopSetResultInterface(PopSetResultInterface popSetResultInterface) {
        this.popSetResultInterface = popSetResultInterface;
    }

    /**
     * Forwarding is needed because only the frame toggles the background on slide.
     */
    public void setBgView(View bgView) {
        this.bgView = bgView;
        popFrame.setBgView(bgView);
    }

    @Override
    public TraceMoreButtonPopFrame getPopFrame() {
        return popFrame;
    }
}
