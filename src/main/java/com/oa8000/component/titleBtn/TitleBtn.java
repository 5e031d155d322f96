/*
 * Builds a horizontal row of equal-width text buttons from a list of TitleBtnModel and keeps
 * exactly one of them highlighted. init creates the buttons and selects the first; a click records
 * that button's index, restyles every child and passes the button's flag to the registered
 * TitleCallInterface. The highlight colour comes from the app skin at each restyle.
 */
package com.oa8000.component.titleBtn;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部按钮组: 一排等宽按钮, 选中的按钮填充主题色; 点击后回调按钮的标识.
 */
public class TitleBtn extends LinearLayout {

    /**
     * The list of models last passed to init; a button's click handler reads its flag from this
     * list by the button's index.
     */
    private List<TitleBtnModel> btnList = new ArrayList<TitleBtnModel>();
    /**
     * Index of the highlighted child; updateStyles compares it with each child index.
     */
    private int currentIndex;
    private TitleCallInterface titleCallInterface;

    public TitleBtn(Context context) {
        this(context, null);
    }

    public TitleBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 按 model 列表建立按钮, 第一个为选中
     */
    public void init(Context context, List<TitleBtnModel> btnList) {
        // A null list is treated as empty, which leaves the row without buttons.
        this.btnList = btnList == null ? new ArrayList<TitleBtnModel>() : btnList;
        currentIndex = 0;
        // Clears the old buttons so a repeated init does not stack a second row.
        removeAllViews();
        for (int i = 0; i < this.btnList.size(); i++) {
            // Copied into a final local so each click handler keeps its own position.
            final int index = i;
            TextView btn = new TextView(context);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            btn.setText(this.btnList.get(i).getName());
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the button that is already selected still restyles and still fires
                    // the callback.
                    currentIndex = index;
                    updateStyles();
                    if (titleCallInterface != null) {
                        titleCallInterface.TitleClickCall(TitleBtn.this.btnList.get(index).getFlg());
                    }
                }
            });
            // Zero width with weight 1 gives every button an equal share of the row's width.
            addView(btn, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateStyles();
    }

    public void setTitleCallInterface(TitleCallInterface titleCallInterface) {
        this.titleCallInterface = titleCallInterface;
    }

    private void updateStyles() {
        // The skin colour is read again on each restyle, so a changed skin shows after the next
        // click.
        int mainColor = OaBaseTools.getSkinColor(R.color.color_main);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < getChildCount(); i++) {
            TextView btn = (TextView) getChildAt(i);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(radius);
            // Every button gets a 1-pixel border in the main colour; only the fill and the text
            // colour show which one is selected.
            background.setStroke(1, mainColor);
            if (i == currentIndex) {
                background.setColor(mainColor);
                btn.setTextColor(Color.WHITE);
            } else {
                background.setColor(Color.WHITE);
                btn.setTextColor(mainColor);
            }
            btn.setBackgroundDrawable(background);
        }
    }

    /**
     * 按钮点击回调
     */
    public interface TitleCallInterface {
        /**
         * @param titleBtnFlg 被点击按钮的标识
         */
        void TitleClickCall(String titleBtnFlg);
    }
}
