/*
 * Fingerprint unlock screen for a returning user. onCreate reads the RecognizeModel passed in the
 * intent, builds the view with the other login links that model enables, and starts fingerprint
 * listening through Finger when canStart allows it. A successful scan records the login type,
 * turns on automatic login and opens MainActivity, while a failed scan shakes the fingerprint
 * image. The finger field is shared by the callback and the lifecycle methods: onStop cancels its
 * signal, and onRestart gives it a new signal and listens again.
 */
package com.oa8000.login.recognition.fingerprint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.oa8000.App;
import com.oa8000.MainActivity;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.model.UserUser;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.login.activity.LoginActivity;
import com.oa8000.login.recognition.gesture.GestureLoginActivity;
import com.oa8000.login.recognition.model.RecognizeModel;
import com.oa8000.util.recognition.face.PermissionActivity;
import com.oa8000.util.recognition.fingerprint.Finger;

/**
 * 类功能描述:指纹登录页面
 */

public class FingerActivity extends OaBaseActivity {

    /**
     * Assigned only by initFinger and set to null after a successful scan; while it is null,
     * onRestart and stopListening do nothing.
     */
    private Finger finger;
    private RecognizeModel model;
    //登陆id
    private String loginId;
    //用户名称
    private String userName;
    private HeadImageView headImage;
    private LinearLayout loginFace;
    private LinearLayout loginGesture;
    private LinearLayout loginPassword;

    //震动动画
    private TranslateAnimation mAnimation;
    //震动图片
    private ImageView shakeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finger_layout);
        // The intent must carry "recognizeModel"; every later step reads loginId, userName and the
        // enabled login options from this model.
        model = getIntent().getParcelableExtra("recognizeModel");
        loginId = model.getLoginId();
        userName = model.getUserName();

        initView();
        // This local instance serves only the canStart check. The field stays null unless
        // initFinger runs, so a device that cannot start gets neither listening nor a restart.
        Finger finger = new Finger(this);
        if (finger.canStart()) {
            initFinger();
        }
    }

    @Override
    protected void initView() {
        // The face and gesture links keep their layout state unless the model flags them with "1".
        // The password link is always wired, so the user always has another way to log in.
        if ("1".equals(model.getIsFace())) {
            loginFace = (LinearLayout) findViewById(R.id.face_login);
            loginFace.setOnClickListener(this);
            loginFace.setVisibility(View.VISIBLE);
        }
        if ("1".equals(model.getIsGesture())) {
            loginGesture = (LinearLayout) findViewById(R.id.gesture_login);
            loginGesture.setOnClickListener(this);
            loginGesture.setVisibility(View.VISIBLE);
        }
        loginPassword = (LinearLayout) findViewById(R.id.password_login);
        loginPassword.setOnClickListener(this);
        shakeImage = (ImageView) findViewById(R.id.image_finger);
        headImage = (HeadImageView) findViewById(R.id.head_image);
        UserUser appUser = App.userInfo.getAppUser();
        // With a non-empty head image name, the avatar URL is the domain, then the server's head
        // image path, then the file name, and Glide loads it. Otherwise HeadImageView builds the
        // avatar from loginId and userName.
        if(appUser.getHeadImg() != null && ! appUser.getHeadImg().isEmpty()){
            //拼头像图片名
            String imageUrl = App.BASE_DOMAIN + App.serverInfo.getHeadImgPath() + appUser.getHeadImg();
            Glide.with(this).load(imageUrl).into(headImage);
        }else{
            //没有获取到头像 显示默认头像,只显示个人信息上传的图片
            headImage.showHeadImage(loginId,userName);
        }

        // Moves from 0 to 5 pixels along x. CycleInterpolator(8) over 800 ms gives eight
        // back-and-forth swings of 100 ms each, which is the shake shown on a failed scan.
        mAnimation = new TranslateAnimation(0, 5, 0, 0);
        mAnimation.setDuration(800);
        mAnimation.setInterpolator(new CycleInterpolator(8));
    }


    /**
     * 功能描述: 初始化指纹
     */
    private void initFinger() {

        //指纹
        finger = new Finger(this, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);

            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Toast.makeText(FingerActivity.this, "识别成功", Toast.LENGTH_SHORT).show();
                // Clearing the field before leaving stops onRestart from listening again if this
                // activity comes back.
                finger = null;
                // The value 2 is stored under the same key where the gesture screen stores 3.
                SharedUtil.putInt(FingerActivity.this, "lastLoginType", 2);
                SharedUtil.putBoolean(FingerActivity.this, "automaticLoginFlg", true);
                Intent mainActivity = new Intent(FingerActivity.this, MainActivity.class);
                startActivityAnim(mainActivity);
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                shakeImage.startAnimation(mAnimation);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Returns early when the helper reports a rapid repeat tap, so one tap cannot open two
        // screens.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.gesture_login:
                Intent gesture = new Intent(this, GestureLoginActivity.class);
                // Each branch forwards the same model, so the next screen shows the same set of
                // options, and then finishes this one.
                gesture.putExtra("recognizeModel", model);
                startActivity(gesture);
                finish();
                break;
            case R.id.password_login:
                Intent passwordIntent = new Intent(this, LoginActivity.class);
                passwordIntent.putExtra("recognizeModel", model);
                startActivityAnim(passwordIntent);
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

    /**
     * 功能描述: 取消监听
     */
    public void stopListening() {
        // The signal is cancelled and dropped together. onRestart depends on this null state and
        // creates a fresh signal, because a cancelled CancellationSignal stays cancelled.
        if (finger != null && finger.getCancellationSignal() != null) {
            finger.getCancellationSignal().cancel();
            finger.setCancellationSignal(null);
        }
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity returns from the stopped state, after onStop has cancelled
        // listening.
        if (finger != null) {
            finger.setCancellationSignal(new CancellationSignal());
            finger.startFinger();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopListening();
    }
}
