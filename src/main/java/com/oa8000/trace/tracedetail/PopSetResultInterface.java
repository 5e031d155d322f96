/*
 * Declares a callback carrying a button mark and its TraceData.
 */
package com.oa8000.trace.tracedetail;

import com.oa8000.trace.proxy.TraceData;

/**
 * 回调接口
 */
public interface PopSetResultInterface {
    void buttonClick(String btnMark, TraceData data);
}
