package com.oa8000.component.dialog.dialog.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

import java.util.Locale;

/**
 * 上传/下载进度对话框：标题（正在上传/正在下载）、进度条、百分比，
 * showNumber(true)时右侧显示"已传/总量"，多文件上传时再显示"(第几个/共几个)"。
 * 进度可以在任意线程设置，界面更新转到主线程进行。
 */
public class PercentProgessDialog extends Dialog {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ProgressBar progressBar;
    private TextView titleTv;
    private TextView percentTv;
    private TextView numberTv;

    /** true：上传，false：下载 */
    private boolean uploadFlag = false;
    private boolean showNumber = false;
    private long totalSize;
    private long process;
    private int totalUploadNum;
    private int uploadNum;

    public PercentProgessDialog(Activity activity) {
        super(activity, R.style.DeleteDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_percent_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 传输结束后由调用方关闭
        setCancelable(false);
        progressBar = (ProgressBar) findViewById(R.id.component_percent_bar);
        titleTv = (TextView) findViewById(R.id.component_percent_title);
        percentTv = (TextView) findViewById(R.id.component_percent_text);
        numberTv = (TextView) findViewById(R.id.component_percent_number);
        refreshView();
    }

    /**
     * true为上传，false为下载（决定标题）
     */
    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
        postRefresh();
    }

    /**
     * 总字节数
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        postRefresh();
    }

    /**
     * 是否显示"已传/总量"
     */
    public void showNumber(boolean showNumber) {
        this.showNumber = showNumber;
        postRefresh();
    }

    /**
     * 已传输的字节数
     */
    public void setProcess(long process) {
        this.process = process;
        postRefresh();
    }

    /**
     * 本次上传的文件总数
     */
    public void setTotalUploadNum(int totalUploadNum) {
        this.totalUploadNum = totalUploadNum;
        postRefresh();
    }

    /**
     * 正在上传第几个文件（从1开始）
     */
    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
        postRefresh();
    }

    private void postRefresh() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshView();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshView();
                }
            });
        }
    }

    private void refreshView() {
        if (progressBar == null) {
            return;
        }
        int percent = 0;
        if (totalSize > 0) {
            percent = (int) Math.min(100, Math.max(0, process * 100 / totalSize));
        }
        progressBar.setProgress(percent);
        percentTv.setText(percent + "%");

        String title = getContext().getString(uploadFlag ? R.string.componentUploading : R.string.componentDownloading);
        if (uploadFlag && totalUploadNum > 1) {
            title = title + " (" + Math.max(uploadNum, 1) + "/" + totalUploadNum + ")";
        }
        titleTv.setText(title);

        if (showNumber) {
            numberTv.setVisibility(View.VISIBLE);
            numberTv.setText(formatSize(process) + "/" + formatSize(totalSize));
        } else {
            numberTv.setVisibility(View.GONE);
        }
    }

    /**
     * 字节数转为 B/KB/MB 显示，例如 1536 → "1.5KB"
     */
    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }
}
