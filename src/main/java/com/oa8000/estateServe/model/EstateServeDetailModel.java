/*
 * Carries one repair work order: its address and house ids, category, content and contact, the
 * maintainer and assistants, times and memos for the accept, arrive, finish and refuse stages, the
 * action log, and per-stage media lists. The same object also carries registration data to save.
 * Several fields, such as status and the stage times, have only getters. repairActionId, images,
 * videos and voices have only setters.
 */
package com.oa8000.estateServe.model;

import com.oa8000.base.model.file.FileModel;
import java.util.List;

/**
 * 工单详情（repairService.getRepairWork2），也用作登记保存的数据（saveRepair2Register）。
 */
public class EstateServeDetailModel {

    /** 工单id */
    private String repairWorkId;
    /** 登记步骤id（保存时用） */
    private String repairActionId;
    /** 状态 0登记 1已派单 7已接单 2已到场 3/6已完工 */
    private String status;
    /** 状态名称 */
    private String statusName;
    /** 地址 */
    private String address;
    /** 小区id */
    private String communityId;
    /** 房屋id */
    private String houseId;
    /** 报修类别 */
    private String repairType;
    /** 报修类别id */
    private String repairTypeId;
    /** 报修内容 */
    private String reason;
    /** 报修人 */
    private String people;
    /** 电话 */
    private String tel;
    /** 登记时间 yyyy-MM-dd HH:mm:ss */
    private String registerTime;
    /** 预约时间 */
    private String repairTime;
    /** 重要 1是 */
    private int importance;
    /** 紧急 1是 */
    private int priority;
    /** 负责人id */
    private String maintainerId;
    /** 负责人 */
    private String maintainerName;
    /** 负责人电话 */
    private String maintainerTel;
    /** 派单说明 */
    private String assignMemo;
    /** 接单时间 */
    private String acceptTime;
    /** 接单说明 */
    private String acceptMemo;
    /** 到场时间 */
    private String arriveTime;
    /** 到场说明 */
    private String arriveMemo;
    /** 完工时间 */
    private String finishTime;
    /** 完工说明 */
    private String finishMemo;
    /** 退单时间 */
    private String refuseTime;
    /** 退单原因 */
    private String refuseMemo;
    /** 协助人 */
    private List<EstateServeReceivePersonModel> assistants;
    /** 处理记录（第一条为登记） */
    private List<EstateServeDetailLogListModel> actionList;
    /** 登记照片 */
    private List<FileModel> registerImages;
    /** 登记视频 */
    private List<FileModel> registerVideos;
    /** 到场照片 */
    private List<FileModel> arriveImages;
    /** 完工照片 */
    private List<FileModel> finishImages;
    /** 保存时的照片 */
    private List<FileModel> images;
    /** 保存时的视频 */
    private List<FileModel> videos;
    /** 保存时的录音 */
    private List<FileModel> voices;

    public String getRepairWorkId() {
        return repairWorkId;
    }

    public void setRepairWorkId(String repairWorkId) {
        this.repairWorkId = repairWorkId;
    }

    /**
     * repairActionId can be set but has no getter in this class. Per its field comment, it
     * identifies the registration step when saving.
     */
    public void setRepairActionId(String repairActionId) {
        this.repairActionId = repairActionId;
    }

    /**
     * status is a string code, so compare it with equals. Per the field comment, both 3 and 6 mean
     * finished, so a finished check must accept either value.
     */
    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    /**
     * repairType holds the display name and repairTypeId the key. Only the id has a setter, so a
     * changed category can be recorded only by its id.
     */
    public String getRepairType() {
        return repairType;
    }

    public String getRepairTypeId() {
        return repairTypeId;
    }

    public void setRepairTypeId(String repairTypeId) {
        this.repairTypeId = repairTypeId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * The time is kept as yyyy-MM-dd HH:mm:ss text and is not parsed here.
     */
    public String getRegisterTime() {
        return registerTime;
    }

    public String getRepairTime() {
        return repairTime;
    }

    /**
     * repairTime has both a getter and a setter, so it can be changed before the object is saved.
     */
    public void setRepairTime(String repairTime) {
        this.repairTime = repairTime;
    }

    /**
     * importance and priority use 1 for yes. Any other value, including the int default 0, means
     * no.
     */
    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getMaintainerId() {
        return maintainerId;
    }

    /**
     * The maintainer fields have only getters, so this class's methods cannot change them.
     */
    public String getMaintainerName() {
        return maintainerName;
    }

    public String getMaintainerTel() {
        return maintainerTel;
    }

    public String getAssignMemo() {
        return assignMemo;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public String getAcceptMemo() {
        return acceptMemo;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getArriveMemo() {
        return arriveMemo;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getFinishMemo() {
        return finishMemo;
    }

    public String getRefuseTime() {
        return refuseTime;
    }

    public String getRefuseMemo() {
        return refuseMemo;
    }

    /**
     * Returns the stored list itself, or null if it was never filled, so changes made by callers
     * affect this object.
     */
    public List<EstateServeReceivePersonModel> getAssistants() {
        return assistants;
    }

    /**
     * Per the field comment, the first entry is the registration step.
     */
    public List<EstateServeDetailLogListModel> getActionList() {
        return actionList;
    }

    public List<FileModel> getRegisterImages() {
        return registerImages;
    }

    public List<FileModel> getRegisterVideos() {
        return registerVideos;
    }

    public List<FileModel> getArriveImages() {
        return arriveImages;
    }

    public List<FileModel> getFinishImages() {
        return finishImages;
    }

    /**
     * images, videos and voices are the media sent when saving. They are kept apart from
     * registerImages and the other per-stage lists that come with the detail.
     */
    public void setImages(List<FileModel> images) {
        this.images = images;
    }

    public void setVideos(List<FileModel> videos) {
        this.videos = videos;
    }

    public void setVoices(List<FileModel> voices) {
        this.voices = voices;
    }
}
