/*
 * Lets the user pick which concurrent branches a flow continues on, then submits the choice.
 * setTraceData wraps the incoming data as TraceStepSelectedData and builds a row per branch title.
 * It allows more than one pick only when conFlag is true. On submit, the checked rows map back to
 * branch ids by position, and the result is sent on through the base class submit.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.trace.model.ConcurrentTracePathModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.proxy.TraceStepSelectedData;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择流转分支(CONCURRENT)：并行/会签(conFlag)时可多选，否则单选。
 * 选中分支的 tracePathDetailId 以 json 数组文本提交，例如 ["p1","p2"]
 */
public class ConcurrentTracePathFragment extends TracePopBase {

    private ListView listView;
    private ChooseAdapter adapter;
    private TraceStepSelectedData traceData;

    public ConcurrentTracePathFragment(Context context) {
        super(context);
        init();
    }

    public ConcurrentTracePathFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trace_pop_list, null);
        listView = (ListView) view.findViewById(R.id.trace_pop_list);
        initFrame(view, R.string.traceConcurrentPath, R.drawable.trace_procedure);
    }

    /**
     * Must run before the submit button is pressed, since onSubmit reads the adapter and traceData
     * created here.
     */
    public void setTraceData(TraceData data) {
        if (data instanceof TraceStepSelectedData) {
            traceData = (TraceStepSelectedData) data;
        } else {
            traceData = new TraceStepSelectedData(data);
        }
        // Titles are added in conPathList order, so an adapter position is also an index into
        // conPathList. A null list yields an empty adapter.
        List<String> titles = new ArrayList<String>();
        if (traceData.getConPathList() != null) {
            for (ConcurrentTracePathModel model : traceData.getConPathList()) {
                titles.add(model.getPathTitle());
            }
        }
        // The adapter takes a single-select flag, so the negation makes conFlag false mean one
        // branch only.
        adapter = new ChooseAdapter(mContext, titles, !traceData.isConFlag());
        listView.setAdapter(adapter);
    }

    @Override
    protected void onSubmit() {
        List<Integer> positions = adapter.getCheckedPositions();
        // Submitting with nothing checked shows a prompt and leaves the popup open.
        if (positions.isEmpty()) {
            alert(R.string.tracePleaseSelectPath);
            return;
        }
        JSONArray array = new JSONArray();
        // Positions come back in ascending order. With branches p1, p2, p3 and rows 0 and 2
        // checked, the array is ["p1","p3"].
        for (int position : positions) {
            array.put(traceData.getConPathList().get(position).getTracePathDetailId());
        }
        traceData.setLinkType("CONCURRENT");
        traceData.setSelectedTracePathDetailAryStr(array.toString());
        submit(traceData);
    }
}
