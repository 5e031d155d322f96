/*
 * Plain text filter row: inflates the shared input layout, sets the title and clears the hint.
 * getResult returns the trimmed field text and setInitValue empties it. This class never touches
 * the layout's select button.
 */
package com.oa8000.component.navigation.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

/**
 * 筛选部品-文本：标题和一个输入框，结果为去掉首尾空白的输入内容
 */
public class SearchText implements SearchBaseCom {

    private LinearLayout textLayout;
    private EditText editText;

    public SearchText(Context context, String title) {
        textLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.component_filter_input, null);
        ((TextView) textLayout.findViewById(R.id.component_filter_title)).setText(title);
        editText = (EditText) textLayout.findViewById(R.id.component_filter_edit);
        editText.setHint("");
    }

    public LinearLayout getSearchView() {
        return textLayout;
    }

    @Override
    public String getResult() {
        // A field holding only spaces yields an empty string, the same as an untouched field.
        return editText.getText().toString().trim();
    }

    @Override
    public void setInitValue() {
        editText.setText("");
    }
}
