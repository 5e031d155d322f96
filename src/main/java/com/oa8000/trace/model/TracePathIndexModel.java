/*
 * Holds one trace path available to a template, as its ID and title.
 */
package com.oa8000.trace.model;

/**
 * 模板可用的流程路径
 */
public class TracePathIndexModel {

    private String tracePathIndexId;//路径ID
    private String pathTitle;//路径标题

    public String getTracePathIndexId() {
        return tracePathIndexId;
    }

    public void setTracePathIndexId(String tracePathIndexId) {
        this.tracePathIndexId = tracePathIndexId;
    }

    public String getPathTitle() {
        return pathTitle;
    }

    public void setPathTitle(String pathTitle) {
        this.pathTitle = pathTitle;
    }

}
