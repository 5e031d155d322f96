/*
 * Presents retreat steps as a single-choice list. Each row shows a step title and a toggle drawn
 * from choiceFlg. Tapping any toggle clears every model's flag, sets only the tapped row's, and
 * refreshes so all toggles redraw.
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
import com.oa8000.trace.model.TraceRetreatModel;

import java.util.ArrayList;
import java.util.List;

public class TraceRetreatAdapter extends ArrayAdapter<TraceRetreatModel> {
    private List<TraceRetreatModel> list = new ArrayList<>();
    private int resourceId;
    private Context context;
    private TextView textView;
    private PopChooseView popChoose;
    public TraceRetreatAdapter(Context context, int resourceId, List<TraceRetreatModel> list) {
        super(context, resourceId, list);
        this.resourceId = resourceId;
        this.context=context;
        // The same list backs ArrayAdapter, so the flags cleared in the click handler are the ones
        // getItem returns on redraw.
        this.list=list;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TraceRetreatModel model = getItem(position);
        View view;
        // Inflates a fresh view on each call and ignores convertView.
        view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        textView=(TextView) view.findViewById(R.id.more_trace_path_title);
        textView.setText(model.getStepTitle());
        popChoose=(PopChooseView) view.findViewById(R.id.more_trace_path_choose);
        popChoose.setState(model.getChoiceFlg());
        // With three steps and step 0 chosen, tapping step 2 leaves the flags false, false, true.
        // The refresh then redraws every row from those flags.
        popChoose.setPopChooseClick(new PopChooseView.PopChooseClickInterface() {
            @Override
            public void clickCall(PopChooseView obj) {
                for(int i=0;i<list.size();i++){
                    list.get(i).setChoiceFlg(false);
                }
                // position is final so that the handler marks the row it was created for.
                list.get(position).setChoiceFlg(true);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
