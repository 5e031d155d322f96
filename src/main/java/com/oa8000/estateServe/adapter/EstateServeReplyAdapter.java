/*
 * Draws a fixed row of five stars for a satisfaction rating. The first count stars use the filled
 * image and the rest use the empty one. Tapping the star at position p sets count to p + 1,
 * redraws the row and reports the new count to the reply activity.
 */
package com.oa8000.estateServe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.estateServe.activity.EstateServeReply;

/**
 * 类描述:物业-处理完成回复适配器
 */

public class EstateServeReplyAdapter extends BaseAdapter {
    /**
     * estateServeReply  对象
     */
    private EstateServeReply estateServeReply;

    /**
     * resourceId 布局 id
     */
    private int resourceId;

    /**
     * 满意度
     */
    private int count;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param layoutId 布局 id
     * @param count    满意度
     */
    public EstateServeReplyAdapter(EstateServeReply context, int layoutId, int count) {
        this.estateServeReply = context;
        this.resourceId = layoutId;
        this.count = count;
    }

    @Override
    public int getCount() {
        // Always five cells, whatever the starting count.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // The item is just its index; the only state is count.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        EstateServeReplyAdapter.ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(estateServeReply).inflate(resourceId, parent, false);
            viewHolder = new EstateServeReplyAdapter.ViewHolder();
            viewHolder.status = (ImageView) convertView.findViewById(R.id.status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EstateServeReplyAdapter.ViewHolder) convertView.getTag();
        }

        // For example, count 3 fills positions 0, 1 and 2 and leaves 3 and 4 empty. Count 0 leaves
        // all five empty, and any count of 5 or more fills all five.
        if (count > position) {
            viewHolder.status.setImageResource(R.drawable.dostar);
        } else {
            viewHolder.status.setImageResource(R.drawable.unstar);
        }

        viewHolder.status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                // Tapping the third star (position 2) gives count 3. Tapping a star never gives a
                // count below 1, so a rating cannot be cleared to 0 this way.
                count = position + 1;
                notifyDataSetChanged();
                // The new count is reported after the redraw is requested, so the activity always
                // holds the value the stars show.
                estateServeReply.setSatisfactionCount(count);
            }
        });

        return convertView;
    }


    /**
     * 内部类 值存放类
     */
    class ViewHolder {
        /**
         * 星星
         */
        ImageView status;
    }
}
