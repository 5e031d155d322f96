/*
 * Shows the circulation history of one trace instance as a flat list. onCreate reads the instance
 * id and page mark, sets up the list in initView, then asks TraceFlowManager for the history.
 * toRows turns the reply into an applicant row followed by one row per handler per step.
 * TraceRecordAdapter then draws these rows, including each row's attachments.
 */
package com.oa8000.trace.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.trace.adapter.TraceRecordAdapter;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.trace.model.TraceViewHistoryApplyerModel;
import com.oa8000.trace.model.TraceViewHistoryModel;
import com.oa8000.trace.model.TraceViewHistoryStepModel;
import com.oa8000.trace.model.TraceViewHistoryStepUserModel;
import com.oa8000.trace.proxy.TraceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 流转记录：申请人信息，然后按环节列出办理人、办理时间、办理意见和附件
 */
public class TraceCirculationRecordActivity extends OaBaseActivity {

    private String traceInstanceIndexId;
    private int tracePageMark;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        traceInstanceIndexId = getIntent().getStringExtra("traceInstanceIndexId");
        // Defaults to 0 when the caller passes no page mark.
        tracePageMark = getIntent().getIntExtra("tracePageMark", 0);
        setContentView(R.layout.trace_apply);
        initView();
        // Must follow initView, because the reply callback writes to listView.
        initData();
    }

    @Override
    protected void initView() {
        NavigationDetail navigation = (NavigationDetail) findViewById(R.id.trace_apply_top);
        navigation.setNavigationTitle(getMessage(R.string.traceViewHistory));
        navigation.showNavigationLeftPart();
        listView = (ListView) findViewById(R.id.trace_apply_list);
    }

    private void initData() {
        TraceData traceData = new TraceData();
        traceData.setTraceInstanceIndexId(traceInstanceIndexId);
        traceData.setTracePageMark(tracePageMark);
        traceData.setOtherData("");
        // The adapter is created once, when the reply arrives; until then the list is empty.
        new TraceFlowManager(this).getCirculationRecordList(new ManagerCallback<TraceViewHistoryModel>() {
            @Override
            public void setResult(TraceViewHistoryModel result) {
                listView.setAdapter(new TraceRecordAdapter(TraceCirculationRecordActivity.this, toRows(result)));
            }
        }, traceData);
    }

    /**
     * 第一行为申请人（事务标题、申请时间、备注），之后每个环节的每位办理人一行
     */
    private List<TraceRecordAdapter.RecordRow> toRows(TraceViewHistoryModel historyModel) {
        List<TraceRecordAdapter.RecordRow> rows = new ArrayList<TraceRecordAdapter.RecordRow>();
        TraceViewHistoryApplyerModel applyer = historyModel.getApplyerModel();
        // The applicant row is added only when a user name came back; its state column carries the
        // trace title and its remark the trace remark.
        if (applyer.getUserName() != null) {
            rows.add(new TraceRecordAdapter.RecordRow(getMessage(R.string.traceApplyUser) + "：" + applyer.getUserName(),
                    applyer.getTraceTitle(), applyer.getStartTime(), applyer.getTraceRemark(), applyer.getAttachmentList()));
        }
        // Each handler of each step becomes a row whose name is the step label and whose state
        // column is the handler's name.
        for (TraceViewHistoryStepModel stepModel : historyModel.getStepList()) {
            // Steps with no handler list add no rows.
            if (stepModel.getUserModelList() == null) {
                continue;
            }
            for (TraceViewHistoryStepUserModel userModel : stepModel.getUserModelList()) {
                String time = userModel.getStartTime() == null ? "" : userModel.getStartTime();
                // The end time is appended only if present; start 09:00 and end 10:30 give "09:00
                // - 10:30", and a missing start with that end gives " - 10:30".
                if (userModel.getEndTime() != null && !userModel.getEndTime().isEmpty()) {
                    time = time + " - " + userModel.getEndTime();
                }
                // The handling opinion wins; the detail remark is shown only when the opinion is
                // null or empty.
                String remark = userModel.getTraceMind() == null || userModel.getTraceMind().isEmpty()
                        ? userModel.getDetailRemark() : userModel.getTraceMind();
                // stepId 3 with path title "Review" gives the label "3. Review".
                rows.add(new TraceRecordAdapter.RecordRow(stepModel.getStepId() + ". " + stepModel.getPathTitle(),
                        userModel.getUserName(), time, remark, userModel.getAttachmentList()));
            }
        }
        return rows;
    }
}
