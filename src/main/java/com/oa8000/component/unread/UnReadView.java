/*
 * Shows a row of three pill-shaped filters for all, unread and read, and keeps the current read
 * state in a field. init builds the items from a parallel array of state values and titles and
 * highlights the matching one. A click on a different item stores its state, restyles the row and
 * passes the new state to the registered UnReadCallInterface.
 */
package com.oa8000.component.unread;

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

/**
 * 已读/未读筛选栏: 全部(-1)、未读(0)、已读(1), 点击切换并回调所选状态.
 */
public class UnReadView extends LinearLayout {

    /**
     * 各选项对应的状态值
     */
    private static final int[] STATES = {-1, 0, 1};

    /**
     * Holds one of the STATES values; any other value passed to init leaves every item
     * unhighlighted.
     */
    private int state = -1;
    private UnReadCallInterface unReadCallInterface;

    public UnReadView(Context context) {
        this(context, null);
    }

    public UnReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 建立选项并选中 state
     *
     * @param state -1全部 0未读 1已读
     */
    public void init(Context context, int state) {
        this.state = state;
        removeAllViews();
        // The titles are in the same order as STATES, so title i labels state STATES[i].
        int[] titles = {R.string.commonAll, R.string.comp2UnRead, R.string.comp2Read};
        // 10dp converted to pixels; items use it as horizontal padding, half of it as vertical
        // padding, and half of it as each side margin.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < STATES.length; i++) {
            final int itemState = STATES[i];
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            item.setPadding(padding, padding / 2, padding, padding / 2);
            item.setText(context.getResources().getString(titles[i]));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the item already selected does nothing and sends no callback.
                    if (UnReadView.this.state == itemState) {
                        return;
                    }
                    UnReadView.this.state = itemState;
                    updateStyles();
                    if (unReadCallInterface != null) {
                        unReadCallInterface.unReadClickCall(itemState);
                    }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding / 2;
            params.rightMargin = padding / 2;
            addView(item, params);
        }
        updateStyles();
    }

    public void setUnReadCallInterface(UnReadCallInterface unReadCallInterface) {
        this.unReadCallInterface = unReadCallInterface;
    }

    private void updateStyles() {
        int mainColor = OaBaseTools.getSkinColor(R.color.color_main);
        // A 12dp corner radius gives the selected item its rounded pill shape.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < getChildCount(); i++) {
            TextView item = (TextView) getChildAt(i);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(radius);
            // Child i is matched to STATES[i]; this holds because init is the only place children
            // are added, one per state, in order.
            if (STATES[i] == state) {
                background.setColor(mainColor);
                item.setTextColor(Color.WHITE);
            } else {
                // Unselected items get a transparent fill and the normal black text colour instead
                // of the skin colour.
                background.setColor(Color.TRANSPARENT);
                item.setTextColor(getResources().getColor(R.color.text_black));
            }
            item.setBackgroundDrawable(background);
        }
    }

    /**
     * 筛选状态改变回调
     */
    public interface UnReadCallInterface {
        /**
         * @param unReadState -1全部 0未读 1已读
         */
        void unReadClickCall(int unReadState);
    }
}
