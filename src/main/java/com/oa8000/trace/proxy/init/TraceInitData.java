/*
 * Carries the data a trace detail page needs when it opens, held as private fields with one getter
 * and setter each and no other logic, so whatever fills it decides every value. The page-specific
 * subclasses in this package extend it and add their own fields. Unset strings and lists stay
 * null, unset numbers read 0 and unset flags read false; only the related-form list starts out as
 * an empty list.
 */
package com.oa8000.trace.proxy.init;

import com.oa8000.base.model.file.FileModel;
import com.oa8000.trace.model.TraceNextUserInfo;
import com.oa8000.trace.model.TraceOtherViewModel;
import com.oa8000.trace.model.TraceUserRoleModel;
import java.util.ArrayList;
import java.util.List;

/**
 * 流程详情页面初始化数据（各页面共用部分）；服务端 getTraceInitDataFor* 的返回按字段名映射
 */
public class TraceInitData {

    /**
     * Both IDs stay null until set; nothing here checks that they are present.
     */
    private String traceInstanceIndexId;//事务实例ID
    private String traceTemplateDictId;//模板字典ID
    /**
     * An int field defaults to 0, so a mark that is never set reads as the first code listed
     * above.
     */
    private int traceMark;//模块标识 0 流程 1 发文 2 收文 3 自定义表单 1xx 信息 203 会议
    /**
     * Kept apart from the list-page mark below, so one object records both which page this is and
     * which list it was opened from.
     */
    private int tracePageMark;//页面标识
    private int traceListPageMark;//来源列表的页面标识
    /**
     * This flag and htmlFlg below are separate fields with near-identical names; setting one
     * leaves the other unchanged.
     */
    private boolean html5Flag;//是否有H5表单
    private boolean htmlFlg;//是否由表单页面提交数据(8.0.3以后)
    private boolean uploadAttachmentFlg;//是否可上传附件
    private boolean uploadAloneFlg;//已有附件是否不可删除
    private boolean existFileEditFlg;//是否有正文编辑
    private boolean freeOrderPathFlg;//是否自由流转流程
    private boolean writeMindFlag;//是否填写办理意见
    private boolean mustWriteMindFlag;//是否必须填写办理意见
    /**
     * Stored as a String, so a check for the handle case has to compare against "1" as text rather
     * than as a number.
     */
    private String detailMark;//扩展标识 "1" 为承办
    private String defaultMind;//默认意见
    /**
     * The selected and default role IDs are independent fields; neither setter updates the other
     * or checks that the ID appears in traceUserRoleList.
     */
    private String selectUserRoleId;//选中的角色ID
    private String defaultUserRoleId;//默认角色ID
    private List<TraceUserRoleModel> traceUserRoleList;//可选角色
    private int currentStepId;//当前所在步骤
    private List<TraceNextUserInfo> nextTraceUserInfo;//自由流转已设置的办理人
    private List<FileModel> fileListJson;//附件列表
    private List<FileModel> receiveFileListJson;//收文正文列表
    /**
     * The only list with a starting value, so getOtherInstanceView returns an empty list rather
     * than null until setOtherInstanceView replaces it, while the other lists return null until
     * set.
     */
    private List<TraceOtherViewModel> otherInstanceView = new ArrayList<>();//关联表单
    /**
     * Both office document values are plain strings stored as given; no path or name format is
     * checked.
     */
    private String openFileName;//正文路径(officeJso)
    private String fileName;//正文文件名(officeJso)

    public String getTraceInstanceIndexId() {
        return traceInstanceIndexId;
    }

    public void setTraceInstanceIndexId(String traceInstanceIndexId) {
        this.traceInstanceIndexId = traceInstanceIndexId;
    }

    public String getTraceTemplateDictId() {
        return traceTemplateDictId;
    }

    public void setTraceTemplateDictId(String traceTemplateDictId) {
        this.traceTemplateDictId = traceTemplateDictId;
    }

    public int getTraceMark() {
        return traceMark;
    }

    public void setTraceMark(int traceMark) {
        this.traceMark = traceMark;
    }

    public int getTracePageMark() {
        return tracePageMark;
    }

    public void setTracePageMark(int tracePageMark) {
        this.tracePageMark = tracePageMark;
    }

    public int getTraceListPageMark() {
        return traceListPageMark;
    }

