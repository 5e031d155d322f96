/*
 * Turns the shared confirm layout into a text prompt: it hides the message view, shows the input
 * field and passes the typed text to the yes listener. Hint and button texts are stored and pushed
 * by refreshView once onCreate has found the views. The initial input text is set only in onCreate
 * and setMessage, so refreshView never overwrites what the user typed.
 */
package com.oa8000.component.dialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

/**
 * 输入对话框：一个输入框、取消和确定两个按钮。确定时把输入的内容交给回调。
 * setMessage设置输入框的初始内容，setHintMsg设置输入框的提示文字。
 */
public class InputDialog extends Dialog {

    private EditText inputEt;
    private TextView yesBtn;
    private TextView noBtn;

    /**
     * The initial input text, applied in onCreate when set before show().
     */
    private String messageStr;
    private String hintStr;
    private String yesStr;
    private String noStr;

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public InputDialog(Context context) {
        super(context, R.style.DeleteDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_confirm_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The message view is hidden and the input view shown, so the only prompt text is the
        // hint.
        findViewById(R.id.component_dialog_message).setVisibility(View.GONE);
        inputEt = (EditText) findViewById(R.id.component_dialog_input);
        inputEt.setVisibility(View.VISIBLE);
        yesBtn = (TextView) findViewById(R.id.component_dialog_yes);
        noBtn = (TextView) findViewById(R.id.component_dialog_no);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    // Passes the current text, which may be empty; a yes listener must dismiss the
                    // dialog itself.
                    yesOnclickListener.onYesClick(inputEt.getText().toString());
                } else {
                    dismiss();
                }
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                } else {
                    dismiss();
                }
            }
        });
        if (messageStr != null) {
            inputEt.setText(messageStr);
            // Places the cursor after the initial text.
            inputEt.setSelection(messageStr.length());
        }
        refreshView();
    }

    private void refreshView() {
        // Null before onCreate; stored values are applied then.
        if (inputEt == null) {
            return;
        }
        if (hintStr != null) {
            inputEt.setHint(hintStr);
        }
        if (yesStr != null) {
            yesBtn.setText(yesStr);
        }
        if (noStr != null) {
            noBtn.setText(noStr);
        }
    }

    /**
     * 设置输入框的初始内容
     */
    public void setMessage(String message) {
        messageStr = message;
        // After onCreate the text is set at once, replacing whatever was typed.
        if (inputEt != null) {
            inputEt.setText(message);
        }
    }

    /**
     * 设置输入框的提示文字
     */
    public void setHintMsg(String hint) {
        hintStr = hint;
        refreshView();
    }

    /**
     * A null text keeps the previous label while the listener is still replaced; with a null
     * listener the button only dismisses.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
        refreshView();
    }

    /**
     * Same rules as the yes setter: null text keeps the label, and a null listener makes the
     * button dismiss.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
        refreshView();
    }

    /**
     * 确定按钮点击接口，参数为输入的内容
     */
    public interface onYesOnclickListener {
        /**
         * content is the raw input text, not trimmed.
         */
        void onYesClick(String content);
    }

    /**
     * 取消按钮点击接口
     */
    public interface onNoOnclickListener {
        void onNoClick();
    }
}
