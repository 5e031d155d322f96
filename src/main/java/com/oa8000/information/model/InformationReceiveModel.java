/*
 * Represents one row of the message list and is the item type of InformationListCountModel pages.
 * It is a plain bean with no logic. The send time arrives as separate year, month, date, hours and
 * minutes integers, and nothing here joins them into a Date or checks their ranges, so display
 * code must assemble them itself. Read state is a boolean here, unlike the int readFlg of the
 * picture news model.
 */
package com.oa8000.information.model;

/**
 * 消息列表的一行
 */
public class InformationReceiveModel {

    /**
     * 消息ID
     */
    private String msgId;

    /**
     * 主题
     */
    private String msgTitle;

    /**
     * 发送人ID
     */
    private String sender;

    /**
     * 发送人名称
     */
    private String senderName;

    /**
     * 类别名称
     */
    private String categoryName;

    /**
     * 是否重要
     */
    private boolean importantFlg;

    /**
     * 是否有附件
     */
    private boolean attachmentFlg;

    /**
     * 是否已读
     */
    private boolean readFlg;

    /**
     * 年
     */
    private int year;

    /**
     * 月
     */
    private int month;

    /**
     * 日
     */
    private int date;

    /**
     * 时
     */
    private int hours;

    /**
     * 分
     */
    private int minutes;

    /**
     * 消息类型标记
     */
    private String msgTypeMark;

    /**
     * 是否选中（批量操作）
     */
    private boolean chooseFlg;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    /**
     * sender holds the ID and senderName the display text. The two are set independently, so
     * nothing keeps them in step.
     */
    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isImportantFlg() {
        return importantFlg;
    }

    public void setImportantFlg(boolean importantFlg) {
        this.importantFlg = importantFlg;
    }

    public boolean isAttachmentFlg() {
        return attachmentFlg;
    }

    public void setAttachmentFlg(boolean attachmentFlg) {
        this.attachmentFlg = attachmentFlg;
    }

    /**
     * Every boolean flag defaults to false, so a row whose data never set readFlg reads as not
     * read.
     */
    public boolean isReadFlg() {
        return readFlg;
    }

    public void setReadFlg(boolean readFlg) {
        this.readFlg = readFlg;
    }

    /**
     * Each time part is stored exactly as set; for example, a month of 13 or minutes of 75 would
     * be kept unchanged.
     */
    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public String getMsgTypeMark() {
        return msgTypeMark;
    }

    public void setMsgTypeMark(String msgTypeMark) {
        this.msgTypeMark = msgTypeMark;
    }

    /**
     * chooseFlg changes only through setChooseFlg and starts false, so a freshly filled list
     * begins with nothing chosen.
     */
    public boolean isChooseFlg() {
        return chooseFlg;
    }

    public void setChooseFlg(boolean chooseFlg) {
        this.chooseFlg = chooseFlg;
    }
}