    public void setTraceListPageMark(int traceListPageMark) {
        this.traceListPageMark = traceListPageMark;
    }

    public boolean isHtml5Flag() {
        return html5Flag;
    }

    public void setHtml5Flag(boolean html5Flag) {
        this.html5Flag = html5Flag;
    }

    public boolean isHtmlFlg() {
        return htmlFlg;
    }

    public void setHtmlFlg(boolean htmlFlg) {
        this.htmlFlg = htmlFlg;
    }

    public boolean isUploadAttachmentFlg() {
        return uploadAttachmentFlg;
    }

    public void setUploadAttachmentFlg(boolean uploadAttachmentFlg) {
        this.uploadAttachmentFlg = uploadAttachmentFlg;
    }

    public boolean isUploadAloneFlg() {
        return uploadAloneFlg;
    }

    public void setUploadAloneFlg(boolean uploadAloneFlg) {
        this.uploadAloneFlg = uploadAloneFlg;
    }

    public boolean isExistFileEditFlg() {
        return existFileEditFlg;
    }

    public void setExistFileEditFlg(boolean existFileEditFlg) {
        this.existFileEditFlg = existFileEditFlg;
    }

    public boolean isFreeOrderPathFlg() {
        return freeOrderPathFlg;
    }

    public void setFreeOrderPathFlg(boolean freeOrderPathFlg) {
        this.freeOrderPathFlg = freeOrderPathFlg;
    }

    public boolean isWriteMindFlag() {
        return writeMindFlag;
    }

    public void setWriteMindFlag(boolean writeMindFlag) {
        this.writeMindFlag = writeMindFlag;
    }

    public boolean isMustWriteMindFlag() {
        return mustWriteMindFlag;
    }

    public void setMustWriteMindFlag(boolean mustWriteMindFlag) {
        this.mustWriteMindFlag = mustWriteMindFlag;
    }

    public String getDetailMark() {
        return detailMark;
    }

    public void setDetailMark(String detailMark) {
        this.detailMark = detailMark;
    }

    public String getDefaultMind() {
        return defaultMind;
    }

    public void setDefaultMind(String defaultMind) {
        this.defaultMind = defaultMind;
    }

    public String getSelectUserRoleId() {
        return selectUserRoleId;
    }

    public void setSelectUserRoleId(String selectUserRoleId) {
        this.selectUserRoleId = selectUserRoleId;
    }

    public String getDefaultUserRoleId() {
        return defaultUserRoleId;
    }

    public void setDefaultUserRoleId(String defaultUserRoleId) {
        this.defaultUserRoleId = defaultUserRoleId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes through it change this
     * object too.
     */
    public List<TraceUserRoleModel> getTraceUserRoleList() {
        return traceUserRoleList;
    }

    public void setTraceUserRoleList(List<TraceUserRoleModel> traceUserRoleList) {
        this.traceUserRoleList = traceUserRoleList;
    }

    public int getCurrentStepId() {
        return currentStepId;
    }

    public void setCurrentStepId(int currentStepId) {
        this.currentStepId = currentStepId;
    }

    public List<TraceNextUserInfo> getNextTraceUserInfo() {
        return nextTraceUserInfo;
    }

    public void setNextTraceUserInfo(List<TraceNextUserInfo> nextTraceUserInfo) {
        this.nextTraceUserInfo = nextTraceUserInfo;
    }

    public List<FileModel> getFileListJson() {
        return fileListJson;
    }

    public void setFileListJson(List<FileModel> fileListJson) {
        this.fileListJson = fileListJson;
    }

    public List<FileModel> getReceiveFileListJson() {
        return receiveFileListJson;
    }

    public void setReceiveFileListJson(List<FileModel> receiveFileListJson) {
        this.receiveFileListJson = receiveFileListJson;
    }

    public List<TraceOtherViewModel> getOtherInstanceView() {
        return otherInstanceView;
    }

    /**
     * Accepts null, which undoes the empty-list default given on the field.
     */
    public void setOtherInstanceView(List<TraceOtherViewModel> otherInstanceView) {
        this.otherInstanceView = otherInstanceView;
    }

    public String getOpenFileName() {
        return openFileName;
    }

    public void setOpenFileName(String openFileName) {
        this.openFileName = openFileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
