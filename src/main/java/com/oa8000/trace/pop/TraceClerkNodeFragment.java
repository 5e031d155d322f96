/*
 * Popup for choosing who receives a send-to-secretary or send-to-read hand-off. Both constructors
 * pass the same title, icon and a false flag to the shared user-select base.
 */
package com.oa8000.trace.pop;

import android.content.Context;
import android.util.AttributeSet;

import com.oa8000.android_8_dlwygl.R;

/**
 * 转秘书(SENDTO)/转其他人阅(SENDTOBYREAD)：选择接收人，linkType 沿用传入数据
 */
public class TraceClerkNodeFragment extends TraceUserSelectPopBase {

    public TraceClerkNodeFragment(Context context) {
        super(context);
        init(R.string.traceSendTo, R.drawable.trace_instructions, false);
    }

    public TraceClerkNodeFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(R.string.traceSendTo, R.drawable.trace_instructions, false);
    }
}
