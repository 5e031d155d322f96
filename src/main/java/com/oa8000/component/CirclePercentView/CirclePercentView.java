/*
 * Draws a round progress control: a grey full ring, a main-colour arc over it whose length follows
 * percentage, and a filled disc in the middle. setPercentage stores the value and invalidates.
 * onDraw recomputes all geometry from the current size and padding on every draw.
 */
package com.oa8000.component.CirclePercentView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;

/**
 * 圆形进度按钮（录音按钮）：灰色底环上按百分比画一段主色圆弧（从12点方向顺时针），中间是实心圆。
 * 百分比通过setPercentage设置（ObjectAnimator以"percentage"属性驱动），超过100按100画。
 */
public class CirclePercentView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    /** 0~100 */
    private float percentage = 0;
    /** 圆环宽度(px) */
    private float ringWidth;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp in pixels, used for both ring strokes and to pull the radius in so the strokes stay
        // inside the view.
        ringWidth = 4 * context.getResources().getDisplayMetrics().density;
        int mainColor = context.getResources().getColor(R.color.component_main);

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(context.getResources().getColor(R.color.component_line));

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(ringWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(mainColor);

        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setColor(mainColor);
    }

    /**
     * 设置进度百分比（0~100）并重绘
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller padded side is used so the circle fits; a zero or negative size (not laid
        // out yet, or padding too large) draws nothing.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A stroke is centred on its path, so half the stroke is taken off; size 100px at density
        // 2 gives ringWidth 8 and radius 46.
        float radius = size / 2f - ringWidth / 2f;

        canvas.drawCircle(cx, cy, radius, ringPaint);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Clamped to 0..100 before scaling, so 150 draws a full circle and negative values draw
        // nothing; 25 gives a 90 degree sweep.
        float sweep = 360f * Math.max(0f, Math.min(100f, percentage)) / 100f;
        // -90 starts the arc at 12 o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(arcRect, -90, sweep, false, arcPaint);
        // The disc sits two stroke widths inside the ring path; radius 46 with ringWidth 8 gives
        // 30.
        canvas.drawCircle(cx, cy, radius - ringWidth * 2, innerPaint);
    }
}
