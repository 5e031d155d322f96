/*
 * A draggable floating button that draws a bitmap at its own size and moves by scrolling its
 * parent view, not by changing its own layout. The constructors cast the context to Activity to
 * read the active screen size, then load the default image, which sets the width and height used
 * by onMeasure and the edge checks. onTouchEvent works in raw screen coordinates. Each move
 * scrolls the parent by the finger delta unless the finger is within half a button of a screen
 * edge or outside the optional limits from setMoveRange. A press with no movement that is released
 * at its exact start pixel counts as a click.
 */
package com.oa8000.component.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;

/**
 * 浮动按钮
 */

public class FloatBallForActivity extends View{
    /**
     *移动屏幕宽高
     */
    private  int screenWidth;
    /**
     * Active screen height, which limits vertical dragging.
     */
    private  int sreenHeight;
    /**
     *当前浮动按钮
     */
    private Bitmap bitmap;
    /**
     * 按钮画笔
     * */
    private Paint ballPaint;
    /**
     * 画笔
     * */
    private Paint textPaint;
    //浮动按钮是否移动到边沿
    private boolean isDrag;

    //浮动按钮的上下左右边距
    private int left = 0b00000000;
    /**
     * These limits are in raw screen coordinates, and zero means no limit on that side.
     */
    private int right = 0b00000000;
    private int top = 0b00000000;
    private int bottom = 0b00000000;
    //浮动按钮默认宽高
    public int width = 0b01100100;
    /**
     * Replaced by the bitmap's pixel size in init and setBitmap.
     */
    public int height = 0b01100100;

    /**
     * startX and startY hold the down position for the click check, while lastX and lastY hold the
     * previous event for each move's delta.
     */
    private int startX,startY,lastX,lastY;
    //文本 说明
    private String text = "50%";
    //触摸过程中是否发生移动
    private boolean movedFlag;
    //浮动按钮id
    private int bitmapId;

    public FloatBallForActivity(Context context) {
        super(context);
        screenWidth= OaBaseTools.getActiveWidth((Activity) context,true);
        sreenHeight=OaBaseTools.getActiveHeight((Activity) context,true);
        init();
    }

    public FloatBallForActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth= OaBaseTools.getActiveWidth((Activity) context,true);
        sreenHeight=OaBaseTools.getActiveHeight((Activity) context,true);
        init();
    }

    public FloatBallForActivity(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        screenWidth= OaBaseTools.getActiveWidth((Activity) context,true);
        sreenHeight=OaBaseTools.getActiveHeight((Activity) context,true);
        init();
    }
    /**
     * Sizes the view to the decoded default image.
     */
    public void init(){
        bitmap= Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.trace_switch_form));
        height=bitmap.getHeight();
        width=bitmap.getWidth();
    }

    /**
     * 设置背景
     */
    public void setBitmap(int resId){
        bitmap= Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(),resId));
        height=bitmap.getHeight();
        width=bitmap.getWidth();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Ignores the parent's measure specs and always takes the bitmap size.
        setMeasuredDimension(width,height);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawBitmap(bitmap,0,0,null);
        // Called on each draw, so the button stays above its siblings in the parent.
        bringToFront();
    }
    public void setDragState(boolean isDrag){
        this.isDrag=isDrag;
        invalidate();
    }
    //拖动浮动按钮，未移动时视为点击
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are relative to the screen, so scrolling the parent, which moves this
        // view, does not shift them.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int moveDistanceX = 0;
        int moveDistanceY = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = rawX;
                lastY = rawY;

                startX = rawX;
                startY = rawY;
                movedFlag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: with a width of 100 and a screenWidth of 1080, horizontal movement
                // happens only while rawX is between 50 and 1030.
                if (rawX > screenWidth - (width / 0b0000000000000010) || rawX < (width / 0b0000000000000010)) {
                    moveDistanceX = 0;
                } else if (right > 0 && (rawX + (width / 0b0000000000000010)) > right || left > 0 && (rawX - (width / 0b0000000000000010)) < left) {
                    moveDistanceX = 0;
                } else {
                    moveDistanceX = rawX - lastX;
                }
                if (rawY > sreenHeight - (height / 0b0000000000000010) || rawY < (height / 0b0000000000000010)) {
                    moveDistanceY = 0;
                } else if (bottom > 0 && (rawY + (height / 0b0000000000000010)) > bottom || top > 0 && (rawY - (height / 0b0000000000000010)) < top) {
                    moveDistanceY = 0;
                } else {
                    moveDistanceY = rawY - lastY;
                }
                // Scrolling by the negated delta moves the content, including this view, in the
                // same direction as the finger.
                moveView(moveDistanceX, moveDistanceY);
                // Updated even when movement is held at zero, so dragging resumes from the current
                // finger position without a jump.
                lastX = rawX;
                lastY = rawY;
                if (moveDistanceY != 0b00000000 || moveDistanceX != 0b00000000) {
                    movedFlag = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                LoggerUtil.e("rawX===>"+rawX);
                LoggerUtil.e("lastX===>"+startX);
                LoggerUtil.e("rawY===>"+rawY);
                LoggerUtil.e("lastY===>"+startY);
                LoggerUtil.e("movedFlag===>"+movedFlag);
                // A click needs both no recorded movement and a release at the exact down pixel.
                if (!movedFlag && !(startX != rawX || startY != rawY)) {
                    performClick();
                }
                movedFlag = false;
                break;
        }
        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }

    /**
     * 拖动浮动按钮
     */
    private void moveView(int dx, int dy) {
        ((View) this.getParent()).scrollBy(-dx,-dy);
    }

    /**
     * 浮动按钮移动范围
     */
    public void setMoveRange(Integer left, Integer top, Integer right, Integer bottom) {
        // A null argument leaves that limit unchanged, and passing 0 removes it because the checks
        // require a value above zero.
        if (left != null) {
            this.left = left;
        }
        if (top != null) {
            this.top = top;
        }
        if (right != null) {
            this.right = right;
        }
        if (bottom != null) {
            this.bottom = bottom;
        }
    }

}
