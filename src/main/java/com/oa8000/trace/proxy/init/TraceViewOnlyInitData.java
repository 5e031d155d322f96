package com.oa8000.trace.proxy.init;

/**
 * 查看页面(8)初始化数据
 */
public class TraceViewOnlyInitData extends TraceInitData {
}
