/*
 * Shows a plain list of text lines, one TextView per string, for the charge detail screen. getView
 * inflates the item layout once per row and then reuses it through a ViewHolder held in the view's
 * tag.
 */
package com.oa8000.estateServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 费用详情idea适配器
 */
public class EstateServeChargeReasonAdapter extends OaBaseAdapter {
    private Context context;
    private List<String> list = new ArrayList<>();

    /**
     * 费用详情idea适配器
     *
     * @param list
     * @param context 上下文对象
     */
    public EstateServeChargeReasonAdapter(List<String> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because size() is called without a check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each string is shown exactly as stored, with no formatting.
        String bean = list.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.estate_serve_receive_detail_item, null);
            holder.reason = (TextView) convertView.findViewById(R.id.reason);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.reason.setText(bean);


        return convertView;
    }


    /**
     * Caches the reason TextView so a recycled row skips findViewById.
     */
    class ViewHolder {

        public TextView reason;

    }

}
