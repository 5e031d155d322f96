/*
 * A ListView whose measuring asks for as much height as all its rows need, instead of the height
 * the parent offers, so every row is laid out at once and the parent does the scrolling.
 */
package com.oa8000.hrwork.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在滚动布局或其他列表里的 ListView：按最大高度测量，全部行都展开显示。
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 (536870911) is the largest size that fits in the 30 bits a
        // MeasureSpec keeps for the size, with the top two bits holding the mode. With AT_MOST the
        // list takes its full content height whatever heightMeasureSpec said.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
