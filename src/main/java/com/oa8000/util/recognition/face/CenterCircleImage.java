/*
 * Draws a filled circle with a thick outline ring behind the view's image, used as a round frame
 * on screen. The constructor reads the screen size from the hosting activity, and initPaint builds
 * both paints and places the circle from that size. setCenterCircle and drawWhiteCircle change the
 * shared circle fields or fill paint and request a redraw, which onDraw renders.
 */
package com.oa8000.util.recognition.face;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseAlertActivity;
import com.oa8000.base.common.OaBaseTools;

public class CenterCircleImage extends AppCompatImageView{

    //日志TAG
    private static final String TAG = "centerCircle";
    //circle X
    private float cX;
    //circle Y
    private float cY;
    //半径
    private float cRadius;

    private Context mContext;
    private int widthScreen;
    private int heightScreen;

    private Paint circlePaint;
    private Paint outLinePaint;

    public CenterCircleImage(Context context, AttributeSet attrs){
        super(context, attrs);
        this.mContext = context;
        // The context must be an OaBaseAlertActivity, or this cast throws; the screen size is
        // stored before initPaint because initPaint centers the circle from it.
        WindowManager wm = ((OaBaseAlertActivity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        widthScreen = dm.widthPixels;
        heightScreen = dm.heightPixels;
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint(){
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.white_color));
        circlePaint.setAlpha(255);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        outLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outLinePaint.setColor(getResources().getColor(R.color.colorOutLine));
        outLinePaint.setStyle(Paint.Style.STROKE);
        // After the 20 px ring width is set, the circle is centered at half the screen width and
        // half the height moved up by 8 dp, with a 100 dp radius; on a 1080 by 1920 screen cX is
        // 540.
        outLinePaint.setStrokeWidth(20);
        //初始化圆的参数
        setCenterCircle(widthScreen/2,
                heightScreen/2- OaBaseTools.dip2px(mContext,8f),
                OaBaseTools.dip2px(mContext,100f));
    }

    /**
     * 设置圆的参数
     * @param cX 圆心X
     * @param cY 圆心Y
     * @param cRadius 半径
     */
    public void setCenterCircle(float cX,float cY,float cRadius){
        this.cX = cX;
        this.cY = cY;
        this.cRadius = cRadius;
        postInvalidate();
    }

    /**
     * 切换显示白色实心圆或透明圆
     */
    public void drawWhiteCircle(boolean isShow) {
        // True gives an opaque fill with normal blending; false makes the fill fully transparent
        // with DST_ATOP, unlike the opaque DST_ATOP paint set at start.
        if (isShow) {
            circlePaint.setAlpha(255);
            circlePaint.setXfermode(null);
        } else {
            circlePaint.setAlpha(0);
            circlePaint.setXfermode(new PorterDuffXfermode(
                    PorterDuff.Mode.DST_ATOP));
        }
        postInvalidate();
    }



    @Override
    protected void onDraw(Canvas canvas) {
        Log.i(TAG, "onDraw..." );
        if(circlePaint==null){
            return;
        }
        // The fill is drawn first, then the ring, then the image over both; the 20 px stroke is
        // centered on radius+20, so it covers radius+10 to radius+30 and leaves a 10 px gap
        // outside the fill.
        canvas.drawCircle(cX, cY, cRadius, circlePaint);
        canvas.drawCircle(cX, cY, cRadius+20, outLinePaint);
        super.onDraw(canvas);
    }
}
