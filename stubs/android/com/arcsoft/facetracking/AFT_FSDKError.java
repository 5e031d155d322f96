/*
 * Stand-in for the ArcSoft ArcFace 1.x face tracking SDK (com.arcsoft.facetracking.AFT_FSDKError;
 * not served by any registry): the result code of an AFT_FSDKEngine call.
 */
package com.arcsoft.facetracking;

public class AFT_FSDKError {
    /** 成功 */
    static final int MOK = 0;
    /** 参数错误 */
    static final int MERR_INVALID_PARAM = 2;
    /** 引擎未初始化 */
    static final int MERR_BAD_STATE = 5;
    /** 引擎激活失败（厂商授权无法验证） */
    static final int MERR_NOT_ACTIVATED = 90;

    private final int code;

    AFT_FSDKError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
