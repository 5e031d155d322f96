/*
 * A pop-up panel for distributing a trace to readers. init inflates the distribution layout and
 * wraps it in a TraceMoreButtonPopFrame whose submit and back callbacks report to the
 * PopSetResultInterface. Tapping the reader row first registers a static callback on
 * SelectUserActivity and then starts that activity. The callback stores the returned users, joins
 * their ids into idStr and their names into the reader text. Submit writes idStr into the
 * TraceUserSelectData given through setTraceUserSelectData, so that setter must run before a
 * submit with readers selected.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceUserSelectData;
import com.oa8000.trace.tracedetail.PopSetResultInterface;
import com.oa8000.trace.tracedetail.TraceDetailPopButtonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分发
 */
public class TraceDistributionFragment extends OaBaseLinearLayout implements View.OnClickListener, TraceMoreButtonPopFrame.PopFrameTranslationInterface {

    /**
     * 选择阅读人
     */
    private LinearLayout selectReaderLay;

    /**
     * 显示选择阅读人
     */
    private TextView showReaderText;

    /**
     * 箭头标识 跳到下一页修改箭头方向 从下一页返回修改箭头方向
     */
    private ImageView traceReaderArrowImg;

    /**
     * 已选择用户数据列表
     */
    List<SelectModel> selectUserList = new ArrayList<SelectModel>();

    /**
     * 阅读人Id字符串
     */
    private String idStr = "";

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 跟踪数据
     */
    private TraceUserSelectData traceData;

    /**
     * 阅读人选择页面
     */
    private TraceMoreButtonPopFrame popFrame;

    /**
     * Kept here and handed to the frame, which shows or hides it when the frame slides up or down.
     */
    private View bgView;

    private PopSetResultInterface popSetResultInterface;

    public TraceDistributionFragment(Context context) {
        super(context);
        init(context);
    }

    public TraceDistributionFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TraceDistributionFragment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated without a parent because the pop frame adds it into its own detail area.
        View view = LayoutInflater.from(mContext).inflate(R.layout.trace_fragment_distribution, null);
        String title = getMessage(R.string.traceDistributionChoice);
        String submitButtonStr = getMessage(R.string.traceSubmit);
        String backButtonStr = getMessage(R.string.traceBack);

        TraceDetailPopButtonModel.ButtonClickCallback submitButtonClickCallback = new TraceDetailPopButtonModel.ButtonClickCallback() {
            @Override
            public void buttonClickCallback() {
                // With no result listener set, submit does nothing at all, not even the
                // empty-selection alert.
                if (popSetResultInterface != null) {
                    // An empty idStr means no readers were returned yet; a bare ";" is also
                    // treated as no selection.
                    if (OaBaseTools.isEmpty(idStr) || ";".equals(idStr)) {
                        ((OaBaseActivity) mContext).alert(R.string.pleaseSelectUser);
                    } else {
                        //设置要提交到服务器的数据
                        traceData.setReadyForServiceFlag(true);
                        // The ids go out in the joined form built by the picker callback, for
                        // example "12;34;" for two users.
                        traceData.setUserIdList(idStr);
                        traceData.setReadyForServiceFlag(true);
                        popSetResultInterface.buttonClick("submit", traceData);
                    }
                    System.out.println("分发选择人员id==>" + idStr);

                }
            }
        };
        TraceDetailPopButtonModel.ButtonClickCallback backButtonClickCallback = new TraceDetailPopButtonModel.ButtonClickCallback() {
            @Override
            public void buttonClickCallback() {
                if (popSetResultInterface != null) {
                    popSetResultInterface.buttonClick("back", null);
                }
            }
        };
        TraceDetailPopButtonModel submitButtonModel = new TraceDetailPopButtonModel(submitButtonStr, R.drawable.trace_submit, submitButtonClickCallback);
        TraceDetailPopButtonModel backButtonModel = new TraceDetailPopButtonModel(backButtonStr, R.drawable.trace_go_back, backButtonClickCallback);
        // The frame owns the button rows and calls back into the two callbacks above, so this view
        // never handles those buttons itself.
        popFrame = new TraceMoreButtonPopFrame(mContext, view, title, R.drawable.trace_distribute, submitButtonModel, backButtonModel);
        initView(view);
        // This layout hosts the frame's whole root view, not just the distribution content
        // inflated above.
        addView(popFrame.getTracePopView());
    }

    /**
     * Accepts any TraceData; anything that is not already a TraceUserSelectData is wrapped in a
     * new one, so traceData is always of the type submit writes to.
     */
    public void setTraceUserSelectData(TraceData data) {
        if (data instanceof TraceUserSelectData) {
            this.traceData = (TraceUserSelectData) data;
        } else {
            this.traceData = new TraceUserSelectData(data);
        }
    }

    /**
     * Stores the background and passes it on, since popFrameUp and popFrameDown toggle its
     * visibility.
     */
    public void setBgView(View bgView) {
        this.bgView = bgView;
        popFrame.setBgView(bgView);
    }

    protected void initView(View view) {
        selectReaderLay = ((LinearLayout) view.findViewById(R.id.trace_layout_reader));
        selectReaderLay.setOnClickListener(this);
        showReaderText = (TextView) view.findViewById(R.id.trace_text_reader);
        traceReaderArrowImg = (ImageView) view.findViewById(R.id.trace_reader_arrow);
    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap that comes too fast, so the picker is not started twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.trace_layout_reader:  //选择阅读人
                // The arrow points down while the picker is open; the picker callback turns it
                // back to the right.
                traceReaderArrowImg.setImageResource(R.drawable.comm_arrow_down_gray);
                Intent intent = new Intent(mContext, SelectUserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("companyFlg", 0);
                // The current selection goes to the picker under accomplishList; the cast holds
                // for the initial ArrayList and for whatever list a later callback stored.
                bundle.putSerializable("accomplishList", (Serializable) selectUserList);
                intent.putExtras(bundle);
                // The callback must be registered before the activity starts; because it is a
                // static field, the panel that opened the picker last is the one that receives the
                // result.
                initSelectUserCall();
                mContext.startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * 初始化 通讯录 回调
     */
    private void initSelectUserCall() {

        SelectUserActivity.SelectUserCallInterface selectUserCallInterface = new SelectUserActivity.SelectUserCallInterface() {

            @Override
            public void selectUserCall(List<SelectModel> list) {

                // The returned list replaces the old selection, so it is what the next picker
                // launch receives.
                selectUserList = list;

                // 选择 阅读人为 多对多模式
                String userNameStr = "";
                String userIdStr = "";
                // Each user adds a trailing ";": users A (id 12) and B (id 34) give names "A;B;"
                // and ids "12;34;"; an empty list leaves both "" and submit then rejects it.
                for (int i = 0; i < selectUserList.size(); i++) {
                    userNameStr += selectUserList.get(i).getUserName() + ";";
                    userIdStr += selectUserList.get(i).getUserId() + ";";
                }
                idStr = userIdStr;
                showReaderText.setText(String.valueOf(userNameStr));
                traceReaderArrowImg.setImageResource(R.drawable.comm_arrow_right_gray);
            }
        };
        // Overwrites any callback another panel registered before.
        SelectUserActivity.selectUserCallInterface = selectUserCallInterface;
    }

    public void setPopSetResultInterface(PopSetResultInterface popSetResultInterface) {
        this.popSetResultInterface = popSetResultInterface;
    }

    /**
     * Exposes the frame so callers can slide it through PopFrameTranslationInterface.
     */
    @Override
    public TraceMoreButtonPopFrame getPopFrame() {
        return popFrame;
    }
}
