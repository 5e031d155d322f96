/*
 * Shows a version update screen with a fixed title, a back button and a text view for the version
 * number. It then looks up the package info for this app's own package name. The web view
 * callbacks from BaseWebViewInterface are implemented as well: webViewLoadFinish has an empty
 * body, and doCallApp returns early on a fast repeated click.
 */
package com.oa8000.my.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.model.WebviewDataModel;
import com.oa8000.base.proxy.BaseWebViewInterface;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.widget.ScrollWebView;

/**
 * 点击版本更新跳转的页面
 */
public class VersionListActivity extends OaBaseActivity implements
        BaseWebViewInterface {
    private ScrollWebView questionWebView;
    TextView banbenhaotext;
    private NavigationDetail navigation;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wy_version_activity);
        // Assigned before initView, which uses mContext to reach the package manager.
        mContext = this;
        initView();
    }

    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.versonTop);
        navigation.setNavigationTitle("版本更新");
        navigation.showNavigationLeftPart();
        banbenhaotext = (TextView) findViewById(R.id.banbenhaotext);
        String pName = getPackageName();
        try {
            // A NameNotFoundException from this lookup is caught and its trace printed, and the
            // screen still opens.
            PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(pName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void webViewLoadFinish() {

    }


    /**
     * webview 与js通讯
     *
     * @param webViewDataModel
     */
    @Override
    public void doCallApp(WebviewDataModel webViewDataModel) {
        // A call arriving too soon after the previous one is dropped here.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
    }
}
