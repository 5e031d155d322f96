/*
 * Records a short video with the camera that Camera.open() returns and hands back the video path
 * and a thumbnail path. surfaceCreated opens the camera and starts the preview. A button click
 * toggles between startRecord and stopRecord, which lend the camera to a MediaRecorder and take it
 * back. While recording, timeRunnable updates the elapsed time each second and stops the recording
 * at one minute. A successful stop builds a thumbnail through MediaUtils and finishes with
 * RESULT_OK. surfaceDestroyed and onPause end any running recording first.
 */
package com.oa8000.estateServe.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.estateServe.service.MediaUtils;

import java.io.File;
import java.util.Locale;

/**
 * 录制报修视频：相机预览，点按钮开始/停止录制（最长一分钟）。
 * 录好后生成缩略图，以 RESULT_OK 返回 extra "path"（视频）和 "imagePath"（缩略图）。
 */
public class EstateServeVideoActivity extends OaBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /** 最长录制时间（毫秒） */
    private static final int MAX_DURATION = 60 * 1000;

    private SurfaceView surfaceView;
    private Button recordButton;
    private TextView timeText;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private boolean recording = false;
    private String videoPath;
    private long startTime;
    /**
     * Created along with the activity on the main thread, so timeRunnable runs there and may
     * update views.
     */
    private Handler handler = new Handler();

    /** 每秒刷新录制时间，到最长时间时自动停止 */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is shown as minutes:seconds: 75,000 ms gives 75000 / 60000 = 1 and
            // 75000 / 1000 % 60 = 15, shown as 01:15.
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", elapsed / 60000, elapsed / 1000 % 60));
            // Stops through stopRecord so that the normal thumbnail and result path follows; the
            // recorder also has its own limit from setMaxDuration.
            if (elapsed >= MAX_DURATION) {
                stopRecord();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initView() {
        // Builds the layout in code: a full-size preview surface, a time label near the top and
        // the record button near the bottom, each label or button 30 dp from its edge.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        timeText = new TextView(this);
        timeText.setTextColor(Color.WHITE);
        timeText.setText("00:00");
        FrameLayout.LayoutParams timeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        timeParams.topMargin = (int) (30 * getResources().getDisplayMetrics().density);
        root.addView(timeText, timeParams);
        recordButton = new Button(this);
        recordButton.setText(getMessage(R.string.estateVideoStart));
        recordButton.setOnClickListener(this);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        buttonParams.bottomMargin = (int) (30 * getResources().getDisplayMetrics().density);
        root.addView(recordButton, buttonParams);
        setContentView(root);
        // The camera is opened only once the surface exists, in surfaceCreated.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Rotates the preview by 90 degrees for portrait; setOrientationHint(90) in
            // startRecord applies the same rotation to the saved file.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly opened camera is released and set to null, so startRecord later reports
            // that no camera is available instead of using it.
            releaseCamera();
            alert(getMessage(R.string.estateVideoNoCamera));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder holds the camera, so any recording must end before releaseCamera runs.
        if (recording) {
            stopRecord();
        }
        releaseCamera();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while SingleClickSync reports a fast double click, so one quick double
        // tap does not start and then stop the recording.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        if (recording) {
            stopRecord();
        } else {
            startRecord();
        }
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        if (camera == null) {
            alert(getMessage(R.string.estateVideoNoCamera));
            return;
        }
        File file = MediaUtils.getOutputMediaFile(MediaUtils.MEDIA_TYPE_VIDEO);
        if (file == null) {
            alert(getMessage(R.string.estateVideoFail));
            return;
        }
        videoPath = file.getPath();
        try {
            // The calls follow the order MediaRecorder requires: the camera is unlocked for the
            // recorder, the sources are set before the profile, the profile before the output
            // file, and prepare runs before start. Any failure releases the recorder, which also
            // relocks the camera for the preview.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
            mediaRecorder.setOutputFile(videoPath);
            mediaRecorder.setMaxDuration(MAX_DURATION);
            mediaRecorder.setOrientationHint(90);
            mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            alert(getMessage(R.string.estateVideoFail));
            return;
        }
        // The state, the button text and the timer change only after start has succeeded.
        recording = true;
        recordButton.setText(getMessage(R.string.estateVideoStop));
        startTime = SystemClock.elapsedRealtime();
        handler.post(timeRunnable);
    }

    /**
     * 停止录制，生成缩略图后返回
     */
    private void stopRecord() {
        // The timer is removed first so it cannot call stopRecord again after the recorder is
        // gone.
        handler.removeCallbacks(timeRunnable);
        recording = false;
        recordButton.setText(getMessage(R.string.estateVideoStart));
        boolean ok = true;
        try {
            // stop throws a RuntimeException when no valid data was recorded, for example after a
            // very short recording, and that case is reported as a failure.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            ok = false;
        }
        releaseRecorder();
        if (!ok) {
            alert(getMessage(R.string.estateVideoFail));
            return;
        }
        // The button stays disabled while the thumbnail is produced, so no new recording starts
        // before finish.
        recordButton.setEnabled(false);
        MediaUtils.getImageForVideo(videoPath, new MediaUtils.OnLoadVideoImageListener() {
            @Override
            public void onLoadImage(File image) {
                Intent intent = new Intent();
                intent.putExtra("path", videoPath);
                // The thumbnail path is empty when no image was produced; the video path is
                // returned either way.
                intent.putExtra("imagePath", image == null ? "" : image.getPath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            // reset and release free the recorder; lock then takes the camera back from it so the
            // preview can continue.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends a running recording without the thumbnail step and without setting a result.
        if (recording) {
            handler.removeCallbacks(timeRunnable);
            recording = false;
            recordButton.setText(getMessage(R.string.estateVideoStart));
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            releaseRecorder();
        }
    }
}
