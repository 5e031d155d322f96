/*
 * Stand-in for the ArcSoft ArcFace 1.x face recognition SDK (com.arcsoft.facerecognition.AFR_FSDKEngine;
 * not served by any registry; the real engine is a vendor download with native ARM code).
 * It has no face model: the "feature" of a face is the luma (Y plane) of the NV21 frame inside the
 * face rectangle, and matching compares two such byte arrays (share of equal bytes).
 */
package com.arcsoft.facerecognition;

import android.graphics.Rect;

public class AFR_FSDKEngine {
    /** 图像格式 NV21 */
    public static final int CP_PAF_NV21 = 2050;

    private static final String VERSION = "AFR stand-in 1.0 (luma comparison)";

    private boolean initialized;

    public AFR_FSDKError AFR_FSDK_InitialEngine(String appId, String sdkKey) {
        if (appId == null || appId.isEmpty() || sdkKey == null || sdkKey.isEmpty()) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        initialized = true;
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }

    public AFR_FSDKError AFR_FSDK_GetVersion(AFR_FSDKVersion version) {
        if (version == null) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        version.version = VERSION;
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }

    /**
     * 提取人脸特征：取人脸区域内的亮度数据
     */
    public AFR_FSDKError AFR_FSDK_ExtractFRFeature(byte[] data, int width, int height, int format, Rect face, int degree, AFR_FSDKFace feature) {
        if (!initialized) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_BAD_STATE);
        }
        if (data == null || face == null || feature == null || width <= 0 || height <= 0
                || format != CP_PAF_NV21 || data.length < width * height * 3 / 2) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        Rect r = new Rect(face);
        if (!r.intersect(0, 0, width, height)) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        byte[] luma = new byte[r.width() * r.height()];
        for (int y = 0; y < r.height(); y++) {
            System.arraycopy(data, (r.top + y) * width + r.left, luma, y * r.width(), r.width());
        }
        feature.feature = luma;
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }

    /**
     * 比对两个人脸特征，相似度为相同字节所占的比例
     */
    public AFR_FSDKError AFR_FSDK_FacePairMatching(AFR_FSDKFace reference, AFR_FSDKFace input, AFR_FSDKMatching matching) {
        if (!initialized) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_BAD_STATE);
        }
        if (reference == null || input == null || matching == null) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        byte[] a = reference.feature;
        byte[] b = input.feature;
        int length = Math.max(a.length, b.length);
        if (length == 0) {
            matching.score = 0f;
            return new AFR_FSDKError(AFR_FSDKError.MERR_INVALID_PARAM);
        }
        int same = 0;
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            if (a[i] == b[i]) {
                same++;
            }
        }
        matching.score = (float) same / length;
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }

    public AFR_FSDKError AFR_FSDK_UninitialEngine() {
        if (!initialized) {
            return new AFR_FSDKError(AFR_FSDKError.MERR_BAD_STATE);
        }
        initialized = false;
        return new AFR_FSDKError(AFR_FSDKError.MOK);
    }
}
