package com.oa8000.trace.tracedetail;

import android.webkit.WebChromeClient;

/**
 * 表单页面的 WebChromeClient 基类；子类处理页面的 alert 消息和加载进度
 */
public class OaWebChromeClient extends WebChromeClient {
}
