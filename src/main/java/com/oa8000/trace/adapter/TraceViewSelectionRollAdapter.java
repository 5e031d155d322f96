/*
 * Builds each row of the roll-style custom-view list: a selection box followed by one single-line
 * TextView per phone display field of the overall model, each styled from that field's StyleModel.
 * Cells are created only when a row is first inflated and are cached in a ViewHolder stored as the
 * row's tag. Later binds of a recycled row only rewrite the cell texts and the selection state.
 * The i-th cell shows the i-th entry of the row's showList, so each showList must have at least as
 * many entries as there are display fields.
 */
package com.oa8000.trace.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.component.widget.PopChooseView;
import com.oa8000.trace.activity.traceview.TraceViewSelectionRollActivity;
import com.oa8000.trace.model.TraceCustomViewContentModel;
import com.oa8000.trace.model.TraceCustomViewOverallModel;
import com.oa8000.trace.model.TraceCustomViewStripModel;

import java.util.List;

/**
 * 定制视图滚动列表样式的行：选择框(trace_roll_popchoose)后按显示字段逐列排列，列宽、高、边距、颜色、字号与标题行一致
 */
public class TraceViewSelectionRollAdapter extends OaBaseSimpleListAdapter<TraceCustomViewStripModel> {

    private Context context;
    private int resourceId;
    /**
     * Shared view settings; its phoneFieldList decides how many cells a newly built row gets and
     * how each cell is styled.
     */
    private TraceCustomViewOverallModel traceCustomViewOverallModel;

    public TraceViewSelectionRollAdapter(Context context, int resourceId, List<TraceCustomViewStripModel> objects,
                                         TraceCustomViewOverallModel traceCustomViewOverallModel) {
        super(context, resourceId, objects);
        this.context = context;
        this.resourceId = resourceId;
        this.traceCustomViewOverallModel = traceCustomViewOverallModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TraceCustomViewStripModel stripModel = getItem(position);
        // Read on every call but used only when a row is built, so a recycled row keeps the cell
        // count and styles it was created with.
        List<TraceCustomViewContentModel> fieldList = traceCustomViewOverallModel.getPhoneFieldList();
        ViewHolder holder;
        if (convertView == null) {
            // The layout's root must be a LinearLayout that contains trace_roll_popchoose; passing
            // parent with false gives it parent-aware layout params without attaching it.
            LinearLayout rowView = (LinearLayout) LayoutInflater.from(context).inflate(resourceId, parent, false);
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            rowView.setGravity(Gravity.CENTER_VERTICAL);
            holder = new ViewHolder();
            // The dip2px sizes below give the choose box a 40x24 dp slot; at density 2.0 that is
            // 80x48 px.
            holder.popChooseView = (PopChooseView) rowView.findViewById(R.id.trace_roll_popchoose);
            // 选择框占用与标题行占位相同的宽度
            LinearLayout.LayoutParams chooseParams = new LinearLayout.LayoutParams(
                    TraceViewSelectionRollActivity.dip2px(context, 40), TraceViewSelectionRollActivity.dip2px(context, 24));
            chooseParams.gravity = Gravity.CENTER_VERTICAL;
            holder.popChooseView.setLayoutParams(chooseParams);
            // 点击交给列表行
            holder.popChooseView.setClickable(false);
            holder.cellLayout = new LinearLayout(context);
            holder.cellLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < fieldList.size(); i++) {
                holder.cellLayout.addView(createCell(fieldList.get(i).getStyle()));
            }
            rowView.addView(holder.cellLayout);
            rowView.setTag(holder);
            convertView = rowView;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Iterates over the cached cells rather than fieldList, taking value i from showList, so a
        // showList shorter than the cell count throws IndexOutOfBoundsException.
        for (int i = 0; i < holder.cellLayout.getChildCount(); i++) {
            ((TextView) holder.cellLayout.getChildAt(i)).setText(stripModel.getShowList().get(i).getValue());
        }
        // Set on every bind because a recycled row still shows the previous item's selection.
        holder.popChooseView.setState(stripModel.isSelectedFlg());
        return convertView;
    }

    /**
     * 按字段样式生成一列；空的边距、字号按 "0"、"16pt" 处理（与标题行相同）
     */
    private TextView createCell(TraceCustomViewContentModel.StyleModel style) {
        TextView cell = new TextView(context);
        // Height and width must be integer dp text such as "30"; an empty or non-numeric value
        // throws NumberFormatException.
        cell.setHeight(TraceViewSelectionRollActivity.dip2px(context, Integer.parseInt(style.getHeight())));
        cell.setWidth(TraceViewSelectionRollActivity.dip2px(context, Integer.parseInt(style.getWidth())));
        cell.setGravity(Gravity.CENTER_VERTICAL);
        // The "0" and "16pt" defaults are written back into the shared StyleModel, so later rows
        // and anything else holding this style see the filled-in value.
        if ("".equals(style.getPaddingLeft())) {
            style.setPaddingLeft("0");
        }
        if ("".equals(style.getPaddingRight())) {
            style.setPaddingRight("0");
        }
        // Padding values are used as raw pixels with no dp conversion, and the top and bottom
        // padding are fixed at 0.
        cell.setPadding(Integer.parseInt(style.getPaddingLeft()), 0, Integer.parseInt(style.getPaddingRight()), 0);
        // Color.parseColor accepts forms like "#333333"; an empty or null color throws.
        cell.setTextColor(Color.parseColor(style.getColor()));
        if ("".equals(style.getFontSize())) {
            style.setFontSize("16pt");
        }
        // 去掉单位"pt"后按 pt 转 px 的比例换算
        cell.setTextSize(Float.parseFloat(style.getFontSize().substring(0, style.getFontSize().length() - 2)) / 3 * 4);
        // Keeps long values on one line inside the fixed-height cell.
        cell.setSingleLine(true);
        return cell;
    }

    /**
     * Cached per row as its tag so that a rebind skips findViewById and cell creation.
     */
    private static class ViewHolder {
        PopChooseView popChooseView;
        LinearLayout cellLayout;
    }
}
