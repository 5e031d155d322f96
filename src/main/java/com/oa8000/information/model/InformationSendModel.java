/*
 * Holds everything needed to create, reply to or forward a message, and can travel as a
 * Parcelable. The Parcel constructor must read the fields in exactly the order and with the types
 * that writeToParcel writes them: booleans as one byte, senderDate as a long and attachments as a
 * typed FileModel list. Otherwise every later field is misread. getJsonString serializes the whole
 * object with OaBaseTools.toJson. There are two time fields: sendDate is the text time for delayed
 * sending, and senderDate is the original message's time in milliseconds.
 */
package com.oa8000.information.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.model.RecordTime;
import com.oa8000.base.model.file.FileModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发布（新建、回复、转发）消息的数据
 */
public class InformationSendModel implements Parcelable {

    /**
     * 消息ID（回复、转发时为原消息）
     */
    private String msgId = "";

    /**
     * 消息类型
     */
    private int msgType;

    /**
     * 主题
     */
    private String msgTitle;

    /**
     * 正文（HTML）
     */
    private String msgContent;

    /**
     * 发送人ID
     */
    private String sender;

    /**
     * 发送人名称
     */
    private String senderName;

    /**
     * 接收人ID（人员、部门、全部以;连接）
     */
    private String receiver;

    /**
     * 接收人名称
     */
    private String receiverName;

    /**
     * 类别ID
     */
    private String categoryId;

    /**
     * 类别名称
     */
    private String categoryName;

    /**
     * 是否重要 1：重要
     */
    private int importantFlg;

    /**
     * 是否需要回复
     */
    private int needReplyFlg;

    /**
     * 是否允许评论 1：允许
     */
    private int allowCommentFlg;

    /**
     * 是否延时发送 1：延时
     */
    private int delaySendFlg;

    /**
     * 延时发送时间 yyyy-MM-dd HH:mm
     */
    private String sendDate;

    /**
     * 1：发送
     */
    private int sendFlg = 1;

    /**
     * 文件夹ID
     */
    private String folderId = "";

    /**
     * 是否走审批流程
     */
    private boolean traceFlag;

    /**
     * 提交类型
     */
    private String submitType = "";

    /**
     * 流程参数
     */
    private String traceParamJsonStr = "";

    /**
     * 封面图片
     */
    private String coverPicture = "";

    /**
     * 是否短信提醒
     */
    private boolean sendMessageFlag;

    /**
     * Word正文转换后的HTML路径
     */
    private String htmlFilePath = "";

    /**
     * 正文是否为Word
     */
    private boolean wordFlg;

    /**
     * 原消息的发送时间（毫秒）
     */
    private long senderDate;

    /**
     * 附件
     */
    private List<FileModel> attachment = new ArrayList<FileModel>();

    /**
     * Keeps the field defaults. msgId, folderId, submitType, traceParamJsonStr, coverPicture and
     * htmlFilePath start as "", sendFlg starts as 1 and attachment starts as an empty ArrayList.
     * msgTitle, msgContent and the other fields without initializers start as null, 0 or false.
     */
    public InformationSendModel() {
    }

    /**
     * Rebuilds the object field by field from a Parcel. Any field added to the class must be added
     * here and in writeToParcel at the same position.
     */
    protected InformationSendModel(Parcel in) {
        msgId = in.readString();
        msgType = in.readInt();
        msgTitle = in.readString();
        msgContent = in.readString();
        sender = in.readString();
        senderName = in.readString();
        receiver = in.readString();
        receiverName = in.readString();
        categoryId = in.readString();
        categoryName = in.readString();
        importantFlg = in.readInt();
        needReplyFlg = in.readInt();
        allowCommentFlg = in.readInt();
        delaySendFlg = in.readInt();
        sendDate = in.readString();
        sendFlg = in.readInt();
        folderId = in.readString();
        // Any nonzero byte is read as true, which matches the 1 or 0 that writeToParcel writes.
        traceFlag = in.readByte() != 0;
        submitType = in.readString();
        traceParamJsonStr = in.readString();
        coverPicture = in.readString();
        sendMessageFlag = in.readByte() != 0;
        htmlFilePath = in.readString();
        wordFlg = in.readByte() != 0;
        senderDate = in.readLong();
        // FileModel.CREATOR rebuilds each attachment. If a null list was written, Parcel returns
        // null here rather than the empty list the field normally starts with.
        attachment = in.createTypedArrayList(FileModel.CREATOR);
    }

