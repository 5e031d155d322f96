/*
 * Draws an on/off switch as a pill-shaped track with a round white knob. The single opened flag is
 * written only by setOpened, which redraws at once with no animation. Both touch clicks and
 * accessibility clicks go through performClick, so either way the state handling runs before any
 * OnClickListener. The default size is 50×30 dp.
 */
package com.oa8000.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;

/**
 * 开关. 点击时: 设置了 OnStateChangedListener 则回调 toggleToOn/toggleToOff, 由监听者用 setOpened 决定状态;
 * 没有设置时直接切换状态. 之后再调用 OnClickListener (此时 isOpened 已是新状态).
 */
public class SwitchView extends View {

    private boolean opened;
    private OnStateChangedListener onStateChangedListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable makes View's own touch handling call performClick even when no OnClickListener
        // is set.
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    @Override
    public boolean performClick() {
        // With a listener set, the state is not changed here, and the switch stays as it is unless
        // the listener calls setOpened.
        if (onStateChangedListener != null) {
            if (opened) {
                onStateChangedListener.toggleToOff(this);
            } else {
                onStateChangedListener.toggleToOn(this);
            }
        } else {
            setOpened(!opened);
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2 the default size is 100×60 px. resolveSize gives way to EXACTLY specs and
        // caps the default at an AT_MOST size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        // Using half the height as the corner radius makes both ends of the track full
        // semicircles.
        float radius = height / 2f;
        // 轨道
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(opened ? OaBaseTools.getSkinColor(R.color.color_main) : Color.parseColor("#e3e3e3"));
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 滑块
        float margin = height / 15f;
        float thumbRadius = radius - margin;
        // The knob's center sits one radius in from the end of the track: with width 100 and
        // radius 30 it is at left+70 when on and at left+30 when off.
        float cx = opened ? left + width - radius : left + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, thumbRadius, paint);
    }

    /**
     * 开关状态切换请求
     */
    public interface OnStateChangedListener {
        /**
         * toggleToOn is called when the switch is currently off, and toggleToOff when it is
         * currently on.
         */
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
