/*
 * Adapts a list of group and discussion conversations to msg_list_item rows showing a head image,
 * name, last content, time and an unread badge. The adapter keeps its own copy of the data,
 * replaced through setData, and reuses row views through a ViewHolder stored as the view tag.
 */
package com.oa8000.chat.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.chat.activity.ChatGroupUserActivity;
import com.oa8000.chat.model.ChatNewItemModel;
import com.oa8000.component.widget.HeadImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组/讨论组列表的适配器：组名、最后一条内容、时间和未读数。
 */
public class ChatGroupUserItemAdapter extends BaseAdapter {

    private ChatGroupUserActivity activity;
    private List<ChatNewItemModel> list = new ArrayList<ChatNewItemModel>();

    public ChatGroupUserItemAdapter(ChatGroupUserActivity activity, List<ChatNewItemModel> list) {
        this.activity = activity;
        setData(list);
    }

    /**
     * 替换显示的数据（复制一份，调用方之后清空自己的列表不影响显示）
     */
    public void setData(List<ChatNewItemModel> data) {
        // A null list becomes empty. setData does not call notifyDataSetChanged, so the caller
        // must do that after replacing the data.
        list = data == null ? new ArrayList<ChatNewItemModel>() : new ArrayList<ChatNewItemModel>(data);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChatNewItemModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Views are inflated only for new rows; recycled rows take the ViewHolder from the tag
            // instead of calling findViewById again.
            convertView = View.inflate(activity, R.layout.msg_list_item, null);
            holder = new ViewHolder();
            holder.head = (HeadImageView) convertView.findViewById(R.id.msg_head);
            holder.name = (TextView) convertView.findViewById(R.id.msg_name);
            holder.content = (TextView) convertView.findViewById(R.id.msg_content);
            holder.time = (TextView) convertView.findViewById(R.id.msg_time);
            holder.num = (TextView) convertView.findViewById(R.id.msg_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatNewItemModel model = getItem(position);
        holder.head.showHeadImage(model.getGroupId(), model.getGroupName());
        holder.name.setText(model.getGroupName());
        holder.content.setText(model.getContent());
        // Shows the update time, falling back to the creation time when the update time is null or
        // empty.
        holder.time.setText(model.getUpdateTime() == null || model.getUpdateTime().length() == 0
                ? model.getCreateTime() : model.getUpdateTime());
        int num = 0;
        // A null or non-numeric unread count is treated as 0, which hides the badge.
        try {
            num = Integer.parseInt(model.getUncheckNum());
        } catch (Exception e) {
            num = 0;
        }
        if (num > 0) {
            holder.num.setVisibility(View.VISIBLE);
            // Counts above 99 show no digits and use the msg_num_99 background; e.g. 5 shows "5"
            // on msg_num_single, 42 shows "42" on msg_num_double, and 150 shows empty text on
            // msg_num_99.
            holder.num.setText(num > 99 ? "" : String.valueOf(num));
            holder.num.setBackgroundResource(num < 10 ? R.drawable.msg_num_single
                    : num < 100 ? R.drawable.msg_num_double : R.drawable.msg_num_99);
        } else {
            holder.num.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        HeadImageView head;
        TextView name;
        TextView content;
        TextView time;
        TextView num;
    }
}
