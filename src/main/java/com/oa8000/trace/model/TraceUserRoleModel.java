/*
 * Holds one trace role a handler can take, as its ID and name.
 */
package com.oa8000.trace.model;

/**
 * 办理人可选的流程角色
 */
public class TraceUserRoleModel {

    private String roleId;//角色ID
    private String roleName;//角色名称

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

}
