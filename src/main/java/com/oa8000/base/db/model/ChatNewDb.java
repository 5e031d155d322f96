/*
 * Plain holder for one conversation-list entry, mapped column by column with no logic. The unread
 * count, the three times and the type flag are all Strings, so a caller that changes uncheckNum
 * must parse it and write text back. typeFlg and groupType are separate fields, and nothing here
 * ties them together or to groupId.
 */
package com.oa8000.base.db.model;

/**
 * 聊天会话（表 chat_new），每个会话保存最后一条消息与未读数
 */
public class ChatNewDb {

    private String messageId;
    private String sender;
    private String senderName;
    private String typeFlg;
    private String groupId;
    private String groupName;
    private String createTime;
    private String content;
    private String sendTime;
    private String updateTime;
    /**
     * Count held as text; a null here is not the same as zero, so readers must handle both before
     * adding to it.
     */
    private String uncheckNum;
    /**
     * Stored apart from sender, and this class enforces no relation between the two.
     */
    private String userId;
    private String imagePath;
    private String groupType;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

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

    public String getTypeFlg() {
        return typeFlg;
    }

    public void setTypeFlg(String typeFlg) {
        this.typeFlg = typeFlg;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUncheckNum() {
        return uncheckNum;
    }

    public void setUncheckNum(String uncheckNum) {
        this.uncheckNum = uncheckNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
