/*
 * Department tree list, meaning departments and their people; all drawing and selection behaviour
 * is inherited from SelectTreeAdapter, and this class only adds an accessor for the shown rows.
 */
package com.oa8000.component.selectuser.adapter;

import android.content.Context;

import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;

import java.util.List;

/**
 * 部门树 (部门及其人员) 列表adapter
 */
public class SelectDeptAdapter extends SelectTreeAdapter {

    /**
     * Reorders the arguments into the parent constructor's order.
     */
    public SelectDeptAdapter(List<SelectModel> showVariousList, Context context, List<SelectModel> accomplishList,
                             int companyFlg, SelectUserActivity selectActivity, int numCount, int selectFlg) {
        super(showVariousList, context, accomplishList, selectActivity, companyFlg, numCount, selectFlg);
    }

    /**
     * 显示中的列表 (展开/收起时直接修改)
     */
    public List<SelectModel> getShowVariousList() {
        // Returns the live list, so in-place edits appear once the adapter is notified.
        return showList;
    }
}
