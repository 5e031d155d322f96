/*
 * Renders a flat list of DeptContactShowModel rows as an indented company, department and person
 * tree. Each row is indented by its level. Company rows show one icon, department rows show an
 * open or closed arrow from their child and expanded state, and person rows show a head image.
 * setParentList swaps the backing list but does not refresh the view, so the caller must call
 * notifyDataSetChanged afterwards.
 */
package com.oa8000.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.contacts.model.DeptContactShowModel;

import java.util.List;

public class VariousDeptAdapter extends BaseAdapter {
    /**
     * 显示到界面的View
     */
    private List<DeptContactShowModel> showList;
    /**
     * 参照的上下文
     */
    private Context context;
    /**
     * 基准：每个层级缩进的长度像素
     */
    private int indentionbase; // 每个层级别缩进的基准长度

    public VariousDeptAdapter(List<DeptContactShowModel> showList, Context context) {
        this.showList = showList;
        this.context = context;
        // Fixed at 80 pixels per level and used only for the left padding in getView.
        this.indentionbase = 80;
    }

    @Override
    public int getCount() {
        return showList.size();
    }

    @Override
    public Object getItem(int position) {
        return showList.get(position);
    }

    public List<DeptContactShowModel> getParentList() {
        return showList;
    }

    /**
     * Replaces the backing list by reference. getCount and getView read the new list on the next
     * refresh.
     */
    public void setParentList(List<DeptContactShowModel> list) {
        showList = list;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class viewHolder {
        ImageView homeImg;
        ImageView homeImgOne;
        TextView treeText;
        LinearLayout variousList;
        TextView variousDeptLine;
        TextView topContactsLine;
        HeadImageView headImageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.contact_list_item, null);
            holder.homeImg = (ImageView) convertView.findViewById(R.id.homeImg);
            holder.homeImgOne = (ImageView) convertView.findViewById(R.id.homeImgOne);
            holder.treeText = (TextView) convertView.findViewById(R.id.treeText);
            holder.variousDeptLine = (TextView) convertView.findViewById(R.id.variousDeptLine);
            holder.topContactsLine = (TextView) convertView.findViewById(R.id.topContactsLine);
            holder.variousList = (LinearLayout) convertView.findViewById(R.id.variousList);
            holder.headImageView = (HeadImageView) convertView.findViewById(R.id.headimageId);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        DeptContactShowModel model = showList.get(position);
        int level = model.getLevel();
        // Left padding is 20 plus 80 per level. Example: level 0 gets 20 px and level 2 gets 180
        // px.
        holder.variousList.setPadding(20 + indentionbase * level, 0, 0, 0);
        holder.treeText.setText(model.getName());
        holder.headImageView.showHeadImage(model.getId(),model.getName());
        boolean isCompanyFlag = model.isCompanyFlag();
        boolean isDeptFlag = model.isDeptFlag();
        // Only the first row shows the top line. Every other row hides it, so a recycled view does
        // not carry it down the list.
        if (position < 1) {
            holder.topContactsLine.setVisibility(View.VISIBLE);
        }else{
            holder.topContactsLine.setVisibility(View.GONE);
        }
        // Company rows take priority over the department flag and show only the company icon.
        if (isCompanyFlag) {
            holder.homeImgOne.setVisibility(View.VISIBLE);
            holder.headImageView.setVisibility(View.GONE);
            holder.homeImg.setVisibility(View.GONE);
        }else if(isDeptFlag){
            holder.headImageView.setVisibility(View.GONE);
            holder.homeImgOne.setVisibility(View.GONE);
            // A department with children shows the close image when collapsed and the open image
            // when expanded.
            if(model.getHasChildren() && !model.isExpanded()){
                holder.homeImg.setImageResource(R.drawable.close);
                holder.variousDeptLine.setVisibility(View.VISIBLE);
                holder.homeImg.setVisibility(View.VISIBLE);
            }else if(model.getHasChildren() && model.isExpanded()){
                holder.variousDeptLine.setVisibility(View.VISIBLE);
                holder.homeImg.setImageResource(R.drawable.open);
                holder.homeImg.setVisibility(View.VISIBLE);
            }else if(!model.getHasChildren()){
                holder.variousDeptLine.setVisibility(View.VISIBLE);
                holder.homeImg.setImageResource(R.drawable.close);
                holder.homeImg.setVisibility(View.INVISIBLE);
            }
        } else {
            // Rows with neither flag are people, and they show only the head image.
            holder.homeImgOne.setVisibility(View.GONE);
            holder.homeImg.setVisibility(View.GONE);
            holder.headImageView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
