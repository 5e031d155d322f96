/*
 * Adds the module mark to the paged list base. onCreate reads it from the intent, falls back to
 * the last shared value, then writes it back so later screens opened without the extra inherit it.
 */
package com.oa8000.trace.activity;

import android.os.Bundle;

import com.oa8000.base.activity.OaBaseSimpleListActivity;
import com.oa8000.trace.manager.TraceGlobalInfo;

/**
 * 流程列表页面基类：分页列表加模块标识 traceMark（从 intent 取得，没有时沿用 TraceGlobalInfo.traceMark）
 */
public abstract class TraceBaseListActivity<T> extends OaBaseSimpleListActivity<T> {

    /**
     * 模块标识 0 流程 1 发文 2 收文
     */
    protected int traceMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        traceMark = getIntent().getIntExtra("traceMark", TraceGlobalInfo.traceMark);
        TraceGlobalInfo.traceMark = traceMark;
    }
}
