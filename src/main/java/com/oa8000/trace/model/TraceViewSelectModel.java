/*
 * Holds one level of a tree view: whether its nodes can expand, the tree name, and the fields used
 * to display, key and link nodes to their parent. It also holds the root value and the node list
 * for that level.
 */
package com.oa8000.trace.model;

import java.util.List;

/**
 * 树视图一层的数据
 */
public class TraceViewSelectModel {

    /**
     * Defaults to false, so a level is not expandable unless this is set.
     */
    private boolean canOpenFlg;//节点是否可展开
    private String treeName;//树名称
    /**
     * Several field names joined by semicolons, for example "a;b". This class does not split them.
     */
    private String showFields;//显示字段 a;b
    private String keyField;//主键字段
    private String parentField;//父节点字段
    /**
     * Parent value that marks a top-level node. It is kept as a string, whatever type the key
     * field has.
     */
    private String rootValue;//根节点值
    /**
     * Null until set. Each item carries its own level, so one list may hold nodes from more than
     * one depth.
     */
    private List<TraceViewSelectItemModel> traceViewDataList;//节点列表

    public boolean isCanOpenFlg() {
        return canOpenFlg;
    }

    public void setCanOpenFlg(boolean canOpenFlg) {
        this.canOpenFlg = canOpenFlg;
    }

    public String getTreeName() {
        return treeName;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    public String getShowFields() {
        return showFields;
    }

    public void setShowFields(String showFields) {
        this.showFields = showFields;
    }

    public String getKeyField() {
        return keyField;
    }

    public void setKeyField(String keyField) {
        this.keyField = keyField;
    }

    public String getParentField() {
        return parentField;
    }

    public void setParentField(String parentField) {
        this.parentField = parentField;
    }

    public String getRootValue() {
        return rootValue;
    }

    public void setRootValue(String rootValue) {
        this.rootValue = rootValue;
    }

    public List<TraceViewSelectItemModel> getTraceViewDataList() {
        return traceViewDataList;
    }

    public void setTraceViewDataList(List<TraceViewSelectItemModel> traceViewDataList) {
        this.traceViewDataList = traceViewDataList;
    }

}
