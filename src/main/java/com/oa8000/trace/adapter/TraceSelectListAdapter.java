/*
 * Shows template titles in a simple list. It reuses convertView when given and looks up the name
 * TextView on every bind.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.trace.model.TraceTemplateModel;

import java.util.List;

public class TraceSelectListAdapter extends ArrayAdapter<TraceTemplateModel> {
    private int resourceId;
    /**
     * Holds only the last bound row's TextView and is overwritten on each call.
     */
    private TextView textView;
    public TraceSelectListAdapter(Context context, int resourceId, List<TraceTemplateModel> list) {
        super(context, resourceId, list);
        this.resourceId = resourceId;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TraceTemplateModel model = getItem(position);
        View view;
        // Inflates only when there is no view to reuse. Either way the text view is found again
        // below, since no holder is cached.
        if (convertView==null){
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        }else {
            view=convertView;
        }
        textView=(TextView) view.findViewById(R.id.trace_select_list_name);
        // The row text is the template title.
        textView.setText(model.getTemplateTitle());
        return view;
    }
}
