package com.oa8000.base.proxy;

import com.oa8000.base.model.WebviewDataModel;

/**
 * 承载 WebView 的界面实现此接口，接收网页调用 App 的数据
 */
public interface BaseWebViewInterface {

    /**
     * 网页调用 App
     *
     * @param webviewDataModel 网页传来的数据
     */
    void doCallApp(WebviewDataModel webviewDataModel);

    /**
     * 网页加载完成
     */
    void webViewLoadFinish();

    /**
     * 提示
     *
     * @param message 信息
     */
    void alert(String message);
}
