/*
 * Bean describing one entry of a class detail list: its name, a remark, a default-selected marker,
 * its own detail id, its parent's id and a sort number.
 */
package com.oa8000.estateServe.model;

public class EstateServeTypeModel {
    private String className;
    private String detailRemark;
    /**
     * Stored as a String, not a boolean; this class does not define which values mean selected.
     */
    private String defaultSelected;
    private String detailId;
    /**
     * Only an id string; the bean holds no reference to a parent object, so any hierarchy has to
     * be built by matching ids outside this class.
     */
    private String classParentId;
    /**
     * A primitive int, so an unset sort id reads as 0 rather than null, unlike the String fields.
     */
    private int classSortId;

    public String getDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(String defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassSortId() {
        return classSortId;
    }

    public void setClassSortId(int classSortId) {
        this.classSortId = classSortId;
    }

    public String getDetailRemark() {
        return detailRemark;
    }

    public void setDetailRemark(String detailRemark) {
        this.detailRemark = detailRemark;
    }

    public String getClassParentId() {
        return classParentId;
    }

    public void setClassParentId(String classParentId) {
        this.classParentId = classParentId;
    }
}
