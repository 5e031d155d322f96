package com.oa8000.base.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * OA 分页列表适配器基类（OaBaseSimpleListActivity 使用）：数据为传入的列表本身，列表变化后调用
 * notifyDataSetChanged 刷新
 *
 * @param <T> 行数据类型
 */
public abstract class OaBaseSimpleListAdapter<T> extends ArrayAdapter<T> {

    /**
     * @param context            上下文
     * @param textViewResourceId 行布局
     * @param objects            数据
     */
    public OaBaseSimpleListAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
    }
}
