/*
 * Holds one tab's title and the resource ids of its selected and unselected icons, all fixed at
 * construction and read back through the three getters; an icon id of 0 means the tab shows no
 * icon.
 */
package com.oa8000.component.tablayout.utils;

/**
 * 选项卡数据: 标题与选中/未选中图标 (0 为无图标)
 */
public class TabEntity {

    private String title;
    private int selectedIcon;
    private int unSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unSelectedIcon = unSelectedIcon;
    }

    public String getTabTitle() {
        return title;
    }

    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    public int getTabUnselectedIcon() {
        return unSelectedIcon;
    }
}
