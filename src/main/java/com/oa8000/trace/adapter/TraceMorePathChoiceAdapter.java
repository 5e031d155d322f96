/*
 * Lists the path choices of a trace, one row per TracePathIndexModel. Tapping a row's title passes
 * that path to the registered SelectPathListener. Tapping its view label opens
 * TraceFlowChartActivity for the path's index id. setSelectPathListener needs to be called before
 * any title is tapped, because the title handler calls the listener directly.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.trace.activity.TraceFlowChartActivity;
import com.oa8000.trace.model.TracePathIndexModel;

import java.util.ArrayList;
import java.util.List;

public class TraceMorePathChoiceAdapter extends ArrayAdapter<TracePathIndexModel> {
    private Context mContext;
    /**
     * Replaced by the constructor argument, which is the same list handed to ArrayAdapter.
     * getCount and getView therefore read the same data the base class holds.
     */
    private List<TracePathIndexModel> list=new ArrayList<>();
    public TraceMorePathChoiceAdapter(@NonNull Context context, int resource, List<TracePathIndexModel> objects) {
        super(context, resource, objects);
        mContext=context;
        list=objects;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so that both click handlers capture this row's model.
        final TracePathIndexModel model=list.get(position);
        ViewHolder holder;
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.trace_more_path_choice_item,parent,false);
            holder=new ViewHolder();
            holder.title= (TextView) convertView.findViewById(R.id.more_path_choice_title);
            holder.look= (TextView) convertView.findViewById(R.id.more_path_choice_title_look);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(model.getPathTitle());
        holder.look.setText(R.string.traceView);
        // Both handlers are attached on every bind so that a reused row acts on the model it
        // currently shows.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns without acting when SingleClickSync reports a fast repeat tap, so a
                // double tap does not select twice.
                if (SingleClickSync.isFastDoubleClick()){
                    return;
                }
                listener.selectPath(model);
            }
        });
        holder.look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()){
                    return;
                }
                // The chart screen receives flg set to 1 and the path's index id under
                // traceInstanceIndexId.
                Intent intent = new Intent(mContext, TraceFlowChartActivity.class);
                intent.putExtra("flg",1);
                intent.putExtra("traceInstanceIndexId",model.getTracePathIndexId());
                mContext.startActivity(intent);

            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView title;
        TextView look;
    }

    /**
     * Implemented by the host screen to receive the path the user picked.
     */
    public interface SelectPathListener {
        void selectPath(TracePathIndexModel checkIndexModel);
    }

    private SelectPathListener listener;

    public void setSelectPathListener(SelectPathListener listener) {
        this.listener = listener;
    }
}
