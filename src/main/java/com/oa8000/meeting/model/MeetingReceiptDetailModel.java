/*
 * Carries the current user's own reply to one meeting together with the reminder they chose:
 * whether to remind, how long before, in which unit, and over which channels (system message, SMS,
 * email). It is a plain holder with getters and setters, and nothing here checks that the fields
 * agree with one another.
 */
package com.oa8000.meeting.model;

/**
 * 本人的会议回执
 */
public class MeetingReceiptDetailModel {

    /**
     * 回执ID
     */
    private String eoReceiptId;

    /**
     * 是否参加 1：参加 0：不参加
     */
    private int receipt;

    /**
     * 备注
     */
    private String memo;

    /**
     * 是否提醒
     */
    private int remind;

    /**
     * 提醒时间
     */
    private int awakeNum;

    /**
     * 提醒时间单位
     */
    private String awakeType;

    /**
     * 系统消息提醒
     */
    private int sysmessageFlg;

    /**
     * 短信提醒
     */
    private int mobileFlg;

    /**
     * 邮件提醒
     */
    private int emailFlg;

    /**
     * 其他数据
     */
    private String otherData = "";

    public String getEoReceiptId() {
        return eoReceiptId;
    }

    public void setEoReceiptId(String eoReceiptId) {
        this.eoReceiptId = eoReceiptId;
    }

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

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    /**
     * awakeNum is only a count; its meaning depends on awakeType, which is kept as free text and
     * not checked here.
     */
    public int getAwakeNum() {
        return awakeNum;
    }

    public void setAwakeNum(int awakeNum) {
        this.awakeNum = awakeNum;
    }

    public String getAwakeType() {
        return awakeType;
    }

    public void setAwakeType(String awakeType) {
        this.awakeType = awakeType;
    }

    /**
     * remind and every channel flag are ints, so a model that was never filled reads 0 for each of
     * them.
     */
    public int getSysmessageFlg() {
        return sysmessageFlg;
    }

    public void setSysmessageFlg(int sysmessageFlg) {
        this.sysmessageFlg = sysmessageFlg;
    }

    public int getMobileFlg() {
        return mobileFlg;
    }

    public void setMobileFlg(int mobileFlg) {
        this.mobileFlg = mobileFlg;
    }

    public int getEmailFlg() {
        return emailFlg;
    }

    public void setEmailFlg(int emailFlg) {
        this.emailFlg = emailFlg;
    }

    /**
     * otherData starts as an empty string rather than null, but the setter accepts null, so
     * callers cannot count on a non-null value after a set.
     */
    public String getOtherData() {
        return otherData;
    }

    public void setOtherData(String otherData) {
        this.otherData = otherData;
    }
}
