/*
 * Expands and collapses rows of the address tree shown by SelectAddressAdapter by editing, in
 * place, the flat list the adapter displays, where each row carries a level. Collapsing removes
 * the run of deeper rows that follows the clicked row. Expanding a row of level 0, 1 or 2 asks
 * SelectAddressManager for buildings, units or houses, and splices the reply in right below that
 * row once it arrives.
 */
package com.oa8000.component.selectAddress.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.selectAddress.adapter.SelectAddressAdapter;
import com.oa8000.component.selectAddress.manager.SelectAddressManager;
import com.oa8000.component.selectAddress.model.SelectAddressModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @package com.oa8000.component.selectAddress.activity
 * @className AddressClickListener.java
 */
public class AddressClickListener implements AdapterView.OnItemClickListener{
	private SelectAddressAdapter selectAddressAdapter;
	private Context context;
	private List<SelectAddressModel> showList;
	private List<SelectAddressModel> showVariousList;
	private SelectAddressActivity selectAddressActivity;
	private int position;
	//构造方法
	public AddressClickListener(SelectAddressAdapter selectAddressAdapter,SelectAddressActivity selectAddressActivity,Context context) {
		this.selectAddressAdapter=selectAddressAdapter;
		this.context=context;
		this.selectAddressActivity=selectAddressActivity;
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		this.position = position;
		final SelectAddressModel selectAddressModel = (SelectAddressModel) selectAddressAdapter
				.getItem(position);
		// Re-read on every click so the edits act on the list the adapter currently shows.
		showVariousList = selectAddressAdapter.getShowVariousList();
		// The model's open flag is the only record of expansion; flipping it here decides what the
		// next click on this row does.
		if (selectAddressModel.isOpen()) { // 如果是打开状态就关闭
			selectAddressModel.setOpen(false);
			List<SelectAddressModel> temp = new ArrayList<SelectAddressModel>();
			// Descendants are the contiguous rows after the clicked one with a greater level.
			// Example: clicked row at index 2 with level 1, followed by levels 2, 3, 2, 1; indices
			// 3 to 5 are collected and the scan stops at index 6.
			for (int i = position + 1; i < showVariousList.size(); i++) {
				SelectAddressModel selectAddressModel2 = showVariousList.get(i);
				if (selectAddressModel.getLevel() >= selectAddressModel2
						.getLevel()) {
					break;
				} else {
					temp.add(selectAddressModel2);
				}
			}
			// Removal happens after the scan so the indices walked above do not shift mid-loop.
			showVariousList.removeAll(temp);
			selectAddressAdapter.notifyDataSetChanged();
		} else { // 关闭就打开它
			if (!selectAddressModel.isOpen()) {
				selectAddressModel.setOpen(true);
				// Level chooses the next tier to request: 0 gets buildings, 1 units, 2 houses; a
				// row of any other level is only marked open and nothing is fetched.
				if(selectAddressModel.getLevel()==0){
					final List<SelectAddressModel> showList = new LinkedList<SelectAddressModel>();
					//第一次展開時動態加載數據
					new SelectAddressManager(context).getBuildings(OaBaseTools.toJson(selectAddressModel),
							new ManagerCallback<List<SelectAddressModel>>() {
						@Override
						public void setResult(List<SelectAddressModel> list) {
							showList.addAll(list);
							// The index is looked up when the reply arrives, not taken from the
							// click position, because rows above may have been added or removed
							// while waiting; if the row is gone, for instance after an ancestor
							// collapsed, the reply is dropped.
							int index = showVariousList.indexOf(selectAddressModel);
							if (index < 0) {
								return;
							}
							int k = 0;
							for (int i = 0; i < showList.size(); i++) {
								// Children are inserted after the row that was clicked, at its
								// index when the reply arrives, in the order they were received.
								// Example: with that row at index 2, three children go to indices
								// 3, 4 and 5. Collapsing discards them, so every reopening fetches
								// them again.
								showVariousList.add(index + 1 + k,
										showList.get(i));
								k++;
							}
							selectAddressAdapter.notifyDataSetChanged();
						}
					});
				} else if(selectAddressModel.getLevel()==1){//第二次展開時加載的數據
					final List<SelectAddressModel> showList = new LinkedList<SelectAddressModel>();
					// Same splice as the level-0 branch, with units requested for a building row.
					new SelectAddressManager(context).getUnits(OaBaseTools.toJson(selectAddressModel),
							new ManagerCallback<List<SelectAddressModel>>() {
						@Override
						public void setResult(List<SelectAddressModel> list) {
							showList.addAll(list);
							int index = showVariousList.indexOf(selectAddressModel);
							if (index < 0) {
								return;
							}
							int k = 0;
							for (int i = 0; i < showList.size(); i++) {
								showVariousList.add(index + 1 + k,
										showList.get(i));
								k++;
							}
							selectAddressAdapter.notifyDataSetChanged();
						}
					});
				}else if(selectAddressModel.getLevel()==2){//第三次展開時加載的數據
					final List<SelectAddressModel> showList = new LinkedList<SelectAddressModel>();
					// Same splice again, with houses requested for a unit row; this is the deepest
					// tier the listener fetches.
					new SelectAddressManager(context).getHouses(OaBaseTools.toJson(selectAddressModel),
							new ManagerCallback<List<SelectAddressModel>>() {
						@Override
						public void setResult(List<SelectAddressModel> list) {
							showList.addAll(list);
							int index = showVariousList.indexOf(selectAddressModel);
							if (index < 0) {
								return;
							}
							int k = 0;
							for (int i = 0; i < showList.size(); i++) {
								showVariousList.add(index + 1 + k,
										showList.get(i));
								k++;
							}
							selectAddressAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		}
	}
}
