/*
 * Collects the criteria of one mail-list query on top of the state inherited from CommSearch: text
 * filters, sender and receiver IDs, an attachment name, a status code and a date range. The range
 * enters through setDate1, which splits the combined value into startTime and endTime, and leaves
 * through getStartTime and getEndTime widened to whole days.
 */
package com.oa8000.internalmail.model;

import com.oa8000.base.common.CommSearch;
import com.oa8000.base.common.OaBaseTools;

/**
 * 类描述：  邮件列表查询条件
 */
public class InternalMailListSearch extends CommSearch {

    private String title;
    private String content;

    /// 发件人ID
    private String senderId;

    /// 收件人ID
    private String receiveId;

    /// 附件名称
    private String attachmentName;

    private String titleOrContent;

    private int mailStatus;

    private String date1;
    private String startTime;
    private String endTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getTitleOrContent() {
        return titleOrContent;
    }

    public void setTitleOrContent(String titleOrContent) {
        this.titleOrContent = titleOrContent;
    }

    public int getMailStatus() {
        return mailStatus;
    }

    public void setMailStatus(int mailStatus) {
        this.mailStatus = mailStatus;
    }

    public String getDate1() {
        return date1;
    }

    /**
     * Takes element 0 as the start and element 1 as the end of what getCombinedCondition returns,
     * so that array must hold at least two entries or an ArrayIndexOutOfBoundsException is thrown.
     */
    public void setDate1(String date1) {
        String[] dateRang = getCombinedCondition(date1);
        startTime = dateRang[0];
        endTime = dateRang[1];
    }

    /**
     * A stored start day "d" comes back as "d 00:00" and an end day "e" as "e 23:59", so the range
     * runs from the first minute of the start day to the last minute of the end day; a value
     * OaBaseTools.isEmpty reports as empty gives null instead of a bare time suffix.
     */
    public String getStartTime() {
        // 在起始时间后加0时0分
        return OaBaseTools.isEmpty(startTime) ? null : startTime + " " + "00:00";
    }

    /**
     * This setter and setEndTime store nothing, so the range can only be set through setDate1.
     */
    public void setStartTime(String startTime) {
    }

    public String getEndTime() {
        // 在终止时间后加23时59分
        return OaBaseTools.isEmpty(endTime) ? null : endTime + " " + "23:59";
    }

    public void setEndTime(String endTime) {
    }
}
