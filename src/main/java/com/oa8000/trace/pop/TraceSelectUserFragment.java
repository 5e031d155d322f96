/*
 * Pop page for choosing the next handler: it reuses the shared user-select base with no remark box
 * and only overrides the hooks for selection mode, allowed ids and the submitted link type.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.util.AttributeSet;

import com.oa8000.android_8_dlwygl.R;

/**
 * 选择下一步办理人(NEXTTRACEMAN)：可选人员由服务端的 selectUserIdList 限定，selectUserFlg 为真时可多选
 */
public class TraceSelectUserFragment extends TraceUserSelectPopBase {

    public TraceSelectUserFragment(Context context) {
        super(context);
        init(R.string.traceSelectNextUser, R.drawable.trace_sumbit_next, false);
    }

    public TraceSelectUserFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(R.string.traceSelectNextUser, R.drawable.trace_sumbit_next, false);
    }

    @Override
    protected boolean isSingleSelect() {
        // Multi-select only when the server's selectUserFlg is true; otherwise the picker allows
        // one person.
        return !traceData.isSelectUserFlg();
    }

    @Override
    protected String getSelectUserIdList() {
        return traceData.getSelectUserIdList();
    }

    @Override
    protected String getLinkType() {
        return "NEXTTRACEMAN";
    }
}
