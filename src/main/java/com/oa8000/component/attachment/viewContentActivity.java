/*
 * Displays full text in one of two ways, chosen from the launching intent. When the URL extra is
 * empty, the content extra is shown as plain text in a TextView and the WebView is hidden;
 * otherwise a WebView with JavaScript and zoom enabled loads the URL and the TextView is hidden.
 * The header shows a fixed title and its left part.
 */
package com.oa8000.component.attachment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.component.navigation.NavigationDetail;

/**
 * 查看全文Activity
 */
public class viewContentActivity extends OaBaseActivity {

    //头部
    private NavigationDetail navigation;

    //富文本展示页面
    private WebView webView;

    //普通文本展示页面
    private TextView textView;

    //文本URL
    private String url;

    //文本内容
    private String content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attachment_view_content);
        Intent intent = getIntent();
        url = intent.getStringExtra("URL");
        content = intent.getStringExtra("content");
        // Must run after both extras are read, since the choice of view depends on url.
        initView();
    }

    @Override
    protected void initView() {
        //头部
        navigation = (NavigationDetail) findViewById(R.id.view_top);
        //标题
        navigation.setNavigationTitle(getMessage(R.string.commonViewContent));
        navigation.showNavigationLeftPart();
        //富文本页面
        webView = (WebView) findViewById(R.id.show_html);
        //纯文本页面
        textView = (TextView) findViewById(R.id.show_text);
        //判断URL是否为空来设置显示哪个组件
        if (OaBaseTools.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            // With no content, the TextView keeps whatever text its layout gives it.
            if (OaBaseTools.isNotEmpty(content)) {
                textView.setText(content);
            }
        } else {
            webView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            initWebView();
        }
    }

    /**
     * 加载动态url
     */
    private void initWebView() {
        WebSettings ws = webView.getSettings();
        // 启用javascript
        ws.setJavaScriptEnabled(true);
        //支持缩放
        ws.setSupportZoom(true);
        //显示缩放按钮
        ws.setBuiltInZoomControls(true);
        //支持viewport
        ws.setUseWideViewPort(true);
        //单列布局
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕的大小
        ws.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps pages the user navigates to inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
