package com.oa8000.trace.activity;

import android.os.Bundle;

import com.oa8000.base.OaBaseActivity;
import com.oa8000.trace.manager.TraceGlobalInfo;

/**
 * 流程模块页面基类：从 intent 取得模块标识 traceMark（没有时沿用 TraceGlobalInfo.traceMark），并更新全局标识
 */
public abstract class TraceBaseActivity extends OaBaseActivity {

    /**
     * 模块标识 0 流程 1 发文 2 收文 3 自定义表单 1xx 信息 203 会议
     */
    protected int traceMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        traceMark = getIntent().getIntExtra("traceMark", TraceGlobalInfo.traceMark);
        TraceGlobalInfo.traceMark = traceMark;
    }
}
