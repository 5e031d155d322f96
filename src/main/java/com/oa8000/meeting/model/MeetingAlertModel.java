/*
 * Plain holder for the reply to a meeting action, with a result flag and three message strings. It
 * does no checks of its own, so choosing which message to show by closeFlg is left to the caller.
 */
package com.oa8000.meeting.model;

/**
 * 会议操作（发送、取消、结束、删除）后服务器返回的提示
 */
public class MeetingAlertModel {

    /**
     * 1：成功
     */
    private int closeFlg;

    /**
     * 成功提示
     */
    private String alertMsg;

    /**
     * 失败提示
     */
    private String alertMsg1;

    /**
     * 失败提示（补充）
     */
    private String alertMsg2;

    public int getCloseFlg() {
        return closeFlg;
    }

    public void setCloseFlg(int closeFlg) {
        this.closeFlg = closeFlg;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getAlertMsg1() {
        return alertMsg1;
    }

    public void setAlertMsg1(String alertMsg1) {
        this.alertMsg1 = alertMsg1;
    }

    public String getAlertMsg2() {
        return alertMsg2;
    }

    public void setAlertMsg2(String alertMsg2) {
        this.alertMsg2 = alertMsg2;
    }
}
