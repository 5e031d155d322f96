/*
 * Draws a round check box whose checked flag is changed only through setState, which redraws at
 * once. The constructor installs a click listener that flips the flag and then notifies the
 * PopChooseClickInterface. onMeasure defaults to a 20 dp square, and onDraw scales the ring, disc
 * and tick from the smaller content side.
 */
package com.oa8000.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;

/**
 * 圆形勾选框. 选中为主题色实心圆加白色对勾, 未选中为灰色圆环.
 * 点击时切换状态并回调 PopChooseClickInterface; 调用方另设 OnClickListener 时由调用方处理点击.
 */
public class PopChooseView extends View {

    private boolean state;
    private PopChooseClickInterface popChooseClick;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path tickPath = new Path();

    public PopChooseView(Context context) {
        this(context, null);
    }

    public PopChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setOnClickListener is not overridden here, so a later call to it replaces this listener,
        // and clicks then neither toggle the state nor reach the callback.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the callback, so clickCall sees the new state.
                setState(!state);
                if (popChooseClick != null) {
                    popChooseClick.clickCall(PopChooseView.this);
                }
            }
        });
    }

    public boolean getState() {
        return state;
    }

    /**
     * Changing the state in code redraws the view but does not call the PopChooseClickInterface.
     */
    public void setState(boolean state) {
        this.state = state;
        invalidate();
    }

    public void setPopChooseClick(PopChooseClickInterface popChooseClick) {
        this.popChooseClick = popChooseClick;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 20 dp scaled by density, e.g. 60 px at density 3. resolveSize uses an EXACTLY size as
        // given and caps the default at an AT_MOST size.
        int defaultSize = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a 60×60 view and no padding, size is 60, stroke is 5 and radius is 25.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Keeps the stroke at least 1 px on very small views.
        float stroke = Math.max(1f, size / 12f);
        // A stroke is centered on its path, so taking one stroke width off the half size keeps the
        // ring inside the content area.
        float radius = size / 2f - stroke;
        if (state) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(OaBaseTools.getSkinColor(R.color.color_main));
            // Enlarging the disc by half a stroke makes it match the outer edge of the unchecked
            // ring: with radius 25 and stroke 5, both reach 27.5.
            canvas.drawCircle(cx, cy, radius + stroke / 2, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke * 1.5f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            tickPath.reset();
            // The tick points scale with the radius: with radius 25 the path runs from (cx-12.5,
            // cy) to (cx-2.5, cy+10) to (cx+12.5, cy-8.75).
            tickPath.moveTo(cx - radius * 0.5f, cy);
            tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.4f);
            tickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.35f);
            canvas.drawPath(tickPath, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            // A disabled box draws a lighter grey ring.
            paint.setColor(isEnabled() ? Color.parseColor("#a2a2a2") : Color.parseColor("#dddddd"));
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    /**
     * 点击回调, 此时状态已切换
     */
    public interface PopChooseClickInterface {
        void clickCall(PopChooseView popChooseView);
    }
}
