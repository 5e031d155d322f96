/*
 * Holds the paths available to a template dictionary together with the count reported beside them.
 */
package com.oa8000.trace.model;

import java.util.List;

/**
 * 模板字典可用路径列表
 */
public class TraceTemplateDictPathListModel {

    /**
     * Set separately from pathJsonAry, so nothing here keeps it equal to the list size.
     */
    private int pathCount;//路径数
    private List<TracePathIndexModel> pathJsonAry;//路径列表

    public int getPathCount() {
        return pathCount;
    }

    public void setPathCount(int pathCount) {
        this.pathCount = pathCount;
    }

    public List<TracePathIndexModel> getPathJsonAry() {
        return pathJsonAry;
    }

    public void setPathJsonAry(List<TracePathIndexModel> pathJsonAry) {
        this.pathJsonAry = pathJsonAry;
    }

}
