/*
 * Process-wide camera holder for scanning. A single init call creates the one instance from the
 * application context, and then openDriver, startPreview, requestPreviewFrame, stopPreview and
 * closeDriver run in that order. Each method checks camera and previewing first, so out-of-order
 * calls, or calls on a device with no camera, do nothing. Each frame request yields at most one
 * frame, sent to the caller's Handler along with the preview size.
 */
package com.oa8000.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * 扫码用的摄像头：打开设备的第一个摄像头，显示预览，并按请求把一帧预览数据交给Handler。
 * 设备没有摄像头时什么也不做（没有预览，也没有预览帧）。
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    private int previewWidth;
    private int previewHeight;

    private CameraManager(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            // The application context is kept so the singleton does not hold an Activity. Later
            // init calls keep the first instance, and get returns null before init.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开摄像头，在holder上显示预览
     *
     * @throws IOException      预览显示设置失败
     * @throws RuntimeException 摄像头被占用或无法打开
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // If the camera is already open or none is present, this returns without error. camera
        // stays as it was, so the other methods stay inert.
        if (camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        Camera c = Camera.open(0);
        if (c == null) {
            return;
        }
        try {
            c.setPreviewDisplay(holder);
        } catch (IOException e) {
            // The camera is released before rethrowing so a failed setup does not leave the device
            // held.
            c.release();
            throw e;
        }
        c.setDisplayOrientation(displayOrientation());
        // The preview size is cached for each frame message, because the decoder needs the width
        // and height to read the raw data.
        Camera.Size size = c.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        camera = c;
    }

    public void closeDriver() {
        if (camera != null) {
            // Preview is stopped before release. Setting camera to null lets openDriver open it
            // again.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback keeps a pending frame request from firing after
            // preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 下一帧预览数据以消息what（arg1=宽，arg2=高，obj=NV21数据）发给handler
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            // A one-shot callback fires once, so the caller must request again for each further
            // frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    handler.obtainMessage(what, previewWidth, previewHeight, data).sendToTarget();
                }
            });
        }
    }

    /**
     * 预览画面随屏幕方向旋转
     */
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Example: a back camera at 90 with the display at 0 gives 90. A front camera at 270 with
        // the display at 90 gives (360 − 0) % 360 = 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
