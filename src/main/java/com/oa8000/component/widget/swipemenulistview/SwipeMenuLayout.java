/*
 * Row view with two children: the caller's content at full width and the menu buttons laid out
 * just past its right edge. Opening scrolls the view from x 0 up to the menu width, so the content
 * slides left and the menu slides in. Finger drags go through swipeTo, releases and clicks through
 * the animated openMenu and closeMenu, and bind rebuilds the buttons and resets the row to closed
 * on each reuse.
 */
package com.oa8000.component.widget.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

/**
 * 侧滑列表的一行: 左边是原有的行内容, 右边隐藏着菜单按钮; 向左滑动时露出菜单.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Open and close animation length in milliseconds.
     */
    private static final int ANIMATION_DURATION = 250;

    private View contentView;
    private LinearLayout menuView;
    private SwipeMenu menu;
    private int position;
    private SwipeMenuTouchHelper touchHelper;
    private OverScroller scroller;

    SwipeMenuLayout(Context context, View contentView, SwipeMenuTouchHelper touchHelper) {
        super(context);
        this.contentView = contentView;
        this.touchHelper = touchHelper;
        scroller = new OverScroller(context);
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(contentView);
        addView(menuView);
    }

    View getContentView() {
        return contentView;
    }

    int getPosition() {
        return position;
    }

    /**
     * 绑定一行的菜单, 并恢复为收起状态
     */
    void bind(SwipeMenu menu, int position) {
        this.menu = menu;
        this.position = position;
        // Stop any running animation before resetting, or computeScroll would keep moving the
        // recycled row.
        scroller.forceFinished(true);
        scrollTo(0, 0);
        menuView.removeAllViews();
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            // Copied into a final local, so each click listener reports its own index.
            final int index = i;
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView itemView = new TextView(getContext());
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(item.getTitle());
            itemView.setTextColor(item.getTitleColor());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            itemView.setBackgroundDrawable(item.getBackground());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    touchHelper.onMenuItemClick(SwipeMenuLayout.this, SwipeMenuLayout.this.menu, index);
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        requestLayout();
    }

    int getMenuWidth() {
        // Sum of the item widths in px; 0 with no menu or no items, which the touch helper treats
        // as not swipeable.
        int width = 0;
        if (menu != null) {
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
        }
        return width;
    }

    /**
     * 菜单是否露出 (全部或部分)
     */
    public boolean isOpen() {
        // Also true while an animation is heading to an open position, even before it has moved.
        return getScrollX() > 0 || (!scroller.isFinished() && scroller.getFinalX() > 0);
    }

    /**
     * 收起菜单
     */
    public void closeMenu() {
        smoothScrollTo(0);
        // The helper forgets this row at once, while the animation is still running.
        touchHelper.onMenuClosed(this);
    }

    void openMenu() {
        smoothScrollTo(getMenuWidth());
    }

    /**
     * 跟随手指滑动到 x (0 为收起, 菜单宽度为全部露出)
     */
    void swipeTo(int x) {
        scroller.forceFinished(true);
        // Clamped to the menu width: with a 420 px menu, 500 gives 420 and -30 gives 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, ANIMATION_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's position and asks for another frame until the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = contentView.getLayoutParams();
        // Height comes from the content's own layout params, while the width is forced to the full
        // row.
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        int height = contentView.getMeasuredHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        // Placed right of the visible area, so it shows only when scroll x is positive.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }
}
