/*
 * Builds the paths of the raw and WAV recording files in a voice folder on external storage, and
 * checks whether that storage is mounted. Each path getter creates the folder first if it is
 * missing.
 */
package com.oa8000.estateServe.manager;

import android.os.Environment;

import java.io.File;

/**
 * 录音文件的位置
 */
public class AudioFileFunc {

    /** 采样率 */
    public static final int AUDIO_SAMPLE_RATE = 16000;

    /**
     * The names are fixed, so each new recording overwrites the files of the previous one.
     */
    private static final String RAW_FILE_NAME = "estateVoice.raw";
    private static final String WAV_FILE_NAME = "estateVoice.wav";

    /**
     * 是否有可用的存储卡
     */
    public static boolean isSdcardExit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Runs on every path request: it creates the folder and any missing parents, then returns its
     * absolute path.
     */
    private static String dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "oa8000/voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 录音时的原始 PCM 数据文件
     */
    public static String getRawFilePath() {
        return dir() + "/" + RAW_FILE_NAME;
    }

    /**
     * 录音结束后生成的 WAV 文件
     */
    public static String getWavFilePath() {
        return dir() + "/" + WAV_FILE_NAME;
    }
}
