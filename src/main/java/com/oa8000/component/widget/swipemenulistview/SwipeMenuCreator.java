package com.oa8000.component.widget.swipemenulistview;

/**
 * 为每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {
    /**
     * @param menu     该行的菜单 (空)
     * @param position 行在数据中的位置
     */
    void create(SwipeMenu menu, int position);
}
