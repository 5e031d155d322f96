/*
 * ListView that sends every touch through a SwipeMenuTouchHelper before its own handling, and
 * wraps any adapter set on it in a SwipeMenuAdapter. The menu creator, the click listener and the
 * batch-mode flag are all stored in that helper.
 */
package com.oa8000.component.widget.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑出菜单的 ListView. 每行的菜单由 SwipeMenuCreator 创建, 点击菜单按钮回调 OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {

    /**
     * 菜单打开后置为 false, 供调用方区分打开菜单后的第一次点击
     */
    public boolean clickFlg;

    /**
     * Created in each constructor, so it exists before any setter or touch.
     */
    private SwipeMenuTouchHelper touchHelper;

    public SwipeMenuListView(Context context) {
        super(context);
        touchHelper = new SwipeMenuTouchHelper(this);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchHelper = new SwipeMenuTouchHelper(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getAdapter therefore returns the wrapper; the caller's adapter is reached through
        // getWrappedAdapter.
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

    /**
     * 为真时 (批量操作中) 不能侧滑
     */
    public void setLongFlg(boolean longFlg) {
        touchHelper.setLongFlg(longFlg);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int result = touchHelper.onDispatch(ev);
        // PASS: the list handles the event as usual.
        if (result == SwipeMenuTouchHelper.PASS) {
            return super.dispatchTouchEvent(ev);
        }
        if (result == SwipeMenuTouchHelper.CANCEL_AND_CONSUME) {
            // A copy with the cancel action makes the list drop its pressed row, its long-press
            // wait and its scroll tracking; the copy is recycled after use.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        // Both consuming results report the event handled without the list seeing the original
        // event.
        return true;
    }

    /**
     * 菜单按钮点击监听
     */
    public interface OnMenuItemClickListener {
        /**
         * @param position 行在数据中的位置
         * @param menu     该行的菜单
         * @param index    按钮在菜单中的序号
         * @return 已处理; 返回 false 时菜单收起
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
