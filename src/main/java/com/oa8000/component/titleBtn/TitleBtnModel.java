/*
 * Pairs a top button's display name with its flag; both are set once in the constructor and only
 * read afterwards.
 */
package com.oa8000.component.titleBtn;

/**
 * 顶部按钮 model: 显示名称与回调标识
 */
public class TitleBtnModel {

    private String name;
    private String flg;

    /**
     * Stores both arguments as given, null included.
     */
    public TitleBtnModel(String name, String flg) {
        this.name = name;
        this.flg = flg;
    }

    public String getName() {
        return name;
    }

    public String getFlg() {
        return flg;
    }
}
