/*
 * GridView that measures itself to the full height of all its cells. It can sit inside a scrolling
 * parent and show every cell without scrolling on its own; InformationPictureSendFragment uses it
 * for the picture grid.
 */
package com.oa8000.information.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 全部展开的GridView（放在ScrollView/ListView中使用，不自己滚动）
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按全部内容测量
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Passing the expanded spec in place of heightMeasureSpec means the parent's height limit
        // is ignored; this is the same value MyListView uses.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
