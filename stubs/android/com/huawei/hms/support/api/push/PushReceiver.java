/*
 * Stand-in for the Huawei HMS push SDK (com.huawei.hms.support.api.push.PushReceiver; not served
 * by any registry). A BroadcastReceiver that turns the push broadcasts into the callbacks an app
 * overrides. The HMSAgent stand-in sends ACTION_TOKEN (from Push.getToken) and ACTION_PUSH_STATE
 * (from Push.getPushState); ACTION_PUSH_MESSAGE and ACTION_EVENT carry a pass-through message and
 * a notification event to the app's receiver when someone sends them. The app's subclass must be
 * declared in the manifest with these actions.
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {
    /** 推送token下发；extra EXTRA_TOKEN (String) */
    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";
    /** 透传消息；extra EXTRA_MESSAGE (byte[]) */
    public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";
    /** 通知栏事件；extra EXTRA_EVENT (Event的名称)，其余extras原样交给onEvent */
    public static final String ACTION_EVENT = "com.huawei.android.push.intent.CLICK";
    /** 推送连接状态；extra EXTRA_PUSH_STATE (boolean) */
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MESSAGE = "msg_data";
    public static final String EXTRA_EVENT = "event_type";
    public static final String EXTRA_PUSH_STATE = "push_state";

    /** 通知栏事件类型 */
    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String action = intent.getAction();
        if (ACTION_TOKEN.equals(action)) {
            onToken(context, extras.getString(EXTRA_TOKEN), extras);
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            byte[] msg = extras.getByteArray(EXTRA_MESSAGE);
            onPushMsg(context, msg != null ? msg : new byte[0], extras);
        } else if (ACTION_EVENT.equals(action)) {
            String event = extras.getString(EXTRA_EVENT);
            if (event != null) {
                onEvent(context, Event.valueOf(event), extras);
            }
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, extras.getBoolean(EXTRA_PUSH_STATE, false));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
