/*
 * Holds the application ID and the two engine SDK keys as static strings for other code to read.
 */
package com.oa8000.util.recognition.face;

/**
 * 应用ID
 * 人脸识别SDKkey,启动人脸识别引擎使用
 * 活体SDKkey,启动活体检测引擎使用
 */
public class FaceDB {
    private final String TAG = this.getClass().toString();
    public static String appid = "YOUR_APP_ID";
    public static String fr_key = "YOUR_FR_SDK_KEY";
    public static String ft_key = "YOUR_FT_SDK_KEY";

}
