/*
 * Holds one drop-down navigation entry: its title, a selection flag that NavigationListLayout sets
 * when an entry is tapped, an integer mark and a function id, each with a getter and a setter.
 */
package com.oa8000.component.navigation;

/**
 * 导航列表项model类
 * 
 */
public class NavigationTitleModel {
    /** 标题column */
    private String titleName;
    /** 预留column */
    private int modelMark;
    /** 是否被选中column */
    private boolean isSelectedFlg;
    /** 标识column */
    private String functionId;

    /**
     * Fields not passed here keep their defaults: modelMark is 0 and functionId is null.
     */
    public NavigationTitleModel(String titleName, boolean isSelectedFlg) {
        this.titleName = titleName;
        this.isSelectedFlg = isSelectedFlg;
    }

    public NavigationTitleModel() {
    }

    public NavigationTitleModel(String titleName, int modelMark,boolean isSelectedFlg,String functionId) {
        this.titleName = titleName;
        this.modelMark = modelMark;
        this.isSelectedFlg = isSelectedFlg;
        this.functionId = functionId;
    }

    /**
     * Same as the four-argument constructor, except that functionId stays null.
     */
    public NavigationTitleModel(String titleName,int modelMark,boolean isSelectedFlg) {
        this.titleName = titleName;
        this.isSelectedFlg = isSelectedFlg;
        this.modelMark = modelMark;
    }

    /**
     * @return functionId
     */
    public String getFunctionId() {
        return functionId;
    }

    /**
     * @param functionId 设置 functionId
     */
    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    /**
     * @return titleName
     */
    public String getTitleName() {
        return titleName;
    }

    /**
     * @param titleName 设置 titleName
     */
    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    /**
     * @return isSelectedFlg
     */
    public boolean isSelectedFlg() {
        return isSelectedFlg;
    }

    /**
     * @param isSelectedFlg 设置 isSelectedFlg
     */
    public void setSelectedFlg(boolean isSelectedFlg) {
        // When any entry is tapped, NavigationListLayout clears this flag on every entry and then
        // sets it on the tapped entry alone.
        this.isSelectedFlg = isSelectedFlg;
    }

    /**
     * @return modelMark
     */
    public int getModelMark() {
        return modelMark;
    }

    /**
     * @param modelMark - 设置modelMark
     */
    public void setModelMark(int modelMark) {
        this.modelMark = modelMark;
    }
}
