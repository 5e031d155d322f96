/*
 * A 3×3 pattern-lock view. Touches are mapped to grid points, the points passed over are collected
 * in order, and the path is drawn as lines over ringed circles. A press clears any earlier pattern
 * and calls onPatternStart, each move adds newly hit points through addCell, and the release hands
 * a copy of the path to onPatternComplete. The list pattern and the grid selected hold the same
 * points and are always changed together. After completion the path stays on screen until a new
 * press or a delayed clear from postClearPatternRunnable, and setPattern(ERROR) recolours it in
 * the meantime.
 */
package com.oa8000.util.recognition.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 手势密码控件：手指依次划过的点连成图案，抬起时通过 OnPatternListener 返回经过的点
 */
public class LockPatternView extends View {

    /**
     * Points per side. Indexes, layout and every grid loop derive from it, so the grid holds SIZE
     * × SIZE points.
     */
    private static final int SIZE = 3;

    /**
     * 图案的显示方式
     */
    public enum DisplayMode {
        /** 正常 */
        DEFAULT,
        /** 错误（红色） */
        ERROR
    }

    /**
     * 图案中的一个点
     */
    public static class Cell {
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * @return 点的序号 0-8（行 × 3 + 列）
         */
        public int getIndex() {
            // Row-major index, e.g. row 2, column 1 gives 2 × 3 + 1 = 7.
            return row * SIZE + column;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // The index is unique per row and column inside the grid, so equal cells share a hash
            // code and distinct grid cells never collide.
            return getIndex();
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    /**
     * 绘制图案的回调
     */
    public interface OnPatternListener {
        /** 开始绘制 */
        void onPatternStart();

        /**
         * 绘制完成
         *
         * @param cells 依次经过的点
         */
        void onPatternComplete(List<Cell> cells);
    }

    /**
     * Points in the order they were selected, including middle points inserted by addCell; onDraw
     * joins consecutive entries.
     */
    private final List<Cell> pattern = new ArrayList<Cell>();
    /**
     * selected[row][column] is true exactly when that point is in pattern, which gives a
     * constant-time check that stops a point being added twice.
     */
    private final boolean[][] selected = new boolean[SIZE][SIZE];
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener onPatternListener;
    /**
     * True from a press until release or cancel. Moves outside a gesture are ignored, and the
     * trailing line to the finger is drawn only while this is set.
     */
    private boolean inProgress;
    /**
     * Last touch position, used by onDraw for the line from the final point to the finger.
     */
    private float touchX;
    private float touchY;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int normalColor;
    private final int selectedColor;
    private final int errorColor;

    /**
     * A single shared instance, so removeCallbacks can find and cancel a pending delayed clear.
     */
    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    /**
     * Stroke widths are given in dp and multiplied by density, e.g. 3 dp at density 2 gives a 6 px
     * line.
     */
    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalColor = ContextCompat.getColor(context, R.color.grey_a2a2a2);
        selectedColor = ContextCompat.getColor(context, R.color.color_main);
        errorColor = ContextCompat.getColor(context, R.color.red_f4333c);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStrokeWidth(2 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    /**
     * 以指定方式显示当前图案
     */
    public void setPattern(DisplayMode mode) {
        // Only the colouring changes; the selected points stay until they are cleared.
        this.displayMode = mode;
        invalidate();
    }

    /**
     * 延时清除图案
     *
     * @param delayMillis 毫秒
     */
    public void postClearPatternRunnable(long delayMillis) {
        // Removing first keeps at most one clear pending and restarts the delay, e.g. posting 1000
        // ms and then 500 ms clears once, 500 ms after the second call.
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delayMillis);
    }

    /**
     * 取消未执行的延时清除
     */
    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPatternRunnable);
    }

    /**
     * Resets both pattern and selected, and returns to DEFAULT so an ERROR colouring does not
     * carry over to the next attempt.
     */
    private void clearPattern() {
        pattern.clear();
        for (int r = 0; r < SIZE; r++) {
            for (int c = 0; c < SIZE; c++) {
                selected[r][c] = false;
            }
        }
        displayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 正方形
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Forces a square of the smaller side. If one side measured 0, the larger side is used
        // instead, e.g. 900×0 becomes 900×900.
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        // Side of one grid cell within the padded area, e.g. 900×900 with no padding gives 300, so
        // column 1 is centred at x 450 and the radius is 90.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    private float radius() {
        return cellSize() * 0.3f;
    }

