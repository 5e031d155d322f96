/*
 * Shows the templates of one delegating user so they can be started on that user's behalf.
 * onCreate reads the template list and agentUserId from the intent extras, and initView puts all
 * templates into a single category. It then hands that category to TraceTemplateCategoryAdapter,
 * which creates the item and opens it when a template is tapped.
 */
package com.oa8000.trace.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.trace.adapter.TraceTemplateCategoryAdapter;
import com.oa8000.trace.model.TraceTemplateCategoryModel;
import com.oa8000.trace.model.TraceTemplateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理申请：列出被代理人可用的模板，选中后以代理人身份(agentUserId)创建事务
 */
public class TraceAgencyActivity extends TraceBaseActivity {

    private List<TraceTemplateModel> templateList;
    private String agentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Unchecked cast; the caller must put a serializable list of TraceTemplateModel under
        // "templateList", and getExtras must not be null.
        templateList = (List<TraceTemplateModel>) bundle.getSerializable("templateList");
        // Falls back to "", the value the category adapter treats as no agent.
        agentUserId = bundle.getString("agentUserId", "");
        // The layout must be set before initView, which looks up views by id.
        setContentView(R.layout.trace_apply);
        initView();
    }

    @Override
    protected void initView() {
        NavigationDetail navigation = (NavigationDetail) findViewById(R.id.trace_apply_top);
        navigation.setNavigationTitle(getMessage(R.string.traceAgency));
        navigation.showNavigationLeftPart();

        // 被代理人的模板作为一个分类显示，分类名为被代理人姓名
        String ownerName = templateList.isEmpty() ? "" : templateList.get(0).getOwnerName();
        // The category id is the agent's id, and its name is the owner of the first template, or
        // "" for an empty list.
        TraceTemplateCategoryModel categoryModel = new TraceTemplateCategoryModel(agentUserId, ownerName);
        categoryModel.setTemplateModelList(templateList);
        List<TraceTemplateCategoryModel> categoryList = new ArrayList<TraceTemplateCategoryModel>();
        categoryList.add(categoryModel);

        ListView listView = (ListView) findViewById(R.id.trace_apply_list);
        // setActivity is never called on this adapter, so expanding this category does not scroll
        // the page.
        listView.setAdapter(new TraceTemplateCategoryAdapter(this, R.layout.trace_template_category, categoryList, agentUserId));
    }
}
