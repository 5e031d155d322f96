/*
 * Represents one row of the flattened organization list, holding what the list needs to draw a
 * company, department or person: id, name, indent level and expand state. companyFlag and deptFlag
 * are independent booleans, and nothing here keeps them exclusive.
 */
package com.oa8000.contacts.model;

/**
 * 组织机构列表中显示的一行：公司、部门或人员。
 */
public class DeptContactShowModel {

    /** 公司/部门/人员id */
    private String id;
    /** 名称 */
    private String name;
    /** 层级（缩进） */
    private int level;
    /** 是否有下级 */
    private boolean hasChildren;
    /** 是否展开 */
    private boolean expanded;
    /** 是否公司行 */
    private boolean companyFlag;
    /** 是否部门行 */
    private boolean deptFlag;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    /**
     * A plain flag; setting it does not add or remove any rows.
     */
    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isCompanyFlag() {
        return companyFlag;
    }

    public void setCompanyFlag(boolean companyFlag) {
        this.companyFlag = companyFlag;
    }

    public boolean isDeptFlag() {
        return deptFlag;
    }

    public void setDeptFlag(boolean deptFlag) {
        this.deptFlag = deptFlag;
    }


}
