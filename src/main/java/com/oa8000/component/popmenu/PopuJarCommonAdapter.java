/*
 * Backs a popup menu list whose rows show either the strings in titleList or, when titleList is
 * null, the titles of the PopuItems. getView inflates a row or reuses a recycled one through
 * ViewHolder and sets its title. It gives the row at selectPosition a highlight background when
 * showSelect is on. In multi-select mode it also shows a check mark and an optional icon, both
 * read from PopuItems at the same position, so that mode needs a PopuItems entry for every row.
 */
package com.oa8000.component.popmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出菜单列表适配器
 *
 */
public class PopuJarCommonAdapter extends BaseAdapter{

    /**
     * 上下文
     */
    private Context context;

    /**
     * 单选、多选标志（true:单选，false：多选）
     */
    private boolean isSingleSelect = true;

    /**
     * PopuItems
     */
    private List<PopuItem> PopuItems = new ArrayList<PopuItem>();
    
    /**
     * 上次点击的位置
     */
    private int selectPosition;
    
    /**
     * Turns on the highlight for the row at selectPosition; it stays false unless the
     * five-argument constructor or setShowSelectFlg sets it.
     */
    private boolean showSelect;

	/**
	 * 标题
	 */
	private List<String> titleList = new ArrayList<String>();

    /**
     * 构造器
     *
     * @param context   上下文
     * @param isSingleSelect   单选、多选标志（true:单选，false：多选）
     * @param PopuItems   选择项
     */
    public PopuJarCommonAdapter(Context context, List<String> titleList,boolean isSingleSelect,List<PopuItem> PopuItems) {
        // This constructor leaves showSelect false, so no row is highlighted.
        this.context = context;
        this.titleList = titleList;
        this.isSingleSelect = isSingleSelect;
        this.PopuItems = PopuItems;
    }

    /**
     * 构造器
     *
     * @param context   上下文
     * @param isSingleSelect   单选、多选标志（true:单选，false：多选）
     * @param PopuItems   选择项
     */
    public PopuJarCommonAdapter(Context context, List<String> titleList,boolean isSingleSelect,List<PopuItem> PopuItems,boolean showSelect) {
        this.context = context;
        this.titleList = titleList;
        this.isSingleSelect = isSingleSelect;
        this.showSelect = showSelect;
        this.PopuItems = PopuItems;
    }

    /**
     * 构造器
     *
     * @param context   上下文
     * @param titleList   标题
     */
    public PopuJarCommonAdapter(Context context, List<String> titleList) {
        // Uses single-select mode and no PopuItems, so every row comes from titleList.
        this(context,titleList,true);
    }

    /**
     * 构造器
     *
     * @param context   上下文
     * @param isSingleSelect   单选、多选标志（true:单选，false：多选）
     */
    public PopuJarCommonAdapter(Context context, List<String> titleList,boolean isSingleSelect) {
        this(context,titleList,isSingleSelect,null);
    }

	/**
	 * Takes effect the next time rows are drawn through getView.
	 */
	public void setShowSelectFlg(boolean showSelect){
		this.showSelect = showSelect;
	}

    /**
     * setSelectPosition
     * @param selectPosition
     */
    public void setSelectPosition(int selectPosition){
        // selectPosition starts at 0, so once showSelect is on the first row is highlighted until
        // another position is set.
        this.selectPosition = selectPosition;
    }

    @Override
	public int getCount() {
	    // titleList wins whenever it is non-null; PopuItems only sizes the list when titleList is
	    // null.
	    if(titleList == null){
	        return PopuItems.size();
        }
		return titleList.size();
	}

	@Override
	public Object getItem(int position) {
        if(titleList == null){
            return PopuItems.get(position);
        }
		return titleList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids can't tell items apart.
		return 0;
	}

	/**
     * 设置列表数据
     * @param PopuItems 数据
     */
    public void setData(List<PopuItem> PopuItems){
    	this.PopuItems = PopuItems;
    }

    /**
     * Passing a null dataList switches row titles over to PopuItems.
     */
    public void setData(List<PopuItem> PopuItems,List<String> dataList){
        this.PopuItems = PopuItems;
        this.titleList = dataList;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
        ViewHolder holder = null;
		// Only new rows are inflated; recycled rows keep their holder in the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =View.inflate(context, R.layout.popu_jar_common_item, null);
			holder.selectedSignLayout = (LinearLayout)convertView.findViewById(R.id.selected_sign_layout);
			holder.selectedSignTextView = (ImageView)convertView.findViewById(R.id.selected_sign);
			holder.selectedTitleTextView = (TextView) convertView.findViewById(R.id.selected_name);
            holder.iconImageView = (ImageView)convertView.findViewById(R.id.icon_img);
            holder.iconLayout = (LinearLayout)convertView.findViewById(R.id.icon_layout);
			convertView.setTag(holder); //数据记忆
		} else {
			holder = (ViewHolder) convertView.getTag(); //取数据赋予
		}
		
		if(titleList != null){
			holder.selectedTitleTextView.setText(titleList.get(position)); //标题显示
		}else{
			holder.selectedTitleTextView.setText(PopuItems.get(position).getTitle());
		}

		if(position == selectPosition && showSelect){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.pop_item_bg));
		}else{
			// Color 0 is fully transparent and clears a highlight left on a recycled row.
			convertView.setBackgroundColor(0);
		}
		
		if(!isSingleSelect){//多选
			
			holder.selectedSignLayout.setVisibility(View.VISIBLE);

			// PopuItems is indexed with the same position as titleList, so both lists must line up
			// row for row.
			PopuItem item = PopuItems.get(position);

            if(item.getIcon() != null){
                holder.iconLayout.setVisibility(View.VISIBLE);
                holder.iconImageView.setImageDrawable(item.getIcon());
            }else{
                // GONE also hides an icon left on a recycled row.
                holder.iconLayout.setVisibility(View.GONE);
            }

			if(item.isSelected()){ //是否选中
			    holder.selectedSignTextView.setImageResource(R.drawable.yes);
				
			}else{
                holder.selectedSignTextView.setImageResource(R.drawable.radio_no_select);
			}

            // A non-null item title replaces the titleList text set above.
            if(item.getTitle() != null){//有标题 显示,优先
                holder.selectedTitleTextView.setText(item.getTitle());
            }

		}else{//单选
			// Single-select hides only the check column and leaves the icon layout as the recycled
			// row had it.
			holder.selectedSignLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}
    /**
     * 编辑项保存的缓存对象
     *
     */
    public class ViewHolder {
        /**
         * 标题
         */
        private TextView selectedTitleTextView;
        /**
         * 选中标识
         */
        private ImageView selectedSignTextView;

        /**
         * 选中标识布局
         */
        private LinearLayout selectedSignLayout;

        /**
         * 图标
         */
        private ImageView iconImageView;

        /**
         * 图标布局
         */
        private LinearLayout iconLayout;
        

    }
}
