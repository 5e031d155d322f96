/*
 * Lists reject targets, each row showing a title and a PopChooseView ticked from the model's
 * isChoice flag. This adapter only displays the choice and registers no click handler on the
 * toggle.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.trace.model.TraceRejectModel;

import java.util.List;

public class TraceRejectAdapter extends ArrayAdapter<TraceRejectModel> {
    private int resourceId;
    private Context context;
    /**
     * These fields hold only the views of the most recently bound row, because every getView call
     * overwrites them.
     */
    private TextView textView;
    private PopChooseView popChoose;
    public TraceRejectAdapter(Context context, int resourceId, List<TraceRejectModel> list) {
        super(context, resourceId, list);
        this.resourceId = resourceId;
        this.context=context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TraceRejectModel model = getItem(position);
        View view;
        // A new view is inflated on every call and convertView is not reused.
        view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        textView=(TextView) view.findViewById(R.id.more_trace_path_title);
        textView.setText(model.getTitle());
        popChoose=(PopChooseView) view.findViewById(R.id.more_trace_path_choose);
        // The toggle state is taken from the model on each bind.
        popChoose.setState(model.isChoice());
        return view;
    }
}
