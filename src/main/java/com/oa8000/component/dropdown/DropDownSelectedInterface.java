package com.oa8000.component.dropdown;

/**
 * 下拉选择后的回调
 */
public interface DropDownSelectedInterface {
    void selectedCall(DropDownModel model);
}
