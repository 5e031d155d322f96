/*
 * Lets the user pick one earlier step to send the flow back to. setTraceData wraps the incoming
 * data as TraceBackData and shows its retreat list. A tap marks exactly one entry through the
 * entries' own choiceFlg. On submit, the chosen step id and the BACK link type go into the data,
 * which is then passed to the base class submit.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.trace.adapter.TraceRetreatAdapter;
import com.oa8000.trace.model.TraceRetreatModel;
import com.oa8000.trace.proxy.TraceBackData;
import com.oa8000.trace.proxy.TraceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 退回(BACK)：从服务端返回的可退回环节中选择一个
 */
public class TraceRetreatFragment extends TracePopBase {

    private ListView listView;
    private TraceRetreatAdapter adapter;
    /**
     * Replaced in setTraceData. The item listener reads the field at tap time, so it always works
     * on the current list.
     */
    private List<TraceRetreatModel> retreatList = new ArrayList<TraceRetreatModel>();
    private TraceBackData traceData;

    public TraceRetreatFragment(Context context) {
        super(context);
        init();
    }

    public TraceRetreatFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trace_pop_list, null);
        listView = (ListView) view.findViewById(R.id.trace_pop_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The choice is stored on the list's own models, which belong to traceData when it
                // supplies the list, so the marks stay with that data.
                for (TraceRetreatModel model : retreatList) {
                    model.setChoiceFlg(false);
                }
                retreatList.get(position).setChoiceFlg(true);
                adapter.notifyDataSetChanged();
            }
        });
        initFrame(view, R.string.traceRetreat, R.drawable.trace_retreat);
    }

    public void setTraceData(TraceData data) {
        if (data instanceof TraceBackData) {
            traceData = (TraceBackData) data;
        } else {
            traceData = new TraceBackData(data);
        }
        // A missing list becomes an empty one, so the adapter and the submit loop never see null.
        retreatList = traceData.getRetreatList() != null ? traceData.getRetreatList() : new ArrayList<TraceRetreatModel>();
        adapter = new TraceRetreatAdapter(mContext, R.layout.trace_pop_choose_item, retreatList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onSubmit() {
        TraceRetreatModel chosen = null;
        // If more than one entry is flagged, for example by flags already set in the incoming
        // data, the last flagged entry wins.
        for (TraceRetreatModel model : retreatList) {
            if (model.getChoiceFlg()) {
                chosen = model;
            }
        }
        // Submitting with no step chosen shows a prompt and leaves the popup open.
        if (chosen == null) {
            alert(R.string.tracePleaseSelectStep);
            return;
        }
        traceData.setLinkType("BACK");
        traceData.setBackToStepId(chosen.getStepId());
        submit(traceData);
    }
}
