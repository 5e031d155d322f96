/*
 * Plain holder for one selection component: what to choose, whether multiple picks are allowed,
 * and the chosen ids and names. Only selectedId and selectedName have setters, so they are the
 * only fields this class lets callers write after a choice. The rest are read-only here.
 */
package com.oa8000.main.model;

/**
 * 首页（H5）表单的选择组件：选择的内容（person、dept、hrpost、processJobs）、是否多选、
 * 已选的id和名称。选择结果写回后以JSON交给页面。
 */
public class ComponentModel {
    // 选择内容
    private String chooseContent;
    // 是否多选
    private boolean moreSelect;
    // 已选id
    private String selectedId;
    // 已选名称
    private String selectedName;
    // 已选人员id列表
    private String selectedUserIdList;
    // 已选部门id列表
    private String selectedDeptIdList;

    public String getChooseContent() {
        return chooseContent;
    }

    public boolean isMoreSelect() {
        return moreSelect;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public String getSelectedName() {
        return selectedName;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    public String getSelectedUserIdList() {
        return selectedUserIdList;
    }

    public String getSelectedDeptIdList() {
        return selectedDeptIdList;
    }
}
