/*
 * Shows one page of the shared button list in a GridView. Each instance gets the full list, its
 * page index and the page size, and maps a local position to a list index by adding index times
 * page size. Views are recycled through a ViewHolder tag that holds the name text and the image.
 */
package com.oa8000.trace.tracedetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.trace.model.TraceDetailMoreModel;

import java.util.List;

/**
 * 更多按钮分页的GridView适配器
 */
public class TraceDetailMoreButtonAdpter extends BaseAdapter {

    //定义内容上下文对象
    private Context context;
    //定义内容集合
    private List<TraceDetailMoreModel> lists;
    //分页大小
    private int mPargerSize;
    //第几页
    private int mIndex;

    public TraceDetailMoreButtonAdpter(Context context, List<TraceDetailMoreModel> lists, int mIndex, int mPargerSize) {
        this.context = context;
        this.lists = lists;
        this.mIndex = mIndex; //第几页
        this.mPargerSize = mPargerSize; //每页显示的条目
    }

    @Override
    public int getCount() {
        //最后一页有多少条标记
        int flg;
        // A page before the last is full and the last holds the remainder: with 19 items and size
        // 8, page 0 has 8 and page 2 has 19 - 16 = 3, while 16 items give page 1 exactly 8 because
        // 16 is not greater than 16.
        if (lists.size() > (mIndex + 1) * mPargerSize) {
            flg = mPargerSize;
        } else {
            flg = lists.size() - mIndex * mPargerSize;
        }
        return flg;
    }

    @Override
    public TraceDetailMoreModel getItem(int position) {
        return lists.get(position + mIndex * mPargerSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index in the full list, not the position within the page.
        return position + mIndex * mPargerSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A recycled view keeps its holder in the tag, so child lookups happen only on first
        // inflation.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.trace_bottom_menu_item, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.trace_template_name);
            holder.iv_nul = (ImageView) convertView.findViewById(R.id.trace_template_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Same absolute index as getItem; the name is appended to an empty string, so a null name
        // shows as "null" instead of failing.
        int pos = position + mIndex * mPargerSize;

        //模板名
        holder.tv_name.setText("" + lists.get(pos).getName());
        //图片
        holder.iv_nul.setImageResource(lists.get(pos).getImage());

        return convertView;
    }

    //定义ViewHolder
    public static class ViewHolder {
        private TextView tv_name;
        private ImageView iv_nul;
    }
}
