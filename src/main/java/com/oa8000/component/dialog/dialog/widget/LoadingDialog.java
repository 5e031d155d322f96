package com.oa8000.component.dialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

/**
 * 加载中对话框：转圈和一行文字。不传文字时显示默认的"加载中"。
 */
public class LoadingDialog extends Dialog {

    private String message;

    public LoadingDialog(Context context) {
        super(context, R.style.DeleteDialog);
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.DeleteDialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_loading_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 请求结束前不能被点掉；返回键仍可关闭
        setCanceledOnTouchOutside(false);
        if (message != null) {
            ((TextView) findViewById(R.id.component_loading_text)).setText(message);
        }
    }
}
