package com.oa8000.trace.proxy.init;

import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.trace.proxy.TraceData;

/**
 * 流程动作处理
 */
public interface TraceActionInterface {

    /**
     * 依据 traceData 的 linkType 向服务端提交流程动作
     */
    void doTrace(ManagerCallback callback, TraceData traceData);
}
