/*
 * Stand-in for the android_extend library (com.guo.android_extend.widget.CameraSurfaceView; not
 * served by any registry): a SurfaceView that shows the preview of the camera its listener opens
 * (setupCamera) and hands every preview frame to the listener (onPreview, then
 * onBeforeRender/onAfterRender with the frame). It draws nothing itself. Without a camera
 * (setupCamera returns null) it stays empty.
 */
package com.guo.android_extend.widget;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CameraSurfaceView";

    /**
     * 摄像头的打开、参数与预览数据的处理
     */
    public interface OnCameraListener {
        /** 打开并设置摄像头，没有摄像头时返回null */
        Camera setupCamera();

        void setupChanged(int format, int width, int height);

        /** 打开后是否立即开始预览 */
        boolean startPreviewImmediately();

        /** 处理一帧预览数据，返回值随该帧交给onBeforeRender/onAfterRender */
        Object onPreview(byte[] data, int width, int height, int format, long timestamp);

        void onBeforeRender(CameraFrameData data);

        void onAfterRender(CameraFrameData data);
    }

    private OnCameraListener listener;
    private Camera camera;
    private boolean hasSurface;
    private int previewWidth;
    private int previewHeight;
    private int previewFormat;

    public CameraSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setOnCameraListener(OnCameraListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭当前摄像头并重新打开
     */
    public void resetCamera() {
        closeCamera();
        openCamera();
    }

    private void openCamera() {
        if (listener == null || !hasSurface || camera != null) {
            return;
        }
        Camera c = listener.setupCamera();
        if (c == null) {
            return;
        }
        try {
            c.setPreviewDisplay(getHolder());
        } catch (IOException e) {
            Log.e(TAG, "setPreviewDisplay failed", e);
            c.release();
            return;
        }
        Camera.Parameters parameters = c.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        previewFormat = parameters.getPreviewFormat();
        c.setPreviewCallback(this);
        camera = c;
        if (listener.startPreviewImmediately()) {
            c.startPreview();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (listener != null) {
            listener.setupChanged(format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (listener == null || data == null) {
            return;
        }
        long timestamp = System.currentTimeMillis();
        Object params = listener.onPreview(data, previewWidth, previewHeight, previewFormat, timestamp);
        CameraFrameData frame = new CameraFrameData(previewWidth, previewHeight, previewFormat, data, timestamp, params);
        listener.onBeforeRender(frame);
        listener.onAfterRender(frame);
    }
}
