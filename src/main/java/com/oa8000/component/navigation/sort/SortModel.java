/*
 * Plain holder for one sort option. Only the selected flag can change after construction;
 * NavigationSortFilterFragment sets it on the tapped entry and clears it on all the others.
 */
package com.oa8000.component.navigation.sort;

/**
 * 排序项：排序字段、排序方向（asc/desc）、显示名称、是否选中
 */
public class SortModel {

    /** 排序字段 */
    private String orderName;
    /** 排序方向 asc/desc */
    private String orderType;
    /** 显示名称 */
    private String sortTitle;
    /** 是否为当前排序 */
    private boolean selected;

    public SortModel(String orderName, String orderType, String sortTitle, boolean selected) {
        this.orderName = orderName;
        this.orderType = orderType;
        this.sortTitle = sortTitle;
        this.selected = selected;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSortTitle() {
        return sortTitle;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
