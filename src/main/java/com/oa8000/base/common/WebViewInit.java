/*
 * Configures a ScrollWebView either to load a page address or to show an HTML body, and connects
 * that page to the app. The constructor picks the mode: a non-null htmlContent means body mode,
 * otherwise webViewUrl is loaded, and only the address mode registers this object as the "android"
 * JavaScript bridge. Setters and webChromeClient must be set before initWebView reads them.
 * Page-to-app calls reach doCallApp directly or via the CALLAPP alert and go to the host interface
 * on the main thread; app-to-page calls go through callJs.
 */
package com.oa8000.base.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.oa8000.App;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.base.proxy.BaseWebViewInterface;
import com.oa8000.component.widget.ScrollWebView;
import com.oa8000.trace.activity.TraceDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView 初始化与网页交互。
 * <ul>
 * <li>网页地址方式（门户、流程表单）：加载 webViewUrl，网页通过 JS 对象 window.android 调用 App：
 * window.android.doCallApp(json)，json 为 {"operateType","data","model","selectData"}；
 * 或 alert("CALLAPP") 后由 App 读取页面中 id 为 callData 的元素值。</li>
 * <li>内容方式（通知、任务、会议纪要等的 HTML 正文）：显示传入的 HTML 文本。</li>
 * </ul>
 * App 调用网页：reLoadNum() 调用页面的 reLoadNum()，sendComponent(json) 调用页面的 sendComponent('json')。
 */
public class WebViewInit {

    /** 网页中调用 App 的 JS 对象名 */
    public static final String JS_INTERFACE_NAME = "android";

    protected Context mContext;
    protected ScrollWebView webView;
    protected ProgressBar progressBar;
    /** 要加载的网页地址（网页地址方式） */
    protected String webViewUrl;
    /** 子类可设置自己的 WebChromeClient，在 initWebView 前赋值 */
    protected WebChromeClient webChromeClient;
    /** 网页回调 App 后解除按钮防重复点击的回调（流程表单） */
    protected TraceDetailActivity.ClickNoRepeatCallback noRepeatCallback;

