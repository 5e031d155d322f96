/*
 * Holds the result codes that AudioRecordFunc.startRecordAndFile returns. getErrorInfo maps a code
 * to its Chinese message, shows it as a short Toast and returns it, so it must be called where a
 * Toast can be shown.
 */
package com.oa8000.estateServe.manager;

import android.content.Context;
import android.widget.Toast;

/**
 * 录音的结果码及其提示
 */
public class ErrorCode {

    /** 成功 */
    public static final int SUCCESS = 1000;
    /** 没有存储卡 */
    public static final int E_NOSDCARD = 1001;
    /** 正在录音 */
    public static final int E_STATE_RECODING = 1002;
    /** 其他错误 */
    public static final int E_UNKOWN = 1003;

    /**
     * 显示并返回结果码对应的提示
     */
    public static String getErrorInfo(Context context, int errorCode) {
        String info;
        switch (errorCode) {
            case SUCCESS:
                info = "录音成功";
                break;
            case E_NOSDCARD:
                info = "没有存储卡，无法录音";
                break;
            case E_STATE_RECODING:
                info = "正在录音中，请先停止";
                break;
            // Any code other than the three listed above, including E_UNKOWN, gets the generic
            // failure text.
            default:
                info = "录音失败";
                break;
        }
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        return info;
    }
}
