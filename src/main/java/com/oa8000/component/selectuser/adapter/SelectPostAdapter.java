/*
 * Post tree list, meaning posts and their people; all drawing and selection behaviour is inherited
 * from SelectTreeAdapter, and this class only adds an accessor for the shown rows.
 */
package com.oa8000.component.selectuser.adapter;

import android.content.Context;

import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;

import java.util.List;

/**
 * 岗位树 (岗位及其人员) 列表adapter
 */
public class SelectPostAdapter extends SelectTreeAdapter {

    /**
     * Leaves every list null, so getCount reports 0.
     */
    public SelectPostAdapter() {
    }

    public SelectPostAdapter(int selectFlg, List<SelectModel> showPostList, Context context,
                             List<SelectModel> accomplishList, SelectUserActivity selectActivity, int companyFlg) {
        // The starting count is the size of the given selection, so accomplishList must be
        // non-null here.
        super(showPostList, context, accomplishList, selectActivity, companyFlg, accomplishList.size(), selectFlg);
    }

    /**
     * 显示中的列表 (展开/收起时直接修改)
     */
    public List<SelectModel> getShowPostList() {
        return showList;
    }
}
