/*
 * Shows the "showMsgContent" text of its starting intent in an alert dialog and closes the
 * activity when that dialog goes away.
 */
package com.oa8000.base.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseAlertActivity;

/**
 * 点击推送后只需提示的消息（如邮件回执）：以对话框显示 extra "showMsgContent"，确定后关闭
 */
public class ShowPushDialogActivity extends OaBaseAlertActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = getIntent().getStringExtra("showMsgContent");
        new AlertDialog.Builder(this)
                .setTitle(getMessage(R.string.commonAlert))
                .setMessage(content == null ? "" : content)
                .setPositiveButton(getMessage(R.string.commonSure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
    }
}
