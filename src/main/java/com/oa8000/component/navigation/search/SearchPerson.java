/*
 * A filter field for users, departments or roles. Tapping the read-only text box or its select
 * button opens OrganizationPicker; the picked names are shown and the picked ids become the filter
 * result. selectedIds and selectedNames hold the current choice and are passed back to the picker,
 * so it opens with that choice. setInitValue clears both fields along with the text.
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
 * 筛选部品-人员/部门/岗位：点击后打开组织架构选择画面（多选），显示选中的名称。
 * 结果为选中对象的id，以";"连接（例如"u1;u2;"），没选时为空字符串。
 */
public class SearchPerson implements SearchBaseCom, View.OnClickListener {

    private final Context mContext;
    /** 0人员 1部门 2岗位 */
    private final int mode;
    private LinearLayout personLayout;
    private EditText showEdit;
    private String selectedIds = "";
    private String selectedNames = "";

    public SearchPerson(Context context, String title) {
        // Defaults to MODE_USER.
        this(context, title, OrganizationPicker.MODE_USER);
    }

    /**
     * @param mode 0人员 1部门 2岗位
     */
    public SearchPerson(Context context, String title, int mode) {
        mContext = context;
        this.mode = mode;
        personLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.component_filter_input, null);
        ((TextView) personLayout.findViewById(R.id.component_filter_title)).setText(title);
        showEdit = (EditText) personLayout.findViewById(R.id.component_filter_edit);
        // 只能通过选择画面选择，不能直接输入
        showEdit.setFocusable(false);
        // The edit box and the select button share onClick, so either one opens the picker.
        showEdit.setOnClickListener(this);
        TextView selectBtn = (TextView) personLayout.findViewById(R.id.component_filter_select);
        selectBtn.setVisibility(View.VISIBLE);
        selectBtn.setOnClickListener(this);
    }

    public LinearLayout getSearchView() {
        return personLayout;
    }

    @Override
    public void onClick(View v) {
        // A repeat tap that isFastDoubleClick reports is ignored, so the picker is not opened
        // twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        OrganizationPicker.pickOrganization(mContext, mode, selectedIds, selectedNames, new OrganizationPicker.Callback() {
            @Override
            public void onPicked(String ids, String names) {
                // The picker's strings replace the previous choice entirely, even when nothing is
                // picked.
                selectedIds = ids;
                selectedNames = names;
                showEdit.setText(names);
            }
        });
    }

    @Override
    public String getResult() {
        return selectedIds;
    }

    @Override
    public void setInitValue() {
        selectedIds = "";
        selectedNames = "";
        showEdit.setText("");
    }
}
