/*
 * One person under a department, holding an id and a display name, each with a plain getter and
 * setter and no other logic.
 */
package com.oa8000.meeting.model;

/**
 * 部门下的人员（选部门时展开为人员）
 */
public class CommDeptUserModel {

    /**
     * 人员ID
     */
    private String userId;

    /**
     * 人员名称
     */
    private String userName;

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
}
