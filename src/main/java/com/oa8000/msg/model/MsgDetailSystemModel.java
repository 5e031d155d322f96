/*
 * Represents one message in the system-message detail list, covering several source modules at
 * once: besides the shared fields (id, module, title, send time, read state, linked record) it
 * carries mail-style fields such as sender, importance and attachment, a time range, category,
 * department and a meeting state. chooseFlag is screen state, while the other fields describe the
 * message itself. reset lets a list keep the same object while its message data is replaced, so
 * anything holding this reference sees the new values.
 */
package com.oa8000.msg.model;

/**
 * 系统消息详情列表的一条消息。
 */
public class MsgDetailSystemModel {

    /** 消息id */
    private String msgId;
    /** 模块标识（msgClass） */
    private String moduleType;
    /** 模块名称（msgClassName） */
    private String moduleName;
    /** 消息标题 */
    private String msgTitle;
    /** 发送时间 */
    private String sendTime;
    /** 已读标志 0未读 1已读 */
    private int isRead;
    /** 关联业务id */
    private String linkId;
    /** 关联业务已删除标志 "1" */
    private String deleteFlag;
    /** 邮件/信箱标题 */
    private String contentTitle;
    /** 发件人 */
    private String senderName;
    /** 开始时间 */
    private String startTime;
    /** 结束时间 */
    private String endTime;
    /** 重要度 */
    private int importance;
    /** 是否有附件 */
    private boolean attachFlg;
    /** 邮件文档id */
    private String detailId;
    /** 分类名称 */
    private String categoryName;
    /** 部门 */
    private String department;
    /** 会议状态 */
    private int meetingState;
    /** 批量操作时是否选中（界面状态） */
    private boolean chooseFlag;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Read state is an int, so a message whose value was never set reads 0.
     */
    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    /**
     * deleteFlag is text, so compare it with the string "1" rather than as a number; null means it
     * was never set.
     */
    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    /**
     * The boolean getter is named getAttachFlg, not isAttachFlg, so code that looks up the
     * accessor by name must use the get form.
     */
    public boolean getAttachFlg() {
        return attachFlg;
    }

    public void setAttachFlg(boolean attachFlg) {
        this.attachFlg = attachFlg;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public int getMeetingState() {
        return meetingState;
    }

    public void setMeetingState(int meetingState) {
        this.meetingState = meetingState;
    }

    /**
     * Only setChooseFlag changes chooseFlag; reset never touches it.
     */
    public boolean isChooseFlag() {
        return chooseFlag;
    }

    public void setChooseFlag(boolean chooseFlag) {
        this.chooseFlag = chooseFlag;
    }

    /**
     * 用服务器重新取得的消息覆盖本对象的数据，列表里的引用保持不变；选中状态不变。
     */
    public void reset(MsgDetailSystemModel model) {
        // Copies every field except chooseFlag from model into this instance, one by one; model
        // must not be null, since reading model.msgId would then throw NullPointerException. All
        // fields are strings or primitives, so after the copy the two objects share no mutable
        // state.
        this.msgId = model.msgId;
        this.moduleType = model.moduleType;
        this.moduleName = model.moduleName;
        this.msgTitle = model.msgTitle;
        this.sendTime = model.sendTime;
        this.isRead = model.isRead;
        this.linkId = model.linkId;
        this.deleteFlag = model.deleteFlag;
        this.contentTitle = model.contentTitle;
        this.senderName = model.senderName;
        this.startTime = model.startTime;
        this.endTime = model.endTime;
        this.importance = model.importance;
        this.attachFlg = model.attachFlg;
        this.detailId = model.detailId;
        this.categoryName = model.categoryName;
        this.department = model.department;
        // A field added to this class must also be copied here, or a refreshed row keeps its old
        // value for that field.
        this.meetingState = model.meetingState;
    }
}
