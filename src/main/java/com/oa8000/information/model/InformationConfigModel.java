/*
 * Per-module message settings fetched by getMsgConfigList in InformationManager. Most settings are
 * int flags where 1 turns the feature on. A freshly constructed instance, which the manager
 * substitutes when parsing yields nothing, leaves every int at 0 and every string null, so every
 * flag reads as off. Being Serializable, it can be stored in an Intent or Bundle.
 */
package com.oa8000.information.model;

import java.io.Serializable;

/**
 * 消息模块的配置
 */
public class InformationConfigModel implements Serializable {

    /**
     * 发布/转发是否走审批流程 1：审批
     */
    private int traceMark;

    /**
     * 可否转发 1：可
     */
    private int forwardMark;

    /**
     * 可否回复 1：可
     */
    private int replyMark;

    /**
     * 可否回复全部 1：可
     */
    private int replyAllMark;

    /**
     * 模块名称
     */
    private String msgModularName;

    /**
     * 模块英文名称
     */
    private String msgModularNameEn;

    /**
     * 默认主题模板
     */
    private String deflutTitle;

    /**
     * 是否显示附件
     */
    private int attachmentViewMark;

    /**
     * 附件是否必须 1：必须
     */
    private int attachmentUploadMark;

    /**
     * 是否可上传正文 1：可
     */
    private int allowUploadText;

    /**
     * 可否评论
     */
    private int commentaryMark;

    /**
     * 可否设置重要
     */
    private int importanceMark;

    /**
     * 可否短信提醒
     */
    private int bysms;

    /**
     * Defaults to 0, so a config built without server data never reads as requiring approval.
     */
    public int getTraceMark() {
        return traceMark;
    }

    public void setTraceMark(int traceMark) {
        this.traceMark = traceMark;
    }

    /**
     * Defaults to 0 like the other marks, so forwarding reads as not allowed until the server sets
     * 1.
     */
    public int getForwardMark() {
        return forwardMark;
    }

    public void setForwardMark(int forwardMark) {
        this.forwardMark = forwardMark;
    }

    public int getReplyMark() {
        return replyMark;
    }

    public void setReplyMark(int replyMark) {
        this.replyMark = replyMark;
    }

    public int getReplyAllMark() {
        return replyAllMark;
    }

    public void setReplyAllMark(int replyAllMark) {
        this.replyAllMark = replyAllMark;
    }

    public String getMsgModularName() {
        return msgModularName;
    }

    public void setMsgModularName(String msgModularName) {
        this.msgModularName = msgModularName;
    }

    public String getMsgModularNameEn() {
        return msgModularNameEn;
    }

    public void setMsgModularNameEn(String msgModularNameEn) {
        this.msgModularNameEn = msgModularNameEn;
    }

    /**
     * The field keeps its spelling deflutTitle; getter and setter names follow it exactly.
     */
    public String getDeflutTitle() {
        return deflutTitle;
    }

    public void setDeflutTitle(String deflutTitle) {
        this.deflutTitle = deflutTitle;
    }

    public int getAttachmentViewMark() {
        return attachmentViewMark;
    }

    public void setAttachmentViewMark(int attachmentViewMark) {
        this.attachmentViewMark = attachmentViewMark;
    }

    /**
     * Defaults to 0, which reads as an attachment not being required.
     */
    public int getAttachmentUploadMark() {
        return attachmentUploadMark;
    }

    public void setAttachmentUploadMark(int attachmentUploadMark) {
        this.attachmentUploadMark = attachmentUploadMark;
    }

    public int getAllowUploadText() {
        return allowUploadText;
    }

    public void setAllowUploadText(int allowUploadText) {
        this.allowUploadText = allowUploadText;
    }

    public int getCommentaryMark() {
        return commentaryMark;
    }

    public void setCommentaryMark(int commentaryMark) {
        this.commentaryMark = commentaryMark;
    }

    public int getImportanceMark() {
        return importanceMark;
    }

    public void setImportanceMark(int importanceMark) {
        this.importanceMark = importanceMark;
    }

    /**
     * Another int flag; a default instance holds 0 here.
     */
    public int getBysms() {
        return bysms;
    }

    public void setBysms(int bysms) {
        this.bysms = bysms;
    }
}
