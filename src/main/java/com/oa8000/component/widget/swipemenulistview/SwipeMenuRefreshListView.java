/*
 * RefreshListView with the same swipe-menu behaviour as SwipeMenuListView: the same helper decides
 * each touch, and the adapter is wrapped the same way. It has no batch-mode setter, and the
 * helper's menu-opened hook changes nothing here because it acts only on SwipeMenuListView.
 */
package com.oa8000.component.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.oa8000.component.widget.RefreshListView;

/**
 * 可下拉刷新/上拉加载 (RefreshListView) 且可侧滑出菜单的列表.
 */
public class SwipeMenuRefreshListView extends RefreshListView {

    private SwipeMenuTouchHelper touchHelper;

    public SwipeMenuRefreshListView(Context context) {
        this(context, null);
    }

    public SwipeMenuRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created after the superclass constructor, before any caller can set the adapter or
        // listeners.
        touchHelper = new SwipeMenuTouchHelper(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, touchHelper));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        touchHelper.setMenuCreator(menuCreator);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        touchHelper.setMenuClick(onMenuItemClickListener);
    }

    /**
     * 菜单打开 (或正在滑动) 的行, 没有时为 null
     */
    public SwipeMenuLayout getTouchView() {
        return touchHelper.getTouchView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int result = touchHelper.onDispatch(ev);
        if (result == SwipeMenuTouchHelper.PASS) {
            return super.dispatchTouchEvent(ev);
        }
        // Before consuming, the list gets a cancelled copy so it drops the press and scroll it
        // began.
        if (result == SwipeMenuTouchHelper.CANCEL_AND_CONSUME) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    /**
     * 菜单按钮点击监听, 同 SwipeMenuListView.OnMenuItemClickListener
     */
    public interface OnMenuItemClickListener extends SwipeMenuListView.OnMenuItemClickListener {
    }
}
