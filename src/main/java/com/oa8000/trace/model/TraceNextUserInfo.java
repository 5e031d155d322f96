/*
 * Holds one handler already set in a free-flow trace, as an ID and display name.
 */
package com.oa8000.trace.model;

/**
 * 自由流转流程中已设置的办理人
 */
public class TraceNextUserInfo {

    private String userId;//人员ID
    private String userName;//人员姓名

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
