/*
 * Fills a list widget with menu buttons taken from a list of EstateMenuButtonModel objects. Each
 * row shows the model's name, its image and an unread marker that appears only when the model
 * reports unread items. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.oa8000.estateServe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.estateServe.model.EstateMenuButtonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单button适配器
 */
public class EstateMenuButtonListItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so a null argument leaves
     * it null, and getCount then reports zero rows.
     */
    private List<EstateMenuButtonModel> list = new ArrayList<>();

    public EstateMenuButtonListItemAdapter(List<EstateMenuButtonModel> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already has its child views cached in its tag, so lookups happen only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.estate_serve_menu_btn, null);
            holder.buttonName = (TextView) convertView.findViewById(R.id.buttonName);
            holder.buttonImg = (ImageView) convertView.findViewById(R.id.buttonImg);
            holder.haveUnread = (ImageView) convertView.findViewById(R.id.haveUnread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EstateMenuButtonModel bean = list.get(position);
        // Both branches are needed because a recycled row keeps the visibility left over from the
        // item it showed before.
        if (bean.isHaveUnread()) {
            holder.haveUnread.setVisibility(View.VISIBLE);
        } else {
            holder.haveUnread.setVisibility(View.GONE);
        }

        holder.buttonName.setText(bean.getName());
        // getImgPath supplies a drawable resource id, not a file path.
        holder.buttonImg.setImageResource(bean.getImgPath());

        return convertView;
    }


    class ViewHolder {
        public TextView buttonName;

        public ImageView buttonImg;

        public ImageView haveUnread;
    }
}
