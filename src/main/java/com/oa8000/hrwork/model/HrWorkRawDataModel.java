/*
 * One raw clock-in or location record: the time as recorded, a second Date for a checked time, the
 * address text, a memo, and a list of photo FileModel entries.
 */
package com.oa8000.hrwork.model;

import com.oa8000.base.model.file.FileModel;
import java.util.Date;
import java.util.List;

/**
 * 一条打卡/定位记录。recordTimeDate 由 HrworkManager 根据 recordTime 设置。
 */
public class HrWorkRawDataModel {

    /** 打卡时间 */
    private Date recordTime;
    /** 校验过的打卡时间（客户端设置） */
    private Date recordTimeDate;
    /** 打卡地点 */
    private String recordAddress;
    /** 备注 */
    private String recordMemo;
    /** 照片（fullPath 为 BASE_DOMAIN 下的路径） */
    private List<FileModel> attachmentJsa;

    public Date getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(Date recordTime) {
        this.recordTime = recordTime;
    }

    public Date getRecordTimeDate() {
        return recordTimeDate;
    }

    public void setRecordTimeDate(Date recordTimeDate) {
        this.recordTimeDate = recordTimeDate;
    }

    public String getRecordAddress() {
        return recordAddress;
    }

    public void setRecordAddress(String recordAddress) {
        this.recordAddress = recordAddress;
    }

    public String getRecordMemo() {
        return recordMemo;
    }

    public void setRecordMemo(String recordMemo) {
        this.recordMemo = recordMemo;
    }

    /**
     * Returns null until a list is set, so callers must handle both a null and an empty list.
     */
    public List<FileModel> getAttachmentJsa() {
        return attachmentJsa;
    }

    public void setAttachmentJsa(List<FileModel> attachmentJsa) {
        this.attachmentJsa = attachmentJsa;
    }
}
