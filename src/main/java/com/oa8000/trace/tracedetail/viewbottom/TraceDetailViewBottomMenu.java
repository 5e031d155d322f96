/*
 * Builds a row of equally wide buttons, one per TraceDetailMoreModel, inside a fixed-height strip
 * added through the base class, and stays hidden until a page shows it. A click sets the button's
 * action mark as the link type on the base class's shared TraceData and passes it to the base
 * class's callback, so popDataCallback must be set before clicks have any effect.
 */
package com.oa8000.trace.tracedetail.viewbottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.trace.model.TraceDetailMoreModel;
import com.oa8000.trace.proxy.TraceData;
import com.oa8000.trace.tracedetail.TraceDetailBottomMenuBase;
import com.oa8000.util.Util;

import java.util.List;

/**
 * 查看类页面（我的申请、已办、查看）的底部菜单：一排按钮，点击后以按钮的动作标识回调详情页；弹出页面沿用基类
 */
public class TraceDetailViewBottomMenu extends TraceDetailBottomMenuBase {

    private Context mContext;
    //按钮所在布局
    private LinearLayout buttonLayout;

    public TraceDetailViewBottomMenu(Context context) {
        super(context);
        init(context);
    }

    public TraceDetailViewBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        buttonLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.trace_detail_view_bottom_menu, null);
        // The strip is 50 dp tall, converted to pixels for the current screen density.
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(context, 50)));
        addLayout(buttonLayout);
        // 详情页按页面类型显示其中一种底部菜单，默认隐藏
        setVisibility(GONE);
    }

    /**
     * 设置底部按钮
     */
    public void setViewBottomButtonList(List<TraceDetailMoreModel> buttonList) {
        // Clearing first makes each call replace the buttons rather than append to them.
        buttonLayout.removeAllViews();
        for (final TraceDetailMoreModel model : buttonList) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.trace_bottom_menu_item, null);
            ((TextView) itemView.findViewById(R.id.trace_template_name)).setText(model.getName());
            ((ImageView) itemView.findViewById(R.id.trace_template_picture)).setImageResource(model.getImage());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SingleClickSync.isFastDoubleClick()) {
                        return;
                    }
                    if (popDataCallback != null) {
                        // The TraceData is created once and then reused: each click only
                        // overwrites the link type, so any other values already on it travel with
                        // the next click.
                        if (traceData == null) {
                            traceData = new TraceData();
                        }
                        traceData.setLinkType(model.getActionMark());
                        popDataCallback.popDataCallback(traceData);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly; four buttons each take a quarter.
            buttonLayout.addView(itemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
