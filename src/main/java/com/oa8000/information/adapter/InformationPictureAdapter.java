/*
 * Shows picture-news items in two row shapes. Items with fewer than three pictures use the
 * constructor's layout with one image; the rest use information_picture_more_item with three
 * images. getItemViewType and getViewTypeCount declare the two kinds, so the list hands getView a
 * recycled row of the same kind, and its tag can be cast to the matching holder. Title, sender and
 * time text come from the model, and Glide loads the images from the pictures' full paths into the
 * holder's ImageViews.
 */
package com.oa8000.information.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.adapter.OaBaseSimpleListAdapter;
import com.oa8000.information.model.InformationPictureNewsModel;

import java.util.ArrayList;
import java.util.List;

public class InformationPictureAdapter extends OaBaseSimpleListAdapter<InformationPictureNewsModel> {
    private Context mContext;
    private int resource;
    /**
     * The same list object is handed to the base adapter; getItemViewType counts pictures from
     * this reference, while getView reads items through getItem.
     */
    private List<InformationPictureNewsModel> pictureList = new ArrayList<>();

    public InformationPictureAdapter(@NonNull Context context, int resource, List<InformationPictureNewsModel> pictureList) {
        super(context, resource,pictureList);
        this.resource = resource;
        this.pictureList = pictureList;
        this.mContext = context;
    }


    /**
     * Zero, one or two pictures map to few; three or more map to more. For example, 2 pictures
     * give few and 5 give more.
     */
    @Override
    public int getItemViewType(int position) {

        if (pictureList.get(position).getPictureModelList().size() < 3) {
            return few;
        } else {
            return more;
        }

    }

    /**
     * Type values must stay within 0 to getViewTypeCount() - 1, because the list uses them to
     * index its pools of recycled rows.
     */
    private static final int few = 0;
    private static final int more = 1;

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        InformationPictureNewsModel model = getItem(position);
        int type = getItemViewType(position);
        // Only a new row is inflated and its views looked up; which layout is used depends on the
        // position's type.
        if (convertView == null) {
            switch (type) {
                case few:
                    viewHolder1 = new ViewHolder1();
                    convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
                    viewHolder1.fewPictureTitle = (TextView) convertView.findViewById(R.id.fewPictureTitle);
                    viewHolder1.fewPicture = (ImageView) convertView.findViewById(R.id.fewPicture);
                    viewHolder1.senderName = (TextView) convertView.findViewById(R.id.senderName);
                    viewHolder1.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder1.fewPictureLayout = (RelativeLayout) convertView.findViewById(R.id.fewPictureLayout);
                    convertView.setTag(viewHolder1);
                    break;

                case more:
                    viewHolder2 = new ViewHolder2();
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.information_picture_more_item, parent, false);
                    viewHolder2.morePictureTitle = (TextView) convertView.findViewById(R.id.morePictureTitle);
                    viewHolder2.morePictureFr = (ImageView) convertView.findViewById(R.id.morePictureFr);
                    viewHolder2.morePictureSe = (ImageView) convertView.findViewById(R.id.morePictureSe);
                    viewHolder2.morePictureTh = (ImageView) convertView.findViewById(R.id.morePictureTh);
                    viewHolder2.senderName = (TextView) convertView.findViewById(R.id.senderName);
                    viewHolder2.time = (TextView) convertView.findViewById(R.id.time);
                    viewHolder2.morePictureLayout = (RelativeLayout) convertView.findViewById(R.id.morePictureLayout);
                    convertView.setTag(viewHolder2);
                    break;
            }
        } else {
            // The recycled row is of this position's type, so its tag casts to the matching
            // holder; setting the same tag again leaves it unchanged.
            switch (type) {
                case few:
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                    convertView.setTag(viewHolder1);
                    break;
                case more:
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                    convertView.setTag(viewHolder2);
                    break;
            }
        }
        switch (type) {
            case few:
                // Text and images are rebound on every call, so a recycled row shows only the
                // current item.
                viewHolder1.fewPictureTitle.setText(model.getMsgTitle());
                viewHolder1.senderName.setText(model.getSenderName());
                viewHolder1.time.setText(model.getTime(this.mContext));
                // With no pictures, fewPicture is cleared so a recycled row shows no earlier image.
                if(model.getPictureModelList().size()>0){
                    Glide.with(this.mContext).load(model.getPictureModelList().get(0).getFullPath()).into(viewHolder1.fewPicture);
                } else {
                    Glide.with(this.mContext).load((String) null).into(viewHolder1.fewPicture);
                }
                break;
            case more:
                viewHolder2.morePictureTitle.setText(model.getMsgTitle());
                viewHolder2.senderName.setText(model.getSenderName());
                viewHolder2.time.setText(model.getTime(this.mContext));
                // Under getItemViewType's rule a more row has at least three pictures, so indexes
                // 1 and 2 exist and this size check passes. Pictures after the third are not
                // shown.
                if(model.getPictureModelList().size()>0){
                    Glide.with(this.mContext).load(model.getPictureModelList().get(0).getFullPath()).into(viewHolder2.morePictureFr);
                    Glide.with(this.mContext).load(model.getPictureModelList().get(1).getFullPath()).into(viewHolder2.morePictureSe);
                    Glide.with(this.mContext).load(model.getPictureModelList().get(2).getFullPath()).into(viewHolder2.morePictureTh);
                }
                break;
        }
        return convertView;
    }

    /**
     * Views of a single-image row, cached in its tag.
     */
    class ViewHolder1 {
        TextView fewPictureTitle;
        ImageView fewPicture;
        TextView senderName;
        TextView time;
        RelativeLayout fewPictureLayout;
    }

    /**
     * Views of a three-image row; the three images take the first three pictures in list order.
     */
    class ViewHolder2 {
        TextView morePictureTitle;
        ImageView morePictureFr;
        ImageView morePictureSe;
        ImageView morePictureTh;
        TextView senderName;
        TextView time;
        RelativeLayout morePictureLayout;

    }


}
