/*
 * Plain serializable holder for one row of the role tree: roleId and roleName describe the role,
 * while checked, deptOpen and level are set by the list code to drive indentation, the arrow and
 * the check box. The UI state is serialized along with the role data.
 */
package com.oa8000.component.processjob.model;

import java.io.Serializable;

/**
 * 流程岗位(角色)选择 model
 * roleId / roleName 来自服务器 (roleArray), 其余为界面状态.
 */
public class ProcessJobsSelectModel implements Serializable {

    /**
     * ProcessJobsAdapter uses this id, when not null, to decide whether two rows are the same
     * selected role.
     */
    private String roleId;
    private String roleName;
    // 显示名称 (= roleName)
    private String name;
    /**
     * Overwritten by ProcessJobsAdapter from its selected list on every bind, so setting it alone
     * does not survive a redraw.
     */
    private boolean checked;
    // 是否已展开下级
    private boolean deptOpen;
    private boolean person;
    // 树层级, 0 为顶级
    private int level;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDeptOpen() {
        return deptOpen;
    }

    public void setDeptOpen(boolean deptOpen) {
        this.deptOpen = deptOpen;
    }

    public boolean isPerson() {
        return person;
    }

    public void setPerson(boolean person) {
        this.person = person;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
