/*
 * Shows toasts through one static Toast, so a new message cancels the one still on screen instead
 * of queuing behind it.
 */
package com.oa8000.base.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一的 Toast：同一时间只显示一条，新的提示替换旧的
 */
public class CommToast {

    private static Toast toast;

    public static void show(Context context, int resId) {
        show(context, SystemTitleUtil.message(context, resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        show(context, SystemTitleUtil.message(context, resId), duration);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 为短提示，其他值（LENGTH_LONG 或毫秒数）为长提示
     */
    public static void show(Context context, String message, int duration) {
        // A null message shows nothing and leaves any current toast on screen.
        if (message == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static field from holding on to an Activity.
        toast = Toast.makeText(context.getApplicationContext(), message,
                duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
    }
}
