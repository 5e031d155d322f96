/*
 * Drops a click that comes within 500 ms of the last accepted one, measured with
 * SystemClock.uptimeMillis. Nested checks made while the same click is still being dispatched on a
 * looper thread are let through.
 */
package com.oa8000.base.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class SingleClickSync {

    /** 两次点击的最小间隔（毫秒） */
    private static final long MIN_CLICK_INTERVAL = 500;

    /** 上次点击的时间，-1 为还没有点击 */
    private static long lastClickTime = -1;

    /** 一次点击还在分发中：其中各层监听再次检查时不算重复点击 */
    private static boolean clickInProgress;

    /**
     * @return 距上次点击不到 500 毫秒时为 true（这次点击应忽略）；同一次点击里的再次检查（同一时刻）不算重复
     */
    public static synchronized boolean isFastDoubleClick() {
        if (clickInProgress) {
            return false;
        }
        long time = SystemClock.uptimeMillis();
        long interval = time - lastClickTime;
        if (lastClickTime >= 0 && interval > 0 && interval < MIN_CLICK_INTERVAL) {
            return true;
        }
        // Only accepted clicks move lastClickTime. For example, clicks at 1000, 1300 and 1600 ms
        // give false, true, false, since 1600 is 600 ms after 1000.
        lastClickTime = time;
        if (Looper.myLooper() != null) {
            clickInProgress = true;
            new Handler(Looper.myLooper()).post(new Runnable() {
                @Override
                public void run() {
                    clickInProgress = false;
                }
            });
        }
        return false;
    }
}
