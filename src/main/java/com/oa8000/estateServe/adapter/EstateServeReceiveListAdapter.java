/*
 * Fills each row of a person list with the person's name and phone number, taken from the list
 * given to the base adapter. The editable phone field is always hidden, so every row is read-only.
 * A row is inflated once from the given layout id and then reused through a holder kept in its
 * tag, so later binds only reset text and visibility.
 */
package com.oa8000.estateServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.estateServe.model.EstateServeReceivePersonModel;

import java.util.List;

/**
 * 类描述:接收人列表适配器
 */

public class EstateServeReceiveListAdapter extends OaBaseSimpleListAdapter<EstateServeReceivePersonModel> {
    /**
     * 本地Context
     */
    private Context context;
    /**
     * itemId
     */
    private int resourceId;
    /**
     * The same list object passed to the base constructor. It is stored but not read elsewhere in
     * this adapter.
     */
    private List<EstateServeReceivePersonModel> list;
    private boolean isEdit = false;

    /**
     * @decription 构造函数
     *
     */
    public EstateServeReceiveListAdapter(Context context, int resourceId, List<EstateServeReceivePersonModel> list) {
        super(context, resourceId, list);
        this.resourceId = resourceId;
        this.context = context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EstateServeReceivePersonModel personModel = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Passing the parent with false applies the parent's layout params without attaching
            // the row; the list view attaches it itself.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.telPhone = (TextView) convertView.findViewById(R.id.telPhone);
            viewHolder.personName = (TextView) convertView.findViewById(R.id.personName);
            viewHolder.writePhoneNum = (EditText) convertView.findViewById(R.id.writePhoneNum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set again on each bind, not only at inflation, so a reused row always
        // shows the fixed phone text and never the edit field.
        viewHolder.telPhone.setVisibility(View.VISIBLE);
        viewHolder.writePhoneNum.setVisibility(View.GONE);
        // The phone and name come straight from the model at this position; no formatting or
        // fallback text is applied.
        viewHolder.telPhone.setText(personModel.getStaffTel());
        viewHolder.personName.setText(personModel.getStaffName());
        return convertView;
    }

    /**
     * 内部类 值存放类
     */
    class ViewHolder {
        /**
         * 负责人
         */
        TextView personName;
        /**
         * 电话
         */
        TextView telPhone;
        /**
         * 手写电话
         */
        EditText writePhoneNum;
    }

}
