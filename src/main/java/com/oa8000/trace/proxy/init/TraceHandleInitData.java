package com.oa8000.trace.proxy.init;

/**
 * 承办页面(4)初始化数据
 */
public class TraceHandleInitData extends TraceInitData {
}
