/*
 * Image view drawn through one matrix made of two parts: a fit-to-view base that is rebuilt when
 * the drawable or the size changes, and a user matrix that pinch, double-tap and drag change.
 * Every change ends in applyMatrix, which snaps the image to the view edges and sets base times
 * user as the image matrix. While zoomed, the view asks its parent not to intercept touches, and
 * gives that back when a drag reaches a horizontal image edge.
 */
package com.oa8000.component.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放图片: 双指缩放, 双击在 1 倍与 2.5 倍间切换, 放大后可拖动. 缩放以适合屏幕大小为 1 倍.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * 适合屏幕的基础矩阵
     */
    private Matrix baseMatrix = new Matrix();
    /**
     * 用户缩放/拖动
     */
    private Matrix suppMatrix = new Matrix();
    private Matrix drawMatrix = new Matrix();
    /**
     * Shared result of getDisplayRect, overwritten on each call.
     */
    private RectF rect = new RectF();
    private float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ImageView uses setImageMatrix only with the matrix scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Blocks growing past MAX_SCALE and shrinking below MIN_SCALE, while still letting
                // a pinch move back inside the range.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                    // Clamp, then apply only the ratio: at 2.8 with factor 1.2, the product 3.36
                    // is clamped to 3.0 and the matrix scales by 3.0/2.8.
                    float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                    suppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above fitted returns to fitted; a fitted image jumps to 2.5 around the
                // tap point.
                zoomTo(getScale() > MIN_SCALE ? MIN_SCALE : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scaleDetector.isInProgress() || getScale() <= MIN_SCALE) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                // 拖到图片边缘时让外层 (ViewPager) 翻页
                RectF bounds = getDisplayRect();
                // The 1 px slack counts an edge as reached despite rounding; at an edge the parent
                // may intercept again and turn the page.
                boolean atEdge = bounds != null && (bounds.left >= -1 || bounds.right <= getWidth() + 1);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(!atEdge);
                }
                return true;
            }
        });
    }

    /**
     * 当前缩放倍数 (适合屏幕为 1)
     */
    public float getScale() {
        suppMatrix.getValues(values);
        // The user matrix only ever receives uniform scales and translations, so this equals its x
        // scale; a 2x zoom gives sqrt(4 + 0) = 2.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /**
     * 以 (focalX, focalY) 为中心缩放到 scale 倍
     */
    public void zoomTo(float scale, float focalX, float focalY) {
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // Returning to fitted resets the user matrix entirely, which also drops any pan, instead
        // of dividing out the scale.
        if (target == MIN_SCALE) {
            suppMatrix.reset();
        } else {
            float current = getScale();
            // Scale by the ratio to the target: going from 1 to 2.5, the factor is 2.5 around the
            // focal point.
            suppMatrix.postScale(target / current, target / current, focalX, focalY);
        }
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Claim the gesture at touch-down when zoomed, so the parent cannot take the first moves.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null && getScale() > MIN_SCALE) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        // Called first, so it sees every event even when the scale detector has handled it.
        handled = gestureDetector.onTouchEvent(event) || handled;
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 重新计算适合屏幕的基础矩阵, 缩放归 1
     */
    private void resetMatrix() {
        // 父类构造中设置图片时本类字段尚未初始化
        if (suppMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        // Before the first layout the width is 0, so the base stays identity until onSizeChanged
        // recomputes it.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // Fit the whole image with its aspect ratio kept, centred: a 2000x1000 image in a
            // 1000x1500 view scales by 0.5 and sits 500 px down.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * 放大后不留白边; 图片小于视图时居中
     */
    private void applyMatrix() {
        RectF bounds = getDisplayRect();
        if (bounds != null) {
            float dx = 0;
            float dy = 0;
            // When the image is narrower than the view, centre it: width 800 in a 1080 view with
            // left 0 gives dx 140; when it is wider, pull the nearer edge flush.
            if (bounds.width() <= getWidth()) {
                dx = (getWidth() - bounds.width()) / 2 - bounds.left;
            } else if (bounds.left > 0) {
                dx = -bounds.left;
            } else if (bounds.right < getWidth()) {
                dx = getWidth() - bounds.right;
            }
            if (bounds.height() <= getHeight()) {
                dy = (getHeight() - bounds.height()) / 2 - bounds.top;
            } else if (bounds.top > 0) {
                dy = -bounds.top;
            } else if (bounds.bottom < getHeight()) {
                dy = getHeight() - bounds.bottom;
            }
            suppMatrix.postTranslate(dx, dy);
        }
        drawMatrix.set(baseMatrix);
        // Base first, then user, so zooms and pans act in view pixels on the already fitted image.
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(suppMatrix);
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }
}
