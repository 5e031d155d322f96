/*
 * Represents one serializable contact entry whose identity is defined only by id. equals and
 * hashCode both read just id, so two instances with the same id count as one in sets, maps and
 * list lookups, even when their name, phone or letter differ. getmPy is a second getter for
 * firstLetter.
 */
package com.oa8000.contacts.model;

import java.io.Serializable;

/**
 * 通讯录人员（列表、常用联系人、组织机构下的人员）。按人员id判断相等。
 */
public class ContactModel implements Serializable {

    /**
     * Declared explicitly so the serialization version does not depend on the default computed
     * from the class.
     */
    private static final long serialVersionUID = 1L;

    /** 人员id */
    private String id;
    /** 姓名 */
    private String name;
    /** 部门名称 */
    private String dep;
    /** 部门id */
    private String deptId;
    /** 拼音首字母（A-Z），常用联系人为固定标签 */
    private String firstLetter;
    /** 电话 */
    private String phone;
    /** 是否常用联系人 */
    private boolean topPerson;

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

    public String getDep() {
        return dep;
    }

    public void setDep(String dep) {
        this.dep = dep;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isTopPerson() {
        return topPerson;
    }

    public void setTopPerson(boolean topPerson) {
        this.topPerson = topPerson;
    }

    /**
     * 拼音首字母，用于分组标题
     */
    public String getmPy() {
        // Returns firstLetter itself, so setFirstLetter changes what both getters return.
        return firstLetter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContactModel)) {
            return false;
        }
        String otherId = ((ContactModel) o).id;
        // Two contacts without an id are equal to each other, and a null id never equals a
        // non-null one.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and every contact with a null id
        // hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

}
