/*
 * Flat list of people grouped by sortLetter. getView shows a letter header on the first row of
 * each run of equal letters. getPositionForSection finds the first row whose letter starts with a
 * given character, returning -1 if none does. Missing letters group under "#". Headers are decided
 * by comparing a row only with the row before it, so personList must already be ordered by letter
 * or a letter's header shows more than once. Boxes mirror each model's own flag and cannot be
 * clicked.
 */
package com.oa8000.component.selectuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.component.widget.PopChooseView;

import java.util.List;

/**
 * 全部人员列表adapter, 按首字母分组显示; 勾选由 activity 的行点击处理
 */
public class SelectUserAdapter extends BaseAdapter {

    /**
     * Must be non-null and ordered so that equal letters are adjacent.
     */
    private List<SelectModel> personList;
    private Context context;
    private int searchType;
    private List<SelectModel> accomplishList;
    private SelectUserActivity selectActivity;
    private int numCount;
    private int selectFlg;

    public SelectUserAdapter(List<SelectModel> personList, Context context, int searchType,
                             List<SelectModel> accomplishList, SelectUserActivity selectActivity, int numCount, int selectFlg) {
        this.personList = personList;
        this.context = context;
        this.searchType = searchType;
        this.accomplishList = accomplishList;
        this.selectActivity = selectActivity;
        this.numCount = numCount;
        this.selectFlg = selectFlg;
    }

    @Override
    public int getCount() {
        return personList.size();
    }

    @Override
    public Object getItem(int position) {
        return personList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.component_select_user_item, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.select_user_catalog);
            holder.head = (HeadImageView) convertView.findViewById(R.id.select_user_head);
            holder.name = (TextView) convertView.findViewById(R.id.select_user_name);
            holder.dept = (TextView) convertView.findViewById(R.id.select_user_dept);
            holder.choose = (PopChooseView) convertView.findViewById(R.id.select_user_choose);
            // Non-clickable so that taps reach the row, which the activity handles.
            holder.choose.setClickable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectModel model = personList.get(position);
        // Letters A, A, B put headers on rows 0 and 2 and hide row 1's.
        String letter = letterOf(model);
        // 每个首字母的第一行显示字母标题
        if (position == 0 || !letter.equals(letterOf(personList.get(position - 1)))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(letter);
        } else {
            // Hidden explicitly because a recycled view may still show a header.
            holder.catalog.setVisibility(View.GONE);
        }
        holder.head.showHeadImage(model.getUserId(), model.getUserName());
        holder.name.setText(model.getUserName());
        holder.dept.setText(model.getDeptName());
        // Mirrors the model's flag, so the row click must update that flag and refresh the list.
        holder.choose.setState(model.isChecked());
        return convertView;
    }

    /**
     * 首字母为 section 的第一行位置, 没有时返回 -1
     */
    public int getPositionForSection(char section) {
        // Linear scan that compares first characters without regard to case, so 'b' finds the
        // first "B" row and '#' finds rows with no letter; returns -1 when no row matches.
        for (int i = 0; i < personList.size(); i++) {
            String letter = letterOf(personList.get(i));
            if (letter.toUpperCase().charAt(0) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    private String letterOf(SelectModel model) {
        // Null or empty becomes "#", which also keeps charAt(0) in getPositionForSection from
        // failing.
        return model.getSortLetter() == null || model.getSortLetter().isEmpty() ? "#" : model.getSortLetter();
    }

    private static class ViewHolder {
        TextView catalog;
        HeadImageView head;
        TextView name;
        TextView dept;
        PopChooseView choose;
    }
}
