/*
 * Backs the meeting receipt list with a plain BaseAdapter over a list it holds by reference. Each
 * row shows a user name, whether they join, the receipt time and a memo. A null list counts as
 * zero rows. Rows recycle views and keep a ViewHolder in the tag.
 */
package com.oa8000.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.meeting.model.MeetingReceiptDetailListModel;

import java.util.List;

/**
 * 会议回执列表适配器
 */
public class MeetingReceiptAdapter extends BaseAdapter {

    private Context context;
    private int resourceId;
    /**
     * Kept by reference, not copied. After changing it, callers must call notifyDataSetChanged for
     * the list to redraw.
     */
    private List<MeetingReceiptDetailListModel> list;

    public MeetingReceiptAdapter(Context context, int resource, List<MeetingReceiptDetailListModel> list) {
        this.context = context;
        this.resourceId = resource;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view asks for no positions.
        return list == null ? 0 : list.size();
    }

    @Override
    public MeetingReceiptDetailListModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated into convertView itself, which is what gets returned. attachToRoot false
            // leaves adding the row to the list view.
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.userName = (TextView) convertView.findViewById(R.id.meeting_receipt_item_user);
            viewHolder.receipt = (TextView) convertView.findViewById(R.id.meeting_receipt_item_receipt);
            viewHolder.time = (TextView) convertView.findViewById(R.id.meeting_receipt_item_time);
            viewHolder.memo = (TextView) convertView.findViewById(R.id.meeting_receipt_item_memo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binds the row. Any receipt value other than 1, not only 0, falls to the not-join label.
        MeetingReceiptDetailListModel model = getItem(position);
        viewHolder.userName.setText(model.getUserName());
        // 1：参加 0：不参加
        viewHolder.receipt.setText(model.getReceipt() == 1 ? R.string.meetingReceiptJoin : R.string.meetingReceiptNotJoin);
        viewHolder.time.setText(model.getReceiptTime());
        viewHolder.memo.setText(model.getMemo());
        return convertView;
    }

    class ViewHolder {
        TextView userName;
        TextView receipt;
        TextView time;
        TextView memo;
    }
}
