/*
 * A plain holder for one filter option: the text to show, the value to submit, and whether it
 * starts selected. Unset strings are null and defaultValue starts false.
 */
package com.oa8000.component.navigation.search;

/**
 * 筛选下拉项：显示值、实际值、是否默认选中
 */
public class SearchInitModel {

    /** 显示值 */
    private String showValue;
    /** 实际值 */
    private String realValue;
    /** 是否默认值 */
    private boolean defaultValue;

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

    public String getRealValue() {
        return realValue;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }
}
