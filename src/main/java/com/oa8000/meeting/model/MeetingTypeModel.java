/*
 * Describes one meeting type taken from a dictionary: its id, name and remark, the id of its
 * parent entry, a sort number, and the type id that should start out selected. Only storage is
 * done here; any ordering by classSortId or nesting by classParentId is left to the code that
 * reads these objects.
 */
package com.oa8000.meeting.model;

/**
 * 会议类型（字典项）
 */
public class MeetingTypeModel {

    /**
     * 类型ID
     */
    private String detailId;

    /**
     * 类型名称
     */
    private String className;

    /**
     * 备注
     */
    private String detailRemark;

    /**
     * 默认选中的类型ID
     */
    private String defaultSelected;

    /**
     * 上级ID
     */
    private String classParentId;

    /**
     * 排序
     */
    private int classSortId;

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

    public String getDetailRemark() {
        return detailRemark;
    }

    public void setDetailRemark(String detailRemark) {
        this.detailRemark = detailRemark;
    }

    public String getDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(String defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public String getClassParentId() {
        return classParentId;
    }

    public void setClassParentId(String classParentId) {
        this.classParentId = classParentId;
    }

    /**
     * classSortId is an int, so an entry that never had it set reads 0.
     */
    public int getClassSortId() {
        return classSortId;
    }

    public void setClassSortId(int classSortId) {
        this.classSortId = classSortId;
    }
}
