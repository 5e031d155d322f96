/*
 * Handles taps on the user-group list. A tap on a person row toggles its check and its place in
 * the shared selection list; a tap on a group row either collapses it or loads its members. The
 * adapter supplies the clicked row and showVariousList, the flat list it displays, which this
 * listener edits in place before calling notifyDataSetChanged. Members come from SelectManager
 * through a callback, so expanding finishes only when the reply arrives. accomplishList is the
 * caller's own list, so selections made here are visible to the caller.
 */
package com.oa8000.component.selectuser.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.selectuser.adapter.SelectGroupAdapter;
import com.oa8000.component.selectuser.manager.SelectManager;
import com.oa8000.component.selectuser.model.SelectModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 用户组人员listView点击监听
 */

public class GroupClickListener implements AdapterView.OnItemClickListener {
    /**
     * Members fetched by the most recent expand, which single choice unchecks before checking a
     * new person; null until the first expand.
     */
    private List<SelectModel> showList;
    private List<SelectModel> showVariousList;
    /**
     * The constructor replaces this initial list with the caller's, so both refer to one selection
     * list.
     */
    private List<SelectModel> accomplishList = new ArrayList<SelectModel>();
    private SelectGroupAdapter selectGroupAdapter;
    private Context context;
    private String userGroupId;
    private String selectUserIdList;
    private String selectDeptIdList;
    private int position;
    //是否显示用户组所有人员标记
    private Boolean showAllGroupFlag;
    //其他数据
    private String otherData;
    //承接数据来源的标记
    private int companyFlg = 0;
    //选择规则标识
    private int selectFlg = 2;

    public GroupClickListener(List<SelectModel> accomplishList, int selectFlg, SelectGroupAdapter selectGroupAdapter, Context context, String userGroupId, String selectUserIdList, String selectDeptIdList, Boolean showAllGroupFlag, String otherData, int companyFlg) {
        this.accomplishList = accomplishList;
        this.selectFlg = selectFlg;
        this.selectGroupAdapter = selectGroupAdapter;
        this.context = context;
        this.userGroupId = userGroupId;
        this.selectUserIdList = selectUserIdList;
        this.selectDeptIdList = selectDeptIdList;
        this.showAllGroupFlag = showAllGroupFlag;
        this.otherData = otherData;
        this.companyFlg = companyFlg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectGroupAdapter.setCloseFlg(false);
        this.position = position;
        SelectModel selectModel = (SelectModel) selectGroupAdapter.getItem(position);
        // Read again on each click so that collapse and expand edit the list the adapter currently
        // shows.
        showVariousList = selectGroupAdapter.getShowVariousList();
        if (selectModel.isPerson()) {
            if (!selectModel.isChecked()) {
                //选择规则为单选的情况
                if (selectFlg == 1) {
                    // In single choice, the members of the group most recently expanded and every
                    // person already selected are unchecked, and accomplishList is emptied.
                    if (showList != null && showList.size() != 0) {
                        for (int m = 0; m < showList.size(); m++) {
                            showList.get(m).setChecked(false);
                        }
                    }
                    for (int m = 0; m < accomplishList.size(); m++) {
                        accomplishList.get(m).setChecked(false);
                    }
                    accomplishList.clear();
                }
                selectModel.setChecked(true);
                accomplishList.add(selectModel);
                boolean status = true;
                selectGroupAdapter.getNumCount(accomplishList, status, selectModel);
            } else {
                // Unchecking leaves accomplishList untouched here and reports the change to
                // getNumCount with status false.
                selectModel.setChecked(false);
                boolean status = false;
                selectGroupAdapter.getNumCount(accomplishList, status, selectModel);
            }
        } else {
            if (selectModel.isDeptOpen()) {
                selectModel.setDeptOpen(false);
                List<SelectModel> list = new ArrayList<SelectModel>();
                // Rows after the group with a deeper level are its descendants, and the scan stops
                // at the first row at the same or a shallower level. Example: a level-1 group at
                // position 3, rows 4 and 5 at level 2 and row 6 at level 1 removes rows 4 and 5.
                for (int i = position + 1; i < showVariousList.size(); i++) {
                    SelectModel model = showVariousList.get(i);
                    if (selectModel.getLevel() >= model.getLevel()) {
                        break;
                    }
                    list.add(model);
                }
                showVariousList.removeAll(list);
                selectGroupAdapter.notifyDataSetChanged();
                // Without this return the check below would see the group closed and expand it
                // again at once.
                return;
            }
            if (!selectModel.isDeptOpen()) {
                selectModel.setDeptOpen(true);
                userGroupId = selectModel.getUserGroupId();
                final List<SelectModel> groupList = new LinkedList<SelectModel>();
                // showList points at the new list before the request, so a single-choice click
                // made while loading unchecks this still empty list.
                showList = groupList;
                SelectManager selectManager = new SelectManager(context);
                selectManager.getUserGroupUserList(userGroupId, selectUserIdList, selectDeptIdList, new ManagerCallback<List<SelectModel>>() {
                    @Override
                    public void setResult(List<SelectModel> result) {
                        groupList.addAll(result);
                        // The group's position is looked up again because rows may have moved
                        // while the request was pending; if the group is gone, nothing is
                        // inserted.
                        int index = showVariousList.indexOf(selectModel);
                        if (index < 0) {
                            return;
                        }
                        int count = 0;
                        for (int i = 0; i < groupList.size(); i++) {
                            // Offsetting by count keeps the fetched order: the first member goes
                            // right below the group as it stands when the reply arrives, the second
                            // below that, and so on.
                            showVariousList.add(index + 1 + count, groupList.get(i));
                            count++;
                        }
                        selectGroupAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
