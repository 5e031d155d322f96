/*
 * Data holder for a single message on its detail screen: title, HTML body, sender and receiver ids
 * and names, category, importance and Word flags, attachments and send time. getMsgInfo in
 * InformationManager fills it from the reply and sets a null msgContent back to "". A model that
 * came through that path therefore always has a non-null body.
 */
package com.oa8000.information.model;

import com.oa8000.base.model.RecordTime;
import com.oa8000.base.model.file.FileModel;
import java.util.List;

/**
 * 消息详情
 */
public class InformationDetailModel {

    /**
     * 主题
     */
    private String msgTitle;

    /**
     * 正文（HTML）
     */
    private String msgContent = "";

    /**
     * 发送人ID
     */
    private String sender;

    /**
     * 发送人名称
     */
    private String senderName;

    /**
     * 接收人ID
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
     * 是否重要
     */
    private boolean importantFlg;

    /**
     * 正文是否为Word
     */
    private boolean wordFlg;

    /**
     * 附件（非空时显示附件）
     */
    private String attachment;

    /**
     * 附件列表
     */
    private List<FileModel> fileList;

    /**
     * 发送时间
     */
    private RecordTime sendDate;

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgContent() {
        return msgContent;
    }

    /**
     * Accepts null; only the field initializer and getMsgInfo keep the body non-null, so code
     * setting it directly must supply a string itself.
     */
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

    public boolean isImportantFlg() {
        return importantFlg;
    }

    public void setImportantFlg(boolean importantFlg) {
        this.importantFlg = importantFlg;
    }

    public boolean isWordFlg() {
        return wordFlg;
    }

    public void setWordFlg(boolean wordFlg) {
        this.wordFlg = wordFlg;
    }

    public String getAttachment() {
        return attachment;
    }

    /**
     * attachment is a plain string and stays null until set.
     */
    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public List<FileModel> getFileList() {
        return fileList;
    }

    /**
     * fileList has no default and stays null until set, so readers must handle a null list.
     */
    public void setFileList(List<FileModel> fileList) {
        this.fileList = fileList;
    }

    public RecordTime getSendDate() {
        return sendDate;
    }

    public void setSendDate(RecordTime sendDate) {
        this.sendDate = sendDate;
    }
}
