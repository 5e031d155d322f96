/*
 * Shows a two-button confirmation dialog whose title and button labels go through SystemTitleUtil,
 * so server-supplied titles can replace the local strings. Subclasses supply onOk, which runs only
 * when the confirm button is pressed; cancel just closes the dialog.
 */
package com.oa8000.base.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.oa8000.android_8_dlwygl.R;

/**
 * 确定 / 取消提示框：确定时调用 onOk，取消时只关闭
 */
public abstract class PromptOkCancel {

    /**
     * Used to build the dialog, so it has to be a context that can show windows, such as an
     * Activity.
     */
    protected Context mContext;

    public PromptOkCancel(Context context) {
        this.mContext = context;
    }

    /**
     * 显示提示框
     *
     * @param titleResId 标题
     * @param message    内容
     */
    public void show(int titleResId, String message) {
        new AlertDialog.Builder(mContext)
                .setTitle(SystemTitleUtil.message(mContext, titleResId))
                .setMessage(message)
                .setPositiveButton(SystemTitleUtil.message(mContext, R.string.commonSure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is closed before onOk runs, so onOk can open another
                                // dialog or leave the screen.
                                dialog.dismiss();
                                onOk();
                            }
                        })
                .setNegativeButton(SystemTitleUtil.message(mContext, R.string.commonCancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * 点击确定
     */
    protected abstract void onOk();
}
