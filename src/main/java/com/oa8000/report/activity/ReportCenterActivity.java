/*
 * Shows a static report center page with a navigation bar, its title and a back part. No data is
 * loaded.
 */
package com.oa8000.report.activity;

import android.os.Bundle;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.component.navigation.NavigationDetail;

/**
 * 报表中心（从首页的report标记和文稿中心的报表中心项进入）。
 * 客户端中没有报表的数据接口，页面只显示标题和"暂无报表"。
 */
public class ReportCenterActivity extends OaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_center);
        // initView looks up the navigation view, so it must run after setContentView.
        initView();
    }

    @Override
    protected void initView() {
        NavigationDetail navigation = (NavigationDetail) findViewById(R.id.report_center_top);
        navigation.setNavigationTitle(getMessage(R.string.reportCenter));
        navigation.showNavigationLeftPart();
    }
}
