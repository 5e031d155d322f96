/*
 * Makes sure the camera permission is granted, then routes to face login or face registration
 * according to the faceType extra, which defaults to false. For login it starts the detection
 * screen with the recognizeModel extra and finishes at once; for registration it waits for that
 * screen's result and returns the same result code to its own caller. A denied request shows a
 * message and, for login, opens the login screen instead.
 */
package com.oa8000.util.recognition.face;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseAlertActivity;
import com.oa8000.login.activity.LoginActivity;
import com.oa8000.login.recognition.face.DetecterActivity;
import com.oa8000.my.recognition.face.RegisterActivity;

/**
 * 人脸识别前申请相机权限。
 * faceType 为 true（登录）：授权后进入人脸识别登录（DetecterActivity，传递 recognizeModel），拒绝时回到登录界面；
 * faceType 为 false（我的-开启人脸识别）：授权后进入人脸登记（RegisterActivity），把其结果码（1 为登记成功）返回调用方。
 */
public class PermissionActivity extends OaBaseAlertActivity {

    /**
     * The two request codes differ so permission results and registration results can be told
     * apart.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_REGISTER = 2;

    /** true：人脸登录；false：人脸登记 */
    private boolean faceType;
    private Parcelable recognizeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        faceType = getIntent().getBooleanExtra("faceType", false);
        recognizeModel = getIntent().getParcelableExtra("recognizeModel");
        // On recreation the permission step has already run, so it is not repeated; the extras are
        // still reread above because the fields are not restored.
        if (savedInstanceState != null) {
            // 重建时登记界面的结果仍会回到 onActivityResult
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            next();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // An empty result array, as when the request is interrupted, is treated as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            next();
        } else {
            alert(R.string.commonCameraPermissionDenied);
            refuse();
        }
    }

    /**
     * 已授权：进入人脸登录或人脸登记
     */
    private void next() {
        if (faceType) {
            Intent intent = new Intent(this, DetecterActivity.class);
            intent.putExtra("recognizeModel", recognizeModel);
            startActivity(intent);
            finish();
        } else {
            // This screen stays open so onActivityResult can forward the registration result.
            startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
        }
    }

    /**
     * 未授权：登录时回到登录界面，登记时返回失败
     */
    private void refuse() {
        if (faceType) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("recognizeModel", recognizeModel);
            startActivity(intent);
        } else {
            // 0 is Activity.RESULT_CANCELED.
            setResult(0);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER) {
            // Passes the code through unchanged, so the caller sees whatever RegisterActivity set.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
