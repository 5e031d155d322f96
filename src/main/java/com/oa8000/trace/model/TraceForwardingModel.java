/*
 * Holds one row of the forwarding, hand-out reading or undertake-read records: receiver, sender,
 * send and read times, read flag and remark. The paged record models use this same row class for
 * all three lists.
 */
package com.oa8000.trace.model;

/**
 * 转发记录、分发阅读记录、承办阅知记录的一行
 */
public class TraceForwardingModel {

    private String userName;//接收人
    private String sendUserName;//发送人
    private String sendTime;//发送时间
    private String readTime;//阅读时间
    /**
     * Kept as an int: 1 means read and 0 means unread.
     */
    private int readFlag;//1 已阅 0 未阅
    private String remark;//附言/意见

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
