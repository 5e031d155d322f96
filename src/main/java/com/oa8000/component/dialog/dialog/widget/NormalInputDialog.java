package com.oa8000.component.dialog.dialog.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.oa8000.android_8_dlwygl.R;

/**
 * 带一个输入框的NormalDialog。输入按密码方式显示（用于流程办理前输入登录密码验证），
 * 输入内容通过getInputValue取得。
 */
public class NormalInputDialog extends NormalDialog {

    private EditText inputEt;

    public NormalInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputEt = (EditText) findViewById(R.id.component_normal_input);
        inputEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputEt.setVisibility(View.VISIBLE);
    }

    /**
     * @return 输入框内容，对话框未显示过时为空字符串
     */
    public String getInputValue() {
        return inputEt == null ? "" : inputEt.getText().toString();
    }
}
