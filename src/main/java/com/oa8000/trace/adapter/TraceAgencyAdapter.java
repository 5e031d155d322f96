/*
 * Adapter for a ListView that shows one row per template model with its owner's name. It reads the
 * list it was given directly and keeps no copy.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.trace.model.TraceTemplateModel;

import java.util.List;

/**
 * 可代理的人员列表（每个被代理人一行，显示其姓名）
 */
public class TraceAgencyAdapter extends BaseAdapter {

    private List<TraceTemplateModel> list;
    private Context context;

    public TraceAgencyAdapter(List<TraceTemplateModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return list.size();
    }

    @Override
    public TraceTemplateModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is supplied.
            convertView = LayoutInflater.from(context).inflate(R.layout.trace_agency_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.trace_agency_name)).setText(list.get(position).getOwnerName());
        return convertView;
    }
}
