/*
 * Holds one row of the user picker, shared by person, department, post and user-group rows.
 * SelectManager fills it from a reply and then sets level, person, deptOpen and checked for
 * display. Only the person flag separates people from other rows, and the manager's filters and
 * tree building all branch on it. It is Serializable, and every field is a String, int or boolean.
 */
package com.oa8000.component.selectuser.model;

import java.io.Serializable;

/**
 * 选人控件 model: 人员、部门、岗位、用户组行共用, 以 person 区分人员行.
 */
public class SelectModel implements Serializable {

    // 用户id
    private String userId;
    // 用户姓名
    private String userName;
    // 手机
    private String mobile;
    // 姓名首字母 (A-Z, 其他为#)
    private String sortLetter;
    // 部门id
    private String deptId;
    // 部门名称
    private String name;
    // 所在部门名称
    private String deptName;
    // 岗位id
    private String hrPostId;
    // 岗位名称
    private String postName;
    // 用户组id
    private String userGroupId;
    // 用户组名称
    private String groupName;
    // 用户组类别 0=org 1=个人 2=公共
    private String userGroupType;
    // 树层级
    private int level;
    // 是否人员行
    private boolean person;
    // 是否已展开
    private boolean deptOpen;
    // 是否选中
    private boolean checked;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Never null for rows built by SelectManager, which sets one capital letter or "#"; its name
     * comparator depends on that.
     */
    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHrPostId() {
        return hrPostId;
    }

    public void setHrPostId(String hrPostId) {
        this.hrPostId = hrPostId;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getUserGroupId() {
        return userGroupId;
    }

    public void setUserGroupId(String userGroupId) {
        this.userGroupId = userGroupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUserGroupType() {
        return userGroupType;
    }

    public void setUserGroupType(String userGroupType) {
        this.userGroupType = userGroupType;
    }

    /**
     * SelectManager sets 0 for roots and flat lists, level + 1 under an expanded node, and 1 for
     * user-group members.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Comes from the reply's person field, or else from a non-empty userId; the user-group list
     * and member calls overwrite it.
     */
    public boolean isPerson() {
        return person;
    }

    public void setPerson(boolean person) {
        this.person = person;
    }

    /**
     * SelectManager sets it true only for non-person rows in a root tree reply.
     */
    public boolean isDeptOpen() {
        return deptOpen;
    }

    public void setDeptOpen(boolean deptOpen) {
        this.deptOpen = deptOpen;
    }

    /**
     * Every row parsed by SelectManager starts false.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
