/*
 * Per-list touch state machine: onDispatch sees each event before the list and answers PASS,
 * CONSUME or CANCEL_AND_CONSUME. A gesture starts on the row under the finger. Once it moves
 * sideways past the slop, it becomes a swipe that drags that row, and on release it opens or
 * closes the row's menu. touchView tracks the row whose menu is open or being swiped, and is
 * cleared when that row closes or is rebound.
 */
package com.oa8000.component.widget.swipemenulistview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 侧滑列表的触摸处理 (SwipeMenuListView 与 SwipeMenuRefreshListView 共用):
 * 横向滑动一行时打开/收起其菜单; 有菜单打开时, 按下其他行只收起该菜单, 点击该行内容也只收起菜单.
 */
class SwipeMenuTouchHelper {

    /**
     * 交给列表自己处理
     */
    static final int PASS = 0;
    /**
     * 已处理
     */
    static final int CONSUME = 1;
    /**
     * 已处理, 列表需先收到一个 CANCEL (取消按下、长按和滚动)
     */
    static final int CANCEL_AND_CONSUME = 2;

    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;

    private ListView listView;
    private SwipeMenuCreator menuCreator;
    private SwipeMenuListView.OnMenuItemClickListener menuClick;
    /**
     * 菜单打开 (或正在滑动) 的行
     */
    private SwipeMenuLayout touchView;
    /**
     * Row under the finger at ACTION_DOWN; null when the touch is outside any SwipeMenuLayout.
     */
    private SwipeMenuLayout downView;
    private int state = STATE_NONE;
    /**
     * Set when the down only closed another row's menu; the rest of that gesture is swallowed.
     */
    private boolean eatGesture;
    private boolean longFlg;
    private float downX;
    private float downY;
    /**
     * Row scroll x when the drag was anchored, so dragging continues from an already open
     * position.
     */
    private int downScrollX;
    private int touchSlop;

    SwipeMenuTouchHelper(ListView listView) {
        this.listView = listView;
        touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
    }

    SwipeMenuCreator getMenuCreator() {
        return menuCreator;
    }

    void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    void setMenuClick(SwipeMenuListView.OnMenuItemClickListener menuClick) {
        this.menuClick = menuClick;
    }

    SwipeMenuLayout getTouchView() {
        return touchView;
    }

    /**
     * 为真时不能侧滑 (如批量操作中), 并收起打开的菜单
     */
    void setLongFlg(boolean longFlg) {
        this.longFlg = longFlg;
        if (longFlg && touchView != null) {
            touchView.closeMenu();
        }
    }

    int onDispatch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state = STATE_NONE;
                eatGesture = false;
                downX = ev.getX();
                downY = ev.getY();
                downView = rowAt(ev.getX(), ev.getY());
                downScrollX = downView == null ? 0 : downView.getScrollX();
                if (touchView != null && touchView != downView && touchView.isOpen()) {
                    // 按下了其他行: 只收起打开的菜单
                    touchView.closeMenu();
                    eatGesture = true;
                    return CONSUME;
                }
                return PASS;
            case MotionEvent.ACTION_MOVE:
                if (eatGesture) {
                    return CONSUME;
                }
                if (state == STATE_NONE) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // Swipes only outside batch mode, on a row with a menu, and when the move is
                    // past the slop and over twice the vertical move: dx 30, dy 12, slop 24
                    // qualifies, while dx 30, dy 16 does not.
                    if (!longFlg && downView != null && downView.getMenuWidth() > 0
                            && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) * 2) {
                        state = STATE_SWIPE;
                        touchView = downView;
                        // Re-anchor at the current point so the row does not jump by the slop
                        // distance.
                        downX = ev.getX();
                        downScrollX = downView.getScrollX();
                        // The list must forget the press and any long-press it started before the
                        // row is dragged.
                        return CANCEL_AND_CONSUME;
                    }
                    return PASS;
                }
                // Moving left increases scroll x: from scroll 0 with down x 500, a finger at 400
                // swipes to 100.
                downView.swipeTo((int) (downScrollX + downX - ev.getX()));
                return CONSUME;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (eatGesture) {
                    eatGesture = false;
                    return CONSUME;
                }
                if (state == STATE_SWIPE) {
                    state = STATE_NONE;
                    // Past half the menu width it opens: with a 420 px menu, 220 opens and 200
                    // closes.
                    if (downView.getScrollX() > downView.getMenuWidth() / 2) {
                        downView.openMenu();
                        onMenuOpened();
                    } else {
                        downView.closeMenu();
                    }
                    return CONSUME;
                }
                // Only a tap on the visible content of the open row counts; a tap on the menu
                // passes through to the buttons.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && downView != null && downView == touchView
                        && touchView.isOpen() && isOnContent(downView, ev.getX())) {
                    // 点击打开着菜单的行内容: 只收起菜单
                    touchView.closeMenu();
                    return CANCEL_AND_CONSUME;
                }
                return PASS;
            default:
                // Other actions, such as a second finger, follow the current gesture's choice.
                return eatGesture || state == STATE_SWIPE ? CONSUME : PASS;
        }
    }

    /**
     * 菜单刚打开
     */
    private void onMenuOpened() {
        if (listView instanceof SwipeMenuListView) {
            ((SwipeMenuListView) listView).clickFlg = false;
        }
    }

    void onMenuClosed(SwipeMenuLayout layout) {
        if (touchView == layout) {
            touchView = null;
        }
    }

    /**
     * 行被重新绑定到另一条数据, 不再算作打开
     */
    void onRowRebound(SwipeMenuLayout layout) {
        if (touchView == layout) {
            touchView = null;
        }
    }

    void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        boolean handled = menuClick != null && menuClick.onMenuItemClick(layout.getPosition(), menu, index);
        if (!handled && layout.isOpen()) {
            layout.closeMenu();
        }
    }

    private boolean isOnContent(SwipeMenuLayout layout, float x) {
        int[] listLocation = new int[2];
        int[] rowLocation = new int[2];
        listView.getLocationOnScreen(listLocation);
        layout.getLocationOnScreen(rowLocation);
        // Event x is in list coordinates; the screen offsets convert it into the row's
        // coordinates.
        float rowX = x + listLocation[0] - rowLocation[0];
        // Visible content ends at width minus scroll: a row 1080 wide with 420 scrolled shows
        // content below x 660.
        return rowX < layout.getWidth() - layout.getScrollX();
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = listView.pointToPosition((int) x, (int) y);
        if (position == ListView.INVALID_POSITION) {
            return null;
        }
        // Child indices start at the first visible position, not at 0.
        View child = listView.getChildAt(position - listView.getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }
}
