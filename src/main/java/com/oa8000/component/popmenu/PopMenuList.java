/*
 * Dropdown menu window. The constructor inflates the message pop-menu layout, lists the given
 * DropDownModel items through PopMsgAdapter, and sets up a focusable window of fixed width with
 * height fitted to its content. A row tap first dismisses the window, then passes the model at
 * that position to the listener set by setOnItemChooseistener, if there is one. show anchors the
 * window below the given NavigationDetail.
 */
package com.oa8000.component.popmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.component.dropdown.DropDownModel;
import com.oa8000.component.dropdown.DropDownSelectedInterface;
import com.oa8000.component.navigation.NavigationDetail;
import com.oa8000.msg.adapter.PopMsgAdapter;

import java.util.List;

/**
 * 详细页标题栏右上角的"更多"菜单：在标题栏下方右侧弹出，列出DropDownModel，
 * 点击某项时关闭菜单并回调DropDownSelectedInterface。
 * 布局与列表项沿用消息页的弹出菜单（msg_pop_menu / PopMsgAdapter）。
 */
public class PopMenuList extends PopupWindow {

    /** 菜单宽度(dp) */
    private static final int MENU_WIDTH_DP = 150;

    private final List<DropDownModel> list;
    private DropDownSelectedInterface selectedInterface;

    public PopMenuList(Context context, List<DropDownModel> list) {
        super(context);
        // Kept by reference. The click handler indexes it by position, so it must match the rows
        // the adapter shows.
        this.list = list;
        View popView = LayoutInflater.from(context).inflate(R.layout.msg_pop_menu, null);
        ListView listView = (ListView) popView.findViewById(R.id.pop_menu_listview);
        // 列表高度随项目数变化
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Skipped when the ListView has no layout params; the inflated height then stays as it is.
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            listView.setLayoutParams(params);
        }
        listView.setAdapter(new PopMsgAdapter(context, R.layout.msg_pop_menu_item, list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes on every tap, even when no listener is set.
                dismiss();
                if (selectedInterface != null) {
                    selectedInterface.selectedCall(PopMenuList.this.list.get(position));
                }
            }
        });
        popView.setBackgroundColor(context.getResources().getColor(R.color.component_bg));

        setContentView(popView);
        // MENU_WIDTH_DP is converted to pixels for the screen density by OaBaseTools.dip2px.
        setWidth(OaBaseTools.dip2px(context, MENU_WIDTH_DP));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus lets the window receive key events such as back while it is showing.
        setFocusable(true);
        setOutsideTouchable(true);
        // 背景不为空时点击外部和返回键才能关闭
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * 设置选择回调
     */
    public void setOnItemChooseistener(DropDownSelectedInterface selectedInterface) {
        this.selectedInterface = selectedInterface;
    }

    /**
     * 在标题栏下方靠右显示
     */
    public void show(NavigationDetail navigationDetail) {
        // Zero offsets with Gravity.END line up the window's end edge with the anchor's end edge,
        // just below the anchor. This overload of showAsDropDown needs API 19.
        showAsDropDown(navigationDetail, 0, 0, Gravity.END);
    }
}
