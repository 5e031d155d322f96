/*
 * Shows a trace's flow chart in a WebView. onCreate reads the instance id and flg from the Intent,
 * then initView sets the title and configures the WebView, which loads a page under
 * App.BASE_DOMAIN chosen by flg.
 */
package com.oa8000.trace.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.component.navigation.NavigationDetail;

/**
 * 工作流程
 */
public class TraceFlowChartActivity extends OaBaseActivity {

    //导航杆
    private NavigationDetail navigation;
    //流程实例ID
    private String traceInstanceIndexId;
    //标识
    private int flg;
    //webView组件
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        traceInstanceIndexId = intent.getStringExtra("traceInstanceIndexId");
        // Defaults to 0; only the value 1 selects the path view page.
        flg = intent.getIntExtra("flg", 0);
        setContentView(R.layout.trace_flow_chart);

        initView();
    }

    @Override
    protected void initView() {

        //导航栏
        navigation = (NavigationDetail) findViewById(R.id.trace_flow_chart_top);
        navigation.setNavigationTitle(getMessage(R.string.traceFlowChart));
        navigation.showNavigationLeftPart();

        webView = (WebView) findViewById(R.id.more_procedure_webview);

        initWebView();
    }


    /**
     * 初始化webView
     */
    private void initWebView() {
        // JavaScript, zoom controls, a wide viewport and overview mode let the page fit the screen
        // width and still be zoomed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //扩大比例的缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());

        setWebViewUrl();
    }

    /**
     * 设置并加载url
     */
    public void setWebViewUrl() {
        String url;
        // With flg 1 the id is sent as tracePathIndexId. Otherwise it is sent as
        // traceInstanceIndexId together with the user's encoded info and fixed trace and view
        // flags.
        if (flg == 1) {
            url = App.BASE_DOMAIN + "/OAapp/jsp/trace/httracepathviewforphone.jsp?tracePathIndexId=" + traceInstanceIndexId;
        } else {
            url = App.BASE_DOMAIN + "/OAapp/jsp/trace/httrace0202.jsp?traceInstanceIndexId=" + traceInstanceIndexId + "&userInfo=" + userInfo.getEncodeUserInfoStr() + "&traceFlg=true&viewFlg=false";
        }
        System.out.println("url000----------" + url);
        webView.loadUrl(url);
    }

}
