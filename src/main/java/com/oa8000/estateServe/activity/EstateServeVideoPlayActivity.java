/*
 * Plays a video whose path arrives in the launching intent, but only once write-external-storage
 * permission is held. onCreate either starts playback at once or requests the permission with
 * request code 1. onRequestPermissionsResult then starts playback, or on denial shows a toast and
 * closes. A play button starts playback when it is not already running, and onDestroy suspends the
 * view.
 */
package com.oa8000.estateServe.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.navigation.NavigationDetail;

/**
 * 播放视频Activity
 * 物业维修服务
 */

public class EstateServeVideoPlayActivity extends OaBaseActivity implements View.OnClickListener {

    private NavigationDetail navigationDetail;
    private CustomVideoView videoView;

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play);

        // Read before any playback path runs, because initVideoPath uses this field.
        path = getIntent().getStringExtra("path");

        navigationDetail = (NavigationDetail) findViewById(R.id.videoPlay);
        navigationDetail.setNavigationTitle("视频");
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                // The same fast-double-click guard as the play button keeps a repeat tap from
                // finishing twice.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        videoView = (CustomVideoView) findViewById(R.id.video_view);
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);

        Button play = (Button) findViewById(R.id.play);
        play.setOnClickListener(this);
        // If the permission is already granted, playback starts here; otherwise it waits for the
        // permission result callback.
        if (ContextCompat.checkSelfPermission(EstateServeVideoPlayActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(EstateServeVideoPlayActivity.this, new String[]{Manifest
                    .permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            initVideoPath();
        }
    }

    /**
     * 初始化VideoView
     */
    private void initVideoPath() {
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 matches the request made in onCreate; other request codes are ignored.
        if (requestCode == 1) {
            // An empty result array, as returned when the request is interrupted, counts as a
            // denial and closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initVideoPath();
            } else {
                Toast.makeText(EstateServeVideoPlayActivity.this, "拒绝权限将无法使用程序", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.play: {
                // Calling start is skipped while playback is running, so repeated taps do nothing
                // during play.
                if (!videoView.isPlaying()) {
                    videoView.start();
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked against null before suspending, so onDestroy does not depend on the lookup in
        // onCreate having completed.
        if (videoView != null) {
            videoView.suspend();
        }
    }
}
