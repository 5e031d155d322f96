/*
 * Lets the user pan an image with one finger and pinch-zoom it with two by rewriting the image
 * matrix. At the start of each gesture it copies the current image matrix into currentMatrix and
 * records the start point, or the finger spacing and midpoint. Each move rebuilds matrix from that
 * copy plus a single translate or scale, so moves do not add up. The mode set on the down events
 * picks which transform a move applies. Lifting any finger resets the mode, so later moves change
 * nothing until the next down.
 */
package com.oa8000.component.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BaseDragZoomImageView extends AppCompatImageView implements View.OnTouchListener {

    // 初始化状态
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;
    /**
     * Zero means idle: moves change nothing, but the last matrix is still applied.
     */
    private int mode;
    // 拖拽
    private PointF startPoint;
    // 矩阵，以矩阵的形式完成图片的平移和缩放
    private Matrix matrix;
    /**
     * Copy of the image matrix taken at the start of a gesture; matrix is rebuilt from it on every
     * move.
     */
    private Matrix currentMatrix;
    // 缩放
    private float startDis;
    /**
     * Set only when the starting finger spacing is over 10 pixels, so it stays null until such a
     * pinch.
     */
    private PointF midPoint;


    public BaseDragZoomImageView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mode = 0;
        this.startPoint = new PointF();
        this.matrix = new Matrix();
        this.currentMatrix = new Matrix();
        // Sends every touch on this view to onTouch.
        setOnTouchListener(this);
    }

    public BaseDragZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        setOnTouchListener(this);
    }

    public BaseDragZoomImageView(Context context) {
        this(context, null);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                // The drag delta is measured from the finger-down point, so it must apply to the
                // matrix as it was at finger down.
                currentMatrix.set(this.getImageMatrix());
                startPoint.set(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mode = MODE_ZOOM;
                startDis = distance(event);
                // A spacing of 10 or less records no midpoint or copy, and the zoom branch of
                // ACTION_MOVE then skips scaling.
                if(startDis > 10f){
                    midPoint = mid(event);
                    currentMatrix.set(this.getImageMatrix());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(mode == MODE_DRAG){
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    matrix.set(currentMatrix);
                    matrix.postTranslate(dx, dy);
                }else if(mode == MODE_ZOOM) {
                    float endDis = distance(event);
                    // 起始两指距离过小时未记录中心点，不缩放
                    if(endDis > 10f && startDis > 10f) {
                        // Example: a start spacing of 100 and a current spacing of 150 give a
                        // scale of 1.5 about the midpoint, while 50 gives 0.5.
                        float scale = endDis / startDis;
                        matrix.set(currentMatrix);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                mode = 0;
                break;
        }
        // Runs after every event type, so the view always shows the last computed matrix.
        this.setImageMatrix(matrix);
        // Consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Straight-line distance between the first two pointers, so at least two pointers must be
     * down, as on ACTION_POINTER_DOWN and zoom-mode moves.
     */
    private float distance(MotionEvent e){
        float x = e.getX(1) - e.getX(0);
        float y = e.getY(1) - e.getY(0);
        return (float)Math.sqrt(x*x + y*y);
    }

    /**
     * Example: pointers at (0,0) and (100,50) give (50,25).
     */
    private PointF mid(MotionEvent e){
        float x = (e.getX(1) + e.getX(0))/2;
        float y = (e.getY(1) + e.getY(0))/2;
        return new PointF(x, y);
    }
}