    /** 要显示的 HTML（内容方式） */
    private String htmlContent;
    /** 承载网页的界面 */
    private BaseWebViewInterface webViewInterface;
    /**
     * 0 (the default) leaves the WebView's own scale; initWebView applies it only when positive.
     */
    private int initialScale;
    private int textZoom;
    /**
     * Bridge methods are called by WebView on a background thread, so their results are posted
     * here before touching the UI.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 子类使用：设置 webViewUrl 后调用 initWebView
     */
    public WebViewInit(Context context, ScrollWebView webView, ProgressBar progressBar) {
        // No host interface is given here, so page calls through doCallApp are ignored and other
        // alerts appear as toasts.
        this.mContext = context;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    /**
     * 显示 HTML 正文
     *
     * @param content HTML 文本
     */
    public WebViewInit(Context context, ScrollWebView webView, String content) {
        this.mContext = context;
        this.webView = webView;
        // Null becomes empty text so body mode is still chosen, since initWebView decides the mode
        // by htmlContent being non-null.
        this.htmlContent = content == null ? "" : content;
    }

    /**
     * 加载网页，网页调用 App 时交给 webViewInterface
     */
    public WebViewInit(Context context, ScrollWebView webView, String url, ProgressBar progressBar,
                       BaseWebViewInterface webViewInterface) {
        this.mContext = context;
        this.webView = webView;
        this.webViewUrl = url;
        this.progressBar = progressBar;
        this.webViewInterface = webViewInterface;
    }

    /**
     * 初始缩放（百分比），在 initWebView 前设置
     */
    public void setInitialScale(int initialScale) {
        this.initialScale = initialScale;
    }

    /**
     * 文字缩放（百分比，0 为不改变），在 initWebView 前设置
     */
    public void setTextZoom(int textZoom) {
        this.textZoom = textZoom;
    }

    /**
     * 设置 WebView 并加载网页或正文
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        if (htmlContent == null) {
            // Wide viewport and overview mode fit full pages to the screen; HTML bodies keep the
            // device-width layout.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
        }
        if (initialScale > 0) {
            webView.setInitialScale(initialScale);
        }
        if (textZoom > 0) {
            settings.setTextZoom(textZoom);
        }
        if (htmlContent == null) {
            // 只有加载网页地址（门户、流程表单）时才向网页开放 App 的接口，HTML 正文不开放
            webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        }
        // A subclass client replaces DefaultChromeClient entirely, so progress updates and the
        // CALLAPP handshake then depend on that client.
        webView.setWebChromeClient(webChromeClient != null ? webChromeClient : new DefaultChromeClient());
        webView.setWebViewClient(new DefaultWebViewClient());
        if (htmlContent != null) {
            // App.BASE_DOMAIN is the base address, so relative links and image paths in the body
            // resolve against it.
            webView.loadDataWithBaseURL(App.BASE_DOMAIN, htmlContent, "text/html", "UTF-8", null);
        } else if (webViewUrl != null) {
            webView.loadUrl(webViewUrl);
        }
    }

    /**
     * 网页调用 App（JS：window.android.doCallApp(json)），在主线程交给承载网页的界面
     *
     * @param data {"operateType","data","model","selectData"}
     */
    @JavascriptInterface
    public void doCallApp(String data) {
        LoggerUtil.e("WebViewInit", "doCallApp:" + data);
        // Without a host interface the call is dropped, including calls arriving through the
        // CALLAPP path.
        if (webViewInterface == null) {
            return;
        }
        final WebviewDataModel model = new WebviewDataModel();
        try {
            JSONObject json = new JSONObject(data);
            model.setOperateType(OaBaseTools.getJasonValue(json, "operateType"));
            model.setData(OaBaseTools.getJasonValue(json, "data"));
            model.setModel(OaBaseTools.getJasonValue(json, "model"));
            model.setSelectData(OaBaseTools.getJasonValue(json, "selectData"));
        } catch (JSONException e) {
            LoggerUtil.e("WebViewInit", "doCallApp data is not json:" + data);
            final String message = e.getMessage();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webViewInterface.alert(message);
                }
            });
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webViewInterface.doCallApp(model);
            }
        });
    }

    /**
     * 让网页重新取得各项数量（门户）
     */
    public void reLoadNum() {
        callJs("javascript:reLoadNum();");
    }

    /**
     * 把选择结果（ComponentModel 的 JSON）交给网页
     */
    public void sendComponent(String componentJson) {
        // The JSON goes inside a single-quoted JS string, so it is escaped first: the value
        // {"a":"it's"} becomes sendComponent('{"a":"it\'s"}').
        callJs("javascript:sendComponent('" + escapeJs(componentJson) + "');");
    }

    private void callJs(final String script) {
        // Posting to the WebView lets this be called from any thread; loadUrl with a javascript:
        // URL runs the script in the current page.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }

    /**
     * 转义放入 JS 单引号字符串的文本
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return "";
        }
        // Backslashes are doubled first; otherwise the backslashes added for quotes and line
        // breaks would be doubled again. % is written as the JS escape \x25, which the page reads
        // as a plain percent sign.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("%", "\\x25");
    }

    /**
     * 解除按钮防重复点击
     */
    private void releaseClick() {
        if (noRepeatCallback != null) {
            noRepeatCallback.canClick();
        }
    }

    /**
     * 默认的 WebChromeClient：进度条；网页 alert("CALLAPP") 时读取 callData 调用 App，其他 alert 作为提示显示
     */
    private class DefaultChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // CALLAPP handshake: the page fills its callData element and calls alert("CALLAPP").
            // The app answers by running a script that passes that value to doCallApp through the
            // bridge.
            if ("CALLAPP".equals(message)) {
                webView.loadUrl("javascript:window." + JS_INTERFACE_NAME
                        + ".doCallApp(document.getElementById('callData').value);");
            } else if (webViewInterface != null) {
                webViewInterface.alert(message);
            } else {
                CommToast.show(mContext, message, 0);
            }
            // Runs after every alert, so a button held by noRepeatCallback is freed whether the
            // page called the app or only showed a message.
            releaseClick();
            // Confirming and returning true stops WebView from showing its own alert dialog and
            // lets the page's waiting alert call return.
            result.confirm();
            return true;
        }
    }

    /**
     * 在 WebView 中打开链接，加载完成时通知承载网页的界面
     */
    private class DefaultWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link inside this WebView.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (webViewInterface != null) {
                // Runs after each finished load, so a host may be told more than once.
                webViewInterface.webViewLoadFinish();
            }
        }
    }
}
