/*
 * ViewPager that wraps both touch entry points in a catch for IllegalArgumentException, so a
 * pointer-index failure inside the superclass drops only that one event.
 */
package com.oa8000.component.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 PhotoView 的 ViewPager. 双指缩放时 ViewPager 可能收到越界的触点序号而抛出异常, 这里忽略该次事件.
 */
public class ChatViewPager extends ViewPager {

    public ChatViewPager(Context context) {
        super(context);
    }

    public ChatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means no interception, so the child view keeps receiving the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The failed event is reported as unhandled rather than rethrown.
            return false;
        }
    }
}
