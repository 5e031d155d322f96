/*
 * Drives a tree-shaped list of process roles. getView draws each row of showPostList with left
 * indentation by level, an open or closed arrow, and a check box. The row's checked state is
 * recomputed from accomplishList on every bind instead of trusting the model's own flag. Toggling
 * a box calls selectJob, which edits the shared accomplishList, reports the new count to the
 * activity when one was given, and redraws. Expand and collapse edit the list returned by
 * getShowPostList in place, so the caller must notify the adapter afterwards for the rows to
 * change.
 */
package com.oa8000.component.processjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.processjob.activity.ProcessJobsActivity;
import com.oa8000.component.processjob.model.ProcessJobsSelectModel;
import com.oa8000.component.widget.PopChooseView;

import java.util.List;

/**
 * 流程岗位树列表adapter. 行点击 (展开/收起) 由 ProcessJobClickListener 处理, 岗位通过行内勾选框选择.
 */
public class ProcessJobsAdapter extends BaseAdapter {

    /**
     * 每层缩进 (px)
     */
    private static final int INDENTION_BASE = 60;

    /**
     * 1单选 2多选
     */
    private int selectFlg = 2;
    /**
     * Rows currently shown, in display order; this is the same instance getShowPostList hands out,
     * and a null list counts as empty.
     */
    private List<ProcessJobsSelectModel> showPostList;
    private Context context;
    /**
     * Selected roles, shared with the caller; it decides every row's checked state, and entries
     * match by identity or by equal roleId.
     */
    private List<ProcessJobsSelectModel> accomplishList;
    /**
     * May be null, in which case selectJob still edits the selection but reports no count.
     */
    private ProcessJobsActivity processJobsActivity;
    private int companyFlg;
    /**
     * 为真时所有箭头显示为收起
     */
    private boolean closeFlg;

    public ProcessJobsAdapter() {
    }

    public ProcessJobsAdapter(int selectFlg, List<ProcessJobsSelectModel> showPostList, Context context,
                              List<ProcessJobsSelectModel> accomplishList, ProcessJobsActivity processJobsActivity, int companyFlg) {
        this.selectFlg = selectFlg;
        this.showPostList = showPostList;
        this.context = context;
        this.accomplishList = accomplishList;
        this.processJobsActivity = processJobsActivity;
        this.companyFlg = companyFlg;
    }

    /**
     * Takes effect on the next redraw: while true every arrow draws closed, whatever each row's
     * deptOpen says.
     */
    public void setCloseFlg(boolean closeFlg) {
        this.closeFlg = closeFlg;
    }

    /**
     * 显示中的列表 (展开/收起时直接修改)
     */
    public List<ProcessJobsSelectModel> getShowPostList() {
        return showPostList;
    }

    @Override
    public int getCount() {
        return showPostList == null ? 0 : showPostList.size();
    }

    @Override
    public Object getItem(int position) {
        return showPostList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.component_select_tree_item, parent, false);
            holder = new ViewHolder();
            holder.outer = (LinearLayout) convertView.findViewById(R.id.select_tree_outer);
            holder.arrow = (ImageView) convertView.findViewById(R.id.select_tree_arrow);
            holder.name = (TextView) convertView.findViewById(R.id.select_tree_name);
            holder.choose = (PopChooseView) convertView.findViewById(R.id.select_tree_choose);
            convertView.findViewById(R.id.select_tree_head).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProcessJobsSelectModel model = showPostList.get(position);
        // Left padding grows 60 px per level, so a level-2 row starts 120 px in; right padding
        // keeps the layout's value and top and bottom are zeroed.
        holder.outer.setPadding(INDENTION_BASE * model.getLevel(), 0, holder.outer.getPaddingRight(), 0);
        // Open arrow only when closeFlg is false and the row is expanded; every other case draws
        // closed.
        holder.arrow.setImageResource(!closeFlg && model.isDeptOpen() ? R.drawable.open : R.drawable.close);
        // Falls back to roleName only when name is null; an empty name is shown as empty text.
        holder.name.setText(model.getName() != null ? model.getName() : model.getRoleName());
        // Rewriting the flag here corrects stale flags, for example those of rows cleared by a
        // single-select change in selectJob.
        model.setChecked(indexOf(accomplishList, model) >= 0);
        // A fresh listener on every bind, because the recycled view must act on the model for this
        // position, not the one it showed before.
        holder.choose.setPopChooseClick(new PopChooseView.PopChooseClickInterface() {
            @Override
            public void clickCall(PopChooseView chooseView) {
                selectJob(model, chooseView.getState());
            }
        });
        holder.choose.setState(model.isChecked());
        return convertView;
    }

    /**
     * 选择/取消一个岗位, 并刷新已选数量
     */
    public void selectJob(ProcessJobsSelectModel model, boolean checked) {
        // In single-select mode (selectFlg 1) checking first clears every visible row's flag and
        // empties the selection, so with A selected, checking B leaves only B.
        if (checked) {
            if (selectFlg == 1) {
                for (int i = 0; i < showPostList.size(); i++) {
                    showPostList.get(i).setChecked(false);
                }
                accomplishList.clear();
            }
            model.setChecked(true);
            // Skips the add when the same object or the same roleId is already selected, so no
            // role is listed twice.
            if (indexOf(accomplishList, model) < 0) {
                accomplishList.add(model);
            }
        } else {
            model.setChecked(false);
            int index = indexOf(accomplishList, model);
            // Removes every matching entry rather than the first one, so two entries sharing one
            // roleId both go.
            while (index >= 0) {
                accomplishList.remove(index);
                index = indexOf(accomplishList, model);
            }
        }
        if (processJobsActivity != null) {
            processJobsActivity.setAccomplish(accomplishList.size());
        }
        // The redraw runs getView again, which re-derives each row's check state from the updated
        // selection.
        notifyDataSetChanged();
    }

    /**
     * Returns the first index holding the same object or an entry with an equal non-null roleId; a
     * model with a null roleId matches only itself, and a null list gives -1.
     */
    private int indexOf(List<ProcessJobsSelectModel> list, ProcessJobsSelectModel model) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            ProcessJobsSelectModel other = list.get(i);
            if (other == model || (model.getRoleId() != null && model.getRoleId().equals(other.getRoleId()))) {
                return i;
            }
        }
        return -1;
    }

    private static class ViewHolder {
        LinearLayout outer;
        ImageView arrow;
        TextView name;
        PopChooseView choose;
    }
}
