/*
 * Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk.MiPushClient; not served by any
 * registry). There is no Xiaomi push service here and the app has no MiPush receiver, so
 * registering only writes a log line through Logger; no registration id is delivered.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush: appId=" + appId + ", no push service available");
    }
}
