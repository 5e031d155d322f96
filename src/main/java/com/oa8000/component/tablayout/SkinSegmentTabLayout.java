/*
 * Styles the base tab bar as a segmented control: a white, rounded border in the skin main color
 * surrounds the tabs. The current tab is filled with that color and shows white text, while the
 * others show main-color text on the white border fill. setTabData only forwards the titles to the
 * base class, which calls updateTabStyles once the tabs are built.
 */
package com.oa8000.component.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;

/**
 * 分段选项卡: 主题色圆角边框, 当前段填充主题色、文字为白色.
 */
public class SkinSegmentTabLayout extends SkinTabLayoutBase {

    private float radius;
    private int strokeWidth;

    public SkinSegmentTabLayout(Context context) {
        this(context, null);
    }

    public SkinSegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // Padding by the stroke width keeps the filled segment inside the border line.
        setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
    }

    /**
     * 设置各段标题, 重建全部选项卡
     */
    public void setTabData(String[] titles) {
        buildTabs(titles);
    }

    @Override
    protected void updateTabStyles() {
        int mainColor = OaBaseTools.getSkinColor(R.color.color_main);
        // Rebuilt on every restyle so a changed skin color is picked up.
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(radius);
        border.setStroke(strokeWidth, mainColor);
        border.setColor(Color.WHITE);
        setBackgroundDrawable(border);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tab = (TextView) getChildAt(i);
            if (i == currentTab) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(mainColor);
                float left = i == 0 ? radius : 0;
                float right = i == count - 1 ? radius : 0;
                // Radii go in (x, y) pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the bar's outer corners are rounded: the first tab rounds its left side,
                // the last its right, and a single tab both.
                fill.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
                tab.setBackgroundDrawable(fill);
                tab.setTextColor(Color.WHITE);
            } else {
                // With no background the white border fill shows through.
                tab.setBackgroundDrawable(null);
                tab.setTextColor(mainColor);
            }
        }
    }
}
