/*
 * Holds the ID of the newly created trace instance returned when an instance is created from a
 * path.
 */
package com.oa8000.trace.model;

/**
 * 依据路径创建事务实例的返回数据
 */
public class CreatTraceInstanceIndexDataModel {

    private String traceInstanceIndexId;//新建的事务实例ID

    public String getTraceInstanceIndexId() {
        return traceInstanceIndexId;
    }

    public void setTraceInstanceIndexId(String traceInstanceIndexId) {
        this.traceInstanceIndexId = traceInstanceIndexId;
    }

}
