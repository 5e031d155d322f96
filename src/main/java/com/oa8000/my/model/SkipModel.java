/*
 * Describes one selectable skin in the skin picker. Name, preview image, style type and asset path
 * are fixed by the constructor; only the chosen-in-list and currently-in-use flags can change
 * afterwards.
 */
package com.oa8000.my.model;

/**
 * 一种皮肤：名称、预览图、样式类型（门户页 styleType）和皮肤包路径（null 为默认皮肤）。
 */
public class SkipModel {

    /** 名称 */
    private String name;
    /** 预览图资源id */
    private int imageId;
    /** 列表中是否选中 */
    private boolean choiceFlg;
    /** 是否为正在使用的皮肤 */
    private boolean alreadyFlg;
    /** 样式类型 RED、BLUE… */
    private String styleType;
    /** 皮肤包（assets 下的文件名），null 为默认皮肤 */
    private String assetPath;
    /** 皮肤包来源 0 assets */
    private int assetType;

    /**
     * alreadyFlg is not set here, so every new instance starts as not in use until setAlreadyFlg
     * is called.
     */
    public SkipModel(String name, int imageId, boolean choiceFlg, String styleType, String assetPath) {
        this.name = name;
        this.imageId = imageId;
        this.choiceFlg = choiceFlg;
        this.styleType = styleType;
        this.assetPath = assetPath;
    }

    public String getName() {
        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public boolean isChoiceFlg() {
        return choiceFlg;
    }

    public void setChoiceFlg(boolean choiceFlg) {
        this.choiceFlg = choiceFlg;
    }

    public boolean isAlreadyFlg() {
        return alreadyFlg;
    }

    public void setAlreadyFlg(boolean alreadyFlg) {
        this.alreadyFlg = alreadyFlg;
    }

    public String getStyleType() {
        return styleType;
    }

    public String getAssetPath() {
        return assetPath;
    }

    /**
     * assetType has no setter and the constructor never assigns it, so it is always 0.
     */
    public int getAssetType() {
        return assetType;
    }
}
