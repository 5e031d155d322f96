/*
 * ArrayAdapter over saved AccountDb entries. getView fills one TextView per row and reuses a
 * recycled view when one is given.
 */
package com.oa8000.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oa8000.base.db.model.AccountDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页面中已保存账号的列表：每行显示服务器地址和登录id。
 * 布局（如android.R.layout.simple_list_item_1）需含有id为android.R.id.text1的TextView。
 */
public class LoginIpAdapter extends ArrayAdapter<AccountDb> {

    private int resourceId;

    public LoginIpAdapter(Context context, int textViewResourceId, List<AccountDb> objects) {
        // 没有保存的账号时为空列表
        super(context, textViewResourceId, objects != null ? objects : new ArrayList<AccountDb>());
        // The layout id is stored because getView inflates the row itself rather than relying on
        // ArrayAdapter's own view creation.
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountDb account = getItem(position);
        View view = convertView;
        if (view == null) {
            // Inflated with attachToRoot false, so the parent only supplies layout params and the
            // list view adds the row.
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        }
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        // Row text is getUserIp, two spaces, then getUserId; for example ip "srv" and id "u1" show
        // as "srv  u1".
        text.setText(account.getUserIp() + "  " + account.getUserId());
        return view;
    }
}
