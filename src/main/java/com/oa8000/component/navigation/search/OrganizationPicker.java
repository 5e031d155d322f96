/*
 * Opens an organization or process-role selection Activity in multi-select mode and turns its
 * result into two ";"-joined strings for a Callback. Before starting the Activity, each method
 * stores a listener in that Activity's static field. When the Activity calls the listener, it
 * walks the selected list and passes the ids and names to the caller. Because the field is static
 * and overwritten on every call, only the most recent picker's callback is kept.
 */
package com.oa8000.component.navigation.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oa8000.component.processjob.activity.ProcessJobsActivity;
import com.oa8000.component.processjob.model.ProcessJobsSelectModel;
import com.oa8000.component.selectuser.activity.SelectUserActivity;
import com.oa8000.component.selectuser.model.SelectModel;

import java.util.List;

/**
 * 筛选部品用的选择器入口：打开人员/部门/岗位选择画面或流程岗位选择画面（多选），
 * 通过这些画面的静态回调取得结果，把id和名称各自以";"连接后交给Callback。
 * 筛选区域是PopupWindow，拿不到onActivityResult，所以使用静态回调。
 */
final class OrganizationPicker {

    /** 人员 */
    static final int MODE_USER = 0;
    /** 部门 */
    static final int MODE_DEPT = 1;
    /** 岗位 */
    static final int MODE_POST = 2;

    interface Callback {
        void onPicked(String ids, String names);
    }

    private OrganizationPicker() {
    }

    /**
     * 打开人员/部门/岗位选择（SelectUserActivity，多选）
     *
     * @param mode  MODE_USER / MODE_DEPT / MODE_POST（即SelectUserActivity的companyFlg）
     * @param ids   已选id（";"分隔），用于初始选中
     * @param names 已选名称（";"分隔）
     */
    static void pickOrganization(Context context, final int mode, String ids, String names, final Callback callback) {
        // Assigned before startActivity so the listener is in place when the screen reports back.
        // Any listener left by an earlier call is replaced.
        SelectUserActivity.selectUserCallInterface = new SelectUserActivity.SelectUserCallInterface() {
            @Override
            public void selectUserCall(List<SelectModel> selectUserList) {
                StringBuilder idStr = new StringBuilder();
                StringBuilder nameStr = new StringBuilder();
                // A null list yields two empty strings, so the callback still runs, with empty ids
                // and names.
                if (selectUserList != null) {
                    for (SelectModel model : selectUserList) {
                        // mode decides which fields are read. Any value other than MODE_DEPT or
                        // MODE_POST reads the user id and name. Example: users u1 named A and u2
                        // named B give ids "u1;u2;" and names "A;B;".
                        if (mode == MODE_DEPT) {
                            idStr.append(model.getDeptId()).append(";");
                            nameStr.append(model.getName()).append(";");
                        } else if (mode == MODE_POST) {
                            idStr.append(model.getHrPostId()).append(";");
                            nameStr.append(model.getPostName()).append(";");
                        } else {
                            idStr.append(model.getUserId()).append(";");
                            nameStr.append(model.getUserName()).append(";");
                        }
                    }
                }
                callback.onPicked(idStr.toString(), nameStr.toString());
            }
        };
        Intent intent = new Intent(context, SelectUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("companyFlg", mode);
        // 2：多选
        bundle.putInt("selectFlg", 2);
        bundle.putInt("unActivity", 0);
        // Null ids or names are sent as empty strings.
        bundle.putString("selectedId", ids == null ? "" : ids);
        bundle.putString("selectedName", names == null ? "" : names);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开流程岗位选择（ProcessJobsActivity，多选）
     */
    static void pickProcessJobs(Context context, String ids, String names, final Callback callback) {
        // Uses the same static-listener pattern as pickOrganization, but on ProcessJobsActivity's
        // own field.
        ProcessJobsActivity.selectUserCallInterface = new ProcessJobsActivity.SelectUserCallInterface() {
            @Override
            public void selectUserCall(List<ProcessJobsSelectModel> accomplishList) {
                StringBuilder idStr = new StringBuilder();
                StringBuilder nameStr = new StringBuilder();
                if (accomplishList != null) {
                    for (ProcessJobsSelectModel model : accomplishList) {
                        // Each role adds its id and name with a trailing ";", in list order.
                        idStr.append(model.getRoleId()).append(";");
                        nameStr.append(model.getRoleName()).append(";");
                    }
                }
                callback.onPicked(idStr.toString(), nameStr.toString());
            }
        };
        Intent intent = new Intent(context, ProcessJobsActivity.class);
        Bundle bundle = new Bundle();
        // 2 is multi-select, as in pickOrganization.
        bundle.putInt("selectFlg", 2);
        // 0：完成时返回结果（1时完成按钮不返回）
        bundle.putInt("unActivity", 0);
        bundle.putString("selectedId", ids == null ? "" : ids);
        bundle.putString("selectedName", names == null ? "" : names);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
