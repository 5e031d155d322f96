/*
 * Shared base for pop pages where the user picks people. It inflates the select layout, opens the
 * user picker on tap and keeps the returned list. On submit it writes the joined ids, an optional
 * remark and an optional link type into a TraceUserSelectData. Subclasses call init from their
 * constructors and override isSingleSelect, getSelectUserIdList and getLinkType to shape the
 * picker and the submitted action. setTraceUserSelectData must run before onSubmit.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceUserSelectData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人类弹出页面的公共部分（下一步办理人、转发、转秘书等）：点击选人，提交时写入所选人员 ID 串
 */
abstract class TraceUserSelectPopBase extends TracePopBase implements View.OnClickListener {

    private TextView userText;
    /** 附言输入框，不需要附言时为 null */
    private EditText remarkEdit;
    /**
     * Holds the last picker result and is passed back as the preselection on the next tap.
     */
    private List<SelectModel> selectUserList = new ArrayList<SelectModel>();
    protected TraceUserSelectData traceData;

    TraceUserSelectPopBase(Context context) {
        super(context);
    }

    TraceUserSelectPopBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 子类在构造方法里调用
     *
     * @param withRemark 是否显示附言输入框
     */
    protected void init(int titleRes, int titleImg, boolean withRemark) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trace_pop_user_select, null);
        ((TextView) view.findViewById(R.id.trace_pop_select_user_title)).setText(R.string.selectPerson);
        userText = (TextView) view.findViewById(R.id.trace_pop_select_user_text);
        if (withRemark) {
            // remarkEdit is assigned only in this branch, and onSubmit checks it against null to
            // decide whether to send a remark.
            remarkEdit = (EditText) view.findViewById(R.id.trace_pop_remark);
            remarkEdit.setHint(R.string.traceRemarkHint);
        } else {
            // GONE rather than INVISIBLE, so the hidden box takes no space.
            view.findViewById(R.id.trace_pop_remark).setVisibility(View.GONE);
        }
        view.findViewById(R.id.trace_pop_select_user_layout).setOnClickListener(this);
        initFrame(view, titleRes, titleImg);
    }

    public void setTraceUserSelectData(TraceData data) {
        // Subclass instances such as TraceAddData are kept as they are, so their extra fields
        // survive; any other data is wrapped.
        if (data instanceof TraceUserSelectData) {
            traceData = (TraceUserSelectData) data;
        } else {
            traceData = new TraceUserSelectData(data);
        }
    }

    /**
     * 是否单选，默认多选
     */
    protected boolean isSingleSelect() {
        return false;
    }

    /**
     * 限定可选人员 "id;id;"，默认不限
     */
    protected String getSelectUserIdList() {
        return null;
    }

    /**
     * 提交时写入的 linkType，null 时沿用传入数据
     */
    protected String getLinkType() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        // The hooks are read again on every tap, so a subclass hook that reads traceData needs
        // setTraceUserSelectData to have run first.
        selectUser(selectUserList, isSingleSelect(), getSelectUserIdList(), new SelectUserActivity.SelectUserCallInterface() {
            @Override
            public void selectUserCall(List<SelectModel> list) {
                selectUserList = list;
                userText.setText(joinNames(list));
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (selectUserList.isEmpty()) {
            alert(R.string.pleaseSelectUser);
            return;
        }
        // With the default null, the incoming link type is left as it was.
        if (getLinkType() != null) {
            traceData.setLinkType(getLinkType());
        }
        traceData.setUserIdList(joinIds(selectUserList));
        if (remarkEdit != null) {
            traceData.setRemark(remarkEdit.getText().toString());
        }
        submit(traceData);
    }
}
