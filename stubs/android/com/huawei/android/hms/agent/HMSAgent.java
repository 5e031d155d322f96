/*
 * Stand-in for Huawei's HMSAgent source kit (com.huawei.android.hms.agent.HMSAgent; no artifact
 * exists, the vendor ships it as source). There is no HMS service: connect succeeds at once, the
 * push token is generated once per installation (kept in SharedPreferences) and delivered to the
 * app's PushReceiver subclass (HuaweiPushRevicer) by a broadcast, the way the HMS push service
 * delivers it. Every handler is called back on the main thread. Push.deliver plays the push
 * service's part for a notification message: it shows the notification, whose tap opens the
 * message's intent URI (the app's custom activity reads the payload from it).
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNormalMsgHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetPushStateHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.android.hms.agent.push.handler.QueryAgreementHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.net.URISyntaxException;
import java.util.UUID;

public final class HMSAgent {
    /** 成功 */
    private static final int RESULT_SUCCESS = 0;
    /** 未调用init/connect，没有可用的Context */
    private static final int RESULT_NOT_INITIALIZED = -1;

    private static final String PREFS = "hms_agent_stand_in";
    private static final String KEY_TOKEN = "token";

    private static Context appContext;

    private HMSAgent() {
    }

    public static void init(Application app) {
        appContext = app.getApplicationContext();
    }

    /**
     * Unlike the real kit, which binds to the HMS service and can report error codes, this stub
     * always posts result 0 to the main thread, and only takes the application context here when
     * init was not called first.
     */
    public static void connect(Activity activity, final ConnectHandler handler) {
        if (appContext == null) {
            appContext = activity.getApplicationContext();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onConnect(RESULT_SUCCESS);
            }
        });
    }

    private static void callBack(final int rtnCode, final ResultHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onResult(rtnCode);
            }
        });
    }

    private interface ResultHandler {
        void onResult(int rtnCode);
    }

    /**
     * 推送接口
     */
    public static final class Push {
        private Push() {
        }

        /**
         * 取得token：token以广播交给应用的PushReceiver（onToken），之后回调handler
         */
        public static void getToken(final GetTokenHandler handler) {
            Context context = appContext;
            if (context == null) {
                callBack(RESULT_NOT_INITIALIZED, handler::onResult);
                return;
            }
            Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushReceiver.EXTRA_TOKEN, token(context));
            context.sendBroadcast(intent);
            callBack(RESULT_SUCCESS, handler::onResult);
        }

        /**
         * 查询推送连接状态：状态以广播交给应用的PushReceiver（onPushState）
         */
        public static void getPushState(final GetPushStateHandler handler) {
            Context context = appContext;
            if (context == null) {
                callBack(RESULT_NOT_INITIALIZED, handler::onResult);
                return;
            }
            Intent intent = new Intent(PushReceiver.ACTION_PUSH_STATE);
            intent.setPackage(context.getPackageName());
            // The push state is always true here, since no push connection exists to check.
            intent.putExtra(PushReceiver.EXTRA_PUSH_STATE, true);
            context.sendBroadcast(intent);
            callBack(RESULT_SUCCESS, handler::onResult);
        }

        /**
         * The enable flag is ignored, and success is reported without changing which messages
         * arrive.
         */
        public static void enableReceiveNormalMsg(boolean enable, final EnableReceiveNormalMsgHandler handler) {
            callBack(RESULT_SUCCESS, handler::onResult);
        }

        public static void enableReceiveNotifyMsg(boolean enable, final EnableReceiveNotifyMsgHandler handler) {
            callBack(RESULT_SUCCESS, handler::onResult);
        }

        public static void queryAgreement(final QueryAgreementHandler handler) {
            callBack(RESULT_SUCCESS, handler::onResult);
        }

        /**
         * 通知栏消息：显示通知，点击后打开intentUri（intent://...或自定义scheme的地址）
         */
        public static void deliver(Context context, int notifyId, String title, String content, String intentUri) throws URISyntaxException {
            Intent open = intentUri.startsWith("intent:") ? Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(intentUri));
            open.setPackage(context.getPackageName());
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            manager.notify(notifyId, new Notification.Builder(context, "push")
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, notifyId, open, PendingIntent.FLAG_IMMUTABLE))
                    .build());
        }

        private static synchronized String token(Context context) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = sp.getString(KEY_TOKEN, null);
            if (token == null) {
                // The push service issues the real token. Here a random UUID with its hyphens
                // removed (32 hex characters) is made once and kept in SharedPreferences, so it
                // changes only when the app's data is cleared.
                token = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString(KEY_TOKEN, token).apply();
            }
            return token;
        }
    }
}
