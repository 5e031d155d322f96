/*
 * Holds one step of a flow's handling history, grouped by path: its step and order numbers, its
 * path title and the handlers who worked on it. Values are set and read only through plain
 * accessors.
 */
package com.oa8000.trace.model;

import java.util.List;

/**
 * 流转记录中的一个环节（按路径分组）
 */
public class TraceViewHistoryStepModel {

    private int stepId;//环节序号
    private int orderId;//步骤编号
    private String pathTitle;//环节标题
    /**
     * No list is created here, so this stays null until setUserModelList is called.
     */
    private List<TraceViewHistoryStepUserModel> userModelList;//环节办理人

    public int getStepId() {
        return stepId;
    }

    public void setStepId(int stepId) {
        this.stepId = stepId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getPathTitle() {
        return pathTitle;
    }

    public void setPathTitle(String pathTitle) {
        this.pathTitle = pathTitle;
    }

    public List<TraceViewHistoryStepUserModel> getUserModelList() {
        return userModelList;
    }

    public void setUserModelList(List<TraceViewHistoryStepUserModel> userModelList) {
        this.userModelList = userModelList;
    }

}
