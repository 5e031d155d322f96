/*
 * Shows the current selection as a list in which every row is drawn checked. The check box cannot
 * be clicked, because removing a row is handled by the activity's row click. Row content depends
 * on companyFlg and the person flag: people get a head image, user name and department, while
 * other entries show a department, post or group name with no head and blank department text.
 * getCount reads accomplishList directly, so the list must be non-null, and the caller must notify
 * the adapter after changing it.
 */
package com.oa8000.component.selectuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.component.widget.PopChooseView;

import java.util.List;

/**
 * 已选择列表adapter; 点击一行由 SelectUserActivity 将其移出已选
 */
public class AccomplishAdapter extends BaseAdapter {

    /**
     * The shared selection list; it is read directly with no null check.
     */
    private List<SelectModel> accomplishList;
    private Context context;
    private SelectUserActivity selectActivity;
    private int searchType;
    /**
     * 0人员 1部门 2岗位 4用户组
     */
    private int companyFlg;
    private int numCount;

    public AccomplishAdapter(List<SelectModel> accomplishList, Context context, SelectUserActivity selectActivity,
                             int searchType, int companyFlg, int numCount) {
        this.accomplishList = accomplishList;
        this.context = context;
        this.selectActivity = selectActivity;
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
            // The letter header of the shared row layout is hidden because selected rows are not
            // grouped.
            convertView.findViewById(R.id.select_user_catalog).setVisibility(View.GONE);
            holder.head = (HeadImageView) convertView.findViewById(R.id.select_user_head);
            holder.name = (TextView) convertView.findViewById(R.id.select_user_name);
            holder.dept = (TextView) convertView.findViewById(R.id.select_user_dept);
            holder.choose = (PopChooseView) convertView.findViewById(R.id.select_user_choose);
            // Clicks fall through to the row, which the activity handles.
            holder.choose.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectModel model = accomplishList.get(position);
        // The person branch is taken when only people are being chosen, or when this entry is
        // itself a person, so a person picked inside a department tree still shows a head image.
        if (companyFlg == 0 || model.isPerson()) {
            // Made visible again because a recycled view may have hidden it for a non-person
            // entry.
            holder.head.setVisibility(View.VISIBLE);
            holder.head.showHeadImage(model.getUserId(), model.getUserName());
            holder.name.setText(model.getUserName());
            holder.dept.setText(model.getDeptName());
        } else {
            holder.head.setVisibility(View.GONE);
            // Cleared because a recycled view may still hold a person's department.
            holder.dept.setText("");
            // companyFlg 1 shows name, 2 shows postName, and any other value, including 4, shows
            // groupName.
            if (companyFlg == 1) {
                holder.name.setText(model.getName());
            } else if (companyFlg == 2) {
                holder.name.setText(model.getPostName());
            } else {
                holder.name.setText(model.getGroupName());
            }
        }
        // Everything in this list is selected by definition, so the box is always checked.
        holder.choose.setState(true);
        return convertView;
    }

    private static class ViewHolder {
        HeadImageView head;
        TextView name;
        TextView dept;
        PopChooseView choose;
    }
}
