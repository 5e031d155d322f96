/*
 * Face login screen. On creation it starts a face tracking engine and downloads the user's
 * reference picture named in the RecognizeModel intent extra. It reads that picture into dataConf
 * and then starts a recognition loop. Once the user taps the retry view, each camera frame is
 * tracked. When a face is found in both the frame and the reference bytes, copies of the frame and
 * both face regions are handed to the loop through mImageNV21. The loop compares the two faces,
 * and a score above 0.6 makes the main-thread handler record the face login, enable automatic
 * login and open the main screen. The other buttons forward the same model to password,
 * fingerprint or gesture login.
 */
package com.oa8000.login.recognition.face;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.facerecognition.AFR_FSDKEngine;
import com.arcsoft.facerecognition.AFR_FSDKError;
import com.arcsoft.facerecognition.AFR_FSDKFace;
import com.arcsoft.facerecognition.AFR_FSDKMatching;
import com.arcsoft.facerecognition.AFR_FSDKVersion;
import com.arcsoft.facetracking.AFT_FSDKEngine;
import com.arcsoft.facetracking.AFT_FSDKError;
import com.arcsoft.facetracking.AFT_FSDKFace;
import com.arcsoft.facetracking.AFT_FSDKVersion;
import com.guo.android_extend.java.AbsLoop;
import com.guo.android_extend.widget.CameraFrameData;
import com.guo.android_extend.widget.CameraSurfaceView;
import com.oa8000.MainActivity;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseAlertActivity;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.FileDownloadManager;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.login.activity.LoginActivity;
import com.oa8000.login.recognition.fingerprint.FingerActivity;
import com.oa8000.login.recognition.gesture.GestureLoginActivity;
import com.oa8000.login.recognition.model.RecognizeModel;
import com.oa8000.util.recognition.face.CenterCircleImage;
import com.oa8000.util.recognition.face.FaceDB;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DetecterActivity extends OaBaseAlertActivity implements CameraSurfaceView.OnCameraListener, View.OnClickListener {

    /**
     * Taken from the runtime class, so log lines carry this activity's simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    //画布(绘制识别到的人脸)
    private CenterCircleImage circleImage;
    //摄像头预览及绘制人脸画布
    private CameraSurfaceView mSurfaceView;
    //摄像头实例
    private Camera mCamera;

    AFT_FSDKVersion version = new AFT_FSDKVersion();
    AFT_FSDKEngine engine = new AFT_FSDKEngine();
    /**
     * Reused output list for faces tracked in the current preview frame. onPreview clears it at
     * the end of every frame.
     */
    List<AFT_FSDKFace> result = new ArrayList<>();
    /**
     * Output list for the face tracked in the reference bytes, cleared together with result.
     */
    List<AFT_FSDKFace> resultConf = new ArrayList<>();

    //人脸比对循环线程
    FRAbsLoop mFRAbsLoop = null;
    //预览图片
    volatile byte[] mImageNV21 = null;
    //预览人脸区域参数
    AFT_FSDKFace mAFT_FSDKFace = null;
    //重新登录头像提取人脸参数
    AFT_FSDKFace mAFT_FSDKFaceConf = null;

    /**
     * Raw bytes of the downloaded reference picture. It stays null until the download callback has
     * read the file, and while null, onPreview hands no frame to the loop.
     */
    private byte[] dataConf;
    /**
     * Set once by the loop on the first match and never reset, so the success message is sent only
     * once.
     */
    private boolean detectFlg;

    //set camera format
    private int mFormat;
    /**
     * Preview size requested in setupCamera. The loop also uses it for both the frame and the
     * reference bytes, so both must really be of this size.
     */
    private int mWidth;
    private int mHeight;

    //screen
    private int widthScreen;
    private int heightScreen;

    //头像识别地址
    private RecognizeModel model;

    // 重新识别按钮
    private TextView faceClick;
    // password仍登陆
    private LinearLayout loginPassword;
    // finger仍登陆
    private LinearLayout loginFinger;
    // gesture仍登陆
    private LinearLayout loginGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_camera);

        initView();

        AFT_FSDKError err = engine.AFT_FSDK_InitialFaceEngine(FaceDB.appid, FaceDB.ft_key, AFT_FSDKEngine.AFT_OPF_0_HIGHER_EXT, 16, 5);
        Log.d(TAG, "AFT_FSDK_InitialFaceEngine =" + err.getCode());
        err = engine.AFT_FSDK_GetVersion(version);
        Log.d(TAG, "AFT_FSDK_GetVersion:" + version.toString() + "," + err.getCode());

        FileDownloadManager fileDownloadManager = new FileDownloadManager(DetecterActivity.this);
        // Only the first attachment is used, so the list must be non-empty. The model itself comes
        // from the intent in initView, which is why initView must run before this line.
        FileModel fm = (FileModel) this.model.getAttachmentList().get(0);
        fileDownloadManager.download(fm, new ManagerCallbackError() {
            @Override
            public void setResult(Object o) {
                String filePath = (String) o;
                File f = new File(filePath);
                try {
                    FileInputStream fis = new FileInputStream(f);
                    dataConf = new byte[fis.available()];
                    fis.read(dataConf);
                    fis.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The local copy is deleted whether or not reading it succeeded, so a failed read
                // cannot be retried from disk.
                if (f.exists()) {
                    f.delete();
                }

                // The loop starts even if reading failed. In that case dataConf stays null, and
                // onPreview never passes a frame to the loop.
                mFRAbsLoop = new FRAbsLoop();
                mFRAbsLoop.start();
            }

            // On a download error no loop is started, so no frame is ever compared.
            @Override
            public void errorCallBack(Object o) {
            }
        });

    }

    /**
     * 画面初始化
     */
    protected void initView() {
        // The "recognizeModel" extra must be present, because its getters are called right below
        // and again in onCreate.
        model = getIntent().getParcelableExtra("recognizeModel");

        //重新登录
        faceClick = (TextView) findViewById(R.id.white_camera);
        faceClick.setOnClickListener(this);
        //finger重新登录路径
        if ("1".equals(model.getIsFinger())) {
            loginFinger = (LinearLayout) findViewById(R.id.finger_login);
            loginFinger.setOnClickListener(this);
            loginFinger.setVisibility(View.VISIBLE);
        }
        //gesture重新登录路径
        if ("1".equals(model.getIsGesture())) {
            loginGesture = (LinearLayout) findViewById(R.id.gesture_login);
            loginGesture.setOnClickListener(this);
            loginGesture.setVisibility(View.VISIBLE);
        }
        //password重新登录路径
        loginPassword = (LinearLayout) findViewById(R.id.password_login);
        loginPassword.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthScreen = dm.widthPixels;
        heightScreen = dm.heightPixels;

        // NV21 at 640x480 is what the tracking call and the recognition loop both assume when they
        // read raw bytes.
        mFormat = ImageFormat.NV21;
        mWidth = 640;
        mHeight = 480;

        //画布初始化
        circleImage = (CenterCircleImage) findViewById(R.id.view_circle);

        //摄像头显示初始化
        mSurfaceView = (CameraSurfaceView) findViewById(R.id.login_camera);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 下载未完成时比对线程尚未创建
        if (mFRAbsLoop != null) {
            mFRAbsLoop.shutdown();
        }
        // The tracking engine is released after the loop has been asked to shut down.
        AFT_FSDKError err = engine.AFT_FSDK_UninitialFaceEngine();
        Log.d(TAG, "AFT_FSDK_UninitialFaceEngine =" + err.getCode());
    }

    /**
     * If opening the front camera fails, this returns null. setupCamera's first call on that null
     * then throws inside its try block, the exception is caught, and null is returned to the
     * surface view.
     */
    public static Camera getCameraInstance() {

        Camera c = null;
        try {
            c = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            //摄像头的打开和使用一定要添加上权限管理不然会出错.
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    @Override
    public boolean startPreviewImmediately() {
        return true;
    }

    @Override
    public Camera setupCamera() {
        mCamera = DetecterActivity.getCameraInstance();
        try {

            // Rotates only what is shown on screen. The preview bytes passed to onPreview keep the
            // sensor orientation.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setPreviewSize(mWidth, mHeight);
            parameters.setPreviewFormat(mFormat);

            mCamera.setParameters(parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCamera;
    }


    @Override
    public void setupChanged(int i, int i1, int i2) {

    }

    @Override
    public Object onPreview(byte[] bytes, int width, int height, int format, long timestamp) {
        // Fills result with every face tracked in this frame. The reference bytes are read as an
        // NV21 image of the same width and height.
        engine.AFT_FSDK_FaceFeatureDetect(bytes, width, height, AFT_FSDKEngine.CP_PAF_NV21, result);
        Log.d(TAG, "Face=" + result.size());
        for (AFT_FSDKFace face : result) {
            Log.d(TAG, "Face:" + face.toString());
        }
        // A frame is handed over only when the loop has consumed the previous one and reference
        // bytes exist. mImageNV21 is volatile and written last, so the loop sees both face fields
        // set before it sees the frame.
        if (mImageNV21 == null && dataConf != null) {
            if (!result.isEmpty()) {
                engine.AFT_FSDK_FaceFeatureDetect(dataConf, width, height, AFT_FSDKEngine.CP_PAF_NV21, resultConf);
                // If the reference bytes contain no face, nothing is handed over and no rectangles
                // are returned for this frame.
                if (resultConf.size() < 1) {
                    result.clear();
                    resultConf.clear();
                    return null;
                }
                // Clones are needed because result and resultConf are cleared and reused at the
                // end of each frame.
                mAFT_FSDKFace = result.get(0).clone();
                mAFT_FSDKFaceConf = resultConf.get(0).clone();
                mImageNV21 = bytes.clone();
            }
        }

        // One rectangle per tracked face is returned to the surface view as this frame's result,
        // for example two faces give an array of two.
        Rect[] rects = new Rect[result.size()];
        for (int i = 0; i < result.size(); i++) {
            rects[i] = new Rect(result.get(i).getRect());
        }

        result.clear();
        resultConf.clear();

        return rects;
    }

    @Override
    public void onBeforeRender(CameraFrameData cameraFrameData) {

    }

    @Override
    public void onAfterRender(CameraFrameData cameraFrameData) {

    }

    @Override
    public void onClick(View view) {
        // 快速点击防止
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.white_camera:
                // The listener is attached only here, so frames arrive only after the first tap.
                // Later taps reset the camera again.
                mSurfaceView.setOnCameraListener(this);
                mSurfaceView.resetCamera();
                Handler handler = new Handler();
                // After a 100 ms delay the retry view is hidden and the circle is redrawn.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        faceClick.setVisibility(View.GONE);
                        circleImage.drawWhiteCircle(false);
                    }
                }, 100);
                break;
            case R.id.password_login:
                // The password, fingerprint and gesture paths all pass the same model along and
                // finish this activity, which ends up in onDestroy.
                Intent intent = new Intent(DetecterActivity.this, LoginActivity.class);
                intent.putExtra("recognizeModel", model);
                startActivity(intent);
                finish();
                break;
            case R.id.finger_login:
                Intent fingerIntent = new Intent(DetecterActivity.this, FingerActivity.class);
                fingerIntent.putExtra("recognizeModel", model);
                startActivity(fingerIntent);
                finish();
                break;
            case R.id.gesture_login:
                Intent gestureIntent = new Intent(DetecterActivity.this, GestureLoginActivity.class);
                gestureIntent.putExtra("recognizeModel", model);
                startActivity(gestureIntent);
                finish();
                break;

        }
    }

    /**
     * Recognition loop started from the download callback and shut down in onDestroy. setup
     * initializes the recognition engine and over releases it. Its fields engine, result and
     * version shadow the outer tracking ones, so inside this class they refer to the recognition
     * engine's objects.
     */
    class FRAbsLoop extends AbsLoop {

        AFR_FSDKVersion version = new AFR_FSDKVersion();
        AFR_FSDKEngine engine = new AFR_FSDKEngine();
        AFR_FSDKFace result = new AFR_FSDKFace();
        AFR_FSDKFace face = new AFR_FSDKFace();

        @Override
        public void setup() {
            AFR_FSDKError error = engine.AFR_FSDK_InitialEngine(FaceDB.appid, FaceDB.fr_key);
            Log.d(TAG, "AFR_FSDK_InitialEngine = " + error.getCode());
            error = engine.AFR_FSDK_GetVersion(version);
            Log.d(TAG, "FR=" + version.toString() + "," + error.getCode());
        }

        @Override
        public void loop() {
            // While no frame has been handed over, each pass does nothing and returns at once.
            if (mImageNV21 != null) {
                // Features are extracted from the handed-over frame and from the reference bytes,
                // each within its own tracked face rectangle and angle.
                engine.AFR_FSDK_ExtractFRFeature(mImageNV21, mWidth, mHeight, AFR_FSDKEngine.CP_PAF_NV21, mAFT_FSDKFace.getRect(), mAFT_FSDKFace.getDegree(), result);
                engine.AFR_FSDK_ExtractFRFeature(dataConf, mWidth, mHeight, AFR_FSDKEngine.CP_PAF_NV21, mAFT_FSDKFaceConf.getRect(), mAFT_FSDKFaceConf.getDegree(), face);
                AFR_FSDKMatching score = new AFR_FSDKMatching();
                engine.AFR_FSDK_FacePairMatching(result, face, score);
                // 识别用户的人脸符合度为0.6以上
                if (score.getScore() > 0.6f && !detectFlg) {
                    detectFlg = true;
                    handler.sendEmptyMessage(0x123);
                }
                // Clearing the frame lets onPreview hand over the next one, so comparisons go on
                // after a match until the activity is destroyed.
                mImageNV21 = null;
            }
        }

        @Override
        public void over() {
            AFR_FSDKError error = engine.AFR_FSDK_UninitialEngine();
            Log.d(TAG, "AFR_FSDK_UninitialEngine : " + error.getCode());
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs on the UI thread. 0x123
     * is the code the loop sends on a match.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x123) {
                Toast.makeText(DetecterActivity.this, "\u4eba\u8138\u5df2\u5339\u914d", Toast.LENGTH_SHORT).show();
                // 更新上次登录方式为面部识别
                SharedUtil.putInt(DetecterActivity.this, "lastLoginType", 1);
                // 设置自动登录flg为true
                SharedUtil.putBoolean(DetecterActivity.this, "automaticLoginFlg", true);
                // The main screen is opened and this screen finishes, which shuts down the loop
                // and the engine in onDestroy.
                Intent intent = new Intent(DetecterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };
}
