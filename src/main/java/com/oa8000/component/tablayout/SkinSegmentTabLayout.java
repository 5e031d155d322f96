package com.oa8000.component.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.component.tablayout.listener.OnTabSelectListener;

/**
 * 分段选项卡: 主题色圆角边框, 当前段填充主题色、文字为白色.
 */
public class SkinSegmentTabLayout extends LinearLayout {

    private int currentTab;
    private OnTabSelectListener listener;
    private float radius;
    private int strokeWidth;

    public SkinSegmentTabLayout(Context context) {
        this(context, null);
    }

    public SkinSegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        setPadding(strokeWidth, strokeWidth, strokeWidth, strokeWidth);
    }

    /**
     * 设置各段标题, 重建全部选项卡
     */
    public void setTabData(String[] titles) {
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
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (currentTab >= titles.length) {
            currentTab = 0;
        }
        updateTabStyles();
    }

    /**
     * 切换当前段 (不回调监听)
     */
    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= getChildCount()) {
            return;
        }
        this.currentTab = currentTab;
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabStyles() {
        int mainColor = OaBaseTools.getSkinColor(R.color.color_main);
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
                fill.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
                tab.setBackgroundDrawable(fill);
                tab.setTextColor(Color.WHITE);
            } else {
                tab.setBackgroundDrawable(null);
                tab.setTextColor(mainColor);
            }
        }
    }
}
