/*
 * Shows one switch that controls landscape handwritten signatures, stored as a boolean under the
 * shared key signatureHorizontalScreenFlg. onCreate builds the views, then initData loads the
 * saved value into the switch. Each tap that is not a fast repeat flips the in-memory flag and
 * writes it back.
 */
package com.oa8000.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SharedUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.component.widget.SwitchView;

/**
 * 其它设置
 */

public class OtherSettingActivity extends OaBaseActivity implements View.OnClickListener {


    private NavigationDetail navigation;

    private SwitchView horizontalScreenBtn;

    private TextView horizontalScreenTitle;

    /**
     * Mirrors the stored value, so each toggle flips the saved state and not the default.
     */
    private boolean signatureHorizontalFlg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.other_setting_layout);
        initView();
        // Runs after initView because it needs horizontalScreenBtn to exist.
        initData();
    }


    /**
     * 布局初始化
     */
    @Override
    protected void initView() {
        navigation = (NavigationDetail) findViewById(R.id.other_setting_top);
        navigation.setNavigationTitle(this.getMessage(R.string.myOtherSetting));
        navigation.showNavigationLeftPart();

        horizontalScreenBtn = (SwitchView) findViewById(R.id.handle_row_title_btn);
        horizontalScreenBtn.setOnClickListener(this);

        horizontalScreenTitle = (TextView) findViewById(R.id.handle_row_title);
        horizontalScreenTitle.setText(this.getMessage(R.string.myHorizontalScreenTitle));
    }


    /**
     * 读取配置
     */
    private void initData() {
        signatureHorizontalFlg = SharedUtil.getBoolean(this, "signatureHorizontalScreenFlg", false);
        horizontalScreenBtn.setOpened(signatureHorizontalFlg);
    }

    /**
     * 横屏签名开关
     */
    private void switchHorizontalScreenBtn() {
        // Flips the field instead of reading the switch, so the two stay matched only while every
        // change goes through onClick.
        signatureHorizontalFlg = !signatureHorizontalFlg;
        SharedUtil.putBoolean(this, "signatureHorizontalScreenFlg", signatureHorizontalFlg);
    }


    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped, so the flag is not flipped twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            //横屏手写
            case R.id.handle_row_title_btn:
                switchHorizontalScreenBtn();
                break;
        }
    }
}
