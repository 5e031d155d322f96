/*
 * User-group tree list, meaning groups and their members; all drawing and selection behaviour is
 * inherited from SelectTreeAdapter, and this class only adds an accessor for the shown rows.
 */
package com.oa8000.component.selectuser.adapter;

import android.content.Context;

import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;

import java.util.List;

/**
 * 用户组 (用户组及其人员) 列表adapter
 */
public class SelectGroupAdapter extends SelectTreeAdapter {

    /**
     * companyFlg comes first here and is passed to the parent in its own position.
     */
    public SelectGroupAdapter(int companyFlg, List<SelectModel> showGroupList, Context context,
                              List<SelectModel> accomplishList, SelectUserActivity selectActivity, int numCount, int selectFlg) {
        super(showGroupList, context, accomplishList, selectActivity, companyFlg, numCount, selectFlg);
    }

    /**
     * 显示中的列表 (展开/收起时直接修改)
     */
    public List<SelectModel> getShowVariousList() {
        // Returns the live list, so in-place edits appear once the adapter is notified.
        return showList;
    }
}
