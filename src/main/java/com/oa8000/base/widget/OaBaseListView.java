/*
 * Base list view that keeps the context it was built with in mContext. getMessage resolves a
 * resource id through SystemTitleUtil with that stored context, and every constructor shown
 * assigns it.
 */
package com.oa8000.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.oa8000.base.common.SystemTitleUtil;

/**
 * OA 列表控件基类（ListView），提供上下文与界面文字的取得
 */
public class OaBaseListView extends ListView {

    protected Context mContext;

    public OaBaseListView(Context context) {
        super(context);
        mContext = context;
    }

    public OaBaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 界面文字（服务器自定义标题优先）
     */
    protected String getMessage(int resId) {
        return SystemTitleUtil.message(mContext, resId);
    }
}
