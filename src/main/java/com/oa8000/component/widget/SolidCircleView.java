/*
 * Paints a filled, anti-aliased circle whose radius is half the smaller side given by the measure
 * specs. The color comes from a resource id resolved on each draw. The circle is drawn at (r, r),
 * so it sits in the top-left square of the view, not its centre.
 */
package com.oa8000.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;

public class SolidCircleView extends View {
    private int screenWidth;
    private int screenHeight;
    private Paint paint;
    private int circleR;
    /**
     * Holds a color resource id, not an ARGB value; onDraw resolves it through ContextCompat.
     */
    private int circleColor = R.color.color_main;

    public SolidCircleView(Context context) {
        super(context);
        init();
    }

    public SolidCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SolidCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        screenHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the spec sizes, not the measured sizes. Example: specs 300 by 200 give r = 100, so
        // the circle fills the left 200 by 200 square.
        circleR = (screenWidth > screenHeight ? screenHeight : screenWidth) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(ContextCompat.getColor(getContext(), circleColor));
        canvas.drawCircle(circleR, circleR, circleR, paint);
    }

    /**
     * Takes a color resource id and redraws at once.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }
}
