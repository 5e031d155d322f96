/*
 * Constants for the app's custom permission names, one for JPush message exchange and one for
 * Xiaomi push receiving.
 */
package com.oa8000.android_8_dlwygl;

/**
 * 权限操作
 *
 */
public final class Manifest {
    public static final class permission {
        // Required 自定义用来收发消息的相关权限
        public final static String JPUSH_MESSAGE = "com.oa8000.android_8_dlwygl.permission.JPUSH_MESSAGE";
        /** 小米推送 */
        public static final String MIPUSH_RECEIVE= "com.oa8000.android_8_dlwygl.permission.MIPUSH_RECEIVE";
    }
}
