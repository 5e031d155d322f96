/*
 * Draws an equal-width text tab bar in which the selected tab gets the skin main color, its
 * selected icon above the text and a centered line under it. setTabData rebuilds the tabs through
 * the base class, which then calls updateTabStyles. dispatchDraw paints the indicator after the
 * children so it sits on top.
 */
package com.oa8000.component.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.component.tablayout.utils.TabEntity;

import java.util.ArrayList;

/**
 * 选项卡栏: 等宽的文字选项卡, 当前选项卡为主题色并在下方画指示线.
 */
public class SkinCommonTabLayout extends SkinTabLayoutBase {

    /**
     * Read by child index in updateTabStyles, so it needs an entry for every child; setTabData
     * builds the children from this list to keep the two in step.
     */
    private ArrayList<TabEntity> tabEntities = new ArrayList<TabEntity>();
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;

    public SkinCommonTabLayout(Context context) {
        this(context, null);
    }

    public SkinCommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // 2 dp in pixels, e.g. 6 px at density 3.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    /**
     * 设置选项卡数据, 重建全部选项卡
     */
    public void setTabData(ArrayList<TabEntity> tabEntities) {
        // null is replaced with an empty list, which removes every tab.
        this.tabEntities = tabEntities == null ? new ArrayList<TabEntity>() : tabEntities;
        String[] titles = new String[this.tabEntities.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = this.tabEntities.get(i).getTabTitle();
        }
        // The list is assigned first because buildTabs calls updateTabStyles, which reads
        // tabEntities.
        buildTabs(titles);
    }

    @Override
    protected void updateTabStyles() {
        int mainColor = OaBaseTools.getSkinColor(R.color.color_main);
        int normalColor = getResources().getColor(R.color.text_black);
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? mainColor : normalColor);
            TabEntity entity = tabEntities.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            // The icon goes above the text; a resource id of 0 shows none.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        // Redraws so the indicator moves to the new current tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Guards the empty bar, where currentTab stays 0 with no children.
        if (currentTab < getChildCount()) {
            View tab = getChildAt(currentTab);
            indicatorPaint.setColor(OaBaseTools.getSkinColor(R.color.color_main));
            // 指示线为选项卡宽度的一半, 居中
            int width = tab.getWidth() / 2;
            // Example: a tab 200 px wide starting at 400 gets a 100 px line from 450 to 550 along
            // the bottom edge.
            int left = tab.getLeft() + (tab.getWidth() - width) / 2;
            canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicatorPaint);
        }
    }
}
