/*
 * Describes one row of the message center, either a system-message category or a chat
 * conversation, with its latest content, display time, full time and unread count. classType and
 * customMsg tell the kind of row, and the chat fields identify the conversation partner. compareTo
 * orders rows by createTimeFull, so a standard sort puts them in display order.
 */
package com.oa8000.msg.model;

import java.util.Date;

/**
 * 消息中心的一行：一个系统消息分类或一个聊天会话。
 * 自然顺序按时间倒序（最新的在前），没有时间的排在最后。
 */
public class MsgMainModel implements Comparable<MsgMainModel> {

    /** 分类标识（news、notice…、自定义分类id，或 chat/chatGroup/userMap） */
    private String classType;
    /** 标题 */
    private String title;
    /** 最后一条内容 */
    private String content;
    /** 显示用时间 */
    private String createTime;
    /** 完整时间，用于排序 */
    private Date createTimeFull;
    /** 未读数 */
    private int unReadNum;
    /** 是否自定义消息 */
    private boolean customMsg;
    /** 聊天会话id */
    private String chatId;
    /** 聊天对象id（个人或组） */
    private String senderId;
    /** 聊天对象名称 */
    private String senderName;

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * createTimeFull drives ordering; createTime is only display text and plays no part in
     * compareTo.
     */
    public Date getCreateTimeFull() {
        return createTimeFull;
    }

    public void setCreateTimeFull(Date createTimeFull) {
        this.createTimeFull = createTimeFull;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public boolean isCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(boolean customMsg) {
        this.customMsg = customMsg;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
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

    @Override
    public int compareTo(MsgMainModel another) {
        Date mine = createTimeFull;
        Date other = another.createTimeFull;
        // Two rows without a time compare as equal, so a stable sort such as Collections.sort
        // keeps them in their input order.
        if (mine == null && other == null) {
            return 0;
        }
        // A missing time counts as later than any real time: a row without createTimeFull returns
        // 1 and goes behind one that has it.
        if (mine == null) {
            return 1;
        }
        if (other == null) {
            return -1;
        }
        // The operands are swapped to reverse the order: with this row at 10:00 and another at
        // 11:00, 11:00.compareTo(10:00) is positive, so this row sorts after the newer one.
        return other.compareTo(mine);
    }
}
