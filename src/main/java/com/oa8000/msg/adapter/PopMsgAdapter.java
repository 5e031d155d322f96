/*
 * Shows the items of a drop-down menu, each row with a label and an image taken from a
 * DropDownModel. The row layout is passed into the constructor and inflated in getView. The views
 * found by id are cached in a holder stored as the view's tag.
 */
package com.oa8000.msg.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.component.dropdown.DropDownModel;

import java.util.List;

public class PopMsgAdapter extends OaBaseSimpleListAdapter<DropDownModel> {
    private int resourceId;
    private Context context;

    /**
     * The layout given here is inflated for every row, so it has to contain pop_menu_item_title
     * and pop_menu_item_pic.
     */
    public PopMsgAdapter(@NonNull Context context, int resource, List<DropDownModel> objects) {
        super(context, resource, objects);
        this.context = context;
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DropDownModel menuItem = getItem(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated against the parent without attaching to it, so the root's layout_
            // attributes turn into real layout params.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.menuName = (TextView) convertView.findViewById(R.id.pop_menu_item_title);
            viewHolder.menuPic = (ImageView) convertView.findViewById(R.id.pop_menu_item_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each bind sets both the text and the image, so a recycled row shows nothing from its
        // previous item.
        viewHolder.menuName.setText(menuItem.getShowValue());
        viewHolder.menuPic.setImageResource(menuItem.getshowPicId());
        return convertView;
    }

    class ViewHolder {

        TextView menuName;
        ImageView menuPic;
    }
}
