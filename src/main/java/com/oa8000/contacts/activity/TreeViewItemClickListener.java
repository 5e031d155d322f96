/*
 * Handles taps on an organisation tree that VariousDeptAdapter shows as a flat list with a level
 * on each row. Tapping a company or department row that has children toggles it. Collapsing
 * removes the rows beneath it up to the next company or department row at the same or a higher
 * level. Expanding loads the department from ContactManager and inserts its users, then its
 * sub-departments, directly under the tapped row. Any other row with children is opened in the
 * contact detail screen through the fragment, if the permission check passes. Rows without
 * children do nothing.
 */
package com.oa8000.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.contacts.adapter.VariousDeptAdapter;
import com.oa8000.contacts.manager.ContactManager;
import com.oa8000.contacts.model.ContactModel;
import com.oa8000.contacts.model.DeptContactModel;
import com.oa8000.contacts.model.DeptContactShowModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 组织机构 item点击操作
 *
 */
public class TreeViewItemClickListener implements
        AdapterView.OnItemClickListener {
    private VariousDeptAdapter variousDeptAdapter;
    private Context context;
    private Fragment fragment;
    /**
     * Pinned contacts, passed on to the detail screen.
     */
    private List<ContactModel> topLists = new ArrayList<ContactModel>();
    /**
     * Used for the permission check and the no-permission alert.
     */
    private OaBaseActivity activity;

    public TreeViewItemClickListener(VariousDeptAdapter variousDeptAdapter, Fragment fragment,
                                     Context context, List<ContactModel> topLists
            , OaBaseActivity activity) {
        this.variousDeptAdapter = variousDeptAdapter;
        this.context = context;
        this.topLists = topLists;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A second tap that follows too quickly is ignored.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        // 获取单击得到的列表项
        DeptContactShowModel treeNode = (DeptContactShowModel) variousDeptAdapter
                .getItem(position);
        // 是否有孩子
        if (treeNode.getHasChildren()) {
            // 所有列表元素变量
            List<DeptContactShowModel> allNodes = variousDeptAdapter.getParentList();
            // Only company or department rows expand or collapse.
            if (treeNode.isCompanyFlag() || treeNode.isDeptFlag()) {
                // 是展开状态收合
                if (treeNode.isExpanded()) {
                    treeNode.setExpanded(false);

                    // 清除选定列表
                    List<DeptContactShowModel> nodesToDelete = new java.util.ArrayList<DeptContactShowModel>();
                    // 从当前条目继续查询所有条目，如果找到比当前条目级别高的收合，否则继续查找，删除选定的条目
                    for (int i = position + 1; i < allNodes.size(); i++) {
                        DeptContactShowModel n = allNodes.get(i);
                        // Stops at the first company or department row at the same or a lower
                        // level number, meaning a sibling or ancestor; user rows are never checked
                        // by level. Example: tapping a level-2 department at position 3, with rows
                        // 4 (user), 5 (level-3 department) and 6 (level-2 department), removes
                        // rows 4 and 5.
                        if ((n.isDeptFlag() || n.isCompanyFlag()) && (treeNode.getLevel() >= n.getLevel())) {
                            break;
                        }
                        nodesToDelete.add(n);
                    }
                    // 删除所有选定的条目列表
                    allNodes.removeAll(nodesToDelete);
                    // 改变数据，刷新列表
                    variousDeptAdapter.notifyDataSetChanged();

                } else {
                    //是收合状态展开
                    treeNode.setExpanded(true);
                    ContactManager contactManager = new ContactManager(
                            parent.getContext());
                    // The department is loaded synchronously by id; if it is null, no rows are
                    // added but the node stays marked as expanded.
                    DeptContactModel deptContactModel = contactManager.getDeptContactModel(treeNode.getId());
                    if (deptContactModel != null) {
                        // The offset grows with each row inserted, so rows keep their source
                        // order: with position 3 and two users, the users go to rows 4 and 5 and
                        // the first sub-department to row 6.
                        int subCount = 0;
                        //接合人员列表

                        if (deptContactModel.getUserList() != null) {
                            for (int i = 0; i < deptContactModel.getUserList().size(); i++) {
                                ContactModel contactModel = (ContactModel) deptContactModel.getUserList().get(i);
                                DeptContactShowModel treeNodeShow = new DeptContactShowModel();
                                treeNodeShow.setId(contactModel.getId());
                                treeNodeShow.setName(contactModel.getName());
                                // Users sit one level below the loaded department's own level.
                                treeNodeShow.setLevel(deptContactModel.getLevel() + 1);
                                treeNodeShow.setDeptFlag(false);
                                treeNodeShow.setCompanyFlag(false);
                                treeNodeShow.setHasChildren(false);
                                allNodes.add(position + 1 + subCount, treeNodeShow);
                                subCount++;
                            }
                        }

                        //接合子部门列表
                        if (deptContactModel.getChildren() != null) {

                            for (int i = 0; i < deptContactModel.getChildren().size(); i++) {
                                DeptContactModel deptContactModel1 = (DeptContactModel) deptContactModel.getChildren().get(i);
                                DeptContactShowModel treeNodeShow = new DeptContactShowModel();
                                treeNodeShow.setId(deptContactModel1.getId());
                                treeNodeShow.setName(deptContactModel1.getName());
                                // Sub-departments keep their own level, which the collapse loop
                                // compares against.
                                treeNodeShow.setLevel(deptContactModel1.getLevel());
                                treeNodeShow.setDeptFlag(true);
                                treeNodeShow.setCompanyFlag(false);
                                // The child flag is copied so that the sub-department can be
                                // expanded later.
                                treeNodeShow.setHasChildren(deptContactModel1.getHasChildren());
                                allNodes.add(position + 1 + subCount, treeNodeShow);
                                subCount++;
                            }
                        }
                    }
                    // 刷新列表
                    variousDeptAdapter.notifyDataSetChanged();
                }
            } else {
                // Same permission code as the search screen's contact opening.
                if (activity.checkRank("FUNC2000107")) {
                    // Clears every expanded flag but leaves the rows in place.
                    for (int i = 0; i < allNodes.size(); i++) {
                        allNodes.get(i).setExpanded(false);
                    }
                    Intent intent = new Intent(context, ContactDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mId", treeNode.getId());
                    bundle.putSerializable("topLists", (Serializable) topLists);
                    intent.putExtras(bundle);
                    // Started through the fragment, so the fragment receives the request-133
                    // result.
                    fragment.startActivityForResult(intent, 133);
                } else {
                    activity.alert(activity.getResources().getString(R.string.contractsNORank));
                }
            }

        }
    }

}
