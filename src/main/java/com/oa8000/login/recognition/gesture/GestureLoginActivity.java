/*
 * Gesture unlock screen: it takes the RecognizeModel from the intent, shows links to the other
 * login ways the model enables, and checks each drawn pattern against the gesture string stored in
 * that model. A finished drawing reaches patternListener, which maps the outcome to a Status.
 * updateStatus shows that status's text and color. On a mismatch it marks the error and schedules
 * the pattern to clear; on a match it stores the login type and opens MainActivity. The other
 * links pass the model on and close this screen, except forget gesture, which opens gesture
 * creation without the model.
 */
package com.oa8000.login.recognition.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.MainActivity;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.login.activity.LoginActivity;
import com.oa8000.login.recognition.fingerprint.FingerActivity;
import com.oa8000.login.recognition.model.RecognizeModel;
import com.oa8000.my.recognition.gesture.CreateGestureActivity;
import com.oa8000.util.recognition.face.PermissionActivity;
import com.oa8000.util.recognition.gesture.ACache;
import com.oa8000.util.recognition.gesture.LockPatternUtil;
import com.oa8000.util.recognition.gesture.LockPatternView;

import java.util.List;

/**
 * 类功能描述:手势登录页面
 */

public class GestureLoginActivity extends OaBaseActivity implements View.OnClickListener {

    private static final String TAG = "LoginGestureActivity";
    /**
     * The delay in milliseconds before a wrong pattern is cleared from the view.
     */
    private static final long DELAYTIME = 600l;
    ImageView lockPatterImg;
    LockPatternView lockPatternView;
    Button forgetGestureBtn;
    TextView messageTv;
    TextView messageTvShow;
    private ACache aCache;
    private String gesturePassword;
    private RecognizeModel model;
    private LinearLayout loginFinger;
    private LinearLayout loginPassword;
    private LinearLayout loginFace;


    /**
     * 手势密码输入模式或者密码确认模式
     */
    private enum Status {
        /**
         * 默认的模式，初始化的时候使用
         */
        DEFAULT(R.string.commonGestureDefault, R.color.grey_a2a2a2),
        /**
         * 密码输入错误
         */
        ERROR(R.string.commonGestureError, R.color.red_f4333c),
        /**
         * 密码输入正确
         */
        CORRECT(R.string.commonGestureCorrect, R.color.grey_a2a2a2);

        /**
         * Each status pairs a message string resource with a text color resource, and updateStatus
         * reads both, so a new status needs both resources.
         */
        private Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_login);
        model = getIntent().getParcelableExtra("recognizeModel");
        initView();

        // Must run after initView, because it registers the listener on the lockPatternView that
        // initView looks up.
        init();
    }
    @Override
    protected void initView() {
        lockPatterImg = (ImageView) findViewById(R.id.lockPatterImg);
        lockPatternView = (LockPatternView) findViewById(R.id.lockPatternView);
        forgetGestureBtn = (Button) findViewById(R.id.forgetGestureBtn);
        forgetGestureBtn.setOnClickListener(this);
        messageTv = (TextView) findViewById(R.id.messageTv);
        messageTvShow = (TextView) findViewById(R.id.messageTvShow);
        messageTvShow.setText(R.string.commonGestureDefault);

        // The face and fingerprint links appear only when the model flags them with "1"; the
        // password link is always wired.
        if ("1".equals(model.getIsFace())) {
            loginFace = (LinearLayout) findViewById(R.id.face_login);
            loginFace.setOnClickListener(this);
            loginFace.setVisibility(View.VISIBLE);
        }
        if ("1".equals(model.getIsFinger())) {
            loginFinger = (LinearLayout) findViewById(R.id.finger_login);
            loginFinger.setOnClickListener(this);
            loginFinger.setVisibility(View.VISIBLE);
        }
        loginPassword = (LinearLayout) findViewById(R.id.password_login);
        loginPassword.setOnClickListener(this);
    }


    /**
     * 功能描述: 初始化数据
     */
    private void init() {
        aCache = ACache.get(this);
        //提取之前设置好的手势密码
        gesturePassword = model.getGuestureStr();
        //密码结果监听
        lockPatternView.setOnPatternListener(patternListener);

    }

    /**
     * 功能描述: 设置返回结果
     */
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {

            // Drops the clear scheduled by an earlier error, so that clear cannot wipe the pattern
            // now being drawn.
            lockPatternView.removePostClearPatternRunnable();
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> cells) {

            // A null cell list leaves the status and message unchanged.
            if (cells != null) {
                if (LockPatternUtil.checkPattern(cells, gesturePassword)) {
                    updateStatus(Status.CORRECT);

                } else {
                    updateStatus(Status.ERROR);
                }

            }
        }
    };

    /**
     * 功能描述: 更新状态
     * @param status 状态，对错
     */
    private void updateStatus(Status status) {
        messageTv.setText(status.strId);
        messageTv.setTextColor(getResources().getColor(status.colorId));
        switch (status) {
            case DEFAULT:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
                // The wrong pattern stays shown in error mode for 600 ms before the view clears
                // it, unless the user starts a new pattern first and onPatternStart removes the
                // pending clear.
                lockPatternView.postClearPatternRunnable(DELAYTIME);
                break;
            case CORRECT:
                //界面没有ok按钮，所以执行CORRECT操作就切换到DEFAULT模式
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // On a match the view returns to the default display before the screen leaves.
                loginGestureSuccess();
                break;
            default:
                break;
        }
    }



    private void loginGestureSuccess() {
        //将登陆方式设置为手势,将自动登陆设置为true
        SharedUtil.putInt(this, "lastLoginType", 3);
        SharedUtil.putBoolean(this, "automaticLoginFlg", true);
        //跳转到主页
        Intent gotoMain = new Intent(GestureLoginActivity.this, MainActivity.class);
        startActivity(gotoMain);
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each switch to another login way forwards the model and finishes this screen.
            case R.id.finger_login:
                Intent finger = new Intent(this, FingerActivity.class);
                finger.putExtra("recognizeModel", model);
                startActivityAnim(finger);
                finish();
                break;
            case R.id.password_login:
                Intent passwordIntent = new Intent(this, LoginActivity.class);
                passwordIntent.putExtra("recognizeModel", model);
                startActivityAnim(passwordIntent);
                finish();
                break;
            case R.id.forgetGestureBtn:
                // The forget-gesture path starts CreateGestureActivity without the model.
                Intent forgetGestureIntent = new Intent(this, CreateGestureActivity.class);
                startActivity(forgetGestureIntent);
                finish();
                break;
            case R.id.face_login:
                Intent face = new Intent(this, PermissionActivity.class);
                face.putExtra("recognizeModel", model);
                face.putExtra("faceType", true);
                startActivityAnim(face);
                finish();
                break;
        }
    }
}
