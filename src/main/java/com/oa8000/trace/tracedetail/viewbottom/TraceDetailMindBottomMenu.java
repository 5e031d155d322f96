/*
 * Shows an opinion box with a save button and a record button, hidden until a page makes it
 * visible. Each click builds a fresh TraceData carrying a link type, plus the trimmed opinion text
 * on save, and hands it to the callback, which the page must set first; clicks before that are
 * ignored.
 */
package com.oa8000.trace.tracedetail.viewbottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.widget.OaBaseLinearLayout;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.tracedetail.PopDataCallback;

/**
 * 待阅页面的底部菜单：填写阅读意见并保存(SAVEFORWAITREAD)，查看阅读记录(READRECORD)
 */
public class TraceDetailMindBottomMenu extends OaBaseLinearLayout implements View.OnClickListener {

    private EditText mindEdit;
    private PopDataCallback popDataCallback;

    public TraceDetailMindBottomMenu(Context context) {
        super(context);
        init(context);
    }

    public TraceDetailMindBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflated without a parent and then added, so the layout's own root layout parameters are
        // not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.trace_detail_mind_bottom_menu, null);
        addView(view);
        mindEdit = (EditText) view.findViewById(R.id.trace_mind_bottom_edit);
        view.findViewById(R.id.trace_mind_bottom_save).setOnClickListener(this);
        view.findViewById(R.id.trace_mind_bottom_record).setOnClickListener(this);
        // 详情页按页面类型显示其中一种底部菜单，默认隐藏
        setVisibility(GONE);
    }

    /**
     * 回显已填写的阅读意见
     */
    public void setRemark(String remark) {
        // Overwrites whatever the user had typed, so calling this after editing discards the edit.
        mindEdit.setText(remark);
    }

    public void setPopDataCallback(PopDataCallback popDataCallback) {
        this.popDataCallback = popDataCallback;
    }

    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick() || popDataCallback == null) {
            return;
        }
        TraceData traceData = new TraceData();
        switch (v.getId()) {
            case R.id.trace_mind_bottom_save:
                traceData.setLinkType("SAVEFORWAITREAD");
                // Trimmed, so an opinion of only spaces is sent as an empty string.
                traceData.setRemark(mindEdit.getText().toString().trim());
                popDataCallback.popDataCallback(traceData);
                break;
            case R.id.trace_mind_bottom_record:
                traceData.setLinkType("READRECORD");
                // The record request carries only its link type, never the opinion text.
                popDataCallback.popDataCallback(traceData);
                break;
            default:
                break;
        }
    }
}
