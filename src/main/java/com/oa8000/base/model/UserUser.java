/*
 * Login user model that adds login id, department id and mobile number to the inherited summary.
 * It declares no constructor, so only the no-argument one exists and the parent's copy constructor
 * cannot be used to build one.
 */
package com.oa8000.base.model;

/**
 * 登录用户（DoLogin 返回的用户信息）
 */
public class UserUser extends SimpleUserUser {

    private String loginId;
    private String deptId;
    private String mobilePhone;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
