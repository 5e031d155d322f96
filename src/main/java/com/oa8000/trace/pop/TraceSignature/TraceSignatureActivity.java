/*
 * Shows a hand-writing board, uploads the drawn strokes as an image through SignatureManager and
 * returns the result to the caller as the traceSignImg extra with RESULT_OK. The nested
 * SignatureView keeps one Path that touch events extend and draws it on screen. For upload, it
 * redraws the same Path onto a white bitmap. Its empty flag gates saving, and clear resets both
 * the path and the flag.
 */
package com.oa8000.trace.pop.TraceSignature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.trace.manager.SignatureManager;

/**
 * 手写签批：在画板上签名，确定后上传签名图片，返回 traceSignImg 供表单写入
 */
public class TraceSignatureActivity extends OaBaseActivity {

    protected NavigationDetail navigation;
    protected SignatureView signatureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trace_signature);
        initView();
    }

    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.trace_signature_top);
        navigation.setNavigationTitle(getMessage(R.string.traceHandWriteSign));
        navigation.showNavigationLeftPart();
        // The board is created in code and stretched to fill the trace_signature_board container.
        signatureView = new SignatureView(this);
        ((FrameLayout) findViewById(R.id.trace_signature_board)).addView(signatureView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.trace_signature_clear).setOnClickListener(this);
        findViewById(R.id.trace_signature_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A second tap inside the fast-double-click window is dropped, so a double tap on save
        // cannot start two uploads.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.trace_signature_clear:
                signatureView.clear();
                break;
            case R.id.trace_signature_save:
                saveSignature();
                break;
            default:
                break;
        }
    }

    /**
     * 上传签名图片，成功后带回 traceSignImg
     */
    private void saveSignature() {
        // Empty means no finger has touched down since creation or the last clear.
        if (signatureView.isEmpty()) {
            alert(R.string.traceSignatureEmpty);
            return;
        }
        showLoadingDialog(getMessage(R.string.commLoading));
        new SignatureManager(this).saveBitMap(new ManagerCallback<String>() {
            @Override
            public void setResult(String result) {
                dismissLoadingDialog();
                Intent intent = new Intent();
                intent.putExtra("traceSignImg", result);
                // Qualified with the outer class because a bare setResult inside the callback
                // would resolve to the callback's own setResult(String).
                TraceSignatureActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        }, signatureView.getBitmap());
    }

    /**
     * 签名画板：按手指轨迹画黑色线条，白色背景
     */
    protected static class SignatureView extends View {

        private final Paint paint = new Paint();
        private final Path path = new Path();
        /**
         * Stays true until the first ACTION_DOWN; a tap without moving already counts as not
         * empty.
         */
        private boolean empty = true;

        public SignatureView(Context context) {
            super(context);
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(6f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new touch starts a new subpath, so separate strokes are not joined by a
                    // connecting line.
                    path.moveTo(x, y);
                    empty = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the latest position of the event is used; historical points batched
                    // into the same event are ignored, so fast strokes become straight segments.
                    path.lineTo(x, y);
                    break;
                default:
                    break;
            }
            invalidate();
            // Returning true claims the gesture, so MOVE events keep arriving after DOWN.
            return true;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        boolean isEmpty() {
            return empty;
        }

        /**
         * 白底签名图片
         */
        Bitmap getBitmap() {
            // Size is clamped to at least 1x1 because createBitmap rejects a zero width or height,
            // which a view that was never laid out would report.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White fill first, since a new bitmap starts transparent; then the same path and
            // paint as on screen.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
