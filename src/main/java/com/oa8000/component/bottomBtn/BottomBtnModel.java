/*
 * Holds one bottom button's label, icon resource id and the flag string passed back on click; the
 * fields are set only by the three-argument constructor, and the empty one leaves them null and 0.
 */
package com.oa8000.component.bottomBtn;

/**
 * 底部按钮数据：显示名称、图标资源、点击时回传的标志
 */
public class BottomBtnModel {

    /** 按钮名称 */
    private String bottomBtnName;
    /** 按钮图标资源id */
    private int imgResource;
    /** 按钮标志（点击回调时回传） */
    private String bottomBtnFlg;

    public BottomBtnModel() {
    }

    public BottomBtnModel(String bottomBtnName, int imgResource, String bottomBtnFlg) {
        this.bottomBtnName = bottomBtnName;
        this.imgResource = imgResource;
        this.bottomBtnFlg = bottomBtnFlg;
    }

    public String getBottomBtnName() {
        return bottomBtnName;
    }

    public int getImgResource() {
        return imgResource;
    }

    public String getBottomBtnFlg() {
        return bottomBtnFlg;
    }
}
