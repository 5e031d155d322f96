/*
 * Lays out tappable text labels from left to right and wraps to a new line when the next label
 * does not fit. setLables creates one TextView per string. Each TextView toggles its text in
 * selectedLables on click, redraws its border through showState and passes a copy of the list to
 * the static selectCallInterface. onMeasure and onLayout apply the same wrap rule with 8 dp gaps,
 * so the lines that are measured match the lines that are placed.
 */
package com.oa8000.estateServe.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行的标签（常用语）布局：点击标签选中或取消，每次变化都把选中的标签文字（按选中顺序）
 * 交给静态的 selectCallInterface。
 */
public class LineBreakLayout extends ViewGroup {

    /** 选中变化的回调（静态：最后设置的界面生效） */
    public static SelectCallInterface selectCallInterface;

    /** 选中的标签，按选中顺序 */
    private List<String> selectedLables = new ArrayList<String>();
    /**
     * Gap between labels on a line; verticalSpace is the gap between lines. Both are 8 dp and are
     * set in the constructor.
     */
    private int horizontalSpace;
    private int verticalSpace;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalSpace = dp(8);
        verticalSpace = dp(8);
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates the result: at density 2, dp(8) is 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * 设置标签
     *
     * @param lables 标签文字
     * @param add    true 追加到已有标签后，false 替换全部标签（并清空选中）
     */
    public void setLables(List<String> lables, boolean add) {
        if (!add) {
            // Replacing the labels also clears the selection so it never refers to removed labels;
            // adding keeps both.
            removeAllViews();
            selectedLables.clear();
        }
        if (lables == null) {
            return;
        }
        for (final String lable : lables) {
            final TextView textView = new TextView(getContext());
            textView.setText(lable);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(dp(10), dp(5), dp(10), dp(5));
            showState(textView, false);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is tracked by the label text, and the list keeps click order:
                    // tapping B and then A reports [B, A].
                    boolean selected = !selectedLables.contains(lable);
                    if (selected) {
                        selectedLables.add(lable);
                    } else {
                        selectedLables.remove(lable);
                    }
                    showState(textView, selected);
                    if (selectCallInterface != null) {
                        // A copy is passed so the receiver cannot change this layout's own list.
                        // The callback is static, so every LineBreakLayout shares it.
                        selectCallInterface.selectCall(new ArrayList<String>(selectedLables));
                    }
                }
            });
            addView(textView);
        }
    }

    private void showState(TextView textView, boolean selected) {
        // Builds a new rounded white background on each call, with a 1 dp border in the highlight
        // color when selected and gray otherwise.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        int color = selected ? Color.parseColor("#f4333c") : Color.parseColor("#999999");
        background.setStroke(dp(1), color);
        background.setColor(Color.WHITE);
        textView.setBackgroundDrawable(background);
        textView.setTextColor(selected ? color : Color.parseColor("#333333"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The available line width excludes padding; with no width limit, every label fits on one
        // line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A label wraps only when the line already holds another label, so a label wider than
            // the line still gets a line of its own. Example with a 300 px line and 8 px gaps:
            // labels of 120 and 120 fit (248), and a third label of 100 would need 356, so it
            // starts line two.
            if (lineWidth > 0 && lineWidth + horizontalSpace + childWidth > maxWidth) {
                totalHeight += lineHeight + verticalSpace;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? horizontalSpace : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last line is added after the loop, because a wrap only adds lines that are already
        // finished.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);
        // EXACTLY uses the given width, AT_MOST uses the used width capped at the limit, and
        // UNSPECIFIED uses the used width; padding is added to the used width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Uses the same rule as onMeasure: left already includes the gap after the previous
            // label, so left + childWidth > maxRight matches lineWidth + gap + childWidth >
            // maxWidth when the layout has its measured width.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + horizontalSpace;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * 选中变化的回调
     */
    public interface SelectCallInterface {
        void selectCall(List<String> select);
    }
}
