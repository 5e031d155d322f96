/*
 * Lists meeting-room usage, one row per MeetingUseMessageModel showing topic and time. The list is
 * held by reference, and a null list means no rows. Row views are recycled, with a ViewHolder kept
 * as the tag.
 */
package com.oa8000.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.meeting.model.MeetingUseMessageModel;

import java.util.List;

/**
 * 会议室使用情况列表适配器
 */
public class MeetingUseMessageAdapter extends BaseAdapter {

    private Context context;
    private int resourceId;
    /**
     * Not copied; caller edits appear after notifyDataSetChanged.
     */
    private List<MeetingUseMessageModel> list;

    public MeetingUseMessageAdapter(Context context, int resource, List<MeetingUseMessageModel> list) {
        this.context = context;
        this.resourceId = resource;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public MeetingUseMessageModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is returned as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows inflate the layout and cache both TextViews. Recycled rows reuse the cached
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.topic = (TextView) convertView.findViewById(R.id.meeting_use_item_topic);
            viewHolder.time = (TextView) convertView.findViewById(R.id.meeting_use_item_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MeetingUseMessageModel model = getItem(position);
        viewHolder.topic.setText(model.getMeetingTopic());
        // getTime is shown as given, with no formatting here.
        viewHolder.time.setText(model.getTime());
        return convertView;
    }

    class ViewHolder {
        TextView topic;
        TextView time;
    }
}
