/*
 * Lays adapter items side by side in one row and scrolls them through scrollX instead of moving
 * the children. rebuildChildren makes a view for every item whenever the adapter is set or reports
 * a change. onMeasure sums the item widths into mContentWidth, onLayout places the items left to
 * right, and getMaxScrollX and clampScrollX use that width to keep scrolling in range.
 * onInterceptTouchEvent takes a gesture only after a horizontal move past the touch slop. The
 * GestureDetector then drags, starts flings that computeScroll drives through the Scroller, and
 * turns taps into item clicks.
 */
package com.oa8000.component.bottomBtn;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的列表：适配器的每一项从左到右排成一行，内容比控件宽时可以左右拖动/快速滑动，
 * 点击某项时触发setOnItemClickListener设置的监听。
 * 项目数量较少（按钮、评分等），所以所有项目都会创建，不做回收。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    /**
     * The system touch slop in pixels; horizontal movement beyond it counts as a drag.
     */
    private final int mTouchSlop;
    /** 所有项目的总宽度 */
    private int mContentWidth;
    /**
     * X of the last ACTION_DOWN seen by onInterceptTouchEvent, compared with later moves to detect
     * a drag.
     */
    private float mDownX;
    /**
     * Set once the current gesture passes the slop; while it is true, onInterceptTouchEvent
     * returns true and the children stop receiving the gesture.
     */
    private boolean mDragging;

    /**
     * Both a change and an invalidation rebuild every child, so the row follows the adapter's
     * current count.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling, so the content stays under the finger.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the old X minus the new X, so dragging left gives a positive value
                // and a larger scrollX; the result is clamped to 0..max.
                scrollTo(clampScrollX(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling has negative velocity but must
                // raise scrollX; the bounds 0..getMaxScrollX keep it inside the content, and
                // postInvalidate gets computeScroll running.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // scrollX is added to move the tap from view coordinates into the children's
                // unscrolled layout coordinates.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        // Child index i is the adapter position because rebuildChildren adds one
                        // child per position, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering first stops a replaced adapter from rebuilding this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts at the left edge.
        scrollTo(0, 0);
        rebuildChildren();
    }

    /**
     * 按适配器重新生成所有项目（原有的子控件按位置作为convertView交给适配器复用）
     */
    private void rebuildChildren() {
        // Old children are saved before removal so they can go back to the adapter as convertView
        // by index; old children beyond the new count are dropped.
        List<View> oldChildren = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            oldChildren.add(getChildAt(i));
        }
        // The InLayout variants avoid a layout request per child; the single requestLayout at the
        // end covers the whole rebuild.
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View convertView = i < oldChildren.size() ? oldChildren.get(i) : null;
                View child = mAdapter.getView(i, convertView, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Children without params get WRAP_CONTENT, so onMeasure can always read
                    // lp.width and lp.height.
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Index -1 appends, which keeps child index equal to position; true holds back the
                // per-child layout request.
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children may be at most as tall as the padded height, unless the parent sets no height
        // limit.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
        int contentWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Only a positive width is exact; 0, MATCH_PARENT and WRAP_CONTENT all measure
            // unconstrained, so the item takes its natural width.
            int childWidthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec;
            child.measure(childWidthSpec, heightSpec);
            contentWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Saved for getMaxScrollX, which layout, dragging and flings use later.
        mContentWidth = contentWidth;
        // An EXACTLY or AT_MOST width from the parent can cut the row short, and that is what
        // leaves room to scroll; content 500 in an exact 300 with no padding gives width 300 and
        // max scroll 200.
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children get unscrolled positions from the left padding on; scrollX shifts them only
            // when drawn.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Clamps again after a size or content change, for example when removed items leave the
        // old scrollX past the new end.
        scrollTo(clampScrollX(getScrollX()), 0);
    }

    private int getMaxScrollX() {
        // Zero when everything fits, so no scrolling is possible then.
        return Math.max(0, mContentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    private int clampScrollX(int x) {
        return Math.max(0, Math.min(x, getMaxScrollX()));
    }

    @Override
    public void computeScroll() {
        // True while a fling runs; each frame moves to the Scroller's position and asks for
        // another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clampScrollX(mScroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    /**
     * 横向拖动超过系统阈值时拦截，交给自身滚动；否则让子控件处理点击
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDragging = false;
                // DOWN is fed to the detector here, so it gets its start point even when a child
                // takes the touch and this view's onTouchEvent never sees that DOWN.
                mGestureDetector.onTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    if (getParent() != null) {
                        // Keeps a parent, such as a vertical list, from taking the gesture once a
                        // horizontal drag has started.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume fall back to the AdapterView default.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public View getSelectedView() {
        // No item is ever selected; setSelection is only used to scroll.
        return null;
    }

    /**
     * 滚动到指定项目的位置
     */
    @Override
    public void setSelection(int position) {
        // Positions out of range are ignored; left minus padding brings the item to the padded
        // left edge, clamped near the end.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(clampScrollX(getChildAt(position).getLeft() - getPaddingLeft()), 0);
        }
    }
}
