/*
 * Renders a flat list of SelectAddressModel rows as an indented tree in a ListView, with a
 * single-choice marker on each row. A row's level decides four things: whether the expand icon
 * shows (hidden at level 3), the left padding (80 per level), which text shows (community name at
 * level 0, alias otherwise), and whether the choose view shows (levels above 0). Tapping a choose
 * view clears the choose flag on every row in the list, marks the tapped row, reports it to
 * SelectAddressActivity and redraws. The list is held by reference, so rows that other code adds
 * or removes appear on the next notifyDataSetChanged.
 */
package com.oa8000.component.selectAddress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.selectAddress.activity.SelectAddressActivity;
import com.oa8000.component.selectAddress.model.SelectAddressModel;
import com.oa8000.component.widget.PopChooseView;

import java.util.List;

public class SelectAddressAdapter extends BaseAdapter {
	private List<SelectAddressModel> showList;
	private Context context;
	private String deptId;
	/**
	 * Left padding per tree level, passed to setPadding in pixels. The three-argument constructor
	 * sets it to 80; the no-argument constructor leaves it at 0.
	 */
	private int indentionbase; // 横向偏移量
    private SelectAddressActivity selectActivity;

	/**
	 * Leaves showList null, so setShowVariousList must be called before the adapter is attached,
	 * because getCount reads the list's size.
	 */
	public SelectAddressAdapter() {
	}

	public SelectAddressAdapter(List<SelectAddressModel> showList,
			Context context,SelectAddressActivity selectActivity) {
		this.showList = showList;
		this.context = context;
		this.indentionbase = 80; // 横向偏移量
		this.selectActivity = selectActivity;
	}

	public int getCount() {
		return showList.size();
	}

	public Object getItem(int position) {
		return showList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the live list, not a copy, so callers that insert or remove rows change what the
	 * adapter shows.
	 */
	public List<SelectAddressModel> getShowVariousList() {
		return showList;
	}

	public void setShowVariousList(List<SelectAddressModel> showList) {
		this.showList = showList;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		final viewHolder holder;
		final SelectAddressModel model = showList.get(position);
		// Inflates and looks up the child views only for a new row. Recycled views bring back
		// their holder through the tag.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_address_list, null);
			holder.treeText = (TextView) convertView.findViewById(R.id.treeText);
			holder.homeImg = (ImageView) convertView.findViewById(R.id.homeImg);
			holder.variousDeptLine = (TextView) convertView
					.findViewById(R.id.variousDeptLine);
			holder.variousList = (LinearLayout) convertView
					.findViewById(R.id.variousList);
			holder.popChooseView = (PopChooseView) convertView.findViewById(R.id.selectView);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		
		// Every level except 3 shows an open or closed icon that follows isOpen. Level 3 rows have
		// no icon at all.
		if (model.getLevel() != 3) {
			holder.homeImg.setVisibility(View.VISIBLE);

			if (model.isOpen()) {
				holder.homeImg.setImageResource(R.drawable.open);
			} else if (!model.isOpen()) {
				holder.homeImg.setImageResource(R.drawable.close);
			}
		} else {
			holder.homeImg.setVisibility(View.GONE);
		}
    	int level = model.getLevel();
    	// For example, a level 2 row gets 80 * 2 = 160 px of left padding and a level 0 row gets
    	// none.
    	holder.variousList.setPadding(indentionbase * level + 0, 0, 0, 0);
        
		if (model.getLevel() == 0) {
			holder.treeText.setText(model.getCommunityName());
		}else{
			holder.treeText.setText(model.getAlias());
		}
		
		if (model.getLevel() > 0) {
			holder.popChooseView.setVisibility(View.VISIBLE);
		} else {
			holder.popChooseView.setVisibility(View.GONE);
		}
		
		// The listener is set again on every bind because a recycled view still holds the previous
		// row's listener. The captured model is the row at this position.
		holder.popChooseView.setPopChooseClick(new PopChooseView.PopChooseClickInterface() {
			@Override
			public void clickCall(PopChooseView popChooseView) {
				for (int i = 0; i < showList.size(); i++) {
					showList.get(i).setChoose(false);
				}
				model.setChoose(true);
				selectActivity.setChooseModel(model);
				notifyDataSetChanged();
			}
		});
		
		// Draws the marker from the model's choose flag, so after the clear-and-mark pass in the
		// listener only the chosen row appears selected.
		holder.popChooseView.setState(model.isChoose());

		return convertView;
	}

	private static class viewHolder {
		TextView treeText; // 内容
		ImageView homeImg; // 主图标
		TextView variousDeptLine;
		LinearLayout variousList;
		PopChooseView popChooseView;
	}
}
