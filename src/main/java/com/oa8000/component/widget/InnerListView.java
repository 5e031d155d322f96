/*
 * ListView that reports the combined height of all its rows instead of scrolling, so it can sit
 * inside a scrolling parent.
 */
package com.oa8000.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 中使用的 ListView: 按全部行的高度测量, 不自己滚动.
 */
public class InnerListView extends ListView {

    public InnerListView(Context context) {
        super(context);
    }

    public InnerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An AT_MOST height with a huge bound lets ListView measure every row and report their total
     * height. The width spec is passed on unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 模式占高两位, 尺寸只能用低 30 位
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
