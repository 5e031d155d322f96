/*
 * Carries one row of a task's history list, and the same class serves two kinds of entry. Feedback
 * rows fill the feedback fields, while change-log rows fill userId, userName, applyContent and
 * createTime. Only getShowTime combines the two sets, picking whichever timestamp is present so
 * one list display can show either kind.
 */
package com.oa8000.task.model;

import com.oa8000.base.model.RecordTime;

/**
 * 任务回馈（或变更日志）的一条记录
 */
public class TaskFeedbackListModel {

    /**
     * 回馈人ID
     */
    private String feedbackUser;

    /**
     * 回馈人名称
     */
    private String feedbackUserName;

    /**
     * 回馈内容
     */
    private String feedbackContent;

    /**
     * 回馈时间
     */
    private RecordTime feedbackTime;

    /**
     * 变更日志：操作人ID
     */
    private String userId;

    /**
     * 变更日志：操作人名称
     */
    private String userName;

    /**
     * 变更日志：变更内容
     */
    private String applyContent;

    /**
     * 变更日志：变更时间
     */
    private RecordTime createTime;

    public String getFeedbackUser() {
        return feedbackUser;
    }

    public void setFeedbackUser(String feedbackUser) {
        this.feedbackUser = feedbackUser;
    }

    public String getFeedbackUserName() {
        return feedbackUserName;
    }

    public void setFeedbackUserName(String feedbackUserName) {
        this.feedbackUserName = feedbackUserName;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public RecordTime getFeedbackTime() {
        return feedbackTime;
    }

    public void setFeedbackTime(RecordTime feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getApplyContent() {
        return applyContent;
    }

    public void setApplyContent(String applyContent) {
        this.applyContent = applyContent;
    }

    public RecordTime getCreateTime() {
        return createTime;
    }

    public void setCreateTime(RecordTime createTime) {
        this.createTime = createTime;
    }

    /**
     * 显示用时间：回馈时间优先，其次变更时间，格式 yyyy-MM-dd HH:mm
     */
    public String getShowTime() {
        // feedbackTime wins whenever it is set, so a row with both timestamps shows the feedback
        // time; with feedbackTime null and createTime set, the change time is shown instead.
        RecordTime time = feedbackTime != null ? feedbackTime : createTime;
        if (time == null) {
            return "";
        }
        // RecordTime.getTime() is passed to Date(long), so it is treated as milliseconds since the
        // epoch. A new SimpleDateFormat is built on every call and formats in the device's default
        // time zone, to minute precision with the seconds dropped.
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time.getTime()));
    }
}
