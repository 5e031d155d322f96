/*
 * Handles taps on the organisation post list, with the same flow as the user-group listener.
 * Person rows toggle their check and their entry in the caller's accomplishList, with single
 * choice (selectFlg 1) first clearing the previous selection. Other rows open or close: closing
 * removes the descendant rows from showPostList, the adapter's flat list, and opening asks
 * SelectManager for the node's children and inserts them under it when the callback fires. The
 * adapter is told to redraw after each change to the list.
 */
package com.oa8000.component.selectuser.activity;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.component.selectuser.adapter.SelectPostAdapter;
import com.oa8000.component.selectuser.manager.SelectManager;
import com.oa8000.component.selectuser.model.SelectModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 组织结构岗位人员listView点击监听
 */
public class PostClickListener implements AdapterView.OnItemClickListener {
    //链接数据
    private List<SelectModel> showList;
    /**
     * The adapter's displayed list, fetched on each click and edited in place.
     */
    private List<SelectModel> showPostList;
    private List<SelectModel> accomplishList = new ArrayList<SelectModel>();
    private SelectPostAdapter postAdapter;
    private Context context;
    private String postId;
    private String selectUserIdList;
    private String selectDeptIdList;
    //是否显示用户组所有人员标记
    private Boolean showAllGroupFlag;
    private String otherData;
    private int position;
    //区分选择规则标记（单选还是多选）
    private int selectFlg = 2;
    private int companyFlg = 0;
    private SelectUserActivity selectActivity;
    private int numCount;

    public PostClickListener(SelectPostAdapter postAdapter, Context context, String postId, String selectUserIdList, String selectDeptIdList, Boolean showAllGroupFlag, String otherData, int companyFlg, List<SelectModel> accomplishList, int selectFlg) {
        this.accomplishList = accomplishList;
        this.selectFlg = selectFlg;
        this.postAdapter = postAdapter;
        this.context = context;
        this.postId = postId;
        this.selectUserIdList = selectUserIdList;
        this.selectDeptIdList = selectDeptIdList;
        this.showAllGroupFlag = showAllGroupFlag;
        this.otherData = otherData;
        this.companyFlg = companyFlg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        postAdapter.setCloseFlg(false);
        this.position = position;
        SelectModel selectModel = (SelectModel) postAdapter.getItem(position);
        // Reading the list on each click keeps the edits in step with what the adapter shows now.
        showPostList = postAdapter.getShowPostList();
        if (selectModel.isPerson()) {
            if (!selectModel.isChecked()) {
                //选择规则为单选的情况
                if (selectFlg == 1) {
                    // In single choice, the children of the post most recently expanded and every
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
                postAdapter.getNumCount(accomplishList, status, selectModel);
            } else {
                // The selection list is passed unchanged to getNumCount, with status false marking
                // an uncheck.
                selectModel.setChecked(false);
                boolean status = false;
                postAdapter.getNumCount(accomplishList, status, selectModel);
            }
        } else if (!selectModel.isPerson()) {
            //通过点击事件打开或关闭集合
            if (selectModel.isDeptOpen()) {
                selectModel.setDeptOpen(false);
                List<SelectModel> list = new ArrayList<SelectModel>();
                // Descendants are the rows directly after the node whose level is greater than its
                // own. Example: a level-2 post at position 5 followed by levels 3, 3, 2 removes
                // positions 6 and 7 only.
                for (int i = position + 1; i < showPostList.size(); i++) {
                    SelectModel model = showPostList.get(i);
                    if (selectModel.getLevel() >= model.getLevel()) {
                        break;
                    }
                    list.add(model);
                }
                showPostList.removeAll(list);
                postAdapter.notifyDataSetChanged();
                // Returning keeps the next check, which would now see the node closed, from
                // reopening it.
                return;
            }
            if (!selectModel.isDeptOpen()) {
                selectModel.setDeptOpen(true);
                // The clicked node's post id replaces the one given to the constructor and is what
                // the child query uses.
                postId = selectModel.getHrPostId();
                final List<SelectModel> childList = new LinkedList<SelectModel>();
                showList = childList;
                // The node's level goes with the request, together with the flags and otherData
                // stored at construction.
                int level = selectModel.getLevel();
                SelectManager selectManager = new SelectManager(context);
                selectManager.getPostList(postId, level, selectUserIdList, selectDeptIdList, showAllGroupFlag, otherData, companyFlg, new ManagerCallback<List<SelectModel>>() {
                    @Override
                    public void setResult(List<SelectModel> result) {
                        childList.addAll(result);
                        // The node is found again when the reply arrives because the list may have
                        // changed meanwhile; if it is no longer shown, the children are not added.
                        int index = showPostList.indexOf(selectModel);
                        if (index < 0) {
                            return;
                        }
                        int count = 0;
                        for (int i = 0; i < childList.size(); i++) {
                            // Rows are inserted directly under the clicked node, as it stands when
                            // the reply arrives, in fetched order.
                            showPostList.add(index + 1 + count, childList.get(i));
                            count++;
                        }
                        postAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }
}
