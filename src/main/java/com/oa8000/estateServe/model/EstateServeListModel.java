/*
 * Plain bean for one row of the work-order list: id, category name, content, registration time as
 * text, status name, and the priority and importance flags. The setters store values without
 * checks.
 */
package com.oa8000.estateServe.model;

/**
 * 工单列表的一行。
 */
public class EstateServeListModel {

    /** 工单id */
    private String repairWorkId;
    /** 报修类别 */
    private String repairType;
    /** 报修内容 */
    private String reason;
    /** 登记时间 yyyy-MM-dd HH:mm:ss */
    private String registerTime;
    /** 状态名称 */
    private String statusName;
    /** 紧急 1是 */
    private int priority;
    /** 重要 1是 */
    private int importance;

    public String getRepairWorkId() {
        return repairWorkId;
    }

    public void setRepairWorkId(String repairWorkId) {
        this.repairWorkId = repairWorkId;
    }

    public String getRepairType() {
        return repairType;
    }

    public void setRepairType(String repairType) {
        this.repairType = repairType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * The time stays a yyyy-MM-dd HH:mm:ss string. Because the format has fixed width, comparing
     * two such strings as text orders them by time.
     */
    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    /**
     * priority and importance use 1 for yes. The int default 0, or any other value, means no.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getImportance() {
        return importance;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }
}
