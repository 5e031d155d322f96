/*
 * Pop page for assigning undertaking. The user picks undertakers and readers through the shared
 * user picker and types a remark. onSubmit then writes both id strings and the remark into a
 * TraceHandleData before submitting. Each picker callback replaces its own list and refreshes its
 * label, and the next tap on that picker starts from the previous selection. setTraceHandleData
 * must be called before onSubmit, which reads traceData to choose the link type.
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
import com.oa8000.trace.proxy.TraceHandleData;

import java.util.ArrayList;
import java.util.List;

/**
 * 承办：选择承办人、阅知人并填写承办说明。待办页面提交 UNDERTAKE，承办页面提交 UNDERTAKEFORNOTTRACE
 */
public class TraceUnderTakeFragment extends TracePopBase implements View.OnClickListener {

    private TextView detailUserText;
    private TextView viewUserText;
    private EditText remarkEdit;
    /**
     * Replaced wholesale by picker results; it starts empty so onSubmit can check isEmpty.
     */
    private List<SelectModel> detailUserList = new ArrayList<SelectModel>();
    /**
     * Readers may stay empty; onSubmit does not check this list.
     */
    private List<SelectModel> viewUserList = new ArrayList<SelectModel>();
    private TraceHandleData traceData;

    public TraceUnderTakeFragment(Context context) {
        super(context);
        init();
    }

    public TraceUnderTakeFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trace_undertake, null);
        detailUserText = (TextView) view.findViewById(R.id.trace_undertake_detail_text);
        viewUserText = (TextView) view.findViewById(R.id.trace_undertake_view_text);
        remarkEdit = (EditText) view.findViewById(R.id.trace_undertake_remark);
        view.findViewById(R.id.trace_undertake_detail_layout).setOnClickListener(this);
        view.findViewById(R.id.trace_undertake_view_layout).setOnClickListener(this);
        initFrame(view, R.string.traceSendHandle, R.drawable.trace_undertake_information);
    }

    public void setTraceHandleData(TraceData data) {
        // Reuses a TraceHandleData as is; otherwise wraps the generic data in a new one.
        if (data instanceof TraceHandleData) {
            traceData = (TraceHandleData) data;
        } else {
            traceData = new TraceHandleData(data);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops fast repeated taps so two pickers are not opened at once.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.trace_undertake_detail_layout:
                // Passes the current list as preselection, with multi-select and no id
                // restriction.
                selectUser(detailUserList, false, null, new SelectUserActivity.SelectUserCallInterface() {
                    @Override
                    public void selectUserCall(List<SelectModel> list) {
                        // The returned list replaces the old one rather than being merged into it.
                        detailUserList = list;
                        detailUserText.setText(joinNames(list));
                    }
                });
                break;
            case R.id.trace_undertake_view_layout:
                selectUser(viewUserList, false, null, new SelectUserActivity.SelectUserCallInterface() {
                    @Override
                    public void selectUserCall(List<SelectModel> list) {
                        viewUserList = list;
                        viewUserText.setText(joinNames(list));
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSubmit() {
        // Only undertakers are required; readers and the remark may be blank.
        if (detailUserList.isEmpty()) {
            alert(R.string.pleaseSelectUser);
            return;
        }
        // Page mark 2 submits UNDERTAKE; any other mark, for example 0 or 3, submits
        // UNDERTAKEFORNOTTRACE.
        traceData.setLinkType(traceData.getTracePageMark() == 2 ? "UNDERTAKE" : "UNDERTAKEFORNOTTRACE");
        traceData.setDetailUserList(joinIds(detailUserList));
        traceData.setViewUserList(joinIds(viewUserList));
        // The remark is sent as typed, which may be an empty string.
        traceData.setUndertakeRemark(remarkEdit.getText().toString());
        submit(traceData);
    }
}
