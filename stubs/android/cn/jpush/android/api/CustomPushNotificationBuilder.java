/*
 * Stand-in for the JPush SDK (cn.jpush.android.api.CustomPushNotificationBuilder; not served by
 * any registry): the custom notification layout the app registers with JPushInterface.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {
    final Context context;
    final int layoutId;
    final int iconViewId;
    final int titleViewId;
    final int textViewId;
    /** 通知栏布局中图标的图片资源 */
    public int layoutIconDrawable;
    /** 开发者自定义参数 */
    public String developerArg0;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
        this.context = context;
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}
