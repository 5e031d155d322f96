package com.oa8000.chat.view;

import android.widget.LinearLayout;

/**
 * 聊天选人列表的父类：按部门或按字母刷新列表，销毁时移除加在窗口上的视图。
 */
public abstract class ChatUserListViewParent {

    /**
     * 刷新列表
     *
     * @param isDeptFlg         true 按部门分组，false 按拼音排序
     * @param progressBarLayout 刷新完成后隐藏的进度条布局（可为 null）
     */
    public abstract void refreshDivideList(boolean isDeptFlg, LinearLayout progressBarLayout);

    /**
     * 移除加在窗口上的视图
     */
    public abstract void removeView();
}
