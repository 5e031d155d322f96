/*
 * Minimal user fields shared by the login user and contact models; the fields are protected so
 * subclasses can read them directly. The copy constructor reads the four fields through getters,
 * so a subclass that overrides a getter changes what is copied.
 */
package com.oa8000.base.model;

/**
 * 用户的简要信息（头像缓存用）
 */
public class SimpleUserUser {

    protected String userId;
    protected String userName;
    protected String deptName;
    protected String headImg;

    public SimpleUserUser() {
    }

    /**
     * 复制构造
     */
    public SimpleUserUser(SimpleUserUser user) {
        // A null argument throws here, because the first getter is called on it.
        this.userId = user.getUserId();
        this.userName = user.getUserName();
        this.deptName = user.getDeptName();
        this.headImg = user.getHeadImg();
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

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    @Override
    public String toString() {
        // deptName is left out of this text, so two users differing only by department print the
        // same.
        return "SimpleUserUser{userId=" + userId + ", userName=" + userName + ", headImg=" + headImg + "}";
    }
}
