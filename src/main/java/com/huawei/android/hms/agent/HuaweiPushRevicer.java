/*
 * Receives the Huawei push SDK callbacks by extending PushReceiver. onToken stores the push token
 * in the static App.HPUSH_ID for the rest of the app to read. Pass-through messages are only
 * decoded and logged. Notification click events dismiss the tapped notification before the event
 * goes to the superclass.
 */
package com.huawei.android.hms.agent;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.oa8000.App;
import com.oa8000.base.common.LoggerUtil;
import java.util.Date;

/**
 * 华为推送渠道实现的接收类
 */
public class HuaweiPushRevicer extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        LoggerUtil.e("belongId为:" + belongId);
        LoggerUtil.e("iiiiooo", "Token为:" + token + new Date());
        // Each new token overwrites the previous one, so the latest token wins.
        App.HPUSH_ID = token;
        LoggerUtil.e("HuaweiPushRevicer", "onToken:L" + extras.toString());
    }

    @Override
    public boolean  onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            // CP可以自己解析消息内容，然后做相应的处理
            String content = new String(msg, "UTF-8");
            LoggerUtil.e("收到PUSH透传消息,消息内容为:" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false on every path, including after a decoding error.
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        // 判断event是否为通知栏点击事件类型
        LoggerUtil.e("HuaweiPushRevicer", "onEvent:" + extras.toString());
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // 0 is the default when the key is absent, so it means "no id" and skips cancellation.
            int notifyId = extras.getInt("pushNotifyId", 0);
            LoggerUtil.e("收到通知栏消息点击事件,notifyId:" + notifyId);
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }
        extras.getString("pushMsg");

        // The superclass runs last, after any cancellation, for every event type.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        LoggerUtil.e("Push连接状态为:" + pushState);
    }
}
