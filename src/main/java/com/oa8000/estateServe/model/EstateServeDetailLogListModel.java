/*
 * One step in a work order's action log. The fields are public, so they can be read and written
 * directly. Accessors exist only for actionType, createTime and images, and images is the only
 * field with a setter.
 */
package com.oa8000.estateServe.model;

import com.oa8000.base.model.file.FileModel;
import java.util.List;

/**
 * 工单处理记录的一步（actionType：0登记 1派单 2接单 4到场 6完工 …）。
 */
public class EstateServeDetailLogListModel {

    /** 处理步骤id */
    public String repairActionId;
    /** 步骤类型 */
    public String actionType;
    /** 步骤名称 */
    public String actionTypeName;
    /** 时间 yyyy-MM-dd HH:mm:ss */
    public String createTime;
    /** 处理人 */
    public String createUserName;
    /** 说明 */
    public String memo;
    /** 报修内容（登记） */
    public String reason;
    /** 报修人（登记） */
    public String people;
    /** 派单说明 */
    public String assignMemo;
    /** 负责人 */
    public String maintainerName;
    /** 预约时间 */
    public String repairTime;
    /** 协助人 */
    public List<EstateServeReceivePersonModel> assistants;
    /** 照片 */
    public List<FileModel> images;

    /**
     * actionType is a string code, so compare it with equals.
     */
    public String getActionType() {
        return actionType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<FileModel> getImages() {
        return images;
    }

    /**
     * Stores the given list reference as it is.
     */
    public void setImages(List<FileModel> images) {
        this.images = images;
    }
}
