/*
 * Holds the one message string returned after a task operation, with a plain getter and setter.
 */
package com.oa8000.task.model;

/**
 * 任务操作（保存、变更、结项等）后服务器返回的提示信息
 */
public class TaskAlertModel {

    /**
     * 提示信息
     */
    private String alertMsg;

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }
}
