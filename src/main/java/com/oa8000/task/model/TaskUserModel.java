/*
 * Holds a user's ID and display name and implements Parcelable so selected people can be passed
 * between Android components. writeToParcel writes userId then userName, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.oa8000.task.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务相关人员（分配者、负责人、监控者、参阅人）
 */
public class TaskUserModel implements Parcelable {

    private String userId;

    private String userName;

    public TaskUserModel() {
    }

    /**
     * The reading order must mirror writeToParcel exactly; swapping these two lines would swap ID
     * and name on the receiving side.
     */
    protected TaskUserModel(Parcel in) {
        userId = in.readString();
        userName = in.readString();
    }

    public static final Creator<TaskUserModel> CREATOR = new Creator<TaskUserModel>() {
        @Override
        public TaskUserModel createFromParcel(Parcel in) {
            return new TaskUserModel(in);
        }

        @Override
        public TaskUserModel[] newArray(int size) {
            return new TaskUserModel[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
    }
}
