/*
 * Chat-package SideBar with no behaviour of its own; each of its three constructors only passes
 * its arguments to the contacts SideBar.
 */
package com.oa8000.chat.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天选人列表的字母索引条，与通讯录的索引条相同。
 */
public class SideBar extends com.oa8000.contacts.activity.SideBar {

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
