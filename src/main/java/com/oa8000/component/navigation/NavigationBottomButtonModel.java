/*
 * Describes one batch-bar button: setBatchOperationButtonList draws its label and icon resource,
 * and callers can compare its mark string in batchOperationCallback to tell buttons apart. Fields
 * are set only by the constructors. functionId stays null when the three-argument constructor is
 * used.
 */
package com.oa8000.component.navigation;

/**
 * 批量操作栏的按钮：名称、按钮标志（点击回调时用来区分）、图标、权限id
 */
public class NavigationBottomButtonModel {

    /** 按钮名称 */
    private String buttonName;
    /** 按钮标志 */
    private String modelMark;
    /** 按钮图标资源id */
    private int imgResourceId;
    /** 对应的权限id（可为空） */
    private String functionId;

    public NavigationBottomButtonModel(String buttonName, String modelMark, int imgResourceId) {
        this.buttonName = buttonName;
        this.modelMark = modelMark;
        this.imgResourceId = imgResourceId;
    }

    public NavigationBottomButtonModel(String buttonName, String modelMark, int imgResourceId, String functionId) {
        this(buttonName, modelMark, imgResourceId);
        this.functionId = functionId;
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getModelMark() {
        return modelMark;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public String getFunctionId() {
        return functionId;
    }
}
