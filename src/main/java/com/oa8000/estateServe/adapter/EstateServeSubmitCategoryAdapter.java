/*
 * Lists EstateServeTypeModel items, one name per row. The superclass inflates or reuses the row
 * and fills text1, and then this adapter puts the item's class name in its place.
 */
package com.oa8000.estateServe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oa8000.estateServe.model.EstateServeTypeModel;

import java.util.List;

/**
 * 报修类别、退单原因等分类的选择列表：每行显示分类名称。
 * 行布局需带 android.R.id.text1（如 android.R.layout.simple_list_item_1）。
 */
public class EstateServeSubmitCategoryAdapter extends ArrayAdapter<EstateServeTypeModel> {

    public EstateServeSubmitCategoryAdapter(Context context, int resource, List<EstateServeTypeModel> objects) {
        super(context, resource, android.R.id.text1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        // Replaces the text the superclass set from the item's toString with getClassName of the
        // model at this position.
        text.setText(getItem(position).getClassName());
        return view;
    }
}
