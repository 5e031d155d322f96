/*
 * Displays the text of a scanned QR code, passed in the "result" extra, under a navigation bar
 * titled with the scan-result string.
 */
package com.oa8000.scan.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.component.navigation.NavigationDetail;

/**
 * 扫描结果页面：显示扫描到的二维码内容（extra "result"），内容可选择复制
 */
public class QRcodeDetailActivity extends OaBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_qrcode_detail);
        initView();
    }

    @Override
    protected void initView() {
        NavigationDetail navigation = (NavigationDetail) findViewById(R.id.scan_qrcode_detail_top);
        navigation.setNavigationTitle(getMessage(R.string.scanResult));
        navigation.showNavigationLeftPart();

        TextView resultText = (TextView) findViewById(R.id.scan_qrcode_detail_text);
        // If the "result" extra is missing, getStringExtra returns null, and the TextView then
        // shows no text.
        resultText.setText(getIntent().getStringExtra("result"));
    }
}
