/*
 * Spacer bar placed under the system status bar. onMeasure forces its height to the status bar
 * height regardless of what the parent or layout attributes ask for. showWhiteBar switches it to a
 * white background and, where the platform allows, asks the window for dark status bar icons so
 * they stay visible on white.
 */
package com.oa8000.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.oa8000.base.common.OaBaseTools;

/**
 * 沉浸式状态栏下占住状态栏位置的条：高度为状态栏高度（API 21 以下为 0）
 */
public class StateBarLayout extends LinearLayout {

    public StateBarLayout(Context context) {
        super(context);
    }

    public StateBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced with an EXACTLY spec, so a wrap_content or match_parent
        // height in XML has no effect. On older releases the 0 height collapses the bar entirely.
        int height = Build.VERSION.SDK_INT >= 21 ? OaBaseTools.getStatusBarHeight(getContext()) : 0;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 白色状态栏：背景白色，状态栏文字与图标改为深色（API 23 起）
     */
    public void showWhiteBar() {
        setBackgroundColor(Color.WHITE);
        // The light status bar flag only exists from API 23. The window is reachable only when the
        // context is an Activity; a view inflated with another kind of context just gets the white
        // background.
        if (Build.VERSION.SDK_INT >= 23 && getContext() instanceof Activity) {
            View decorView = ((Activity) getContext()).getWindow().getDecorView();
            // The new flag is OR-ed into the existing visibility flags, so fullscreen or layout
            // flags already set on the decor view are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
