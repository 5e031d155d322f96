/*
 * Holds the context and an ordered, growable list of menu items for one row; items are read back
 * by index or as the whole list.
 */
package com.oa8000.component.widget.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单: 按钮列表, 由 SwipeMenuCreator 按行填充
 */
public class SwipeMenu {

    private Context context;
    private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public SwipeMenuItem getMenuItem(int index) {
        return menuItems.get(index);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // Returns the backing list itself, so changes made through it change this menu.
        return menuItems;
    }

    public void clear() {
        menuItems.clear();
    }
}
