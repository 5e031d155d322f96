package com.oa8000.trace.proxy;

import com.oa8000.base.proxy.BaseWebViewInterface;

/**
 * 流程表单页面(WebView)回调
 */
public interface TraceWebViewInterface extends BaseWebViewInterface {

    /**
     * 表单提交成功，带 commitCode 继续处理
     */
    void doTrace(TraceData traceData);

    /**
     * 表单加载完成（页面 alert("LOADFINISH")）
     */
    void jsLoadFinish();

    /**
     * 表单加载失败（页面 alert("LOADERROR")）
     */
    void jsLoadError();

    /**
     * 写入办理意见
     */
    void writeMind(TraceData traceData);
}
