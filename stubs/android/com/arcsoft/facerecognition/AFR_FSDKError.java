/*
 * Stand-in for the ArcSoft ArcFace 1.x face recognition SDK (com.arcsoft.facerecognition.AFR_FSDKError;
 * not served by any registry): the result code of an AFR_FSDKEngine call.
 */
package com.arcsoft.facerecognition;

public class AFR_FSDKError {
    /** 成功 */
    static final int MOK = 0;
    /** 参数错误 */
    static final int MERR_INVALID_PARAM = 2;
    /** 引擎未初始化 */
    static final int MERR_BAD_STATE = 5;
    /** 引擎激活失败（厂商授权无法验证） */
    static final int MERR_NOT_ACTIVATED = 90;

    private final int code;

    AFR_FSDKError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
