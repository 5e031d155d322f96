/*
 * Builds a horizontal row of equal-width TextView tabs from titles and tracks the selected index
 * in currentTab, which subclasses read in updateTabStyles. A tap on another tab selects it and
 * calls onTabSelect, while a tap on the current tab calls onTabReselect. setCurrentTab on its own
 * never notifies the listener.
 */
package com.oa8000.component.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.component.tablayout.listener.OnTabSelectListener;

/**
 * 等宽文字选项卡栏的公共部分: 建立选项卡、切换当前选项卡和回调监听; 样式由子类在 updateTabStyles 里画.
 */
public abstract class SkinTabLayoutBase extends LinearLayout {

    /**
     * Starts at 0; after buildTabs it points at an existing tab whenever there is one.
     */
    protected int currentTab;
    private OnTabSelectListener listener;

    public SkinTabLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 按标题重建全部选项卡
     */
    protected void buildTabs(String[] titles) {
        // Old tabs and their click listeners are dropped before the new ones are added.
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setText(titles[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab != position) {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // A width of 0 with weight 1 gives each tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= titles.length) {
            // For example, if tab 3 was current and only two titles arrive, the selection falls
            // back to the first tab.
            currentTab = 0;
        }
        updateTabStyles();
    }

    /**
     * 切换当前选项卡 (不回调监听)
     */
    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= getChildCount()) {
            // Out-of-range indexes are ignored and the current tab stays as it was.
            return;
        }
        this.currentTab = currentTab;
        updateTabStyles();
    }

    /**
     * Only one listener is kept; null is allowed because the click handler checks for it.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 按 currentTab 设置各选项卡的样式
     */
    protected abstract void updateTabStyles();
}
