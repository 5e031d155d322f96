/*
 * Collects the message list filters, each starting as an empty string. The date range is entered
 * as one combined receiverTime value, which setReceiverTime splits into startTime and endTime
 * using the inherited getCombinedCondition. The two date getters never return null, so callers can
 * pass their results on as strings.
 */
package com.oa8000.information.model;

import com.oa8000.base.common.CommSearch;
import com.oa8000.base.common.OaBaseTools;

/**
 * 消息列表查询条件
 */
public class InformationSearchModel extends CommSearch {

    /**
     * 主题
     */
    private String title = "";

    /**
     * 正文
     */
    private String content = "";

    /**
     * 附件名称
     */
    private String attachmentName = "";

    /**
     * 发送人
     */
    private String senderName = "";

    /**
     * 接收人
     */
    private String receiveName = "";

    private String startTime = "";

    private String endTime = "";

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

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    /**
     * 开始日期 yyyy-MM-dd，未设置时为""
     */
    public String getStartTime() {
        // A null element from getCombinedCondition would land in startTime, so the getter maps
        // null to "" on read.
        return startTime == null ? "" : startTime;
    }

    /**
     * 结束日期 yyyy-MM-dd，未设置时为""
     */
    public String getEndTime() {
        return endTime == null ? "" : endTime;
    }

    /**
     * 接收时间范围拆成开始和结束日期
     */
    public void setReceiverTime(String receiverTime) {
        // An empty range clears both ends, so a range set earlier does not linger.
        if (OaBaseTools.isEmpty(receiverTime)) {
            startTime = "";
            endTime = "";
            return;
        }
        String[] dateRange = getCombinedCondition(receiverTime);
        // Missing parts become "": a one-element split fills only startTime, and an empty array
        // leaves both ends blank.
        startTime = dateRange.length > 0 ? dateRange[0] : "";
        endTime = dateRange.length > 1 ? dateRange[1] : "";
    }
}
