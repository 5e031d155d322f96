/*
 * Holds the applicant section of a trace history: who applied and when, the trace's title, remark
 * and current state, and its attachment list. TraceViewHistoryModel pairs it with the step list.
 */
package com.oa8000.trace.model;

import com.oa8000.base.model.file.FileModel;
import java.util.List;

/**
 * 流转记录的申请人信息
 */
public class TraceViewHistoryApplyerModel {

    private String userName;//申请人
    private String startTime;//申请时间
    private String traceTitle;//事务标题
    private String traceRemark;//事务备注
    private String traceState;//事务当前状态
    /**
     * May be null or empty when the trace has no attachments.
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

    public String getTraceTitle() {
        return traceTitle;
    }

    public void setTraceTitle(String traceTitle) {
        this.traceTitle = traceTitle;
    }

    public String getTraceRemark() {
        return traceRemark;
    }

    public void setTraceRemark(String traceRemark) {
        this.traceRemark = traceRemark;
    }

    public String getTraceState() {
        return traceState;
    }

    public void setTraceState(String traceState) {
        this.traceState = traceState;
    }

    public List<FileModel> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<FileModel> attachmentList) {
        this.attachmentList = attachmentList;
    }

}
