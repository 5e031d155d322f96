/*
 * Builds a price range filter row with a minimum and a maximum text field, both looked up once in
 * the constructor, so the layout must contain both ids. The caller places getSearchView in its
 * screen, reads getResult to join the two trimmed entries, and calls setInitValue to empty both
 * fields.
 */
package com.oa8000.component.navigation.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;

/**
 * 筛选部品-金额区间：最低值和最高值两个输入框。
 * 结果与日期区间相同的格式"最低&&最高"，例如"100&&500"、只填最低为"100&&"；都没填时为空字符串。
 */
public class SearchPrice implements SearchBaseCom {

    private LinearLayout priceLayout;
    private EditText minEdit;
    private EditText maxEdit;

    public SearchPrice(Context context, String title) {
        priceLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.component_filter_price, null);
        ((TextView) priceLayout.findViewById(R.id.component_filter_price_title)).setText(title);
        minEdit = (EditText) priceLayout.findViewById(R.id.component_filter_price_min);
        maxEdit = (EditText) priceLayout.findViewById(R.id.component_filter_price_max);
    }

    public LinearLayout getSearchView() {
        return priceLayout;
    }

    @Override
    public String getResult() {
        // Both entries are trimmed, so a field holding only spaces counts as empty.
        String min = minEdit.getText().toString().trim();
        String max = maxEdit.getText().toString().trim();
        // Only when both trimmed entries are empty is the separator left out; one filled side is
        // enough to return a value.
        if (min.length() == 0 && max.length() == 0) {
            return "";
        }
        // Example: min "" and max "500" give "&&500"; min "100" and max "500" give "100&&500".
        return min + "&&" + max;
    }

    @Override
    public void setInitValue() {
        minEdit.setText("");
        maxEdit.setText("");
    }
}
