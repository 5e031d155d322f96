/*
 * Shows a grid of picture and video thumbnails from a FileModel list. Each row has a delete
 * control, and video rows also have a play control. An item is loaded from the server (base domain
 * plus full path) or from its local path, depending on isLocal. Deleting removes the item from the
 * shared list, hands that list back to the detail activity and redraws the grid. Video thumbnails
 * arrive through a MediaUtils callback in http(). That callback checks the holder's boundPicture
 * so that a late result cannot overwrite a row that now shows another item.
 */
package com.oa8000.estateServe.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.oa8000.App;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseAdapter;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.estateServe.activity.EstateServeReceiveDetailActivity;
import com.oa8000.estateServe.activity.EstateServeVideoPlayActivity;
import com.oa8000.estateServe.service.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:物业-接收信息适配器
 */

public class EstateServeReceivePicItemAdapter extends OaBaseAdapter {
    /**
     *  图片集合
     */
    private List<FileModel> pictures = new ArrayList<FileModel>();
    /**
     * context 上下文
     */
    private Context context;
    /**
     * activityInstance activity 对象
     */
    private EstateServeReceiveDetailActivity estateServeReceiveDetailActivity;


    /**
     * Keeps the caller's list itself, not a copy, so the delete button's removals also change that
     * list. The same list is then passed back through setInformationDigestModelList.
     */
    public EstateServeReceivePicItemAdapter(EstateServeReceiveDetailActivity estateServeReceiveDetailActivity, 
                                            List<FileModel> pictures, Context context) {
        this.estateServeReceiveDetailActivity = estateServeReceiveDetailActivity;
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        if (pictures != null) {
            return pictures.size();
        } else {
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

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout params declared in the XML are not
            // applied to the cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.estate_serve_picitem, null);
            holder.pictureDelete = (RelativeLayout) convertView.findViewById(R.id.pictureDelete);
            // The delete control is shown once at inflation, and nothing in this adapter hides it
            // later.
            holder.pictureDelete.setVisibility(View.VISIBLE);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_icon);
            holder.playImg = (ImageView) convertView.findViewById(R.id.playImg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind so that it captures this bind's position.
        // Removing at that index shifts later items down by one, and notifyDataSetChanged rebinds
        // the rows with their new positions.
        holder.pictureDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that SingleClickSync reports as too soon after the last one, so
                // one quick double tap cannot delete two items.
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                pictures.remove(position);
                estateServeReceiveDetailActivity.setInformationDigestModelList(pictures);
                notifyDataSetChanged();
            }
        });

        final FileModel picture = pictures.get(position);
        // Recording the item this row now shows lets the thumbnail callback in http() tell whether
        // the row has since been rebound.
        holder.boundPicture = picture;
        if (picture.isVideo()) {
            // A video whose full path contains "jpeg" but neither "jpg" nor "png" is loaded
            // straight as an image, from the server URL for remote items and the local path for
            // local ones. Every other video gets its thumbnail frame through http().
            String videoUrl = picture.isLocal() ? picture.getLocalPath() : App.BASE_DOMAIN + picture.getFullPath();
            if (picture.getFullPath().contains("jpeg") && !picture.getFullPath().contains("jpg")
                    && !picture.getFullPath().contains("png")) {
                Glide.with(context).load(videoUrl).override(120, 120).into(holder.image);
            } else {
                http(videoUrl, picture, holder);
            }
        } else {
            // Pictures hide the play icon, because a reused row may last have shown a video.
            holder.playImg.setVisibility(View.GONE);
            if (!picture.isLocal()) {
                Glide.with(context).load(App.BASE_DOMAIN + picture.getFullPath()).override(120, 120).into(holder.image);
            } else {
                Glide.with(context).load(picture.getLocalPath()).override(120, 120).into(holder.image);
            }
        }
        // The play listener is set on every row, but the icon is hidden for pictures, so in
        // practice it opens only videos. The player receives either the full server URL or the
        // local file path.
        holder.playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                if (!picture.isLocal()) {
                    Intent intent = new Intent(context, EstateServeVideoPlayActivity.class);
                    intent.putExtra("path", App.BASE_DOMAIN + picture.getFullPath());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, EstateServeVideoPlayActivity.class);
                    intent.putExtra("path", picture.getLocalPath());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }


    /**
     * 内部类 值存放类
     */
    class ViewHolder {
        /**
         * img
         */
        public RoundedImageView image;

        /**
         * 视频播放图标
         */
        public ImageView playImg;

        /**
         * 取消按钮
         */
        public RelativeLayout pictureDelete;

        /**
         * 当前绑定的FileModel
         */
        public FileModel boundPicture;

    }

    /**
     * 加载视频的缩略图
     * @param finalUrl 视频路径
     * @param picture 视频FileModel
     * @param viewHolder viewholder,用于显示视频缩略图
     */
    public void http(String finalUrl, final FileModel picture, final ViewHolder viewHolder) {
        // The callback shows the play icon even when no frame file came back, so a video row still
        // offers playback. It skips Glide loading once the detail activity is finishing. A null
        // file falls back to the default image, and otherwise the cached frame file is shown at
        // 120 by 120.
        MediaUtils.getImageForVideo(finalUrl, new MediaUtils.OnLoadVideoImageListener() {
            @Override
            public void onLoadImage(File file) {
                // Nothing is changed if the row now shows a different item.
                if (viewHolder.boundPicture != picture) {
                    return;
                }
                viewHolder.playImg.setVisibility(View.VISIBLE);
                LoggerUtil.e("Adapter:", "file is null ? " + (file == null));
                if (estateServeReceiveDetailActivity.isFinishing()) {
                    return;
                }
                if (file == null) {
                    Glide.with(context).load(R.drawable.default_img).override(120, 120).into(viewHolder.image);
                } else {
                    Glide.with(context).load(file.getAbsolutePath()).override(120, 120).into(viewHolder.image);
                }
            }
        });
    }
}
