package com.oa8000.component.dropdown;

/**
 * 下拉项：显示值、实际值、可选的图标资源id（0为无图标）
 */
public class DropDownModel {

    /** 显示值 */
    private String showValue;
    /** 实际值 */
    private String realValue;
    /** 图标资源id */
    private int showPicId;

    public DropDownModel() {
    }

    public DropDownModel(String showValue, String realValue) {
        this.showValue = showValue;
        this.realValue = realValue;
    }

    public DropDownModel(String showValue, String realValue, int showPicId) {
        this.showValue = showValue;
        this.realValue = realValue;
        this.showPicId = showPicId;
    }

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

    public int getshowPicId() {
        return showPicId;
    }
}
