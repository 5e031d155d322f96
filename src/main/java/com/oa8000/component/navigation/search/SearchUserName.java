/*
 * Filter row for a person, department or post name. The field accepts typed text, and the select
 * button opens OrganizationPicker.pickOrganization in the stored mode and writes the picked names
 * back. The two-argument constructor defaults the mode to OrganizationPicker.MODE_USER. getResult
 * returns the trimmed field text and setInitValue empties it.
 */
package com.oa8000.component.navigation.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.SingleClickSync;

/**
 * 筛选部品-人员/部门/岗位名称：名称可以直接输入，也可以点"请选择"从组织架构中选（多选），
 * 选中的名称以";"连接填入输入框。结果为输入框的内容（名称，不是id）。
 */
public class SearchUserName implements SearchBaseCom, View.OnClickListener {

    private final Context mContext;
    /** 0人员 1部门 2岗位 */
    private final int mode;
    private LinearLayout nameLayout;
    private EditText nameEdit;

    public SearchUserName(Context context, String title) {
        this(context, title, OrganizationPicker.MODE_USER);
    }

    /**
     * @param mode 0人员 1部门 2岗位
     */
    public SearchUserName(Context context, String title, int mode) {
        mContext = context;
        // Passed unchanged to the picker on every tap; the constructor does not check its range.
        this.mode = mode;
        nameLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.component_filter_input, null);
        ((TextView) nameLayout.findViewById(R.id.component_filter_title)).setText(title);
        nameEdit = (EditText) nameLayout.findViewById(R.id.component_filter_edit);
        nameEdit.setHint("");
        TextView selectBtn = (TextView) nameLayout.findViewById(R.id.component_filter_select);
        selectBtn.setVisibility(View.VISIBLE);
        selectBtn.setOnClickListener(this);
    }

    public LinearLayout getSearchView() {
        return nameLayout;
    }

    @Override
    public void onClick(View v) {
        // A fast repeated tap returns early, so the picker is not opened twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        OrganizationPicker.pickOrganization(mContext, mode, "", "", new OrganizationPicker.Callback() {
            @Override
            public void onPicked(String ids, String names) {
                // The picked names overwrite any typed text, and the ids are discarded.
                nameEdit.setText(names);
            }
        });
    }

    @Override
    public String getResult() {
        // Trimmed, so a field holding only spaces yields an empty string.
        return nameEdit.getText().toString().trim();
    }

    @Override
    public void setInitValue() {
        nameEdit.setText("");
    }
}
