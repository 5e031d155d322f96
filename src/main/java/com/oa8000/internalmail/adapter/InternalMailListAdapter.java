/*
 * Fills each row of the internal mail list from an InternalMailModel using the view holder
 * pattern. A row view is inflated from the constructor's layout only when no recycled view is
 * passed in, and its child views are looked up once and kept in the view's tag. Each call then
 * rewrites every shown text and icon visibility for the current item.
 */
package com.oa8000.internalmail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.internalmail.model.InternalMailModel;

import java.util.List;

/**
 * 内部邮件列表适配器
 */
public class InternalMailListAdapter extends OaBaseSimpleListAdapter<InternalMailModel> {

    /**
     * Kept so getView can inflate new rows from the layout passed to the constructor.
     */
    private int resourceId;

    public InternalMailListAdapter(@NonNull Context context, int resource, List<InternalMailModel> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled convertView already carries its ViewHolder in its tag, so findViewById runs
        // only for newly inflated rows.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.headImage = (HeadImageView) view.findViewById(R.id.mail_list_item_head);
            viewHolder.userName = (TextView) view.findViewById(R.id.mail_list_item_user);
            viewHolder.title = (TextView) view.findViewById(R.id.mail_list_item_title);
            viewHolder.time = (TextView) view.findViewById(R.id.mail_list_item_time);
            viewHolder.unread = (ImageView) view.findViewById(R.id.mail_list_item_unread);
            viewHolder.attachment = (ImageView) view.findViewById(R.id.mail_list_item_attachment);
            viewHolder.important = (ImageView) view.findViewById(R.id.mail_list_item_important);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        InternalMailModel model = getItem(position);
        viewHolder.headImage.showHeadImage(model.getSender(), model.getSenderName());
        viewHolder.userName.setText(model.getSenderName());
        String title = model.getMsgTitle();
        // An empty title shows the internalMailNoTitle text instead of a blank line.
        viewHolder.title.setText(OaBaseTools.isEmpty(title) ? getContext().getString(R.string.internalMailNoTitle) : title);
        // A null time leaves the field blank instead of being passed to formatDate.
        viewHolder.time.setText(model.getTime() == null ? "" : OaBaseTools.formatDate(getContext(), model.getTime()));
        // Each icon's visibility is set in both cases because a recycled row keeps whatever
        // visibility it had for the mail it showed last.
        viewHolder.unread.setVisibility(model.isReadFlg() ? View.GONE : View.VISIBLE);
        viewHolder.attachment.setVisibility(model.isAttachmentFlg() ? View.VISIBLE : View.GONE);
        viewHolder.important.setVisibility(model.isImportantFlg() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Holds one row's child views so they are not looked up again when the row is reused.
     */
    class ViewHolder {
        HeadImageView headImage;
        TextView userName;
        TextView title;
        TextView time;
        ImageView unread;
        ImageView attachment;
        ImageView important;
    }
}
