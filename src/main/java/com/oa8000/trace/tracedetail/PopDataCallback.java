/*
 * Declares a callback that receives TraceData from a popup.
 */
package com.oa8000.trace.tracedetail;

import com.oa8000.trace.proxy.TraceData;

/**
 * 弹出框数据回调
 */
public interface PopDataCallback {
    void popDataCallback(TraceData data);
}