    /**
     * The static CREATOR is what Android uses to unparcel this class; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<InformationSendModel> CREATOR = new Creator<InformationSendModel>() {
        @Override
        public InformationSendModel createFromParcel(Parcel in) {
            return new InformationSendModel(in);
        }

        @Override
        public InformationSendModel[] newArray(int size) {
            return new InformationSendModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the fixed order that the Parcel constructor reads them. Null
        // strings are allowed and come back as null.
        dest.writeString(msgId);
        dest.writeInt(msgType);
        dest.writeString(msgTitle);
        dest.writeString(msgContent);
        dest.writeString(sender);
        dest.writeString(senderName);
        dest.writeString(receiver);
        dest.writeString(receiverName);
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeInt(importantFlg);
        dest.writeInt(needReplyFlg);
        dest.writeInt(allowCommentFlg);
        dest.writeInt(delaySendFlg);
        dest.writeString(sendDate);
        dest.writeInt(sendFlg);
        dest.writeString(folderId);
        dest.writeByte((byte) (traceFlag ? 1 : 0));
        dest.writeString(submitType);
        dest.writeString(traceParamJsonStr);
        dest.writeString(coverPicture);
        dest.writeByte((byte) (sendMessageFlag ? 1 : 0));
        dest.writeString(htmlFilePath);
        dest.writeByte((byte) (wordFlg ? 1 : 0));
        dest.writeLong(senderDate);
        // writeTypedList requires its elements to be Parcelable and pairs with
        // createTypedArrayList on the read side.
        dest.writeTypedList(attachment);
    }

    /**
     * 审批流程中提交的业务数据（本对象的JSON）
     */
    public String getJsonString() {
        // Serializes the object as it stands at the moment of the call, so every field, both time
        // fields included, goes into the JSON. Later changes are not reflected in a string already
        // returned.
        return OaBaseTools.toJson(this);
    }

    /**
     * 设置原消息的发送时间
     */
    public void setSenderDate(RecordTime sendDate) {
        // Stores only the RecordTime's milliseconds. A null argument stores 0, which getTime then
        // treats as unset.
        this.senderDate = sendDate == null ? 0 : sendDate.getTime();
    }

    /**
     * 原消息的发送时间 yyyy-MM-dd HH:mm，未设置时为""
     */
    public String getTime(Context context) {
        // A value of 0 means no time was set, for example after setSenderDate(null), so an empty
        // string is returned. The context argument is not used.
        if (senderDate == 0) {
            return "";
        }
        // Uses a fixed yyyy-MM-dd HH:mm pattern rather than the context-based formatDate that the
        // picture news model uses, so the output shape does not vary.
        return OaBaseTools.formateDate(new Date(senderDate), "yyyy-MM-dd HH:mm");
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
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

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getImportantFlg() {
        return importantFlg;
    }

    public void setImportantFlg(int importantFlg) {
        this.importantFlg = importantFlg;
    }

    public int getNeedReplyFlg() {
        return needReplyFlg;
    }

    public void setNeedReplyFlg(int needReplyFlg) {
        this.needReplyFlg = needReplyFlg;
    }

    public int getAllowCommentFlg() {
        return allowCommentFlg;
    }

    public void setAllowCommentFlg(int allowCommentFlg) {
        this.allowCommentFlg = allowCommentFlg;
    }

    public int getDelaySendFlg() {
        return delaySendFlg;
    }

    public void setDelaySendFlg(int delaySendFlg) {
        this.delaySendFlg = delaySendFlg;
    }

    /**
     * sendDate is the delayed send time as text, not the original message time kept in senderDate;
     * these accessors touch only the string.
     */
    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public int getSendFlg() {
        return sendFlg;
    }

    public void setSendFlg(int sendFlg) {
        this.sendFlg = sendFlg;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public boolean getTraceFlag() {
        return traceFlag;
    }

    public void setTraceFlag(boolean traceFlag) {
        this.traceFlag = traceFlag;
    }

    public String getSubmitType() {
        return submitType;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public String getTraceParamJsonStr() {
        return traceParamJsonStr;
    }

    public void setTraceParamJsonStr(String traceParamJsonStr) {
        this.traceParamJsonStr = traceParamJsonStr;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    public boolean getSendMessageFlag() {
        return sendMessageFlag;
    }

    public void setSendMessageFlag(boolean sendMessageFlag) {
        this.sendMessageFlag = sendMessageFlag;
    }

    public String getHtmlFilePath() {
        return htmlFilePath;
    }

    public void setHtmlFilePath(String htmlFilePath) {
        this.htmlFilePath = htmlFilePath;
    }

    public boolean isWordFlg() {
        return wordFlg;
    }

    public void setWordFlg(boolean wordFlg) {
        this.wordFlg = wordFlg;
    }

    /**
     * Returns the list itself, so a caller that adds files changes this model directly. After
     * unparceling, the list can be null.
     */
    public List<FileModel> getAttachment() {
        return attachment;
    }

    /**
     * The given list is stored as is. A null list is written to the Parcel as absent and read back
     * as null.
     */
    public void setAttachment(List<FileModel> attachment) {
        this.attachment = attachment;
    }
}
