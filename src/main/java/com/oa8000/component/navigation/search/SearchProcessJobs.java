/*
 * Process job filter row built on the shared input layout: the user can type names into the field,
 * or tap the select button to open OrganizationPicker.pickProcessJobs, which writes the picked
 * names into the same field. The constructor clears the hint, shows the select button and makes
 * this object its click listener. onClick is the only way the picker opens. getResult reads
 * whatever the field holds at that moment, whether it was typed or picked.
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
 * 筛选部品-流程岗位：岗位名称可以直接输入，也可以点"请选择"从流程岗位中选（多选），
 * 选中的岗位名称以";"连接填入输入框。结果为输入框的内容（名称）。
 */
public class SearchProcessJobs implements SearchBaseCom, View.OnClickListener {

    private final Context mContext;
    private LinearLayout jobsLayout;
    private EditText jobsEdit;

    public SearchProcessJobs(Context context, String title) {
        mContext = context;
        jobsLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.component_filter_input, null);
        ((TextView) jobsLayout.findViewById(R.id.component_filter_title)).setText(title);
        jobsEdit = (EditText) jobsLayout.findViewById(R.id.component_filter_edit);
        jobsEdit.setHint("");
        TextView selectBtn = (TextView) jobsLayout.findViewById(R.id.component_filter_select);
        selectBtn.setVisibility(View.VISIBLE);
        selectBtn.setOnClickListener(this);
    }

    public LinearLayout getSearchView() {
        return jobsLayout;
    }

    @Override
    public void onClick(View v) {
        // Returns early when SingleClickSync reports a fast repeated tap, so a double tap does not
        // open the picker twice.
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        OrganizationPicker.pickProcessJobs(mContext, "", "", new OrganizationPicker.Callback() {
            @Override
            public void onPicked(String ids, String names) {
                // Only the names are kept and the picker's ids are dropped. The picked text
                // replaces anything typed before.
                jobsEdit.setText(names);
            }
        });
    }

    @Override
    public String getResult() {
        // Surrounding whitespace is removed, so a field holding only spaces yields an empty
        // string.
        return jobsEdit.getText().toString().trim();
    }

    @Override
    public void setInitValue() {
        jobsEdit.setText("");
    }
}
