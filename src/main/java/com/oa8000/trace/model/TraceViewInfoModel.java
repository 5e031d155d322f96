/*
 * Describes how a trace view is shown: the tree view id, a type flag that chooses between
 * list-with-category-tree, navigation tree and plain list, and the tree and view field names.
 */
package com.oa8000.trace.model;

/**
 * 视图树信息
 */
public class TraceViewInfoModel {

    private String traceTreeViewId;//树视图ID
    /**
     * Any value other than 1 or 2 means a plain list. That includes the default 0 of an unset
     * model.
     */
    private int typeFlg;//1 列表+分类树，2 导航树，其他 普通列表
    private String treeField;//树字段
    private String viewField;//视图字段

    public String getTraceTreeViewId() {
        return traceTreeViewId;
    }

    public void setTraceTreeViewId(String traceTreeViewId) {
        this.traceTreeViewId = traceTreeViewId;
    }

    public int getTypeFlg() {
        return typeFlg;
    }

    public void setTypeFlg(int typeFlg) {
        this.typeFlg = typeFlg;
    }

    public String getTreeField() {
        return treeField;
    }

    public void setTreeField(String treeField) {
        this.treeField = treeField;
    }

    public String getViewField() {
        return viewField;
    }

    public void setViewField(String viewField) {
        this.viewField = viewField;
    }

}
