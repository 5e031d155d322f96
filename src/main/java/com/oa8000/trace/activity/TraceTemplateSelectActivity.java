/*
 * Lists every template category for starting a new application. The navigation bar's search icon
 * opens TraceTemplateSearchActivity. Categories come from TraceManager with an empty name filter.
 * Empty categories are dropped before the adapter is built.
 */
package com.oa8000.trace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.trace.adapter.TraceTemplateCategoryAdapter;
import com.oa8000.trace.manager.TraceManager;
import com.oa8000.trace.model.TraceTemplateCategoryModel;

import java.util.List;

/**
 * 手机跟踪动态模板选择界面
 */
public class TraceTemplateSelectActivity extends TraceBaseActivity implements NavigationDetail.OnRightPartClickInterface {

    /**
     * navigation
     */
    private NavigationDetail navigation;

    /**
     * listView
     */
    private ListView listView;

    /**
     * adapter
     */
    private TraceTemplateCategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trace_apply);
        //设定绘画项目
        initView();
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.trace_apply_top);
        navigation.setNavigationTitle(getMessage(R.string.traceApply));
        navigation.showNavigationLeftPart();
        // The right part of the navigation bar shows a search icon, and clicks on it go to
        // onRightClick.
        navigation.showNavigationRightImg();
        navigation.setNavigationRightImg(R.drawable.white_search);
        navigation.setOnRightClickInterface(this);
        listView = (ListView) findViewById(R.id.trace_apply_list);
        //设定数据
        initData();
    }

    /**
     * 获取模板分类列表
     */
    protected void initData() {
        //自己管理
        TraceManager manager = new TraceManager(this);
        manager.getTemplateCategoryList(new ManagerCallback<List<TraceTemplateCategoryModel>>() {
            @Override
            public void setResult(List<TraceTemplateCategoryModel> modelList) {
                //删除空的Parent
                for (int i = 0; i < modelList.size(); i++) {
                    if (modelList.get(i).getTemplateModelList().size() == 0) {
                        // Stepping i back after a removal re-checks the element that shifted into
                        // the same slot, so runs of empty categories are all removed.
                        modelList.remove(i);
                        i--;
                    }
                }
                // The empty agent user id means templates are listed for the current user rather
                // than for someone they act for. The adapter also gets a reference to this
                // activity.
                adapter = new TraceTemplateCategoryAdapter(TraceTemplateSelectActivity.this, R.layout.trace_template_category, modelList, "");
                adapter.setActivity(TraceTemplateSelectActivity.this);
                listView.setAdapter(adapter);
            }
        }, "", traceMark, "");
    }

    public void setRollDown() {
        listView.setSelection(listView.getBottom());
    }

    @Override
    public void onRightClick() {

        // No agentUserId extra is passed, so the search screen's agentUserId is null. The result
        // screen later turns it into "".
        Intent intent = new Intent(TraceTemplateSelectActivity.this, TraceTemplateSearchActivity.class);
        TraceTemplateSelectActivity.this.startActivity(intent);


    }
}
