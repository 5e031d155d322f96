/*
 * Mutable request body for changing who holds a role on a task. It carries the task ID, a
 * change-type code, the previous person's name, ID/name strings for the new performer, the
 * reference users and the monitors, and a reason. The class only stores values; it does not check
 * that the filled fields match changeType.
 */
package com.oa8000.task.model;

/**
 * 转派负责人/更改参阅人/更改监控者的提交数据
 */
public class TaskChangePersonModel {

    /**
     * 任务ID
     */
    private String taskListId;

    /**
     * 变更类型 1：负责人 2：参阅人 3：监控者
     */
    private int changeType;

    /**
     * 原人员名称
     */
    private String person;

    /**
     * 新负责人ID
     */
    private String taskPerformer;

    /**
     * 新负责人名称
     */
    private String taskPerformerName;

    /**
     * 参阅人ID
     */
    private String taskReferenceUserList;

    /**
     * 参阅人名称
     */
    private String taskReferenceUserNameList;

    /**
     * 监控者ID
     */
    private String taskMonitorUserList;

    /**
     * 监控者名称
     */
    private String taskMonitorUserNameList;

    /**
     * 变更理由
     */
    private String changeMemo;

    public String getTaskListId() {
        return taskListId;
    }

    public void setTaskListId(String taskListId) {
        this.taskListId = taskListId;
    }

    /**
     * changeType defaults to 0, which is none of the codes listed on the field, so callers must
     * set it.
     */
    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    /**
     * Only a name is kept for the previous person; there is no matching ID field.
     */
    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    /**
     * The performer uses a single ID and name, while the reference users and monitors use
     * list-named strings.
     */
    public String getTaskPerformer() {
        return taskPerformer;
    }

    public void setTaskPerformer(String taskPerformer) {
        this.taskPerformer = taskPerformer;
    }

    public String getTaskPerformerName() {
        return taskPerformerName;
    }

    public void setTaskPerformerName(String taskPerformerName) {
        this.taskPerformerName = taskPerformerName;
    }

    /**
     * Stored independently of the name string, with no format check.
     */
    public String getTaskReferenceUserList() {
        return taskReferenceUserList;
    }

    public void setTaskReferenceUserList(String taskReferenceUserList) {
        this.taskReferenceUserList = taskReferenceUserList;
    }

    public String getTaskReferenceUserNameList() {
        return taskReferenceUserNameList;
    }

    public void setTaskReferenceUserNameList(String taskReferenceUserNameList) {
        this.taskReferenceUserNameList = taskReferenceUserNameList;
    }

    /**
     * The monitor ID and name strings are set independently.
     */
    public String getTaskMonitorUserList() {
        return taskMonitorUserList;
    }

    public void setTaskMonitorUserList(String taskMonitorUserList) {
        this.taskMonitorUserList = taskMonitorUserList;
    }

    public String getTaskMonitorUserNameList() {
        return taskMonitorUserNameList;
    }

    public void setTaskMonitorUserNameList(String taskMonitorUserNameList) {
        this.taskMonitorUserNameList = taskMonitorUserNameList;
    }

    /**
     * The reason is free text, stored without length or null checks.
     */
    public String getChangeMemo() {
        return changeMemo;
    }

    public void setChangeMemo(String changeMemo) {
        this.changeMemo = changeMemo;
    }
}
