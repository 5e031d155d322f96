/*
 * Holds the full state of one internal mail as a plain mutable bean: sender, the three recipient
 * groups each kept twice (a "name(ID)" list and a names-only list), title, content, attachment
 * list, send time and a set of permission and display flags. Every accessor only reads or writes
 * its own field, except getTime, which turns the stored RecordTime into a Date. receiverId,
 * receiverName, msgContent and timingSend start as empty strings, so their getters give "" rather
 * than null until a setter stores null. Because the class is Serializable, serializing an instance
 * also needs the stored RecordTime and each FileModel in fileList to be serializable.
 */
package com.oa8000.internalmail.model;

import com.oa8000.base.model.RecordTime;
import com.oa8000.base.model.file.FileModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 邮件详细Model
 */
public class InternalMailDetailModel implements Serializable{

    /**
     * 撤销权限标识 1表示具备撤销权限
     */
    private int stateFlag;

    /**
     * 职级撤销权限标识
     */
    private boolean revokeRankFlag;

    /**
     * 发件人
     */
    private String sender;

    /**
     * 发件人名称
     */
    private String senderName;

    /**
     * 收件人ID
     */
    private String receiverId = "";

    /**
     * 收件人,包含员工名称和员工ID,格式如：收件人(2323)，收件人(2323)
     */
    private String receiver;

    /**
     * 收件人，只有员工名称,{@link #receiver}
     */
    private String receiverName = "";

    /**
     * 抄送人,包含员工名称和员工ID,格式如：抄送人(2323)，抄送人(2323)
     */
    private String cc;

    /**
     * 抄送人，只有员工名称,{@link #cc}
     */
    private String ccName;
    /**
     * 密送人，格式如：密送人(23434)，密送人(23434)
     */
    private String bcc;

    /**
     * 密送人，只有员工名称,{@link #bcc}
     */
    private String bccName;

    /**
     * 内部邮件ID
     */
    private String mailId;

    /**
     * 邮件标题
     */
    private String msgTitle;

    /**
     * 邮件内容
     */
    private String msgContent = "";

    /**
     * 邮件是否包含附件
     */
    private String attachment;

    /**
     * 邮件明细ID
     */
    private String detailId;

    /**
     * 是否html邮件
     */
    private boolean htmlFlg;

    /**
     * 是否重要
     */
    private boolean importantFlg;

    /**
     * 附件列表
     */
    private List<FileModel> fileList;

    /**
     * 邮件发送时间
     */
    private RecordTime sendDate;

    /**
     * 撤销标记
     */
    private boolean revokeFlag;

    /**
     * Like the other boolean flags here, starts false and changes only through its setter; no
     * method of this class reads it.
     */
    private boolean needReply;

    private boolean starFlg;

    private boolean wordFlg;

    private boolean replyFlg;

    /**
     * The annotation only silences an IDE inspection; the field is still reassigned by
     * setTimingSend and starts as "" instead of null.
     */
    @SuppressWarnings("CanBeFinal")
    private String timingSend = "";

    public String getTimingSend() {
        return timingSend;
    }

    public void setTimingSend(String timingSend) {
        this.timingSend = timingSend;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * Returns 0 until set; per the field's comment, the value 1 marks that the revoke permission
     * is held, and no other value is interpreted in this class.
     */
    public int getStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(int stateFlag) {
        this.stateFlag = stateFlag;
    }

    public boolean isRevokeRankFlag() {
        return revokeRankFlag;
    }

    public void setRevokeRankFlag(boolean revokeRankFlag) {
        this.revokeRankFlag = revokeRankFlag;
    }

    public boolean isWordFlg() {
        return wordFlg;
    }

    public void setWordFlg(boolean wordFlg) {
        this.wordFlg = wordFlg;
    }

    /**
     * Returns "" until set; the same people in "name(ID)" form are kept separately in receiver,
     * and nothing here keeps the two in step.
     */
    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getCcName() {
        return ccName;
    }

    public void setCcName(String ccName) {
        this.ccName = ccName;
    }

    public String getBccName() {
        return bccName;
    }

    public void setBccName(String bccName) {
        this.bccName = bccName;
    }

    public boolean isImportantFlg() {
        return importantFlg;
    }

    public void setImportantFlg(boolean importantFlg) {
        this.importantFlg = importantFlg;
    }

    public boolean isStarFlg() {
        return starFlg;
    }

    public void setStarFlg(boolean starFlg) {
        this.starFlg = starFlg;
    }

    public boolean isReplyFlg() {
        return replyFlg;
    }

    public void setReplyFlg(boolean replyFlg) {
        this.replyFlg = replyFlg;
    }

    public boolean isHtmlFlg() {
        return htmlFlg;
    }

    public void setHtmlFlg(boolean htmlFlg) {
        this.htmlFlg = htmlFlg;
    }

    public RecordTime getSendDate() {
        return sendDate;
    }

    public void setSendDate(RecordTime sendDate) {
        this.sendDate = sendDate;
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


    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String bcc) {
        this.bcc = bcc;
    }

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    /**
     * Both branches return the field itself, so the result is the stored content: "" for a fresh
     * instance, and null only after setMsgContent(null).
     */
    public String getMsgContent() {
        if(msgContent == null) {
            return null;
        } else {
            return msgContent;
        }
    }
    
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public List<FileModel> getFileList() {
        return fileList;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show up through
     * getFileList.
     */
    public void setFileList(List<FileModel> fileList) {
        this.fileList = fileList;
    }

    public boolean isRevokeFlag() {
        return revokeFlag;
    }

    public void setRevokeFlag(boolean revokeFlag) {
        this.revokeFlag = revokeFlag;
    }

    public boolean isNeedReply() {
        return needReply;
    }

    public void setNeedReply(boolean needReply) {
        this.needReply = needReply;
    }

    /**
     * Returns null when no send time was stored, otherwise whatever sendDate.currentDate() gives;
     * a fresh instance therefore yields null.
     */
    public Date getTime() {
        if (sendDate != null)
            return sendDate.currentDate();
        return null;

    }
}
