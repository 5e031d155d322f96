/*
 * Holds one button of the detail page's bottom or More menu: its icon resource, label and action
 * mark.
 */
package com.oa8000.trace.model;

/**
 * 详情页底部/更多菜单中的一个按钮：图标、名称和动作标识(linkType)
 */
public class TraceDetailMoreModel {

    private int image;//图标资源
    private String name;//按钮名称
    private String actionMark;//动作标识

    /**
     * All three values are set only here; there are no setters, so a button cannot change after it
     * is built.
     */
    public TraceDetailMoreModel(int image, String name, String actionMark) {
        this.image = image;
        this.name = name;
        this.actionMark = actionMark;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getActionMark() {
        return actionMark;
    }
}
