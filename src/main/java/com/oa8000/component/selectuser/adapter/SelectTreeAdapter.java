/*
 * Common base for the department, post and group tree lists. getView indents each row by level. A
 * person row gets a head image and a box that cannot be clicked. Other rows get an arrow and,
 * unless companyFlg is 0, a clickable box. Every row's checked state is recomputed from
 * accomplishList through indexOf and keyOf, which match entries by the id that fits the row type.
 * Box toggles go through getNumCount, which sets the flag, removes matching entries on uncheck,
 * stores the count, reports it to the activity and redraws.
 */
package com.oa8000.component.selectuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.component.widget.PopChooseView;

import java.util.List;

/**
 * 部门/岗位/用户组树形列表的公共部分. 行点击 (展开/收起、人员勾选) 由 activity 包中的 ClickListener 处理;
 * 部门、岗位、用户组本身被选择时 (companyFlg 1/2/4) 通过行内的勾选框选择.
 */
abstract class SelectTreeAdapter extends BaseAdapter {

    /**
     * 每层缩进 (px)
     */
    private static final int INDENTION_BASE = 60;

    /**
     * Rows currently shown; subclasses hand out this same instance for in-place expand and
     * collapse.
     */
    protected List<SelectModel> showList;
    protected Context context;
    /**
     * Shared selection list and the only source of each row's checked state.
     */
    protected List<SelectModel> accomplishList;
    protected SelectUserActivity selectActivity;
    /**
     * 选择数据类型 0人员 1部门 2岗位 4用户组
     */
    protected int companyFlg;
    /**
     * 1单选 2多选
     */
    protected int selectFlg = 2;
    /**
     * Last count computed by getNumCount; until then, whatever the constructor was given.
     */
    protected int numCount;
    /**
     * 为真时所有箭头显示为收起
     */
    private boolean closeFlg;

    /**
     * Leaves the lists null, so getCount reports 0.
     */
    SelectTreeAdapter() {
    }

    SelectTreeAdapter(List<SelectModel> showList, Context context, List<SelectModel> accomplishList,
                      SelectUserActivity selectActivity, int companyFlg, int numCount, int selectFlg) {
        this.showList = showList;
        this.context = context;
        this.accomplishList = accomplishList;
        this.selectActivity = selectActivity;
        this.companyFlg = companyFlg;
        this.numCount = numCount;
        this.selectFlg = selectFlg;
    }

    /**
     * Affects only how arrows draw on the next redraw, not the rows' own open flags.
     */
    public void setCloseFlg(boolean closeFlg) {
        this.closeFlg = closeFlg;
    }

    @Override
    public int getCount() {
        return showList == null ? 0 : showList.size();
    }

