/*
 * Adds the reading remark already written, null until set, to the shared page data.
 */
package com.oa8000.trace.proxy.init;

/**
 * 待阅页面(6)初始化数据
 */
public class TraceReadInitData extends TraceInitData {

    private String remark;//已填写的阅读意见

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

}
