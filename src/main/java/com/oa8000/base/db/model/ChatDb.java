/*
 * Holds one chat message as a plain row object, with a getter and setter per column and no logic
 * of its own. Every field is a String, including the two times, the voice length and the two state
 * fields, so callers parse and compare them as text. A field that was never set stays null, and
 * nothing here checks, trims or defaults a value.
 */
package com.oa8000.base.db.model;

/**
 * 聊天消息（表 chat）
 */
public class ChatDb {

    /**
     * Identifier of the message; nothing in this class enforces that it is unique or present.
     */
    private String messageId;
    private String sender;
    private String receiver;
    private String senderName;
    private String receiverName;
    /**
     * Kept apart from createTime; both are text with no format fixed here, so ordering by either
     * one as a string is only meaningful if the writer uses a sortable format.
     */
    private String chatTime;
    private String createTime;
    private String message;
    /**
     * Set alongside groupType, but this class does not check that the two agree.
     */
    private String groupId;
    private String imgPath;
    private String voicePath;
    /**
     * Stored as text rather than a number, so any arithmetic on the length needs parsing first,
     * and a null must be handled separately from zero.
     */
    private String voiceLength;
    private String clientId;
    /**
     * Two independent state strings; their allowed values are not defined or validated in this
     * class.
     */
    private String receiverState;
    private String readState;
    private String downLoadPath;
    /**
     * Held next to the plain message text, and nothing here keeps the two in sync when one is
     * changed.
     */
    private String htmlMessage;
    private String type;
    /**
     * Five spare text columns with no meaning assigned in this class; any new use of one must keep
     * the same column mapping wherever rows are read and written.
     */
    private String reserve1;
    private String reserve2;
    private String reserve3;
    private String reserve4;
    private String reserve5;
    private String chatLatitude;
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

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getChatTime() {
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public String getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(String voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getReceiverState() {
        return receiverState;
    }

    public void setReceiverState(String receiverState) {
        this.receiverState = receiverState;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public String getHtmlMessage() {
        return htmlMessage;
    }

    public void setHtmlMessage(String htmlMessage) {
        this.htmlMessage = htmlMessage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public void setReserve4(String reserve4) {
        this.reserve4 = reserve4;
    }

    public String getReserve5() {
        return reserve5;
    }

    public void setReserve5(String reserve5) {
        this.reserve5 = reserve5;
    }

    public String getChatLatitude() {
        return chatLatitude;
    }

    public void setChatLatitude(String chatLatitude) {
        this.chatLatitude = chatLatitude;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
