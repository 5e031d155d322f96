package com.oa8000.base;

import android.widget.BaseAdapter;

/**
 * OA 列表适配器基类：子类自行持有数据，实现 getCount / getItem / getItemId / getView
 */
public abstract class OaBaseAdapter extends BaseAdapter {

    /**
     * 默认以位置作为 id
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
