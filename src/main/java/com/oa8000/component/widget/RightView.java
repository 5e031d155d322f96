/*
 * Draws a fixed check mark as a two-segment red polyline with an 8 px anti-aliased stroke. The
 * points are absolute pixels, so the mark does not scale with the view's size. All three
 * constructors set the same paint, so inflating from XML or creating in code looks the same.
 */
package com.oa8000.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class RightView extends View {
    private Path path = new Path(); // 连接点的路径
    private Paint paint = new Paint(); // 设置画笔
    
    public RightView(Context context) {
        super(context);
        paint.setAntiAlias(true); // 是否抗锯齿
        paint.setColor(Color.RED); // 设置画笔颜色
        paint.setStrokeWidth(8f); // 设置线宽
        paint.setStyle(Paint.Style.STROKE); //设置画笔的风格（空心或者实心）
    }

    /**
     * Each constructor sets up the red 8 px stroke.
     */
    public RightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true); // 是否抗锯齿
        paint.setColor(Color.RED); // 设置画笔颜色
        paint.setStrokeWidth(8f); // 设置线宽
        paint.setStyle(Paint.Style.STROKE); //设置画笔的风格（空心或者实心）
       

    }

    /**
     * Used when a default style attribute is given; the paint setup matches the other
     * constructors.
     */
    public RightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true); // 是否抗锯齿
        paint.setColor(Color.RED); // 设置画笔颜色
        paint.setStrokeWidth(8f); // 设置线宽
        paint.setStyle(Paint.Style.STROKE); //设置画笔的风格（空心或者实心）

    }


    /**
     * Draws from (100,100) down to (140,140), then up to (220,60), so the view must be at least
     * 220 by 140 px to show the whole mark.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        path.moveTo(100, 100); // 画笔起点坐标
        path.lineTo(140, 140); // 画笔终点坐标
        path.lineTo(220, 60); // 画笔终点坐标
        canvas.drawPath(path, paint); // 绘制连接路径

    }


}
