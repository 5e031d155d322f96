/*
 * Holds one person's reply to a meeting invitation as shown in the reply list: who answered,
 * whether they will attend, a note and when they replied. It is the element type of the paged list
 * in MeetingReceiptModel.ReceiptPage and has only getters and setters.
 */
package com.oa8000.meeting.model;

/**
 * 会议回执列表的一行
 */
public class MeetingReceiptDetailListModel {

    /**
     * 回执人ID
     */
    private String userId;

    /**
     * 回执人名称
     */
    private String userName;

    /**
     * 是否参加 1：参加 0：不参加
     */
    private int receipt;

    /**
     * 备注
     */
    private String memo;

    /**
     * 回执时间
     */
    private String receiptTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The reply is an int, so a row that never had it set reads 0, the same value that means not
     * attending.
     */
    public int getReceipt() {
        return receipt;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }
}
