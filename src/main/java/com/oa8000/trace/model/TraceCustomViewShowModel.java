/*
 * Pairs a field name with its value for one cell of a custom-view row.
 */
package com.oa8000.trace.model;

/**
 * 定制视图一行中显示的一个字段（字段名与值）
 */
public class TraceCustomViewShowModel {

    private String key;//字段名
    private String value;//字段值

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
