/*
 * Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.Logger; not served by any registry):
 * keeps the app's LoggerInterface; the MiPushClient stand-in writes its log lines there.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    public static synchronized void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
        if (logger != null) {
            logger.setTag("MiPush");
        }
    }

    static synchronized void log(String content) {
        if (logger != null) {
            logger.log(content);
        }
    }
}
