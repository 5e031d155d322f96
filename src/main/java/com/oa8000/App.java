/*
 * Starts the app and holds process-wide static state: server address parts, user and server info,
 * UI flags, push IDs and a shared message database. onCreate loads the skin, restores the saved
 * colour theme, then sets up push: JPush on every device, HMS only on Huawei devices, and MiPush
 * only on Xiaomi devices. The static helpers apply a theme from FONT_SIZE, make the status bar
 * transparent, and read the screen height. setBaseUrl must run before anything reads BASE_URL,
 * which stays null until then.
 */
package com.oa8000;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.huawei.android.hms.agent.HMSAgent;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseServerInfo;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.UserInfo;
import com.oa8000.chat.util.MessageDB;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import skin.support.SkinCompatManager;

public class App extends MultiDexApplication {
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    /**
     * These three are null until setBaseUrl fills them together.
     */
    public static String BASE_DOMAIN;
    public static String BASE_URL;
    public static String BASE_IP;
    public static String BASE_KEY = "";
    /**
     * App名称
     */
    public static String APP_DIR_NAME = "协同OA系统";
    //字体类型
    public static int FONT_SIZE = 1;
    /**
     * 颜色主题
     */
    public static String STYLE_TYPE = "RED";
    //极光推送id
    public static String JPUSH_ID;
    //华为推送id
    public static String HPUSH_ID;
    //小米推送ID
    public static String XPUSH_ID;
    //语言类型
    public static String LANGUAGETYPE = "CN";

    /**
     * Static holders shared across screens; they stay null until some caller assigns them.
     */
    public static UserInfo userInfo;

    public static OaBaseServerInfo serverInfo;

    /**
     * 定义全局Activity指针
     */
    public static OaBaseActivity baseAct = null;

    /** 聊天界面记录*/
    public static Activity chatTalkAct = null;

    /**被踢下线的标志位*/
    public static boolean isKickOff = false;

    /**
     * 多人语音标志
     */
    public static int chatVoiceFlg;

    /**是否请求多人语音标志*/
    public static boolean isMultilevelChat = false;

    public static PopupWindow popWindow = null;

    /**是否需要返回到桌面-是否刷新首页标志位*/
    public static boolean returnMainDesk = false;

    /**是否登录成功*/
    public static boolean LOGIN = false;
    /**
     * Passed to MiPushClient.registerPush; only used on Xiaomi devices.
     */
    public static final String X_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String X_APP_KEY = "YOUR_XIAOMI_APP_KEY";
    public static final String X_TAG ="XIAOMI";
    /**
     * 全局对象
     */
    private static MessageDB messageDB;
    // 初始化全局对象
    @Override
    public void onCreate() {
        super.onCreate();
        // 使Activity不参与换肤的配置
        SkinCompatManager.withoutActivity(this)                         // 不需要换肤的Activity
                .setSkinWindowBackgroundEnable(false)
                .loadSkin();                                          // 加载已应用的皮肤

        // An empty or missing saved value keeps the default STYLE_TYPE of "RED".
        String type = SharedUtil.getString(getApplicationContext(), "styleType");
        LoggerUtil.e("app", "styleType===>" + type);
        if (OaBaseTools.isNotEmpty(type)) {
            STYLE_TYPE = type;
        }
        // 极光推送初始化
        initJpush();

        // 华为推送接入
        if ("HUAWEI".equals(Build.MANUFACTURER)) {
            HMSAgent.init(this);
        }

        // Application.onCreate runs once in every process of the app, so shouldInit keeps MiPush
        // registration to the main process only.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {

            // 注册push服务
            if (shouldInit()) {
                LoggerUtil.e(X_TAG,"================>");
                MiPushClient.registerPush(this, X_APP_ID, X_APP_KEY);
            }
            // Routes MiPush SDK log output into LoggerUtil under X_TAG and ignores the tag. It is
            // set on every Xiaomi device, even when registration was skipped.
            Logger.setLogger(this, new LoggerInterface() {

                @Override
                public void setTag(String tag) {
                    // ignore
                }

                @Override
                public void log(String content, Throwable t) {
                    LoggerUtil.e(X_TAG, content, t);
                }

                @Override
                public void log(String content) {
                    LoggerUtil.e(X_TAG, content);

                }

            });
        }


    }

    /**
     * Returns true only when a running process has this pid and is named exactly like the package,
     * which is the main process. Other processes, such as "pkg:push", have a different name and
     * return false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * JPush is initialised and its registration ID is stored in JPUSH_ID. The custom layout
     * builder is registered under builder id 2, so only notifications that request builder 2 use
     * it.
     */
    private void initJpush(){
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPUSH_ID = JPushInterface.getRegistrationID(this);

        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(
                this,
                com.oa8000.android_8_dlwygl.R.layout.customer_notitfication_layout,
                R.id.cus_icon,
                R.id.cus_title,
                R.id.cus_text);

        builder.layoutIconDrawable = com.guo.android_extend.R.drawable.ic_launcher;
        builder.developerArg0 = "developerArg2";
        JPushInterface.setPushNotificationBuilder(2, builder);
    }

    /**
     * 设置基础URL地址
     * @param prefix https://
     * @param url
     */
    public static void setBaseUrl(String prefix, String url) {
        BASE_IP = url;
        BASE_DOMAIN = prefix + url;
        BASE_URL = BASE_DOMAIN + "/OAapp/WebObjects/OAapp.woa/ws/";
    }

    /**
     * 根据字号设置theme
     */
    public static void setFontSize(Context cx) {
        // 根据字体大小获取theme id
        if (1 == App.FONT_SIZE) {
            // FONT_SIZE 1 picks the small theme, 2 the middle theme, and any other value the big
            // theme. Call this before the activity inflates its views, or they keep the old theme.
            cx.setTheme(R.style.AppThemeSmall);
        } else if (2 == App.FONT_SIZE){
            cx.setTheme(R.style.AppThemeMiddle);
        } else {
            cx.setTheme(R.style.AppThemeBig);
        }
    }

    /**
     * 状态栏样式
     */
    public static void setTransparentStateBar(Activity activity, boolean isLight){
    // Below API 21 the window is left unchanged. The translucent flag is cleared and system-bar
    // backgrounds are enabled so that setStatusBarColor takes effect.
    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Both branches let content draw under the status bar. isLight also adds the
        // light-status-bar flag, which draws dark status icons.
        activity.getWindow().getDecorView().setSystemUiVisibility(isLight?View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN:View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}

    //获得屏幕高度
    public static int getScreenHeight(Context ctx)
    {
        WindowManager wm = (WindowManager) ctx
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Height in pixels of the default display as reported by its DisplayMetrics.
        return dm.heightPixels;
    }

    /**
     * DB
     */
    public synchronized MessageDB getMessageDB() {
        // The block locks App.class, the same lock as the static synchronized clearDb. A clear and
        // a lazy create therefore never interleave, and the first call after clearDb builds a new
        // MessageDB.
        synchronized (App.class) {
            if (messageDB == null) {
                messageDB = new MessageDB(this);
            }
            return messageDB;
        }
    }

    public static synchronized void clearDb() {
        // Only drops the reference; the next getMessageDB call creates a fresh instance.
        messageDB = null;
    }

}
