/*
 * Holds the three values the server supplies for building a default title. fetchDefaultTitle fills
 * it, and defaultTitle substitutes each value into a template, treating a null as an empty string.
 */
package com.oa8000.information.model;

/**
 * 默认主题用的数据
 */
public class InformationDefaultTitleModel {

    /**
     * 当前日期
     */
    private String nowDate;

    /**
     * 当前用户
     */
    private String userName;

    /**
     * 当前部门
     */
    private String deptName;

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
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
}
