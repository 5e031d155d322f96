/*
 * A ListView adapter over a caller-owned list of NavigationTitleModel. Each row shows the model's
 * title name, and a check image appears only when the model is flagged as selected. Rows are
 * recycled through a ViewHolder stored in each view's tag. The adapter keeps the caller's list
 * reference rather than a copy of its own, so edits to that list appear after the adapter is
 * notified of the change.
 */
package com.oa8000.component.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

import java.util.List;

/**
 * 类描述：	导航列表适配器
 */
public class NavigationListAdapter  extends BaseAdapter{

    /** 上下文对象 */
    private Context mContext;
    /** 导航列表 */
    private List<NavigationTitleModel> navigationList;

    /**
     * Holds the looked-up child views of one row, so a recycled row skips findViewById.
     */
    public class ViewHolder{
        /** 导航名称 */
        public TextView navigationNameTextView;
        /** 是否被选中 */
        public ImageView selectedImageView;
        /** 填充字段 */
        public TextView fillUpTextView;
    }

    /**
     * 构造函数
     * @param context	上下文
     * @param pNavigationList   导航数据
     */
    public NavigationListAdapter(Context context, List<NavigationTitleModel> pNavigationList){
        this.mContext = context;
        this.navigationList = pNavigationList;
    }
    /**
     * 获取数据大小
     * @return 导航数据大小
     */
    @Override
    public int getCount() {
        // The list must be non-null; the row count is simply its size.
        return navigationList.size();
    }
    /**
     * 根据索引获取对应的数据
     * @param position 索引
     * @return 指定导航对象
     */
    @Override
    public Object getItem(int position) {
        return navigationList.get(position);
    }
    /**
     * 根据索引获取对应的ID
     * @param position 索引
     * @return 索引值
     */
    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids are not stable across list changes.
        return position;
    }

    /**
     * 获取导航页面UI数据
     * @param position 索引
     * @param view 页面UI
     * @return 填充数据后的UI
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        NavigationTitleModel navigationModel = navigationList.get(position);
        // A new row is inflated only when the ListView has no recycled view to offer.
        if (view == null) {
            view = View.inflate(mContext, R.layout.navigation_list_item, null);
            holder = new ViewHolder();
            // 导航名称
            holder.navigationNameTextView = (TextView) view
                            .findViewById(R.id.navigation_list_content);
            // 选中状态
            holder.selectedImageView = (ImageView) view.findViewById(R.id.navigation_choose);
            // 填充字段
            holder.fillUpTextView = (TextView) view.findViewById(R.id.fill_up);
            // The holder travels with the view, so later calls for this recycled view go through
            // the else branch.
            view.setTag(holder);
        } else {//直接得到
            // A recycled row keeps the previous item's check visibility, so both branches below
            // set it explicitly.
            holder = (ViewHolder) view.getTag();
        }
        System.out.println("name==============" + navigationModel.getTitleName());
        // 显示导航名称
        holder.navigationNameTextView.setText(navigationModel.getTitleName());
        // 如果选中状态为true
        if (navigationModel.isSelectedFlg()) {
            // 显示选中状态
            holder.selectedImageView.setVisibility(View.VISIBLE);
        } else {
            // 显示非选中状态
            holder.selectedImageView.setVisibility(View.GONE);
        }
        // 返回填充后的页面UI
        return view;
    }
}
