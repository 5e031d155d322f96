/*
 * Renders search results that may mix people with departments or posts. People show a head image,
 * name and department. Other rows hide both and show a name, falling back to postName. Each row's
 * box mirrors the model's own checked flag and cannot be clicked, so the activity's row click must
 * update that flag and refresh the list.
 */
package com.oa8000.component.selectuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.component.widget.PopChooseView;

import java.util.List;

/**
 * 搜索结果 (人员、部门或岗位) 列表adapter; 勾选由 SearchUserActivity 的行点击处理
 */
public class SearchUserAdapter extends BaseAdapter {

    /**
     * Read directly with no null check, so it must be non-null.
     */
    private List<SelectModel> searchList;
    private Context context;
    private List<SelectModel> accomplishList;
    private int selectFlg;

    public SearchUserAdapter(List<SelectModel> searchList, Context context, List<SelectModel> accomplishList, int selectFlg) {
        this.searchList = searchList;
        this.context = context;
        this.accomplishList = accomplishList;
        this.selectFlg = selectFlg;
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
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
            holder.head = (HeadImageView) convertView.findViewById(R.id.select_user_head);
            holder.name = (TextView) convertView.findViewById(R.id.select_user_name);
            holder.dept = (TextView) convertView.findViewById(R.id.select_user_dept);
            holder.choose = (PopChooseView) convertView.findViewById(R.id.select_user_choose);
            // Made non-clickable so that taps reach the row.
            holder.choose.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectModel model = searchList.get(position);
        if (model.isPerson()) {
            // Head and department are shown again because a recycled view may have hidden them for
            // a non-person row.
            holder.head.setVisibility(View.VISIBLE);
            holder.head.showHeadImage(model.getUserId(), model.getUserName());
            holder.name.setText(model.getUserName());
            holder.dept.setVisibility(View.VISIBLE);
            holder.dept.setText(model.getDeptName());
        } else {
            // 部门或岗位
            holder.head.setVisibility(View.GONE);
            holder.dept.setVisibility(View.GONE);
            String name = model.getName();
            // Null or empty name falls back to postName; for example, name "" with postName
            // "Manager" shows "Manager".
            holder.name.setText(name != null && !name.isEmpty() ? name : model.getPostName());
        }
        // Reads the model's flag instead of the selection list, so the flag itself must be kept
        // current.
        holder.choose.setState(model.isChecked());
        return convertView;
    }

    private static class ViewHolder {
        HeadImageView head;
        TextView name;
        TextView dept;
        PopChooseView choose;
    }
}
