/*
 * Shows read records for a trace instance as a list. onCreate sets up the list with the title from
 * getTitleRes, then loads records through fetchList and binds them on reply via
 * TraceRecordAdapter.fromForwardingList. Subclasses change the screen by overriding only those two
 * hooks.
 */
package com.oa8000.trace.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.trace.adapter.TraceRecordAdapter;
import com.oa8000.trace.manager.TraceManager;
import com.oa8000.trace.model.TraceForwardingModel;

import java.util.List;

/**
 * 分发阅读记录：列出分发接收人及阅读情况。
 * 子类可换掉标题和取数据的方法（如承办阅知记录）。
 */
public class TraceHandoutReadHistoryActivity extends OaBaseActivity {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String traceInstanceIndexId = getIntent().getStringExtra("traceInstanceIndexId");
        setContentView(R.layout.trace_apply);
        // initView must run before fetchList, since the callback writes to listView.
        initView();
        fetchList(traceInstanceIndexId, new ManagerCallback<List<TraceForwardingModel>>() {
            @Override
            public void setResult(List<TraceForwardingModel> result) {
                // A new adapter is built for each reply; the list stays empty until the first
                // reply.
                listView.setAdapter(new TraceRecordAdapter(TraceHandoutReadHistoryActivity.this,
                        TraceRecordAdapter.fromForwardingList(TraceHandoutReadHistoryActivity.this, result)));
            }
        });
    }

    /** 标题 */
    protected int getTitleRes() {
        return R.string.traceReadRecord;
    }

    /** 向服务端取记录 */
    protected void fetchList(String traceInstanceIndexId, ManagerCallback<List<TraceForwardingModel>> callback) {
        // The default source is TraceManager; subclasses may fetch from elsewhere.
        new TraceManager(this).getTraceHandoutReadViewHistoryList(traceInstanceIndexId, callback);
    }

    @Override
    protected void initView() {
        NavigationDetail navigation = (NavigationDetail) findViewById(R.id.trace_apply_top);
        // Calls the overridable title hook, so a subclass's title applies here.
        navigation.setNavigationTitle(getMessage(getTitleRes()));
        navigation.showNavigationLeftPart();
        listView = (ListView) findViewById(R.id.trace_apply_list);
    }
}
