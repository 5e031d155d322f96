/*
 * Face registration screen: it opens the front camera through CameraSurfaceView, runs ArcSoft face
 * tracking on each NV21 preview frame, and on the first frame with a face uploads that frame and
 * saves the returned file info as the user's face setting. The engine is initialised in onCreate
 * and released in onDestroy; setupCamera supplies the camera, and onPreview runs per frame and
 * returns the face rectangles to the surface view. cameraFlg stops detection after the first hit.
 * The activity result is 1 once the save responds, and 0 on back press, missing camera or an
 * upload response that is not a JSON object.
 */
package com.oa8000.my.recognition.face;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.facetracking.AFT_FSDKEngine;
import com.arcsoft.facetracking.AFT_FSDKError;
import com.arcsoft.facetracking.AFT_FSDKFace;
import com.arcsoft.facetracking.AFT_FSDKVersion;
import com.guo.android_extend.widget.CameraFrameData;
import com.guo.android_extend.widget.CameraSurfaceView;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.my.manager.MyPageManager;
import com.oa8000.util.recognition.face.CenterCircleImage;
import com.oa8000.util.recognition.face.FaceDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends OaBaseActivity implements CameraSurfaceView.OnCameraListener {
    /**
     * Class.toString gives "class " followed by the full class name, which becomes the log tag.
     */
    private final String TAG = this.getClass().toString();
    //引擎版本号
    AFT_FSDKVersion version = new AFT_FSDKVersion();
    //引擎类构造方法
    AFT_FSDKEngine engine = new AFT_FSDKEngine();
    //脸部List
    List<AFT_FSDKFace> result = new ArrayList<>();
    //NV21图像数据
    byte[] mImageNV21 = null;
    //FSD人脸检测结果类
    AFT_FSDKFace mAFT_FSDKFace = null;
    //标头
    private TextView faceTitle;
    private Camera mCamera;
    //Camera格式
    private int mFormat;
    //重绘的宽
    private int mWidth;
    //重绘的高
    private int mHeight;
    //绘制圆
    private CenterCircleImage circleImage;
    //cameraView
    private CameraSurfaceView surfaceView;
    /**
     * Becomes true once a face has triggered the upload; from then on onPreview returns at once.
     */
    private boolean cameraFlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_register);
        initView();
        //初始化人脸引擎（检测方向参数 5）
        AFT_FSDKError err = engine.AFT_FSDK_InitialFaceEngine(FaceDB.appid, FaceDB.ft_key, 5, 16, 5);
        Log.d(TAG, "AFT_FSDK_InitialFaceEngine =" + err.getCode());
        err = engine.AFT_FSDK_GetVersion(version);
        Log.d(TAG, "AFT_FSDK_GetVersion:" + version.toString() + "," + err.getCode());
    }

    @Override
    protected void initView() {
        mFormat = ImageFormat.NV21;
        // Preview size requested in setupCamera; these must be set before setupCamera reads them.
        mWidth = 640;
        mHeight = 480;
        //标头
        faceTitle = (TextView) findViewById(R.id.face_login);
        faceTitle.setText(getMessage(R.string.faceRegister));
        //绘制圆
        circleImage = (CenterCircleImage) findViewById(R.id.center_circle);
        circleImage.drawWhiteCircle(false);
        //拍照View
        surfaceView = (CameraSurfaceView) findViewById(R.id.register_camera);
        surfaceView.setOnCameraListener(this);

        // Starts false so the first frames are examined.
        cameraFlg = false;
    }

    @Override
    public void setupChanged(int format, int width, int height) {

    }

    @Override
    public boolean startPreviewImmediately() {
        // True lets the surface view begin the preview as soon as the camera is set up.
        return true;
    }

    @Override
    public void onBeforeRender(CameraFrameData data) {

    }

    @Override
    public void onAfterRender(CameraFrameData data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁引擎
        AFT_FSDKError err = engine.AFT_FSDK_UninitialFaceEngine();
        Log.d(TAG, "AFT_FSDK_UninitialFaceEngine =" + err.getCode());
    }

    /**
     * 获取camera实例
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            // The facing constant is passed as the camera id to Camera.open.
            c = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT); // attempt to get a Camera instance
        } catch (Exception e) {
            // Camera is not available (in use or does not exist)
            e.printStackTrace();
        }
        return c; // returns null if camera is unavailable
    }

    @Override
    public Camera setupCamera() {
        mCamera = getCameraInstance();
        // Without a camera the activity ends with result 0, and null is handed back to the surface
        // view.
        if (mCamera == null) {
            Toast.makeText(this, "无法获取摄像头权限", Toast.LENGTH_SHORT).show();
            setResult(0);
            finish();
            return null;
        }
        try {
            //设置相机方向
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            //设置重绘范围
            parameters.setPreviewSize(mWidth, mHeight);
            //设置相机预览格式，默认格式NV21
            parameters.setPreviewFormat(mFormat);
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCamera;
    }

    /**
     * 预览方法
     *
     * @param data
     * @param width
     * @param height
     * @param format
     * @param timestamp
     */
    @Override
    public Object onPreview(byte[] data, int width, int height, int format, long timestamp) {
        // After the first detected face, frames are skipped and no rectangles are returned.
        if (cameraFlg) {
            return null;
        }
        //视频模式人脸检测（2050 为 NV21 格式）
        AFT_FSDKError err = engine.AFT_FSDK_FaceFeatureDetect(data, width, height, 2050, result);
        Log.d(TAG, "AFT_FSDK_FaceFeatureDetect =" + err.getCode());
        Log.d(TAG, "Face=" + result.size());
        for (AFT_FSDKFace face : result) {
            Log.d(TAG, "Face:" + face.toString());
        }
        if (mImageNV21 == null) {
            if (!result.isEmpty()) {
                // Set before the asynchronous upload starts, so frames arriving while it runs
                // cannot start a second upload.
                cameraFlg = true;
                Toast.makeText(this, "检测到人脸", Toast.LENGTH_SHORT).show();
                OaMainService service = new OaMainService(this);
                service.uploadFile(new ServiceCallback<String>() {
                    @Override
                    public void setResult(String s) {
                        // The upload response is wrapped in a one-element array, e.g. {...}
                        // becomes [{...}]. It is passed as the fifth argument (projectName), with
                        // "1" as query. If the response is not a JSON object, the activity ends
                        // with result 0.
                        try {
                            Log.e(TAG, "setResult: " + s);
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray jsonArray = new JSONArray();
                            jsonArray.put(jsonObject);
                            String fileInfo = jsonArray.toString();
                            MyPageManager manager = new MyPageManager(RegisterActivity.this);
                            manager.saveUserSettingForPhone("", "", "1", "", fileInfo, "", new ManagerCallback() {
                                @Override
                                public void setResult(Object data) {
                                    // Result 1 is set whatever data the save returns.
                                    RegisterActivity.this.setResult(1);
                                    finish();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            RegisterActivity.this.setResult(0);
                            RegisterActivity.this.finish();
                        }
                    }
                }, data, "face", data.length, "", "");
            }
        }
        // Each rectangle is copied into a new Rect, so clearing result below does not touch the
        // returned array; two faces give an array of two Rects, no face an empty array.
        Rect[] rects = new Rect[result.size()];
        for (int i = 0; i < result.size(); i++) {
            rects[i] = new Rect(result.get(i).getRect());
        }
        // Emptied so the next frame's list holds only that frame's faces.
        result.clear();
        return rects;
    }

    @Override
    public void onBackPressed() {
        // Leaving by back always reports result 0 to the caller.
        setResult(0);
        super.onBackPressed();
    }
}
