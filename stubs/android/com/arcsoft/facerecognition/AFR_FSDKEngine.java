/*
 * Stand-in for the ArcSoft ArcFace 1.x face recognition SDK (com.arcsoft.facerecognition.AFR_FSDKEngine;
 * not served by any registry; the real engine is a vendor download with native ARM code).
 * The engine's initialisation is the vendor's licence check (app id and SDK key): the stand-in can't
 * verify a key, so it refuses every one and stays uninitialised, as a licence check's stand-in must.
 * Every other call then answers "not initialised", as the engine does before a successful start.
 */
package com.arcsoft.facerecognition;

import android.graphics.Rect;

public class AFR_FSDKEngine {
    /** 图像格式 NV21 */
    public static final int CP_PAF_NV21 = 2050;

    private static final String VERSION = "AFR stand-in 1.0 (not activated)";

    public AFR_FSDKError AFR_FSDK_InitialEngine(String appId, String sdkKey) {
        if (appId == null || appId.isEmpty() || sdkKey == null || sdkKey.isEmpty()) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        return new AFR_FSDKError(AFR_FSDKError.MERR_NOT_ACTIVATED);
    }

    public AFR_FSDKError AFR_FSDK_GetVersion(AFR_FSDKVersion version) {
        if (version == null) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        version.version = VERSION;
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }

    /**
     * 提取人脸特征（引擎未激活）
     */
    public AFR_FSDKError AFR_FSDK_ExtractFRFeature(byte[] data, int width, int height, int format, Rect face, int degree, AFR_FSDKFace feature) {
        return new AFR_FSDKError(AFR_FSDKError.MERR_BAD_STATE);
    }

    /**
     * 比对两个人脸特征（引擎未激活）
     */
    public AFR_FSDKError AFR_FSDK_FacePairMatching(AFR_FSDKFace reference, AFR_FSDKFace input, AFR_FSDKMatching matching) {
        return new AFR_FSDKError(AFR_FSDKError.MERR_BAD_STATE);
    }

    public AFR_FSDKError AFR_FSDK_UninitialEngine() {
        return new AFR_FSDKError(AFR_FSDKError.MERR_BAD_STATE);
    }
}
