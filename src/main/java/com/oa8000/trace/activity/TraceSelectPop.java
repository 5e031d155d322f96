/*
 * Builds a full-screen pop-up that offers two choices: start a new application, or act as an agent
 * for another user. The constructor inflates the layout, wires the views, starts the asynchronous
 * load of agent templates and shows the pop-up straight away. The agent list therefore fills in
 * only when the manager callback arrives. The apply row opens the template selection screen. An
 * agent row gathers every template owned by that user and opens TraceAgencyActivity with them.
 */
package com.oa8000.trace.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.trace.adapter.TraceAgencyAdapter;
import com.oa8000.trace.manager.TraceManager;
import com.oa8000.trace.model.TraceTemplateModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *  选择类型PopupWindow
 */
public class TraceSelectPop  implements View.OnClickListener {
    //代理
    private RelativeLayout traceAgency;
    // 申请
    private RelativeLayout traceDraft;
    //上下文
    private Context context;


    private TextView traceSelectDraft;

    private TextView traceSelectAgency;

    // 自己代理的人员列表
    private ListView traceAgencyListView;

    private TraceAgencyAdapter traceAgencyAdapter;

    /**
     * Static, so the value is shared by all instances. It holds the row index last tapped in the
     * agent list, starts at -1 and is never reset here.
     */
    public static int selectPosition = -1;

    /**
     * Every agent template returned by the manager, possibly with several per owner.
     */
    private List<TraceTemplateModel> traceAgencyList;

    /**
     * One template per owner, in first-seen order. This is the list the adapter shows, so row
     * positions index into it.
     */
    private List<TraceTemplateModel> traceAgencyUserList;

    private String name;
    // 跳转到代理页面时传递的所选人员的模板列表
    private List<TraceTemplateModel> tracePersonAgencyList = new ArrayList<TraceTemplateModel>();
    //下拉自定层
    private LinearLayout showContentLayout;

    //弹出的View
    private View tracePopView;
    //当前视图
    private View currentView;
    //popupWander
    private PopupWindow popup;

    public TraceSelectPop(Context context, View currentView) {
        this.context = context;
        this.currentView = currentView;
        tracePopView = LayoutInflater.from(context).inflate(R.layout.trace_select, null);
        // The pop-up fills the whole window in both directions, so taps outside the content land
        // on the agencyBg layer.
        popup = new PopupWindow(tracePopView, WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        initView();
        traceAgency();
        showPop();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        traceDraft = (RelativeLayout) tracePopView.findViewById(R.id.traceDraft);
        traceDraft.setOnClickListener(this);
        traceSelectDraft = (TextView) tracePopView.findViewById(R.id.traceSelectDraft);
        traceSelectDraft.setText(R.string.traceApply);

        traceAgency = (RelativeLayout) tracePopView.findViewById(R.id.traceAgency);

        traceSelectAgency = (TextView) tracePopView.findViewById(R.id.traceSelectAgency);
        traceSelectAgency.setText(R.string.traceAgency);

        // 代理的人员列表
        traceAgencyListView = (ListView) tracePopView.findViewById(R.id.traceAgencyList);

        showContentLayout = (LinearLayout) tracePopView.findViewById(R.id.showListView);

        // 点击小的对话框的区域不会影响大的区域
        tracePopView.findViewById(R.id.showListView).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch on the content layer, so tapping inside it
                // does not dismiss the pop-up.
                return true;
            }
        });
        // 代理列表区域的部分布局
        tracePopView.findViewById(R.id.agencyBg).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                // Tapping the background closes the pop-up unless it follows another click too
                // quickly.
                popup.dismiss();
            }
        });
    }

    public void showPop(){
        popup.showAtLocation(currentView, Gravity.CENTER,0,0);
    }

    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        // Only the apply row uses this listener, so other views never reach this method.
        if(v.getId() == R.id.traceDraft){
            Intent intent = new Intent(context, TraceTemplateSelectActivity.class);// 模板列表
            context.startActivity(intent);
            popup.dismiss();
        }
    }

    /**
     * 自己代理的所有人员列表
     */
    public void traceAgency() {
        // A new list each time, so repeated calls do not keep templates from an earlier load.
        traceAgencyList = new ArrayList<TraceTemplateModel>();
        // 动态获取模板
        getTraceAskAgentTemplateList();
    }
    /**
     * 动态获取模板
     */
    public void getTraceAskAgentTemplateList() {
        TraceManager traceManager = new TraceManager(context);
        traceManager.getTraceAskAgentTemplateList(new ManagerCallback<List<TraceTemplateModel>>() {
            @Override
            public void setResult(List<TraceTemplateModel> result) {
                traceAgencyList.addAll(result);
                traceAgencyUserList = new LinkedList<TraceTemplateModel>();
                // Owner ids seen so far, each wrapped in semicolons. With owners A, B, A the
                // string grows from ";" to ";A;" to ";A;B;", and the second A is skipped. The
                // delimiters stop id 1 from matching inside ";12;".
                StringBuilder agencyId = new StringBuilder();
                agencyId.append(";");
                if (traceAgencyList != null) {
                    int size = traceAgencyList.size();
                    for (int i = 0; i < size; i++) {
                        TraceTemplateModel model = traceAgencyList.get(i);
                        // 按人员去重（以分号分隔的已添加人员ID）
                        if (!agencyId.toString().contains(";" + model.getOwnerId() + ";")) {
                            traceAgencyUserList.add(model);
                            agencyId.append(model.getOwnerId()).append(";");
                        }
                    }
                }
                name = "";
                traceAgencyAdapter = new TraceAgencyAdapter(traceAgencyUserList, context);
                traceAgencyListView.setAdapter(traceAgencyAdapter);
                traceAgencyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        if (SingleClickSync.isFastDoubleClick()) {
                            return;
                        }
                        selectPosition = position;
                        // position indexes the de-duplicated list. The full list is then scanned
                        // for every template with that owner. With owners A, B, A, tapping row 0
                        // collects templates 0 and 2.
                        name = traceAgencyUserList.get(position).getOwnerId();
                        // 根据点击的人员进行页面跳转
                        tracePersonAgencyList = new ArrayList<TraceTemplateModel>();
                        for (int i = 0; i < traceAgencyList.size(); i++) {
                            String ownerId = traceAgencyList.get(i).getOwnerId();
                            // 根据人员ID判断
                            if (name.equals(ownerId)) {
                                tracePersonAgencyList.add(traceAgencyList.get(i));
                            }
                        }
                        Intent intent2 = new Intent(context, TraceAgencyActivity.class);// 模板列表
                        Bundle bundle = new Bundle();
                        // The template list and owner id go into the bundle. The owner id is also
                        // put directly as an extra under the same key with the same value.
                        bundle.putSerializable("templateList", (Serializable) tracePersonAgencyList);
                        bundle.putString("agentUserId", name);
                        intent2.putExtras(bundle);
                        intent2.putExtra("agentUserId", name);
                        context.startActivity(intent2);
                        popup.dismiss();
                    }
                });
                traceAgencyAdapter.notifyDataSetChanged();
            }
        });
    }

}
