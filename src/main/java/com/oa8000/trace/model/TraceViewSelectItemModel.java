/*
 * Holds one node of a tree view: its depth level, the raw JSON it came from and the text to
 * display for it.
 */
package com.oa8000.trace.model;

import org.json.JSONObject;

/**
 * 树视图中的一个节点
 */
public class TraceViewSelectItemModel {

    private int level;//所在层级
    /**
     * The getter returns this same JSONObject, so any change a caller makes to it also shows up in
     * this node.
     */
    private JSONObject model;//节点原始数据
    private String showValue;//显示文字

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public JSONObject getModel() {
        return model;
    }

    public void setModel(JSONObject model) {
        this.model = model;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

}
