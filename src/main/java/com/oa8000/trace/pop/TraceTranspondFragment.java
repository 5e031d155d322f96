/*
 * Forwarding pop page: the shared user-select base with a remark box, multi-select and no id
 * limit, submitting link type FORWARD.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.util.AttributeSet;

import com.oa8000.android_8_dlwygl.R;

/**
 * 事务转发：选择转发人并填写附言(FORWARD)
 */
public class TraceTranspondFragment extends TraceUserSelectPopBase {

    public TraceTranspondFragment(Context context) {
        super(context);
        init(R.string.traceTranspond, R.drawable.trace_forword, true);
    }

    public TraceTranspondFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(R.string.traceTranspond, R.drawable.trace_forword, true);
    }

    @Override
    protected String getLinkType() {
        // Replaces whatever link type the incoming data carried.
        return "FORWARD";
    }
}
