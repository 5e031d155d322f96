/*
 * Renders one row per group of clock-in records: each item is cast to a List of HrWorkRawDataModel
 * and shown in a nested MyListView backed by a new HrWorkRawDataAdapter that uses the
 * hrwork_historical_pop_item_two layout.
 */
package com.oa8000.hrwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.hrwork.model.HrWorkRawDataModel;
import com.oa8000.hrwork.view.MyListView;

import java.util.List;

/**
 * 日报列表adapter
 */
public class HrWorkRawDataDateAdapter
        extends ArrayAdapter
{
    private int resourceId;
    private MyListView listView;
    private HrWorkRawDataAdapter adapter;
    private Context context;

    public HrWorkRawDataDateAdapter(Context context,int resource, List objects)
    {
        super(context, resource, objects);
        this.resourceId=resource;
        this.context=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The adapter uses raw types, so an item that is not a list of records fails at this cast
        // with a ClassCastException.
        List<HrWorkRawDataModel> list=(List<HrWorkRawDataModel>) getItem(position);
        adapter=new HrWorkRawDataAdapter(context, R.layout.hrwork_historical_pop_item_two, list);
        View vi=convertView;
        // A new row is always inflated, so convertView is discarded, and the listView and adapter
        // fields end up referring to the last row built.
        vi= LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        listView=(MyListView)vi.findViewById(R.id.hrwork_historical_pop_item_listview);
        listView.setAdapter(adapter);
        return vi;
    }
}
