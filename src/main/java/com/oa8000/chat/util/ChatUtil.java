/*
 * Two static helpers for chat files: the folder for saved chat images under external storage,
 * created when missing, and a file number built from the current time to the millisecond plus
 * three random digits.
 */
package com.oa8000.chat.util;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 聊天工具
 */
public class ChatUtil {

    /**
     * 保存聊天图片的文件夹（不存在时创建）
     */
    public static String returnSaveImagePath() {
        File dir = new File(Environment.getExternalStorageDirectory(), "oa8000/chatImage");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 生成不重复的文件编号：时间到毫秒加三位随机数
     */
    public static String gainedNo() {
        String time = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
        // %03d pads the random 0..999 value to three digits, so 7 becomes 007 after the 17 time
        // digits.
        return time + String.format(Locale.getDefault(), "%03d", new Random().nextInt(1000));
    }
}
