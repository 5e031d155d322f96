package com.oa8000.component.dialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.dialog.dialog.listener.OnBtnClickL;

/**
 * 标题+内容+按钮的提示对话框，设置方法可以链式调用。
 * 按钮个数等于btnText给出的文字个数（默认"取消"、"确定"两个），从左到右依次对应setOnBtnClickL的各个回调；
 * 没有对应回调的按钮点击时只关闭对话框。
 */
public class NormalDialog extends Dialog {

    /** 标题居左，下面有一条分隔线 */
    public static final int STYLE_ONE = 0;
    /** 标题居中，没有分隔线 */
    public static final int STYLE_TWO = 1;

    private String title;
    private String content;
    private String[] btnTexts;
    private int style = STYLE_ONE;
    private float titleTextSize = 0;
    private OnBtnClickL[] btnClickLs = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context, R.style.DeleteDialog);
        btnTexts = new String[]{context.getString(R.string.componentCancel), context.getString(R.string.componentOk)};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.component_normal_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView titleTv = (TextView) findViewById(R.id.component_normal_title);
        if (title != null) {
            titleTv.setText(title);
        }
        if (titleTextSize > 0) {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        }
        titleTv.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);
        findViewById(R.id.component_normal_title_line).setVisibility(style == STYLE_TWO ? View.GONE : View.VISIBLE);

        TextView contentTv = (TextView) findViewById(R.id.component_normal_content);
        contentTv.setText(content == null ? "" : content);
        contentTv.setGravity(style == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL | Gravity.LEFT);

        LinearLayout btnLayout = (LinearLayout) findViewById(R.id.component_normal_btn_layout);
        for (int i = 0; i < btnTexts.length; i++) {
            if (i > 0) {
                View line = new View(getContext());
                line.setBackgroundColor(getContext().getResources().getColor(R.color.component_line));
                btnLayout.addView(line, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView btn = new TextView(getContext());
            btn.setText(btnTexts[i]);
            btn.setGravity(Gravity.CENTER);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // 最右边的按钮（通常为"确定"）用主色
            btn.setTextColor(getContext().getResources().getColor(
                    i == btnTexts.length - 1 ? R.color.component_main : R.color.component_text));
            final int index = i;
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < btnClickLs.length && btnClickLs[index] != null) {
                        btnClickLs[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            btnLayout.addView(btn, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    /**
     * 按钮文字，从左到右
     */
    public NormalDialog btnText(String... btnTexts) {
        if (btnTexts != null && btnTexts.length > 0) {
            this.btnTexts = btnTexts;
        }
        return this;
    }

    /**
     * @param style STYLE_ONE 或 STYLE_TWO
     */
    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    /**
     * 标题文字大小（sp）
     */
    public NormalDialog titleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    /**
     * 按钮点击回调，从左到右依次对应
     */
    public void setOnBtnClickL(OnBtnClickL... onBtnClickLs) {
        this.btnClickLs = onBtnClickLs == null ? new OnBtnClickL[0] : onBtnClickLs;
    }
}
