/*
 * Holds one handler's record within a history step: who handled it, when it started and ended, a
 * numeric handling state, the opinion and remark written, and any attached files. Values are set
 * and read only through plain accessors, with no checks or conversion.
 */
package com.oa8000.trace.model;

import com.oa8000.base.model.file.FileModel;
import java.util.List;

/**
 * 流转记录中一个环节的办理人
 */
public class TraceViewHistoryStepUserModel {

    private String userName;//办理人
    /**
     * Kept as text that is already formatted, so no parsing happens here and the value has no year
     * part.
     */
    private String startTime;//开始时间 MM/dd HH:mm
    private String endTime;//结束时间 MM/dd HH:mm
    /**
     * An int code whose meaning is defined by its users. It is 0 until set.
     */
    private int remarkStateValue;//办理状态
    private String traceMind;//办理意见
    private String detailRemark;//备注
    /**
     * No list is created here, so this stays null until setAttachmentList is called.
     */
    private List<FileModel> attachmentList;//附件列表

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public int getRemarkStateValue() {
        return remarkStateValue;
    }

    public void setRemarkStateValue(int remarkStateValue) {
        this.remarkStateValue = remarkStateValue;
    }

    public String getTraceMind() {
        return traceMind;
    }

    public void setTraceMind(String traceMind) {
        this.traceMind = traceMind;
    }

    public String getDetailRemark() {
        return detailRemark;
    }

    public void setDetailRemark(String detailRemark) {
        this.detailRemark = detailRemark;
    }

    public List<FileModel> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<FileModel> attachmentList) {
        this.attachmentList = attachmentList;
    }

}
