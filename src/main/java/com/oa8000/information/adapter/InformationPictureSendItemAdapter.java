/*
 * Lists pictures chosen for sending, each with a thumbnail from its local file and its digest
 * text, and lets the user remove one. The pictures list is shared with the owning
 * InformationPictureSendFragment. A delete tap removes the entry from this list, passes the list
 * back through setInformationDigestModelList, then refreshes the rows.
 */
package com.oa8000.information.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.information.fragment.InformationPictureSendFragment;
import com.oa8000.information.model.InformationDigestModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InformationPictureSendItemAdapter extends BaseAdapter {


    private List<InformationDigestModel> pictures = new ArrayList<>();
    private Context context;
    private InformationPictureSendFragment informationPictureSendFragment;

    public InformationPictureSendItemAdapter(InformationPictureSendFragment informationPictureSendFragment,List<InformationDigestModel> pictures, Context context) {
        this.informationPictureSendFragment = informationPictureSendFragment;
        this.context = context;
        this.pictures = pictures;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (pictures != null) {
            return pictures.size();
        }else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.information_picture_send_item, null);
            viewHolder.pictureDelete = convertView.findViewById(R.id.pictureDelete);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.digest = (TextView) convertView.findViewById(R.id.digest);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is rebuilt on every bind so its captured position is this row's current
        // index. After a removal, notifyDataSetChanged rebinds the rows and later items shift
        // down. Deleting index 1 of three moves the old index 2 to index 1, and its button gets
        // position 1 on the next bind.
        viewHolder.pictureDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                pictures.remove(position);
                informationPictureSendFragment.setInformationDigestModelList(pictures);
                notifyDataSetChanged();
            }
        });
        InformationDigestModel model = pictures.get(position);
        // The thumbnail comes from the local file path through a file Uri. Glide decodes it to a
        // 120 by 120 pixel target, so each row holds only a small bitmap.
        Uri uri = Uri.fromFile(new File(model.getFileLocalPath()));
        Glide.with(context).load(uri).override(120, 120).into(viewHolder.image);
        viewHolder.digest.setText(model.getPictureContent());
        return convertView;
    }

    class ViewHolder {

        public RelativeLayout pictureDelete;
        public ImageView image;
        public TextView digest;
    }

    /**
     * Pairs a title with an int image id. The id arrives as an Integer and is unboxed on
     * assignment, so passing null throws NullPointerException.
     */
    class Picture {
        private String title;
        private int imageId;

        public Picture(String title, Integer imageId) {
            this.imageId = imageId;
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public int getImageId() {
            return imageId;
        }
    }
}
