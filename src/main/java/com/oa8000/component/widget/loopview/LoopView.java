/*
 * Wheel picker whose position is initPosition plus totalScrollY pixels. The selected index is that
 * distance rounded to whole rows, then wrapped when looping or clamped otherwise. A drag changes
 * totalScrollY directly. A fling, and the snap after any gesture, run on the OverScroller and
 * advance in computeScroll. When a fling ends it starts a snap, and when a snap ends
 * notifySelected posts the index to the listener. setItems and a size change both move
 * initPosition to the current selection and reset the scroll to 0, so the selection is kept.
 */
package com.oa8000.component.widget.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器. 上下拖动或快速滑动, 停下时对齐到最近的一项并回调 OnItemSelectedListener.
 * 默认首尾循环, setNotLoop 后在两端停止.
 */
public class LoopView extends View {

    /**
     * Holds a private copy of the caller's list and is never null, so the isEmpty checks alone
     * guard the index math.
     */
    private List<String> items = new ArrayList<String>();
    private int itemsVisibleCount = 7;
    private boolean loop = true;
    /**
     * 滚动起点对应的项
     */
    private int initPosition;
    /**
     * 相对起点滚过的距离 (px), 向上为正
     */
    private int totalScrollY;
    /**
     * Starts at 2.2 times the text size for measuring, then becomes the view height divided by
     * itemsVisibleCount once a size is known.
     */
    private float itemHeight;
    private OnItemSelectedListener listener;

