/*
 * Fills each meeting list row from a MeetingModel: topic, time range, room, host and a state
 * label. Row views are inflated once and then recycled. A ViewHolder stored as the view's tag lets
 * later binds skip findViewById. The orderFlag code chooses which state string appears.
 */
package com.oa8000.meeting.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.meeting.model.MeetingModel;

import java.util.List;

/**
 * 会议列表适配器
 */
public class MeetingListAdapter extends OaBaseSimpleListAdapter<MeetingModel> {

    /**
     * Layout inflated for each new row. It must contain the five meeting_list_item ids looked up
     * in getView.
     */
    private int resourceId;

    public MeetingListAdapter(@NonNull Context context, int resource, List<MeetingModel> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A new view and holder are made only when nothing is offered for recycling. Otherwise the
        // holder stored in the tag is reused, which assumes every recycled view came from this
        // adapter.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.topic = (TextView) view.findViewById(R.id.meeting_list_item_topic);
            viewHolder.time = (TextView) view.findViewById(R.id.meeting_list_item_time);
            viewHolder.room = (TextView) view.findViewById(R.id.meeting_list_item_room);
            viewHolder.compere = (TextView) view.findViewById(R.id.meeting_list_item_compere);
            viewHolder.state = (TextView) view.findViewById(R.id.meeting_list_item_state);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        MeetingModel model = getItem(position);
        viewHolder.topic.setText(model.getMeetingTopic());
        // Start and end are joined with " -- ", so 09:00 and 10:00 show as "09:00 -- 10:00".
        viewHolder.time.setText(model.getStartTime() + " -- " + model.getEndTime());
        viewHolder.room.setText(model.getMeetingRoomName());
        viewHolder.compere.setText(model.getCompereName());
        // 0：未开始 1：完成 2：取消
        int stateRes;
        switch (model.getOrderFlag()) {
            case 1:
                stateRes = R.string.meetingStateFinish;
                break;
            case 2:
                stateRes = R.string.meetingStateCancel;
                break;
            // Any flag other than 1 or 2, including 0 and unknown values, shows the not-started
            // label.
            default:
                stateRes = R.string.meetingStateNotStart;
                break;
        }
        // Passing a resource id to setText loads the localized string.
        viewHolder.state.setText(stateRes);
        return view;
    }

    /**
     * Caches the five row TextViews and is kept as the row view's tag.
     */
    class ViewHolder {
        TextView topic;
        TextView time;
        TextView room;
        TextView compere;
        TextView state;
    }
}