    /**
     * @return 触点所在的点（在圆内），没有时为 null
     */
    private Cell hitCell(float x, float y) {
        // Scans every point and returns the first whose circle contains the touch. With a radius
        // of 0.3 cell the circles are 0.4 cell apart, so at most one matches, and a touch between
        // circles returns null.
        float r = radius();
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= r * r) {
                    return new Cell(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A point already in the path is skipped, so each point appears at most once.
        if (selected[cell.getRow()][cell.getColumn()]) {
            return;
        }
        // 经过两点正中间的点时，一并选中
        if (!pattern.isEmpty()) {
            // If the new point is two steps from the last one along a row, column or diagonal, the
            // point halfway between is added first, e.g. (0,0) to (2,2) inserts (1,1). A middle
            // point that is already chosen is not added again.
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dColumn = cell.getColumn() - last.getColumn();
            // In a 3×3 grid, differences that are even and not ±1 can only be 0 or ±2. Both cannot
            // be 0, because the last point is already selected and would have been skipped.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1 && (dRow % 2 == 0) && (dColumn % 2 == 0)) {
                int midRow = last.getRow() + dRow / 2;
                int midColumn = last.getColumn() + dColumn / 2;
                if (!selected[midRow][midColumn]) {
                    selected[midRow][midColumn] = true;
                    pattern.add(new Cell(midRow, midColumn));
                }
            }
        }
        selected[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view reports the event as not handled.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new press cancels any pending delayed clear and wipes the previous path before
                // starting over.
                removePostClearPatternRunnable();
                clearPattern();
                inProgress = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                // A press that lands on a point selects it at once. A press between points starts
                // the gesture with an empty path.
                Cell downCell = hitCell(touchX, touchY);
                if (downCell != null) {
                    addCell(downCell);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Redraws on every move, even with no new point, so the trailing line follows the
                // finger.
                if (inProgress) {
                    Cell cell = hitCell(touchX, touchY);
                    if (cell != null) {
                        addCell(cell);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    // inProgress is cleared before the redraw so the trailing line disappears. The
                    // listener gets a copy, so later clears do not change its list, and a gesture
                    // that hit no point reports nothing.
                    inProgress = false;
                    invalidate();
                    if (!pattern.isEmpty() && onPatternListener != null) {
                        onPatternListener.onPatternComplete(new ArrayList<Cell>(pattern));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel drops the path without calling the listener.
                inProgress = false;
                clearPattern();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int activeColor = displayMode == DisplayMode.ERROR ? errorColor : selectedColor;
        float r = radius();
        // 连线
        if (!pattern.isEmpty()) {
            linePaint.setColor(activeColor);
            // Lines are drawn before circles so the circles paint over the line ends. Segment i
            // joins entries i−1 and i, so a single point draws no segment.
            for (int i = 1; i < pattern.size(); i++) {
                Cell from = pattern.get(i - 1);
                Cell to = pattern.get(i);
                canvas.drawLine(centerX(from.getColumn()), centerY(from.getRow()),
                        centerX(to.getColumn()), centerY(to.getRow()), linePaint);
            }
            // While the finger is down, an extra segment runs from the last point to the touch
            // position.
            if (inProgress) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, linePaint);
            }
        }
        // 圆点
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                float cx = centerX(column);
                float cy = centerY(row);
                // Style and colour are set for every point because circlePaint is shared between
                // states. A selected point gets its ring plus a filled dot one third of the
                // radius.
                if (selected[row][column]) {
                    circlePaint.setStyle(Paint.Style.STROKE);
                    circlePaint.setColor(activeColor);
                    canvas.drawCircle(cx, cy, r, circlePaint);
                    circlePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cx, cy, r / 3, circlePaint);
                } else {
                    circlePaint.setStyle(Paint.Style.STROKE);
                    circlePaint.setColor(normalColor);
                    canvas.drawCircle(cx, cy, r, circlePaint);
                }
            }
        }
    }
}
