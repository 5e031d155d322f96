/*
 * Holds one row of the task list as display-ready strings plus progress, importance and
 * button/subtask flags, and implements Parcelable so a row can be carried between Android
 * components. The Parcel constructor and writeToParcel form a pair: writeToParcel writes five
 * strings, two ints and two bytes, and the constructor reads them back in exactly that order, with
 * CREATOR exposing the constructor to the framework.
 */
package com.oa8000.task.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务列表的一行
 */
public class TaskListModel implements Parcelable {

    /**
     * 任务ID
     */
    private String taskListId;

    /**
     * 任务名称
     */
    private String taskTitle;

    /**
     * 状态（显示用）
     */
    private String status;

    /**
     * 负责人名称
     */
    private String taskPerformerUserName;

    /**
     * 起止时间（显示用）
     */
    private String duringDate;

    /**
     * 进度百分比
     */
    private int taskProgressPercent;

    /**
     * 是否重要 1：重要
     */
    private int importantFlg;

    /**
     * 是否可接收
     */
    private boolean showReceiveBtnFlg;

    /**
     * 是否有子任务
     */
    private boolean hasSubTaskFlg;

    public TaskListModel() {
    }

    /**
     * Fields are read by position with no tags, so the order must match writeToParcel field for
     * field; adding or moving a field on one side only shifts every later value into the wrong
     * field.
     */
    protected TaskListModel(Parcel in) {
        taskListId = in.readString();
        taskTitle = in.readString();
        status = in.readString();
        taskPerformerUserName = in.readString();
        duringDate = in.readString();
        taskProgressPercent = in.readInt();
        importantFlg = in.readInt();
        // Booleans travel as one byte each; any non-zero byte reads back as true, matching the 1/0
        // written by writeToParcel.
        showReceiveBtnFlg = in.readByte() != 0;
        hasSubTaskFlg = in.readByte() != 0;
    }

    /**
     * Static factory that the Android framework looks up by the name CREATOR to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<TaskListModel> CREATOR = new Creator<TaskListModel>() {
        @Override
        public TaskListModel createFromParcel(Parcel in) {
            return new TaskListModel(in);
        }

        @Override
        public TaskListModel[] newArray(int size) {
            return new TaskListModel[size];
        }
    };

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskPerformerUserName() {
        return taskPerformerUserName;
    }

    public void setTaskPerformerUserName(String taskPerformerUserName) {
        this.taskPerformerUserName = taskPerformerUserName;
    }

    public String getDuringDate() {
        return duringDate;
    }

    public void setDuringDate(String duringDate) {
        this.duringDate = duringDate;
    }

    public int getTaskProgressPercent() {
        return taskProgressPercent;
    }

    public void setTaskProgressPercent(int taskProgressPercent) {
        this.taskProgressPercent = taskProgressPercent;
    }

    public int getImportantFlg() {
        return importantFlg;
    }

    public void setImportantFlg(int importantFlg) {
        this.importantFlg = importantFlg;
    }

    public boolean isShowReceiveBtnFlg() {
        return showReceiveBtnFlg;
    }

    public void setShowReceiveBtnFlg(boolean showReceiveBtnFlg) {
        this.showReceiveBtnFlg = showReceiveBtnFlg;
    }

    public boolean isHasSubTaskFlg() {
        return hasSubTaskFlg;
    }

    public void setHasSubTaskFlg(boolean hasSubTaskFlg) {
        this.hasSubTaskFlg = hasSubTaskFlg;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data contains no file descriptors, which holds because only
        // strings and primitives are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the layout the Parcel constructor reads; a null string is
        // accepted by writeString and comes back as null.
        dest.writeString(taskListId);
        dest.writeString(taskTitle);
        dest.writeString(status);
        dest.writeString(taskPerformerUserName);
        dest.writeString(duringDate);
        dest.writeInt(taskProgressPercent);
        dest.writeInt(importantFlg);
        dest.writeByte((byte) (showReceiveBtnFlg ? 1 : 0));
        dest.writeByte((byte) (hasSubTaskFlg ? 1 : 0));
    }
}
