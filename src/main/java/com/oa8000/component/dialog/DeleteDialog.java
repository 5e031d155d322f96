/*
 * Shows a confirmation dialog built from component_confirm_dialog, with a message, a yes button, a
 * no button and a divider between them. The setters only store text, listeners and the no-button
 * flag, then call refreshView, which writes them to the views once onCreate has found those views.
 * onCreate calls refreshView again, so values set before show() still appear. A button with a
 * listener calls only that listener, so the listener must dismiss the dialog itself.
 */
package com.oa8000.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

/**
 * 确认对话框：一段提示文字、取消和确定两个按钮。
 * 文字和监听可以在show()之前或之后设置。按钮没有设置监听时点击只关闭对话框。
 */
public class DeleteDialog extends Dialog {

    private TextView messageTv;
    private TextView yesBtn;
    private TextView noBtn;
    private View btnLine;

    /**
     * Pending texts; null keeps the layout's own text.
     */
    private String messageStr;
    private String yesStr;
    private String noStr;
    /** 是否显示取消按钮（默认显示） */
    private boolean showNoBtn = true;

    /**
     * When set, this replaces the default dismiss on its button.
     */
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public DeleteDialog(Context context) {
        // R.style.DeleteDialog is also used by NoSupportDialog, InputDialog and ActionSheetDialog.
        super(context, R.style.DeleteDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_confirm_dialog);
        if (getWindow() != null) {
            // A transparent window background, so only the layout's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        messageTv = (TextView) findViewById(R.id.component_dialog_message);
        yesBtn = (TextView) findViewById(R.id.component_dialog_yes);
        noBtn = (TextView) findViewById(R.id.component_dialog_no);
        btnLine = findViewById(R.id.component_dialog_btn_line);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, the dialog stays open unless the listener dismisses it.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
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
        // Applies values set before show(), when the views did not exist yet.
        refreshView();
    }

    /**
     * 把保存的文字和按钮状态写到控件上（控件在onCreate之前为null）
     */
    private void refreshView() {
        // The views are null until onCreate, so setters called earlier only store their values.
        if (messageTv == null) {
            return;
        }
        // A null text leaves the layout's default.
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yesBtn.setText(yesStr);
        }
        if (noStr != null) {
            noBtn.setText(noStr);
        }
        noBtn.setVisibility(showNoBtn ? View.VISIBLE : View.GONE);
        // The divider hides together with the no button, so a lone yes button has no stray line.
        btnLine.setVisibility(showNoBtn ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置提示内容
     */
    public void setMessage(String message) {
        messageStr = message;
        refreshView();
    }

    /**
     * 设置确定按钮的文字和点击监听
     */
    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        // A null text keeps the earlier label but still replaces the listener, so null for both
        // puts the button back to a plain dismiss.
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
        refreshView();
    }

    /**
     * 设置取消按钮的文字和点击监听
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
        refreshView();
    }

    /**
     * 是否显示取消按钮：false时只剩确定按钮（用于单纯的提示）
     */
    public void setNoCancelBtn(boolean showCancel) {
        // Applied now if created, otherwise in onCreate.
        showNoBtn = showCancel;
        refreshView();
    }

    /**
     * 确定按钮点击接口
     */
    public interface onYesOnclickListener {
        void onYesClick();
    }

    /**
     * 取消按钮点击接口
     */
    public interface onNoOnclickListener {
        void onNoClick();
    }
}
