package com.oa8000.information.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.component.widget.HeadImageView;
import com.oa8000.information.model.InformationPictureNewsModel;

import java.util.ArrayList;

/**
 * Shows picture news in the received-notice row layout information_receive. Only some of that
 * layout's views are bound.
 */
public class InformationPictureMsgAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<InformationPictureNewsModel> mData = null;

    /**
     * data must not be null, because getCount reads its size without a check.
     */
    public InformationPictureMsgAdapter(Context context, ArrayList<InformationPictureNewsModel> data) {

        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {

        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView name;
        TextView time;
        ImageView accessory;
        TextView categoryName;
        HeadImageView headImageView;
        TextView importantLevel;
        ImageView newsPicture;
        TextView titleName;
        ImageView informationUnread;
        RelativeLayout content;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int type = getItemViewType(position);
        final InformationPictureNewsModel informationPictureNewsModel = mData.get(position);
        if (convertView == null) {
            // accessory, categoryName and importantLevel are never assigned on this holder, so
            // they stay null and must not be used.
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.information_receive, null);
            viewHolder.name = convertView.findViewById(R.id.name);
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.categoryName = convertView.findViewById(R.id.categoryName);
            viewHolder.informationUnread = convertView.findViewById(R.id.informationUnread);
            viewHolder.newsPicture = convertView.findViewById(R.id.newsPicture);
            viewHolder.titleName = convertView.findViewById(R.id.titleName);
            viewHolder.content = convertView.findViewById(R.id.content);
            viewHolder.headImageView = convertView.findViewById(R.id.head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A read flag of 0 shows the unread marker. Any other value hides it.
        if (informationPictureNewsModel.getReadFlg() == 0) {
            viewHolder.informationUnread.setVisibility(View.VISIBLE);
        } else {
            viewHolder.informationUnread.setVisibility(View.GONE);
        }
        viewHolder.name.setText(informationPictureNewsModel.getSenderName());
        viewHolder.titleName.setText(informationPictureNewsModel.getMsgTitle());
        viewHolder.headImageView.showHeadImage(informationPictureNewsModel.getSenderId(),informationPictureNewsModel.getSenderName());
        viewHolder.time.setText(informationPictureNewsModel.getTime(this.mContext));
        // The picture view is always shown. Rows with no pictures only skip the load.
        viewHolder.newsPicture.setVisibility(View.VISIBLE);
        if(informationPictureNewsModel.getPictureModelList().size()>0){
            Glide.with(this.mContext).load(informationPictureNewsModel.getPictureModelList().get(0).getFullPath()).into(viewHolder.newsPicture);
        }
        return convertView;
    }




}
