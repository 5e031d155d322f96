/*
 * Lists who a trace instance was forwarded to and whether each has read it, and lets the user
 * withdraw the forwarding. The adapter is bound to rowList once in initView. Both the load reply
 * and the withdraw reply then change that list in place and notify the adapter. The navigation
 * bar's right button appears only while rows exist. Tapping it goes to onRightClick, which asks
 * for confirmation before calling the server.
 */
package com.oa8000.trace.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.dialog.DeleteDialog;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.trace.adapter.TraceRecordAdapter;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.trace.model.TraceForwardingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发记录：列出事务的转发接收人及阅读情况，可撤回转发
 */
public class TraceForwardingActivity extends OaBaseActivity implements NavigationDetail.OnRightPartClickInterface {

    private String traceInstanceIndexId;
    private NavigationDetail navigation;
    private ListView listView;
    /**
     * Shared with the adapter, so it is only cleared and refilled, never replaced.
     */
    private List<TraceRecordAdapter.RecordRow> rowList = new ArrayList<TraceRecordAdapter.RecordRow>();
    private TraceRecordAdapter adapter;
    /**
     * One manager serves both the list load and the withdraw call.
     */
    private TraceFlowManager traceFlowManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        traceInstanceIndexId = getIntent().getStringExtra("traceInstanceIndexId");
        traceFlowManager = new TraceFlowManager(this);
        setContentView(R.layout.trace_apply);
        initView();
        // Runs after initView because the reply uses adapter and navigation.
        initData();
    }

    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.trace_apply_top);
        navigation.setNavigationTitle(getMessage(R.string.traceForwardRecord));
        navigation.showNavigationLeftPart();
        // Routes taps on the right part to onRightClick.
        navigation.setOnRightClickInterface(this);
        listView = (ListView) findViewById(R.id.trace_apply_list);
        adapter = new TraceRecordAdapter(this, rowList);
        listView.setAdapter(adapter);
    }

    private void initData() {
        traceFlowManager.getTraceTranspondViewHistoryList(traceInstanceIndexId, new ManagerCallback<List<TraceForwardingModel>>() {
            @Override
            public void setResult(List<TraceForwardingModel> result) {
                // Clearing before adding keeps repeated loads from stacking duplicate rows.
                rowList.clear();
                rowList.addAll(TraceRecordAdapter.fromForwardingList(TraceForwardingActivity.this, result));
                adapter.notifyDataSetChanged();
                // 有转发记录时才能撤回
                if (rowList.isEmpty()) {
                    // An empty reply leaves nothing to withdraw, so the button is hidden.
                    navigation.hiddenNavigationRightPart();
                } else {
                    navigation.showNavigationRightPart();
                    navigation.setNavigationRrghtPartTitle(getMessage(R.string.traceWithdraw));
                }
            }
        });
    }

    /**
     * 撤回本事务的转发
     */
    @Override
    public void onRightClick() {
        // A confirmation dialog; only the yes button calls the server.
        final DeleteDialog dialog = new DeleteDialog(this);
        dialog.setMessage(getMessage(R.string.recallSure));
        dialog.setNoOnclickListener(getMessage(R.string.commonCancel), new DeleteDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnclickListener(getMessage(R.string.commonSure), new DeleteDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                // The reply body is ignored; on success the list is emptied locally instead of
                // being reloaded.
                traceFlowManager.doTraceTranspondWithdraw(traceInstanceIndexId, new ManagerCallback() {
                    @Override
                    public void setResult(Object result) {
                        rowList.clear();
                        adapter.notifyDataSetChanged();
                        // With no rows left, the withdraw button is hidden again.
                        navigation.hiddenNavigationRightPart();
                        alert(R.string.recallSucceed);
                    }
                });
            }
        });
        dialog.show();
    }
}
