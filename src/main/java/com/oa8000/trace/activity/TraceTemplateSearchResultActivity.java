/*
 * Lists template categories for a given template name, after dropping categories that contain no
 * templates. The name and agentUserId come from the intent. agentUserId is normalized to "" and
 * then handed to the category adapter.
 */
package com.oa8000.trace.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.trace.adapter.TraceTemplateCategoryAdapter;
import com.oa8000.trace.manager.TraceManager;
import com.oa8000.trace.model.TraceTemplateCategoryModel;

import java.util.List;

public class TraceTemplateSearchResultActivity extends TraceBaseActivity {

    private ListView listView;

    private NavigationDetail navigation;

    private String agentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trace_apply);
        agentUserId = getIntent().getStringExtra("agentUserId");
        // A missing extra becomes "", so the adapter always receives a non-null id.
        if (agentUserId == null) {
            agentUserId = "";
        }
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

        listView = (ListView) findViewById(R.id.trace_apply_list);

        // May be null if the launching intent set no "templateName"; it is passed to the query as
        // is.
        String templateName = getIntent().getStringExtra("templateName");
        //自己管理
        TraceManager manager = new TraceManager(this);
        manager.getTemplateCategoryList(new ManagerCallback<List<TraceTemplateCategoryModel>>() {
            @Override
            public void setResult(final List<TraceTemplateCategoryModel> modelList) {
                //删除空的Parent
                for (int i = 0; i < modelList.size(); i++) {
                    if (modelList.get(i).getTemplateModelList().size() == 0) {
                        modelList.remove(i);
                        i--;
                    }
                }
                TraceTemplateCategoryAdapter adapter = new TraceTemplateCategoryAdapter(TraceTemplateSearchResultActivity.this, R.layout.trace_template_category, modelList, agentUserId);
                listView.setAdapter(adapter);
            }
        }, templateName, traceMark, "");
    }
}
