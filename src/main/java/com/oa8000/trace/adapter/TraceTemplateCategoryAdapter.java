/*
 * Adapter for a ListView that draws each template category as a title, rows of four template cells
 * and, when there are more than four, an expand/collapse link. Expanded state lives in expandSet
 * by position. Each toggle calls notifyDataSetChanged, and getView rebuilds the whole row. Tapping
 * a template asks TraceFlowManager to create an instance from it, passing agentUserId. It then
 * opens TraceDetailActivity with the new id. The context must be an OaBaseActivity for that final
 * step.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.trace.activity.TraceDetailActivity;
import com.oa8000.trace.activity.TraceTemplateSelectActivity;
import com.oa8000.trace.manager.TraceFlowManager;
import com.oa8000.trace.manager.TraceGlobalInfo;
import com.oa8000.trace.model.TraceTemplateCategoryModel;
import com.oa8000.trace.model.TraceTemplateModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 模板分类列表：每个分类一行，标题下每行四个模板（超过四个时可展开/收起）。
 * 点击模板依据模板创建事务（有代理人时以代理人身份），然后打开新建页面
 */
public class TraceTemplateCategoryAdapter extends ArrayAdapter<TraceTemplateCategoryModel> {

    //每行模板数
    private static final int COLUMN_COUNT = 4;

    private Context context;
    private int resourceId;
    //代理人ID，不代理时为 ""
    private String agentUserId;
    //已展开的分类
    private Set<Integer> expandSet = new HashSet<Integer>();
    /**
     * Optional; left null, expanding the last category does not scroll.
     */
    private TraceTemplateSelectActivity activity;

    public TraceTemplateCategoryAdapter(Context context, int resourceId, List<TraceTemplateCategoryModel> list, String agentUserId) {
        super(context, resourceId, list);
        this.context = context;
        this.resourceId = resourceId;
        this.agentUserId = agentUserId;
    }

    /**
     * 展开最后一个分类时让模板选择页面滚动到底部
     */
    public void setActivity(TraceTemplateSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TraceTemplateCategoryModel model = getItem(position);
        // A new row is inflated on every call and convertView is not used; the layout's root must
        // be a LinearLayout for this cast.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(resourceId, parent, false);
        itemView.setOrientation(LinearLayout.VERTICAL);

        //分类标题
        TextView titleView = new TextView(context);
        titleView.setText(model.getTraceCategoryName());
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(15);
        titleView.setPadding(30, 20, 30, 10);
        itemView.addView(titleView);

        //模板
        final List<TraceTemplateModel> templateList = model.getTemplateModelList();
        // Captured when the row is built; the toggle below acts on this value.
        final boolean expand = expandSet.contains(position);
        final TraceTemplateAdapter templateAdapter = new TraceTemplateAdapter(context, R.layout.trace_bottom_menu_item, templateList);
        if (expand) {
            // For an expanded category the template adapter is given the full list size; the
            // number of cells drawn comes from templateAdapter.getCount().
            templateAdapter.addItemNum(templateList.size());
        }
        LinearLayout rowLayout = null;
        for (int i = 0; i < templateAdapter.getCount(); i++) {
            // A new horizontal row starts every four cells: six templates give cells 0 to 3 in one
            // row and 4 and 5 in the next.
            if (i % COLUMN_COUNT == 0) {
                rowLayout = new LinearLayout(context);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                itemView.addView(rowLayout);
            }
            // The clicked model is taken from templateList at the same index as the cell.
            final TraceTemplateModel templateModel = templateList.get(i);
            View templateView = templateAdapter.getView(i, null, rowLayout);
            templateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SingleClickSync.isFastDoubleClick()) {
                        return;
                    }
                    createTrace(templateModel);
                }
            });
            // Width 0 with weight 1 makes every cell in a row the same width.
            rowLayout.addView(templateView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        //补足最后一行，保持每列等宽
        if (rowLayout != null) {
            // Fills the last row with empty spacers: with six cells the remainder is 2, so spacers
            // are added for i = 2 and 3; a remainder of 0 adds none.
            for (int i = templateAdapter.getCount() % COLUMN_COUNT; i > 0 && i < COLUMN_COUNT; i++) {
                rowLayout.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }

        //展开/收起
        if (templateList.size() > COLUMN_COUNT) {
            TextView moreView = new TextView(context);
            moreView.setText(expand ? R.string.traceHideAll : R.string.traceShowAll);
            moreView.setTextColor(Color.parseColor("#2b7cf6"));
            moreView.setGravity(Gravity.CENTER);
            moreView.setPadding(0, 10, 0, 20);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expand) {
                        expandSet.remove(position);
                    } else {
                        expandSet.add(position);
                    }
                    // Redraws all rows, so this row is rebuilt with the new state.
                    notifyDataSetChanged();
                    // Scrolls only when expanding, and only for the last category.
                    if (!expand && activity != null && position == getCount() - 1) {
                        activity.setRollDown();
                    }
                }
            });
            itemView.addView(moreView);
        }
        return itemView;
    }

    /**
     * 依据模板创建事务并打开新建页面
     */
    private void createTrace(TraceTemplateModel templateModel) {
        // A template without its own mark uses the shared module mark.
        final int traceMark = templateModel.getTraceMark() != null ? templateModel.getTraceMark() : TraceGlobalInfo.traceMark;
        // The detail page opens only after the server returns the new instance id.
        new TraceFlowManager(context).getTraceInstanceIndexIdByTemplate(new ManagerCallback<String>() {
            @Override
            public void setResult(String traceInstanceIndexId) {
                Intent intent = new Intent(context, TraceDetailActivity.class);
                intent.putExtra("traceInstanceIndexId", traceInstanceIndexId);
                intent.putExtra("tracePageMark", 0);
                intent.putExtra("traceListPageMark", 0);
                intent.putExtra("traceMark", traceMark);
                ((OaBaseActivity) context).startActivityRightToLeftAnim(intent);
            }
        }, templateModel.getTraceTemplateDictId(), traceMark, agentUserId, true);
    }
}
