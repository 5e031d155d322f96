/*
 * Bean carrying a repair work id, a memo, assistant person models, an appointment time string, a
 * repair action id and three separate lists of FileModel images, each read and written only
 * through its getter and setter. No field has an initializer, so any field never set reads back as
 * null.
 */
package com.oa8000.estateServe.model;

import com.oa8000.base.model.file.FileModel;

import java.util.List;

public class EstateServeReceiveSendModel {
    private String repairWorkId;
    private String memo;
    /**
     * The setter stores the list reference as given, so later changes to the caller's list show
     * through this getter.
     */
    private List<EstateServeReceivePersonModel> assistants;
    /**
     * 保存的图片
     */
    private List<FileModel> picAttachment;

    /**
     * 保存的图片对象
     */
    private List<FileModel> repairImages;

    /**
     * 预约服务时间
     */
    private String predictArriveTime;

    /**
     * 维修措施id
     */
    private String repairActionId;

    /**
     * 保存的图片
     */
    private List<FileModel> images;

    public String getRepairActionId() {
        return repairActionId;
    }

    public void setRepairActionId(String repairActionId) {
        this.repairActionId = repairActionId;
    }

    public List<FileModel> getImages() {
        return images;
    }

    public void setImages(List<FileModel> images) {
        this.images = images;
    }

    public List<FileModel> getRepairImages() {
        return repairImages;
    }

    public void setRepairImages(List<FileModel> repairImages) {
        this.repairImages = repairImages;
    }

    public String getPredictArriveTime() {
        return predictArriveTime;
    }

    public void setPredictArriveTime(String predictArriveTime) {
        this.predictArriveTime = predictArriveTime;
    }

    public String getRepairWorkId() {
        return repairWorkId;
    }

    public void setRepairWorkId(String repairWorkId) {
        this.repairWorkId = repairWorkId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<EstateServeReceivePersonModel> getAssistants() {
        return assistants;
    }

    public void setAssistants(List<EstateServeReceivePersonModel> assistants) {
        this.assistants = assistants;
    }

    public List<FileModel> getPicAttachment() {
        return picAttachment;
    }

    public void setPicAttachment(List<FileModel> picAttachment) {
        this.picAttachment = picAttachment;
    }
}
