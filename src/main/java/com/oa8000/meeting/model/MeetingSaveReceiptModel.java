/*
 * Holds the message returned after saving a meeting reply, for showing to the user.
 */
package com.oa8000.meeting.model;

/**
 * 保存会议回执的返回
 */
public class MeetingSaveReceiptModel {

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
