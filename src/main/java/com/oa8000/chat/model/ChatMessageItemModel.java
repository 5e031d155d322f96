/*
 * Holds one chat message as plain strings, set once through a 21-argument constructor and read
 * through getters; the class has no setters. ChatManager builds it from server JSON in
 * jsonToMessage and hands it to ChatDbManager for storage. Fields reserve3, reserve4, reserve5 and
 * chatLatitude have no constructor parameter, so they are always null.
 */
package com.oa8000.chat.model;

/**
 * 一条聊天消息（本地聊天记录表的一行）。
 */
public class ChatMessageItemModel {

    /** 消息id */
    private String messageId;
    /** 发送人id */
    private String sender;
    /** 接收人id（群聊时为空） */
    private String receiver;
    /** 发送人姓名 */
    private String senderName;
    /** 接收人姓名 */
    private String receiverName;
    /** 显示用时间 */
    private String chatTime;
    /** 创建时间 yyyy-MM-dd HH:mm:ss */
    private String createTime;
    /** 文字内容 */
    private String message;
    /** 群组/讨论组id */
    private String groupId;
    /** 图片本地路径 */
    private String imgPath;
    /** 语音本地路径 */
    private String voicePath;
    /** 语音长度 */
    private String voiceLength;
    /** 客户端生成的消息id（去重） */
    private String clientId;
    /** 接收状态 */
    private String receiverState;
    /** 已读状态 0未读 1已读 */
    private String readState;
    /** 附件下载路径 */
    private String downLoadPath;
    /** 富文本内容 */
    private String htmlMessage;
    /** 消息类型 0文字 1图片 2语音 */
    private String type;
    /** 预留1 */
    private String reserve1;
    /** 预留2 */
    private String reserve2;
    /** 会话类型 0群组 1讨论组 2单聊 */
    private String groupType;
    /** 预留3 */
    private String reserve3;
    /** 预留4 */
    private String reserve4;
    /** 预留5 */
    private String reserve5;
    /** 位置 */
    private String chatLatitude;

    /**
     * Every parameter is a String and they are positional, so callers must keep this exact order;
     * jsonToMessage passes readState "1" for a sent message and "0" for a fetched one.
     */
    public ChatMessageItemModel(String messageId,
                                String sender,
                                String receiver,
                                String senderName,
                                String receiverName,
                                String chatTime,
                                String createTime,
                                String message,
                                String groupId,
                                String imgPath,
                                String voicePath,
                                String voiceLength,
                                String clientId,
                                String receiverState,
                                String readState,
                                String downLoadPath,
                                String htmlMessage,
                                String type,
                                String reserve1,
                                String reserve2,
                                String groupType) {
        this.messageId = messageId;
        this.sender = sender;
        this.receiver = receiver;
        this.senderName = senderName;
        this.receiverName = receiverName;
        // chatTime is whatever the caller passes; jsonToMessage gives "MM-dd HH:mm" when
        // createTime parses and the raw createTime otherwise.
        this.chatTime = chatTime;
        this.createTime = createTime;
        this.message = message;
        // An empty groupId marks a one-to-one message: ChatManager tests this field, not
        // groupType, when it builds the session id.
        this.groupId = groupId;
        this.imgPath = imgPath;
        this.voicePath = voicePath;
        this.voiceLength = voiceLength;
        // clientId is the key fetchNewMessage uses to skip messages already in the chat table;
        // sendMessage builds it from the user id, an underscore and the time in milliseconds.
        this.clientId = clientId;
        this.receiverState = receiverState;
        this.readState = readState;
        this.downLoadPath = downLoadPath;
        this.htmlMessage = htmlMessage;
        // Every message built by jsonToMessage gets type "0", the text kind.
        this.type = type;
        this.reserve1 = reserve1;
        this.reserve2 = reserve2;
        this.groupType = groupType;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSender() {
        return sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getChatTime() {
        return chatTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMessage() {
        return message;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public String getVoiceLength() {
        return voiceLength;
    }

    public String getClientId() {
        return clientId;
    }

    public String getReceiverState() {
        return receiverState;
    }

    public String getReadState() {
        return readState;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public String getHtmlMessage() {
        return htmlMessage;
    }

    public String getType() {
        return type;
    }

    public String getReserve1() {
        return reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getReserve3() {
        return reserve3;
    }

    public String getReserve4() {
        return reserve4;
    }

    public String getReserve5() {
        return reserve5;
    }

    public String getChatLatitude() {
        return chatLatitude;
    }

}
