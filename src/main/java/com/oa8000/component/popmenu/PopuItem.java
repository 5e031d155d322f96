/*
 * Mutable entry for the multi-select popup menu. It has no constructor arguments, so title and
 * icon start as null and selected starts as false until the setters change them.
 */
package com.oa8000.component.popmenu;

import android.graphics.drawable.Drawable;

/**
 * 弹出菜单多选模式的一项（PopuJarCommonAdapter使用）：标题、图标、是否选中
 */
public class PopuItem {

    /** 标题，为null时使用适配器的标题列表 */
    private String title;
    /** 图标，为null时不显示 */
    private Drawable icon;
    /** 是否选中 */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
