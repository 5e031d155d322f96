/*
 * Describes one workflow template: its id, category, title, comment, image source, document type,
 * marks, owner and a selection flag. It is a Serializable bean, so it can be passed whole, for
 * example in an Android Intent extra or Bundle. All Integer fields may be null. The ten-argument
 * constructor leaves ownerId, ownerName and isSelected unset.
 */
package com.oa8000.trace.model;

import java.io.Serializable;

public class TraceTemplateModel implements Serializable {

    private String traceTemplateDictId;

    private String traceCategoryId;

    private String traceCategoryName;

    private String templateTitle;

    private String templateComment;

    private String nickName;

    /**
     * traceMark and htmlMark are Integer, so a missing value is null and must be checked before
     * unboxing; TraceListModel keeps trace_mark as an int instead.
     */
    private Integer traceMark;

    private String templateImgSrc;

    private String docFileType;

    private Integer htmlMark;

    private String ownerId;

    private String ownerName;

    /**
     * isSelected is never set by either constructor, so it starts false and changes only through
     * setSelected. It is also serialized along with the other fields.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * Leaves all fields null and isSelected false; callers fill it through the setters.
     */
    public TraceTemplateModel() {
    }

    /**
     * Assigns the ten arguments to the matching fields unchanged. A null Integer argument stays
     * null. ownerId and ownerName stay null until their setters are called.
     */
    public TraceTemplateModel(String traceTemplateDictId, String traceCategoryId,
                              String traceCategoryName, String templateTitle,
                              String templateComment, String nickName, Integer traceMark,
                              String templateImgSrc, String docFileType, Integer htmlMark) {
        this.traceTemplateDictId = traceTemplateDictId;
        this.traceCategoryId = traceCategoryId;
        this.traceCategoryName = traceCategoryName;
        this.templateTitle = templateTitle;
        this.templateComment = templateComment;
        this.nickName = nickName;
        this.traceMark = traceMark;
        this.templateImgSrc = templateImgSrc;
        this.docFileType = docFileType;
        this.htmlMark = htmlMark;
    }

    public String getTraceTemplateDictId() {
        return traceTemplateDictId;
    }

    public void setTraceTemplateDictId(String traceTemplateDictId) {
        this.traceTemplateDictId = traceTemplateDictId;
    }

    public String getTraceCategoryId() {
        return traceCategoryId;
    }

    public void setTraceCategoryId(String traceCategoryId) {
        this.traceCategoryId = traceCategoryId;
    }

    public String getTraceCategoryName() {
        return traceCategoryName;
    }

    public void setTraceCategoryName(String traceCategoryName) {
        this.traceCategoryName = traceCategoryName;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public String getTemplateComment() {
        return templateComment;
    }

    public void setTemplateComment(String templateComment) {
        this.templateComment = templateComment;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Integer getTraceMark() {
        return traceMark;
    }

    public void setTraceMark(Integer traceMark) {
        this.traceMark = traceMark;
    }

    public String getTemplateImgSrc() {
        return templateImgSrc;
    }

    public void setTemplateImgSrc(String templateImgSrc) {
        this.templateImgSrc = templateImgSrc;
    }

    public String getDocFileType() {
        return docFileType;
    }

    public void setDocFileType(String docFileType) {
        this.docFileType = docFileType;
    }

    public Integer getHtmlMark() {
        return htmlMark;
    }

    public void setHtmlMark(Integer htmlMark) {
        this.htmlMark = htmlMark;
    }
}
