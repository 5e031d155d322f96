/*
 * Shows a one-button notice on the shared confirm layout: it hides the no button and divider, and
 * the yes button only dismisses. The setters store the message and title text, and refreshView
 * writes them once onCreate has found the views, so they can be set before or after show().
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
 * 提示对话框：上方一行标题/时间，下方提示内容，只有一个确定按钮，点击后关闭。
 * 用于"设备不支持"、"当前版本无法查看的消息"等提示。
 */
public class NoSupportDialog extends Dialog {

    private TextView timeTv;
    private TextView messageTv;

    private String messageStr;
    private String messageTimeStr;

    public NoSupportDialog(Context context) {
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
        // The title view shows the text given to setMessageTime.
        timeTv = (TextView) findViewById(R.id.component_dialog_title);
        messageTv = (TextView) findViewById(R.id.component_dialog_message);
        // The no button and its divider are hidden, leaving only the yes button.
        findViewById(R.id.component_dialog_no).setVisibility(View.GONE);
        findViewById(R.id.component_dialog_btn_line).setVisibility(View.GONE);
        findViewById(R.id.component_dialog_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        refreshView();
    }

    private void refreshView() {
        // Null until onCreate; stored values are applied there.
        if (messageTv == null) {
            return;
        }
        // Unlike DeleteDialog, a null message clears the text instead of keeping the layout
        // default.
        messageTv.setText(messageStr == null ? "" : messageStr);
        // Null or empty hides the row; otherwise it is shown, so a later non-empty value makes it
        // reappear.
        if (messageTimeStr == null || messageTimeStr.length() == 0) {
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setText(messageTimeStr);
            timeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置提示内容
     */
    public void setMessage(String message) {
        messageStr = message;
        refreshView();
    }

    /**
     * 设置上方的标题/时间行，空时不显示
     */
    public void setMessageTime(String messageTime) {
        messageTimeStr = messageTime;
        refreshView();
    }
}
