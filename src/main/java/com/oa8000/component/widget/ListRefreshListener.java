package com.oa8000.component.widget;

/**
 * 列表下拉刷新 / 上拉加载监听
 */
public interface ListRefreshListener {

    /**
     * 下拉刷新
     */
    void onDownPullRefresh();

    /**
     * 上拉加载更多
     */
    void onLoadingMore();
}
