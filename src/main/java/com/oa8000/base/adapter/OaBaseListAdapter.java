/*
 * Base adapter for plain lists whose only shared behaviour is using each row's position as its id.
 */
package com.oa8000.base.adapter;

import android.widget.BaseAdapter;

/**
 * OA 普通列表（通讯录、流程设置等）适配器基类：子类自行持有数据
 */
public abstract class OaBaseListAdapter extends BaseAdapter {

    /**
     * 默认以位置作为 id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
