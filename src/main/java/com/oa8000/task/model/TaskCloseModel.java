/*
 * Mutable request body for closing a task, holding the task ID, a reason and a list of attached
 * files.
 */
package com.oa8000.task.model;

import com.oa8000.base.model.file.FileModel;
import java.util.List;

/**
 * 任务结项的提交数据
 */
public class TaskCloseModel {

    /**
     * 任务ID
     */
    private String taskListId;

    /**
     * 结项理由
     */
    private String closeReason;

    /**
     * 附件
     */
    private List<FileModel> attachment;

    public String getTaskListId() {
        return taskListId;
    }

    public void setTaskListId(String taskListId) {
        this.taskListId = taskListId;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    /**
     * Returns the stored list itself, so edits through it change this model; it is null until set.
     */
    public List<FileModel> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<FileModel> attachment) {
        this.attachment = attachment;
    }
}
