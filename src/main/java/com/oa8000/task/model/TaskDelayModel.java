/*
 * Mutable holder for a task delay, used both when applying and when approving. It carries the task
 * ID and title, the current end date and the requested one, the reason, the applicant, urgency,
 * the approvers and the application ID. Dates are plain strings, and nothing here checks that the
 * requested date falls after endDate.
 */
package com.oa8000.task.model;

/**
 * 任务延期申请/审批的数据
 */
public class TaskDelayModel {

    /**
     * 任务ID
     */
    private String taskListId;

    /**
     * 任务名称
     */
    private String taskTitle;

    /**
     * 当前结束日期
     */
    private String endDate;

    /**
     * 申请延期到的日期
     */
    private String estimateOverTime;

    /**
     * 延期理由
     */
    private String reason;

    /**
     * 申请人ID
     */
    private String applyUserId;

    /**
     * 申请人名称
     */
    private String applyUserName;

    /**
     * 是否紧急
     */
    private boolean urgentFlg;

    /**
     * 审批人ID
     */
    private String waitProcessIds;

    /**
     * 审批人名称
     */
    private String waitProcessNames;

    /**
     * 延期申请ID
     */
    private String eventId;

    public String getTaskListId() {
        return taskListId;
    }

    public void setTaskListId(String taskListId) {
        this.taskListId = taskListId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    /**
     * The current end date is kept as text and is not compared with estimateOverTime here.
     */
    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Stored exactly as given; no comparison with getEndDate is done in this class.
     */
    public String getEstimateOverTime() {
        return estimateOverTime;
    }

    public void setEstimateOverTime(String estimateOverTime) {
        this.estimateOverTime = estimateOverTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * The applicant ID and name are set independently.
     */
    public String getApplyUserId() {
        return applyUserId;
    }

    public void setApplyUserId(String applyUserId) {
        this.applyUserId = applyUserId;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    /**
     * Defaults to false, so the delay reads as not urgent unless set.
     */
    public boolean isUrgentFlg() {
        return urgentFlg;
    }

    public void setUrgentFlg(boolean urgentFlg) {
        this.urgentFlg = urgentFlg;
    }

    /**
     * The approver IDs and names are two independent strings, and this class does not split or
     * match them.
     */
    public String getWaitProcessIds() {
        return waitProcessIds;
    }

    public void setWaitProcessIds(String waitProcessIds) {
        this.waitProcessIds = waitProcessIds;
    }

    public String getWaitProcessNames() {
        return waitProcessNames;
    }

    public void setWaitProcessNames(String waitProcessNames) {
        this.waitProcessNames = waitProcessNames;
    }

    /**
     * Null until set; nothing in this class generates the value.
     */
    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
