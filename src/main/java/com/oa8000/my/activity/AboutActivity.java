/*
 * Shows the about screen: the app name, the installed version read from the package manager, and
 * the server version held in App.serverInfo. Everything is filled once in initView, called from
 * onCreate after setContentView, because the views it looks up exist only once the layout is set.
 */
package com.oa8000.my.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.component.navigation.NavigationDetail;

/**
 * 关于我们：应用名称、客户端版本和服务器版本。
 */
public class AboutActivity extends OaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_about_layout);
        initView();
    }

    @Override
    protected void initView() {
        NavigationDetail navigationDetail = (NavigationDetail) findViewById(R.id.my_about_top);
        navigationDetail.setNavigationTitle(getMessage(R.string.myAboutTitle));
        navigationDetail.showNavigationLeftPart();
        navigationDetail.setOnBackClickInterface(new NavigationDetail.OnBackClickInterface() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        ((TextView) findViewById(R.id.my_about_name)).setText(getMessage(R.string.app_name));
        // Starts empty so that, if the package lookup fails, the version label still shows with
        // nothing appended.
        String versionName = "";
        try {
            // Flag 0 asks for no extra package data; only versionName is read.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.my_about_version)).setText(getMessage(R.string.myAboutVersion) + versionName);
        TextView serverVersion = (TextView) findViewById(R.id.my_about_server_version);
        // A null serverInfo or a null server version shows the label alone, so no exception is
        // thrown when server details are absent.
        serverVersion.setText(getMessage(R.string.myAboutServerVersion)
                + (App.serverInfo == null || App.serverInfo.getServerVersion() == null ? "" : App.serverInfo.getServerVersion()));
    }
}