    private Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OverScroller scroller;
    private GestureDetector gestureDetector;
    /**
     * 当前滚动是快速滑动 (结束后还要对齐)
     */
    private boolean flinging;
    /**
     * scroller 正在滚动
     */
    private boolean scrolling;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.parseColor("#313131"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize * 0.9f);
        outerPaint.setColor(Color.parseColor("#afafaf"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#d5d5d5"));
        linePaint.setStrokeWidth(1);
        itemHeight = textSize * 2.2f;
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flinging = true;
                // A finger moving up has a negative velocityY, but totalScrollY grows when the
                // content moves up, so the velocity is negated. The fling stops at the same limits
                // a drag uses.
                scroller.fling(0, totalScrollY, 0, (int) -velocityY, 0, 0, minScrollY(), maxScrollY());
                scrolling = true;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        // Keeps the selected index across a new list: a selection of 5 with a new list of 3 items
        // becomes 2, and an empty list gives max(0, -1) = 0.
        int selected = getSelectedItem();
        this.items = items == null ? new ArrayList<String>() : new ArrayList<String>(items);
        // Stops any running fling or snap so computeScroll does not keep writing offsets computed
        // for the old list.
        scroller.forceFinished(true);
        scrolling = false;
        setInitPosition(Math.max(0, Math.min(selected, this.items.size() - 1)));
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        // Resets the scroll so the given index is centered. The index is not checked against the
        // list size here.
        totalScrollY = 0;
        invalidate();
    }

    /**
     * An even count is raised by one, e.g. 6 becomes 7.
     */
    public void setItemsVisibleCount(int visibleCount) {
        // 中间一项居中, 个数取奇数
        itemsVisibleCount = visibleCount % 2 == 0 ? visibleCount + 1 : visibleCount;
        requestLayout();
    }

    public void setNotLoop() {
        // From the next touch or draw on, indices are clamped instead of wrapped, and scrolling
        // stops at both ends.
        loop = false;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 当前选中项的位置
     */
    public int getSelectedItem() {
        if (items.isEmpty()) {
            return 0;
        }
        // With itemHeight 40 and initPosition 3, a scroll of 70 rounds 1.75 up to 2 and selects
        // index 5. A scroll of -30 rounds -0.75 to -1 and selects index 2.
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        return normalize(index);
    }

    private int normalize(int index) {
        int size = items.size();
        if (loop) {
            // Java's % keeps the sign, so -1 with 5 items gives (-1 + 5) % 5 = 4.
            return ((index % size) + size) % size;
        }
        return Math.max(0, Math.min(index, size - 1));
    }

    private int minScrollY() {
        // When looping, the limits are a quarter of the int range so adding drag or tap deltas
        // cannot overflow. Otherwise they stop at the first and last items: with initPosition 2, 5
        // items and itemHeight 40, the range is -80 to 80.
        return loop ? Integer.MIN_VALUE / 4 : (int) (-initPosition * itemHeight);
    }

    private int maxScrollY() {
        return loop ? Integer.MAX_VALUE / 4 : (int) ((items.size() - 1 - initPosition) * itemHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // When the height is not fixed, it asks for enough height to show itemsVisibleCount
            // rows at the current itemHeight.
            height = resolveSize((int) (itemHeight * itemsVisibleCount), heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > 0) {
            // 滚动距离按新的行高换算, 选中项不变
            int selected = getSelectedItem();
            // A height of 280 with 7 visible rows gives an itemHeight of 40.
            itemHeight = (float) h / itemsVisibleCount;
            initPosition = selected;
            totalScrollY = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // floor rather than a cast keeps negative scrolls correct. A scroll of -10 at itemHeight
        // 40 gives baseIndex initPosition-1 and an offset of 30, so the initPosition row is drawn
        // 10 px below the center.
        int baseIndex = initPosition + (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - (float) Math.floor(totalScrollY / itemHeight) * itemHeight;
        // Draws one extra row past each edge so partly visible rows appear while scrolling: 7
        // visible rows draw i from -4 to 4.
        int half = itemsVisibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = baseIndex + i;
            // Without looping, positions before the first item or after the last stay blank.
            if (!loop && (index < 0 || index >= items.size())) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY);
            // Only the row within half a row of the center uses the larger, darker paint.
            Paint paint = distance < itemHeight / 2 ? centerPaint : outerPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            canvas.drawText(items.get(normalize(index)), centerX, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        // The detector reports handled for the up event that starts a fling, and that up returns
        // here so the fling is not snapped away at once. Down is excluded so its reset below
        // always runs.
        if (gestureDetector.onTouchEvent(event) && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                scrolling = false;
                flinging = false;
                lastY = event.getY();
                // Keeps the parent from taking over the gesture while the wheel is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta and shows later items. The int cast
                // drops the fractional pixels of each event.
                totalScrollY += (int) (lastY - event.getY());
                totalScrollY = Math.max(minScrollY(), Math.min(maxScrollY(), totalScrollY));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!flinging) {
                    // An up within 150 ms of the down counts as a tap. Tapping 85 px below the
                    // center with itemHeight 40 gives round(2.125) = 2, which scrolls two rows,
                    // clamped to the limits.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getEventTime() - event.getDownTime()) < 150) {
                        // 点击上下的项: 滚到该项
                        int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                        totalScrollY = Math.max(minScrollY(), Math.min(maxScrollY(), totalScrollY + (int) (steps * itemHeight)));
                    }
                    smoothToNearest();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 对齐到最近的一项
     */
    private void smoothToNearest() {
        flinging = false;
        // A scroll of 70 at itemHeight 40 rounds to 80, so the snap moves 10 px over 200 ms.
        int target = (int) (Math.round(totalScrollY / itemHeight) * itemHeight);
        // When already aligned, no scroll will end to trigger the callback, so it is sent here.
        if (target == totalScrollY) {
            notifySelected();
            return;
        }
        scroller.startScroll(0, totalScrollY, 0, target - totalScrollY, 200);
        scrolling = true;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // View calls computeScroll on every draw, and this flag makes it do nothing while idle.
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            totalScrollY = scroller.getCurrY();
            postInvalidateOnAnimation();
            return;
        }
        // 滚动结束: 快速滑动后再对齐, 对齐后回调
        scrolling = false;
        // flinging is still set after a fling, so a snap follows. smoothToNearest clears the flag,
        // so the end of the snap notifies the listener.
        if (flinging) {
            smoothToNearest();
        } else {
            notifySelected();
        }
    }

    private void notifySelected() {
        if (listener != null) {
            final int selected = getSelectedItem();
            // The index is read now, but the callback is posted so it runs after the current draw
            // or touch pass finishes.
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onItemSelected(selected);
                }
            });
        }
    }
}
