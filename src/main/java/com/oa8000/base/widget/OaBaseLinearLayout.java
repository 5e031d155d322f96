/*
 * Base layout for composite widgets that adds a getMessage helper. It resolves a resource id
 * through SystemTitleUtil with the view's own context, so subclasses can look up screen text
 * without holding a context themselves.
 */
package com.oa8000.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.oa8000.base.common.SystemTitleUtil;

/**
 * OA 组合控件基类（LinearLayout），提供界面文字的取得
 */
public class OaBaseLinearLayout extends LinearLayout {

    public OaBaseLinearLayout(Context context) {
        super(context);
    }

    public OaBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OaBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 界面文字（服务器自定义标题优先）
     */
    protected String getMessage(int resId) {
        return SystemTitleUtil.message(getContext(), resId);
    }
}
