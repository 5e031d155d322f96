/*
 * Plain holder for one legacy identity-switch row, filled column by column by the manager that
 * reads that table. AccountDb extends this class, so every field here is also a field of a saved
 * account, and adding a field here adds it there.
 */
package com.oa8000.base.db.model;

/**
 * 旧版切换身份记录（表 switch_id，登录后迁移到 account）
 */
public class SwitchIdDb {

    /**
     * Row key read from the _id column; the manager's query returns rows in ascending order of
     * this value.
     */
    private int _id;
    private String userId;
    private String userName;
    private String userPassword;
    private String userIp;
    private String headImg;
    private String remark;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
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

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
