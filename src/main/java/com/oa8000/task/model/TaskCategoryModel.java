/*
 * Parcelable value for a task dictionary entry that carries two ID/name pairs, so one instance can
 * travel between Android components inside a Bundle or Intent. writeToParcel writes the four
 * strings, and the Parcel constructor reads them back in the same order.
 */
package com.oa8000.task.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务字典项：关键字（detailId/name）或任务类别（classTypeId/classType）
 */
public class TaskCategoryModel implements Parcelable {

    /**
     * 关键字ID
     */
    private String detailId;

    /**
     * 关键字名称
     */
    private String name;

    /**
     * 类别ID
     */
    private String classTypeId;

    /**
     * 类别名称
     */
    private String classType;

    public TaskCategoryModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side silently
     * swaps the values.
     */
    protected TaskCategoryModel(Parcel in) {
        detailId = in.readString();
        name = in.readString();
        classTypeId = in.readString();
        classType = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances, including inside typed lists such as
     * TaskDetailModel.keyWord.
     */
    public static final Creator<TaskCategoryModel> CREATOR = new Creator<TaskCategoryModel>() {
        @Override
        public TaskCategoryModel createFromParcel(Parcel in) {
            return new TaskCategoryModel(in);
        }

        @Override
        public TaskCategoryModel[] newArray(int size) {
            return new TaskCategoryModel[size];
        }
    };

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(String classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(detailId);
        dest.writeString(name);
        dest.writeString(classTypeId);
        dest.writeString(classType);
    }
}
