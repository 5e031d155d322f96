/*
 * Reuses the read-record screen with another title and another data source. It overrides only the
 * two hooks the base activity calls.
 */
package com.oa8000.trace.activity;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.trace.model.TraceForwardingModel;

import java.util.List;

/**
 * 承办阅知记录：列出承办、阅知人员及阅读情况
 */
public class TraceUndertakeAlreadyReadViewHistoryActivity extends TraceHandoutReadHistoryActivity {

    @Override
    protected int getTitleRes() {
        return R.string.traceUndertakeRecord;
    }

    @Override
    protected void fetchList(String traceInstanceIndexId, ManagerCallback<List<TraceForwardingModel>> callback) {
        // Fetches through TraceFlowManager instead of the base TraceManager; the callback and
        // binding stay in the base class.
        new TraceFlowManager(this).getTraceUndertakeAlreadyReadViewHistoryList(traceInstanceIndexId, callback);
    }
}