    @Override
    public Object getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.component_select_tree_item, parent, false);
            holder = new ViewHolder();
            holder.outer = (LinearLayout) convertView.findViewById(R.id.select_tree_outer);
            holder.arrow = (ImageView) convertView.findViewById(R.id.select_tree_arrow);
            holder.head = (HeadImageView) convertView.findViewById(R.id.select_tree_head);
            holder.name = (TextView) convertView.findViewById(R.id.select_tree_name);
            holder.choose = (PopChooseView) convertView.findViewById(R.id.select_tree_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SelectModel model = showList.get(position);
        // 60 px per level, so a level-3 row starts 180 px in.
        holder.outer.setPadding(INDENTION_BASE * model.getLevel(), 0, holder.outer.getPaddingRight(), 0);
        // 选中状态以已选列表为准
        model.setChecked(indexOf(accomplishList, model) >= 0);
        if (model.isPerson()) {
            // A person is a leaf, so the arrow is hidden and the head image shown.
            holder.arrow.setVisibility(View.GONE);
            holder.head.setVisibility(View.VISIBLE);
            holder.head.showHeadImage(model.getUserId(), model.getUserName());
            holder.name.setText(model.getUserName());
            holder.choose.setVisibility(View.VISIBLE);
            // 人员由行点击勾选
            holder.choose.setClickable(false);
            // Drops any listener left over from a recycled node row, so a person's box does
            // nothing by itself.
            holder.choose.setPopChooseClick(null);
        } else {
            holder.head.setVisibility(View.GONE);
            holder.arrow.setVisibility(View.VISIBLE);
            // Open arrow only when closeFlg is false and the node is expanded.
            holder.arrow.setImageResource(!closeFlg && model.isDeptOpen() ? R.drawable.open : R.drawable.close);
            holder.name.setText(nodeName(model));
            // companyFlg 0 picks only people, so department, post or group rows get no box.
            if (companyFlg == 0) {
                holder.choose.setVisibility(View.GONE);
            } else {
                holder.choose.setVisibility(View.VISIBLE);
                // Re-enabled because a recycled person row may have disabled it.
                holder.choose.setClickable(true);
                // A fresh listener on every bind, so it acts on this position's model.
                holder.choose.setPopChooseClick(new PopChooseView.PopChooseClickInterface() {
                    @Override
                    public void clickCall(PopChooseView chooseView) {
                        if (chooseView.getState()) {
                            // In single-select mode (selectFlg 1) every visible flag and the whole
                            // selection are cleared first, so checking B while A is selected
                            // leaves only B.
                            if (selectFlg == 1) {
                                for (int i = 0; i < showList.size(); i++) {
                                    showList.get(i).setChecked(false);
                                }
                                accomplishList.clear();
                            }
                            model.setChecked(true);
                            accomplishList.add(model);
                            // Called with add set to true, it only sets the flag and refreshes the
                            // count, because the add has already happened just above.
                            getNumCount(accomplishList, true, model);
                        } else {
                            // The uncheck path leaves both the flag change and the removal to
                            // getNumCount.
                            getNumCount(accomplishList, false, model);
                        }
                    }
                });
            }
        }
        holder.choose.setState(model.isChecked());
        return convertView;
    }

    /**
     * 勾选变化后刷新已选数量; 取消时从已选列表中去掉同一条 (按id)
     *
     * @return 已选数量
     */
    public int getNumCount(List<SelectModel> list, boolean add, SelectModel selectModel) {
        // With add true the model is only flagged, so the caller must have put it in the list
        // already; with add false every entry matching by key is removed, so two entries sharing
        // one deptId both go.
        if (add) {
            selectModel.setChecked(true);
        } else {
            selectModel.setChecked(false);
            int index = indexOf(list, selectModel);
            while (index >= 0) {
                list.remove(index);
                index = indexOf(list, selectModel);
            }
        }
        // The count is always the list size after the change.
        numCount = list.size();
        if (selectActivity != null) {
            selectActivity.setAccomplish(numCount);
        }
        // The redraw re-derives every row's checked state from the list.
        notifyDataSetChanged();
        return numCount;
    }

    /**
     * 部门/岗位/用户组行的显示名称
     */
    private String nodeName(SelectModel model) {
        // Tries name, then postName, then groupName, treating empty as missing; name "" with
        // postName null yields groupName, which may itself be null.
        if (model.getName() != null && !model.getName().isEmpty()) {
            return model.getName();
        }
        if (model.getPostName() != null && !model.getPostName().isEmpty()) {
            return model.getPostName();
        }
        return model.getGroupName();
    }

    /**
     * 在列表中按id查找同一条 (人员按 userId, 其他按 companyFlg 对应的id)
     */
    private int indexOf(List<SelectModel> list, SelectModel model) {
        // A null list gives -1, so a row drawn with no selection list is unchecked.
        if (list == null) {
            return -1;
        }
        String key = keyOf(model);
        // Without a usable key the lookup falls back to List.indexOf, which relies on
        // SelectModel's equals.
        if (key == null || key.isEmpty()) {
            return list.indexOf(model);
        }
        for (int i = 0; i < list.size(); i++) {
            SelectModel other = list.get(i);
            // Matches either the same object or another entry with an equal key.
            if (other == model || key.equals(keyOf(other))) {
                return i;
            }
        }
        return -1;
    }

    private String keyOf(SelectModel model) {
        // People, or any row when companyFlg is 0, use userId. Other rows use deptId, hrPostId or
        // userGroupId for companyFlg 1, 2 or 4, so a post row under companyFlg 2 is keyed by
        // hrPostId. Any other companyFlg falls back to userId.
        if (model.isPerson() || companyFlg == 0) {
            return model.getUserId();
        }
        switch (companyFlg) {
            case 1:
                return model.getDeptId();
            case 2:
                return model.getHrPostId();
            case 4:
                return model.getUserGroupId();
            default:
                return model.getUserId();
        }
    }

    private static class ViewHolder {
        LinearLayout outer;
        ImageView arrow;
        HeadImageView head;
        TextView name;
        PopChooseView choose;
    }
}
