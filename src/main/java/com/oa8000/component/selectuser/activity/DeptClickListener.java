/*
 * Handles taps in the department and user picker tree held by SelectDeptAdapter. A person row
 * toggles its checked state. In single-choice mode (selectFlg 1), earlier picks are first
 * unchecked and cleared, then the row is added to accomplishList, and the adapter is told through
 * getNumCount. A department row collapses by removing the run of following rows that are nested
 * deeper. It expands by fetching its children through SelectManager and inserting them right after
 * the row when the reply arrives. The adapter's list is edited in place, so each change is
 * followed by notifyDataSetChanged.
 */
package com.oa8000.component.selectuser.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.selectuser.adapter.SelectDeptAdapter;
import com.oa8000.component.selectuser.manager.SelectManager;
import com.oa8000.component.selectuser.model.SelectModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DeptClickListener implements AdapterView.OnItemClickListener {

	private boolean closeFlg = true;
	/**
	 * Shared by reference with the caller, so picks added here are seen by whoever built this
	 * listener.
	 */
	private List<SelectModel> accomplishList = new ArrayList<SelectModel>();
	private String deptId;
	private String selectUserIdList;
	private String selectDeptIdList;
	private int position;
	/**
	 * Holds the children from the most recent expansion. It stays null until the first department
	 * is opened.
	 */
	private List<SelectModel> showList;
	private int companyFlg = 0;
	/**
	 * A value of 1 means single choice: a new pick replaces all earlier ones.
	 */
	private int selectFlg = 2;
	private Boolean showAllGroupFlag;
	private String otherData;
	private SelectDeptAdapter selectDeptAdapter;
	private Context context;
	private List<SelectModel> showVariousList;

	public DeptClickListener(boolean closeFlg,
			List<SelectModel> accomplishList, int selectFlg, 
			SelectDeptAdapter selectDeptAdapter,
			Context context, String deptId, String selectUserIdList,
			String selectDeptIdList, Boolean showAllGroupFlag,
			String otherData, int companyFlg) {
		super();
		this.closeFlg = closeFlg;
		this.accomplishList = accomplishList;
		this.selectFlg = selectFlg;
		this.selectDeptAdapter = selectDeptAdapter;
		this.context = context;
		this.deptId = deptId;
		this.selectUserIdList = selectUserIdList;
		this.selectDeptIdList = selectDeptIdList;
		this.showAllGroupFlag = showAllGroupFlag;
		this.otherData = otherData;
		this.companyFlg = companyFlg;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectDeptAdapter.setCloseFlg(false);
		this.position = position;
		SelectModel model = (SelectModel) selectDeptAdapter.getItem(position);
		showVariousList = selectDeptAdapter.getShowVariousList();
		if (model.isPerson()) {
			if (!model.isChecked()) {
				// 单选判断
				if (selectFlg == 1) {
					// Clears the checked flag on the last fetched child rows and on every earlier
					// pick, then empties the pick list so only the new row remains.
					if (showList != null && showList.size() != 0) {
						for (int i = 0; i < showList.size(); i++) {
							showList.get(i).setChecked(false);
						}
					}
					for (int i = 0; i < accomplishList.size(); i++) {
						accomplishList.get(i).setChecked(false);
					}
					accomplishList.clear();
				}
				model.setChecked(true);
				accomplishList.add(model);
				selectDeptAdapter.getNumCount(accomplishList,
						true, model);
			} else {
				// Nothing is removed from accomplishList in this branch. getNumCount gets false
				// together with the model.
				model.setChecked(false);
				selectDeptAdapter.getNumCount(accomplishList,
						false, model);
			}
		} else {
			if (model.isDeptOpen()) {
				model.setDeptOpen(false);
				List<SelectModel> oldDeptList = new ArrayList<SelectModel>();
				// Collapses by collecting rows after the clicked one until it reaches a row at the
				// same level or shallower. Example: clicked row at index 2 with level 1, followed
				// by levels 2, 3, 1. Indexes 3 and 4 are removed, and the loop stops at index 5.
				for (int i = (position + 1); i < showVariousList.size(); i++) {
					SelectModel deptModel = showVariousList.get(i);
					if (model.getLevel() >= deptModel.getLevel()) {
						break;
					} else {
						oldDeptList.add(deptModel);
					}
				}
				showVariousList.removeAll(oldDeptList);
				selectDeptAdapter.notifyDataSetChanged();
			} else if (!model.isDeptOpen()) {
				model.setDeptOpen(true);
				// Rows below the root ask for their own deptId at their level. The root takes the
				// else branch with an empty id and level 0.
				if (model.getLevel() > 0) {
					deptId = model.getDeptId();
					showList = new LinkedList<SelectModel>();
					final List<SelectModel> childList = showList;
					final SelectModel clickedModel = model;
					int level = model.getLevel();
					SelectManager selectManager = new SelectManager(context);
					selectManager.getDeptAndUserList(deptId,
							level, selectUserIdList,
							selectDeptIdList, showAllGroupFlag,
							otherData, companyFlg,
							new ManagerCallback<List<SelectModel>>() {

								@Override
								public void setResult(List<SelectModel> deptList) {
									childList.addAll(deptList);

									// The index is looked up when the reply arrives, not when the
									// tap happened, because earlier collapses or expansions may
									// have shifted rows. If the row has left the list, nothing is
									// inserted.
									int start = showVariousList.indexOf(clickedModel);
									if (start < 0) {
										return;
									}
									int i = 0;
									for (int j = 0; j < childList.size(); j++) {
										// Children go directly after the clicked row in reply
										// order, at position+1, position+2, and so on. The
										// position used is the clicked row's index when the
										// reply arrives.
										showVariousList.add(start + 1 + i,
												childList.get(j));
										i++;
									}
									selectDeptAdapter.notifyDataSetChanged();
								}
							});
				} else {
					deptId = "";
					showList = new LinkedList<SelectModel>();
					final List<SelectModel> childList = showList;
					final SelectModel clickedModel = model;
					SelectManager selectManager = new SelectManager(context);
					selectManager.getDeptAndUserList(deptId, 0,
							selectUserIdList, selectDeptIdList, showAllGroupFlag,
							otherData, companyFlg,
							new ManagerCallback<List<SelectModel>>() {

								@Override
								public void setResult(List<SelectModel> deptList) {
									childList.addAll(deptList);

									// Same insertion as the branch above, for children of the root
									// row.
									int start = showVariousList.indexOf(clickedModel);
									if (start < 0) {
										return;
									}
									int i = 0;
									for (int j = 0; j < childList.size(); j++) {
										showVariousList.add(start + 1 + i,
												childList.get(j));
										i++;
									}
									selectDeptAdapter.notifyDataSetChanged();
								}
							});
				}
			}
		}
	}

}
