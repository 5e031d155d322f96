/*
 * Base for the main screen: on creation it asks the user for whichever runtime permissions from a
 * fixed set are not yet granted. Subclasses react to unread-count changes and to messages
 * forwarded from the message thread.
 */
package com.oa8000.base.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.oa8000.base.OaBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面基类：启动时申请应用用到的危险权限（请求码 222），接收消息线程转来的消息与未读数
 */
public abstract class OaBaseMainActivity extends OaBaseActivity {

    /** 启动时申请权限的请求码 */
    protected static final int PERMISSION_REQUEST_CODE = 222;

    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the activity is set up before the system dialog appears. It
        // runs on every creation, including recreation after rotation, but asks only for
        // permissions that are still missing.
        requestAppPermissions();
    }

    /**
     * 申请还没有授予的权限
     */
    private void requestAppPermissions() {
        List<String> needRequest = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permission);
            }
        }
        // When everything is already granted no request is made, so no dialog appears and no
        // result callback arrives.
        if (!needRequest.isEmpty()) {
            ActivityCompat.requestPermissions(this, needRequest.toArray(new String[needRequest.size()]),
                    PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * 未读消息数变化
     *
     * @param uncheckNum 未读数
     */
    public abstract void executeChangeMainUncheckNum(int uncheckNum);

    /**
     * 收到消息线程的消息
     *
     * @param message 消息
     */
    public abstract void handlerRecieveMsg(Message message);
}
