/*
 * Represents one node of the department tree: parendId points to the parent department, children
 * holds the sub-departments and userList holds the people in this department. The class only
 * stores values. Nothing here builds the tree, checks that children agrees with hasChildren, or
 * keeps level consistent with the node's depth.
 */
package com.oa8000.contacts.model;

import java.util.List;

/**
 * 组织机构树的一个部门（缓存用），带下级部门和本部门人员。
 */
public class DeptContactModel {

    /** 部门id */
    private String id;
    /** 部门名称 */
    private String name;
    /** 上级部门id */
    private String parendId;
    /** 层级 0公司 1部门 2以下 */
    private int level;
    /** 是否子公司 */
    private int isSonCompany;
    /** 是否有下级 */
    private boolean hasChildren;
    /** 是否展开 */
    private boolean expanded;
    /** 下级部门 */
    private List<DeptContactModel> children;
    /** 本部门人员 */
    private List<ContactModel> userList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParendId() {
        return parendId;
    }

    public void setParendId(String parendId) {
        this.parendId = parendId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Kept as an int flag, with no conversion or range check in this class.
     */
    public int getIsSonCompany() {
        return isSonCompany;
    }

    public void setIsSonCompany(int isSonCompany) {
        this.isSonCompany = isSonCompany;
    }

    public boolean getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Null until setChildren is called, so callers must handle null as well as an empty list; the
     * stored list itself is returned.
     */
    public List<DeptContactModel> getChildren() {
        return children;
    }

    public void setChildren(List<DeptContactModel> children) {
        this.children = children;
    }

    /**
     * Also null until set, and it is returned as stored.
     */
    public List<ContactModel> getUserList() {
        return userList;
    }

    public void setUserList(List<ContactModel> userList) {
        this.userList = userList;
    }


}
