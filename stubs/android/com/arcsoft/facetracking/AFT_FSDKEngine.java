/*
 * Stand-in for the ArcSoft ArcFace 1.x face tracking SDK (com.arcsoft.facetracking.AFT_FSDKEngine;
 * not served by any registry; the real engine is a vendor download with native ARM code).
 * It has no face detector: it checks its state and the frame it is fed (NV21, width x height) and
 * reports no face, with an OK code, for every well-formed frame.
 */
package com.arcsoft.facetracking;

import java.util.List;

public class AFT_FSDKEngine {
    /** 检测方向：0度优先，全方向 */
    public static final int AFT_OPF_0_HIGHER_EXT = 5;
    /** 图像格式 NV21 */
    public static final int CP_PAF_NV21 = 2050;

    private static final String VERSION = "AFT stand-in 1.0 (no face detector)";

    private boolean initialized;

    public AFT_FSDKError AFT_FSDK_InitialFaceEngine(String appId, String sdkKey, int orientPriority, int scale, int maxFaceNum) {
        if (appId == null || appId.isEmpty() || sdkKey == null || sdkKey.isEmpty() || scale <= 0 || maxFaceNum <= 0) {
            return new AFT_FSDKError(AFT_FSDKError.MERR_INVALID_PARAM);
        }
        initialized = true;
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }

    public AFT_FSDKError AFT_FSDK_GetVersion(AFT_FSDKVersion version) {
        if (version == null) {
            return new AFT_FSDKError(AFT_FSDKError.MERR_INVALID_PARAM);
        }
        version.version = VERSION;
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }

    /**
     * 人脸检测：结果放入faceList（本替身不能识别人脸，结果总是空）
     */
    public AFT_FSDKError AFT_FSDK_FaceFeatureDetect(byte[] data, int width, int height, int format, List<AFT_FSDKFace> faceList) {
        if (!initialized) {
            return new AFT_FSDKError(AFT_FSDKError.MERR_BAD_STATE);
        }
        if (data == null || faceList == null || width <= 0 || height <= 0 || format != CP_PAF_NV21
                || data.length < width * height * 3 / 2) {
            return new AFT_FSDKError(AFT_FSDKError.MERR_INVALID_PARAM);
        }
        faceList.clear();
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }

    public AFT_FSDKError AFT_FSDK_UninitialFaceEngine() {
        if (!initialized) {
            return new AFT_FSDKError(AFT_FSDKError.MERR_BAD_STATE);
        }
        initialized = false;
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }
}
