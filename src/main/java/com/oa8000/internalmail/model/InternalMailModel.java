/*
 * Holds one mail as a row of a mail list in a plain mutable bean: sender, title, the IDs of the
 * mail, its detail record and its reply source, folder, receivers in "name(ID)" and names-only
 * form, send and create times, and boolean marks such as star, read, revoke, important and top.
 * Each accessor reads or writes only its own field, except getTime, which converts the send time.
 * Unlike InternalMailDetailModel, this class is not Serializable and none of its strings has a
 * default, so every getter returns null or false until set.
 */
package com.oa8000.internalmail.model;

import com.oa8000.base.model.RecordTime;

import java.util.Date;

/**
 * 邮件Model
 */
public class InternalMailModel {

    /**
     * 发件人
     */
    private String sender;

    /**
     * 发件人名称
     */
    private String senderName;

    /**
     * 邮件标题
     */
    private String msgTitle;

    /**
     * 邮件是否包含附件
     */
    private boolean attachmentFlg;

    /**
     * 内部邮件ID
     */
    private String mailId;

    /**
     * 邮件明细ID
     */
    private String mailDetailId;

    /**
     * 邮件发送时间
     */
    private RecordTime sendDate;

    /**
     * 星号标记
     */
    private boolean starFlg;

    /**
     * 读取标记
     */
    private boolean readFlg;

    /**
     * 重复标记
     */
    private boolean repeatFlg;

    /**
     * 已回复标记
     */
    private boolean replyFlg;

    /**
     * 撤销标记
     */
    private boolean revokeFlag;

    /**
     * 重要标记
     */
    private boolean importantFlg;

    /**
     * 间隔天数
     */
    private String intervalDays;

    /**
     * 收件人,包含员工名称和员工ID,格式如：收件人(2323)，收件人(2323)
     */
    private String receiver;

    /**
     * 收件人，只有员工名称,{@link #receiver}
     */
    private String receiverName;

    /**
     * 发送区域标记,草稿or已发邮件： true，其余： false
     */
    private boolean sendFlg;

    /**
     * 邮件来源
     */
    private boolean mailSendFlg;

    /**
     * 创建时间
     */
    private RecordTime createTime;

    /**
     * 文件夹ID
     */
    private String folderId;

    /**
     * 文件夹名称
     */
    private String folderName;

    /**
     * 是否需要回复
     */
    private boolean needReply;

    /**
     * 回复源邮件ID
     */
    private String originalId;

    /**
     * Starts false and, like the other marks, is changed only by its setter; the class never reads
     * it itself.
     */
    private boolean topFlag;

    public boolean isTopFlag() {
        return topFlag;
    }

    public void setTopFlag(boolean topFlag) {
        this.topFlag = topFlag;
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

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public boolean isAttachmentFlg() {
        return attachmentFlg;
    }

    public void setAttachmentFlg(boolean attachmentFlg) {
        this.attachmentFlg = attachmentFlg;
    }

    public String getMailId() {
        return mailId;
    }

    public void setMailId(String mailId) {
        this.mailId = mailId;
    }

    public String getMailDetailId() {
        return mailDetailId;
    }

    public void setMailDetailId(String mailDetailId) {
        this.mailDetailId = mailDetailId;
    }

    public RecordTime getSendDate() {
        return sendDate;
    }

    public void setSendDate(RecordTime sendDate) {
        this.sendDate = sendDate;
    }

    public boolean isStarFlg() {
        return starFlg;
    }

    public void setStarFlg(boolean starFlg) {
        this.starFlg = starFlg;
    }

    public boolean isReadFlg() {
        return readFlg;
    }

    public void setReadFlg(boolean readFlg) {
        this.readFlg = readFlg;
    }

    public boolean isRepeatFlg() {
        return repeatFlg;
    }

    public void setRepeatFlg(boolean repeatFlg) {
        this.repeatFlg = repeatFlg;
    }

    public boolean isReplyFlg() {
        return replyFlg;
    }

    public void setReplyFlg(boolean replyFlg) {
        this.replyFlg = replyFlg;
    }

    public boolean isRevokeFlag() {
        return revokeFlag;
    }

    public void setRevokeFlag(boolean revokeFlag) {
        this.revokeFlag = revokeFlag;
    }

    public boolean isImportantFlg() {
        return importantFlg;
    }

    public void setImportantFlg(boolean importantFlg) {
        this.importantFlg = importantFlg;
    }

    /**
     * The day gap is kept as text exactly as set; nothing here parses or computes it, so any
     * numeric use needs a conversion by the caller.
     */
    public String getIntervalDays() {
        return intervalDays;
    }

    public void setIntervalDays(String intervalDays) {
        this.intervalDays = intervalDays;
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

    /**
     * Per the field's comment, true marks a mail in the drafts or sent area and false every other
     * area; it is a separate value from mailSendFlg, and the class never relates the two.
     */
    public boolean isSendFlg() {
        return sendFlg;
    }

    public void setSendFlg(boolean sendFlg) {
        this.sendFlg = sendFlg;
    }

    public boolean isMailSendFlg() {
        return mailSendFlg;
    }

    public void setMailSendFlg(boolean mailSendFlg) {
        this.mailSendFlg = mailSendFlg;
    }

    /**
     * createTime and sendDate are independent fields; getTime uses only sendDate, so a mail with
     * only a create time yields null there.
     */
    public RecordTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(RecordTime createTime) {
        this.createTime = createTime;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public boolean isNeedReply() {
        return needReply;
    }

    public void setNeedReply(boolean needReply) {
        this.needReply = needReply;
    }

    /**
     * Holds the ID of the mail this one replies to, per the field's comment; null until set.
     */
    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    /**
     * Returns null when sendDate is unset, otherwise the Date given by sendDate.currentDate(); the
     * logic matches getTime in InternalMailDetailModel.
     */
    public Date getTime() {
        if (sendDate != null)
            return sendDate.currentDate();
        return null;

    }
}
