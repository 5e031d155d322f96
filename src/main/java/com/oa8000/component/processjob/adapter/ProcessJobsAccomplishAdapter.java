/*
 * List adapter for the jobs already selected: each row shows the role name with the check view
 * switched on. Rows reuse the shared user item layout with the catalog, head and dept views
 * hidden, and a ViewHolder caches the name and check views. The list is held by reference, so the
 * owner changes it and then calls notifyDataSetChanged. searchType, companyFlg and numCount are
 * stored in the constructor.
 */
package com.oa8000.component.processjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.processjob.activity.ProcessJobsActivity;
import com.oa8000.component.processjob.model.ProcessJobsSelectModel;
import com.oa8000.component.widget.PopChooseView;

import java.util.List;

/**
 * 已选择岗位列表adapter; 点击一行由 ProcessJobsActivity 将其移出已选
 */
public class ProcessJobsAccomplishAdapter extends BaseAdapter {

    /**
     * The same list the owner edits; getCount and getView read it on every call.
     */
    private List<ProcessJobsSelectModel> accomplishList;
    private Context context;
    private ProcessJobsActivity processJobsActivity;
    private int searchType;
    private int companyFlg;
    private int numCount;

    public ProcessJobsAccomplishAdapter(List<ProcessJobsSelectModel> accomplishList, Context context,
                                        ProcessJobsActivity processJobsActivity, int searchType, int companyFlg, int numCount) {
        this.accomplishList = accomplishList;
        this.context = context;
        this.processJobsActivity = processJobsActivity;
        this.searchType = searchType;
        this.companyFlg = companyFlg;
        this.numCount = numCount;
    }

    @Override
    public int getCount() {
        return accomplishList.size();
    }

    @Override
    public Object getItem(int position) {
        return accomplishList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.component_select_user_item, parent, false);
            holder = new ViewHolder();
            convertView.findViewById(R.id.select_user_catalog).setVisibility(View.GONE);
            convertView.findViewById(R.id.select_user_head).setVisibility(View.GONE);
            convertView.findViewById(R.id.select_user_dept).setVisibility(View.GONE);
            holder.name = (TextView) convertView.findViewById(R.id.select_user_name);
            holder.choose = (PopChooseView) convertView.findViewById(R.id.select_user_choose);
            // Not clickable, so taps go to the row's item click instead.
            holder.choose.setClickable(false);
            convertView.setTag(holder);
        } else {
            // A reused row already carries its ViewHolder, so no lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(accomplishList.get(position).getRoleName());
        // Set to checked on every bind, since each row here is a job already selected.
        holder.choose.setState(true);
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        PopChooseView choose;
    }
}
