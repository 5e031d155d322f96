/*
 * Holds one common approval phrase and whether it is the default; both are set only in the
 * constructor.
 */
package com.oa8000.trace.model;

/**
 * 常用审批意见（批示语）
 */
public class TraceOpinionModel {

    private String quicklyIdea;//意见内容
    private boolean defaultFlag;//是否默认意见

    public TraceOpinionModel(String quicklyIdea, boolean defaultFlag) {
        this.quicklyIdea = quicklyIdea;
        this.defaultFlag = defaultFlag;
    }

    public String getQuicklyIdea() {
        return quicklyIdea;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }
}
