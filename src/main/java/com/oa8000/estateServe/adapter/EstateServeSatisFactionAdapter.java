/*
 * Shows a satisfaction score as five read-only star rows. Each row inflates the given layout, or
 * reuses convertView, and sets its status image to a filled star while its position is below count
 * and an empty star otherwise.
 */
package com.oa8000.estateServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.oa8000.android_8_dlwygl.R;

/**
 * 工单详情里的满意度：五颗星，前 count 颗为实心，只读。
 */
public class EstateServeSatisFactionAdapter extends BaseAdapter {

    private Context context;
    /** 行布局（含 id 为 status 的 ImageView） */
    private int resourceId;
    /** 满意度 */
    private int count;

    public EstateServeSatisFactionAdapter(Context context, int resourceId, int count) {
        this.context = context;
        this.resourceId = resourceId;
        this.count = count;
    }

    @Override
    public int getCount() {
        // Always five rows, whatever count is, so a count of 0 shows five empty stars and a count
        // of 5 or more shows five filled stars.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
        }
        ImageView status = (ImageView) convertView.findViewById(R.id.status);
        // For example, with count 3, positions 0 to 2 get dostar and positions 3 and 4 get unstar.
        status.setImageResource(count > position ? R.drawable.dostar : R.drawable.unstar);
        return convertView;
    }
}
