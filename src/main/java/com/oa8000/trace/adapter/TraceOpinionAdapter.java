/*
 * Shows quick-opinion text entries, one TextView per TraceOpinionModel, reusing row views through
 * a tagged ViewHolder.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.trace.model.TraceOpinionModel;

import java.util.ArrayList;
import java.util.List;

public class TraceOpinionAdapter extends ArrayAdapter<TraceOpinionModel> {
    private List<TraceOpinionModel> list = new ArrayList<>();
    private int resourceId;
    private Context context;

    public TraceOpinionAdapter(Context context, int resourceId, List<TraceOpinionModel> list) {
        super(context, resourceId,list);
        this.resourceId = resourceId;
        this.context = context;
        // The same list is given to ArrayAdapter, so getItem reads from it.
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TraceOpinionModel model = getItem(position);
        TraceOpinionAdapter.ViewHolder holder;
        // Inflates and looks up the title view only for a new row. A reused row supplies its
        // cached holder from the tag.
        if(convertView==null){
            holder = new TraceOpinionAdapter.ViewHolder();
            convertView= LayoutInflater.from(getContext()).inflate(resourceId,parent,false);
            holder.title = (TextView) convertView.findViewById(R.id.trace_opinion_item_title);
            convertView.setTag(holder);
        }else{
            holder = (TraceOpinionAdapter.ViewHolder) convertView.getTag();
        }
        // Each row displays the model's quick idea text.
        holder.title.setText(model.getQuicklyIdea());
        return convertView;
    }

    class ViewHolder{
        private TextView title;
    }
}
