package com.oa8000.component.tablayout.listener;

/**
 * 选项卡选择监听
 */
public interface OnTabSelectListener {

    /**
     * 选中了另一个选项卡
     */
    void onTabSelect(int position);

    /**
     * 再次点击已选中的选项卡
     */
    void onTabReselect(int position);
}
