/*
 * Handles row taps in the process job tree, whose visible rows ProcessJobsAdapter exposes as a
 * mutable list. Tapping an open row closes it by removing the rows after it that have a deeper
 * level. Tapping a closed row marks it open and fetches its children through ProcessJobsManager,
 * then inserts them after the row. If no children come back, the row is treated as a leaf and its
 * check state is toggled through selectJob. showAllGroupFlag, otherData and companyFlg are only
 * forwarded to that fetch.
 */
package com.oa8000.component.processjob.activity;

import android.view.View;
import android.widget.AdapterView;

import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.processjob.adapter.ProcessJobsAdapter;
import com.oa8000.component.processjob.manager.ProcessJobsManager;
import com.oa8000.component.processjob.model.ProcessJobsSelectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程岗位树行点击: 展开的行收起 (去掉其下更深层级的行); 收起的行取下级插入其后,
 * 没有下级的行 (叶子) 则切换其选中状态.
 */
public class ProcessJobClickListener implements AdapterView.OnItemClickListener {

    private ProcessJobsAdapter postAdapter;
    private ProcessJobsActivity processJobsActivity;
    private String postId;
    private Boolean showAllGroupFlag;
    private String otherData;
    private int companyFlg;
    private List<ProcessJobsSelectModel> accomplishList;
    private int selectFlg;

    public ProcessJobClickListener(ProcessJobsAdapter postAdapter, ProcessJobsActivity processJobsActivity, String postId,
                                   Boolean showAllGroupFlag, String otherData, int companyFlg,
                                   List<ProcessJobsSelectModel> accomplishList, int selectFlg) {
        this.postAdapter = postAdapter;
        this.processJobsActivity = processJobsActivity;
        this.postId = postId;
        this.showAllGroupFlag = showAllGroupFlag;
        this.otherData = otherData;
        this.companyFlg = companyFlg;
        this.accomplishList = accomplishList;
        this.selectFlg = selectFlg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        postAdapter.setCloseFlg(false);
        final ProcessJobsSelectModel model = (ProcessJobsSelectModel) postAdapter.getItem(position);
        final List<ProcessJobsSelectModel> showPostList = postAdapter.getShowPostList();
        if (model.isDeptOpen()) {
            model.setDeptOpen(false);
            List<ProcessJobsSelectModel> children = new ArrayList<ProcessJobsSelectModel>();
            // Walks forward until the first row at the same or a shallower level; every row before
            // it belongs to this subtree. Example: tapping a level-1 row at index 2, followed by a
            // level-2 row at 3, a level-3 row at 4 and a level-1 row at 5, removes rows 3 and 4.
            for (int i = position + 1; i < showPostList.size(); i++) {
                ProcessJobsSelectModel child = showPostList.get(i);
                if (model.getLevel() >= child.getLevel()) {
                    break;
                }
                children.add(child);
            }
            showPostList.removeAll(children);
            postAdapter.notifyDataSetChanged();
            return;
        }
        // Marked open before the asynchronous fetch, so a second tap while the fetch is pending
        // takes the closing branch.
        model.setDeptOpen(true);
        // postId keeps the id of the row most recently expanded.
        postId = model.getRoleId();
        new ProcessJobsManager(processJobsActivity).getPostList(postId, model.getLevel(), showAllGroupFlag, otherData, companyFlg,
                new ManagerCallback<List<ProcessJobsSelectModel>>() {
                    @Override
                    public void setResult(List<ProcessJobsSelectModel> result) {
                        if (result == null || result.isEmpty()) {
                            // 叶子岗位: 点击即选择/取消
                            model.setDeptOpen(false);
                            // The row is set back to closed, so the next tap fetches again instead
                            // of taking the closing branch.
                            postAdapter.selectJob(model, !model.isChecked());
                            return;
                        }
                        // The row's index is looked up again because the list may have changed
                        // while the fetch ran; if the row is no longer found, the children are
                        // inserted after the original position.
                        int index = showPostList.indexOf(model);
                        showPostList.addAll(index < 0 ? position + 1 : index + 1, result);
                        postAdapter.notifyDataSetChanged();
                    }
                });
    }
}
