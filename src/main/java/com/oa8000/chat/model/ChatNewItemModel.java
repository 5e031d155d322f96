/*
 * Holds one chat session, the row shown for each conversation or group, as mutable strings with a
 * getter and setter each. ChatManager builds it in parseGroupList and saveMessage; in saveMessage
 * it also reads an existing one back, changes its content, times and unread count, and writes it
 * again. As a Serializable it can be put into an Intent or Bundle, provided its fields stay
 * serializable.
 */
package com.oa8000.chat.model;

import java.io.Serializable;

/**
 * 聊天会话（消息中心的一行、群组/讨论组列表的一行）。
 */
public class ChatNewItemModel implements Serializable {

    /**
     * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /** 会话id（本人id + 对方id 或组id） */
    private String id;
    /** 对方id */
    private String senderId;
    /** 对方姓名 */
    private String senderName;
    /** 类型标志 */
    private String typeFlg;
    /** 群组/讨论组id */
    private String groupId;
    /** 群组/讨论组名称 */
    private String groupName;
    /** 最后一条内容 */
    private String content;
    /** 最后发送时间 */
    private String sendTime;
    /** 创建时间 */
    private String createTime;
    /** 更新时间 */
    private String updateTime;
    /** 未读数 */
    private String uncheckNum;
    /** 本人id */
    private String userId;
    /** 会话类型 0群组 1讨论组 2单聊 */
    private String groupType;
    /** 头像/图片路径 */
    private String imagePath;

    /**
     * Leaves every field null, including uncheckNum, which saveMessage then reads as 0.
     */
    public ChatNewItemModel() {
    }

    /**
     * All positional strings; imagePath is not a parameter and stays null until setImagePath. The
     * id is the current user's id joined to the partner's or group's id, as "u1g9" for user "u1"
     * and group "g9".
     */
    public ChatNewItemModel(String id,
                            String senderId,
                            String senderName,
                            String typeFlg,
                            String groupId,
                            String groupName,
                            String content,
                            String sendTime,
                            String createTime,
                            String updateTime,
                            String uncheckNum,
                            String userId,
                            String groupType) {
        this.id = id;
        this.senderId = senderId;
        this.senderName = senderName;
        this.typeFlg = typeFlg;
        this.groupId = groupId;
        this.groupName = groupName;
        this.content = content;
        this.sendTime = sendTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uncheckNum = uncheckNum;
        this.userId = userId;
        this.groupType = groupType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    /**
     * Kept as text; saveMessage parses it, adds one and writes it back, so a value that is not a
     * number restarts the count at 1.
     */
    public void setUncheckNum(String uncheckNum) {
        this.uncheckNum = uncheckNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

}
