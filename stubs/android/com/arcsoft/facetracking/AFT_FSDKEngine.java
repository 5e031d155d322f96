/*
 * Stand-in for the ArcSoft ArcFace 1.x face tracking SDK (com.arcsoft.facetracking.AFT_FSDKEngine;
 * not served by any registry; the real engine is a vendor download with native ARM code).
 * The engine's initialisation is the vendor's licence check (app id and SDK key): the stand-in can't
 * verify a key, so it refuses every one and stays uninitialised, as a licence check's stand-in must.
 * Every other call then answers "not initialised", as the engine does before a successful start.
 */
package com.arcsoft.facetracking;

import java.util.List;

public class AFT_FSDKEngine {
    /** 检测方向：0度优先，全方向 */
    public static final int AFT_OPF_0_HIGHER_EXT = 5;
    /** 图像格式 NV21 */
    public static final int CP_PAF_NV21 = 2050;

    private static final String VERSION = "AFT stand-in 1.0 (not activated)";

    public AFT_FSDKError AFT_FSDK_InitialFaceEngine(String appId, String sdkKey, int orientPriority, int scale, int maxFaceNum) {
        if (appId == null || appId.isEmpty() || sdkKey == null || sdkKey.isEmpty() || scale <= 0 || maxFaceNum <= 0) {
            return new AFT_FSDKError(AFT_FSDKError.MERR_INVALID_PARAM);
        }
        return new AFT_FSDKError(AFT_FSDKError.MERR_NOT_ACTIVATED);
    }

    public AFT_FSDKError AFT_FSDK_GetVersion(AFT_FSDKVersion version) {
        if (version == null) {
            return new AFT_FSDKError(AFT_FSDKError.MERR_INVALID_PARAM);
        }
        version.version = VERSION;
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }

    /**
     * 人脸检测（引擎未激活）
     */
    public AFT_FSDKError AFT_FSDK_FaceFeatureDetect(byte[] data, int width, int height, int format, List<AFT_FSDKFace> faceList) {
        return new AFT_FSDKError(AFT_FSDKError.MERR_BAD_STATE);
    }

    public AFT_FSDKError AFT_FSDK_UninitialFaceEngine() {
        return new AFT_FSDKError(AFT_FSDKError.MERR_BAD_STATE);
    }
}
