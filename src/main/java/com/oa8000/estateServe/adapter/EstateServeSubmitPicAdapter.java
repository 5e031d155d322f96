/*
 * Shows the pictures and videos attached while a service request is submitted. pictures is the
 * combined list on screen, while pic and video hold the same items split by kind. The delete logic
 * needs the combined list to hold all pictures first and then all videos, in the same order as pic
 * and video. A delete removes the item from its kind list and from the combined list, and each
 * list is handed back to the activity. When isEdit is "edit", items are on the server and are
 * loaded from the base domain plus their full path; any other value uses local paths.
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
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.estateServe.activity.EstateServeSubmitActivity;
import com.oa8000.estateServe.activity.EstateServeVideoPlayActivity;
import com.oa8000.estateServe.service.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:物业-提交管理适配器
 */

public class EstateServeSubmitPicAdapter extends OaBaseAdapter {
    /**
     * 图片或视频
     */
    private List<FileModel> pictures = new ArrayList<>();
    /**
     * 问题照片
     */
    private List<FileModel> pic = new ArrayList<>();
    /**
     * 问题视频
     */
    private List<FileModel> video = new ArrayList<>();
    /**
     * context
     */
    private Context context;
    /**
     * 编辑
     */
    private String isEdit = "new";
    /**
     * activity 对象
     */
    private EstateServeSubmitActivity estateServeSubmitActivity;

    /**
     * 构造函数
     *
     * @param estateServeSubmitActivity estateServeSubmitActivity  对象
     * @param pictures                  图片或视频
     * @param isEdit                    编辑状态
     * @param pic                       图片
     * @param video                     视频
     * @param context                   上下文
     */
    public EstateServeSubmitPicAdapter(EstateServeSubmitActivity estateServeSubmitActivity, List<FileModel> pictures,
                                       String isEdit, List<FileModel> pic, List<FileModel> video, Context context) {
        // All three lists are kept by reference, so deletions here also change the activity's
        // lists.
        this.estateServeSubmitActivity = estateServeSubmitActivity;
        this.context = context;
        this.pictures = pictures;
        this.pic = pic;
        this.video = video;
        this.isEdit = isEdit;
    }

    @Override
    public int getCount() {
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
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.estate_serve_picitem, null);
            holder.pictureDelete = (RelativeLayout) convertView.findViewById(R.id.pictureDelete);
            holder.pictureDelete.setVisibility(View.VISIBLE);
            holder.playImg = (ImageView) convertView.findViewById(R.id.playImg);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //删除照片或视频
        holder.pictureDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                // Any position past the last picture is a video. Its index is counted from the first
                // video. With 2 pictures and 3 videos (size 5), position 2 removes video 0
                // and position 4 removes video 2.
                if (position > pic.size() - 1) {
                    // The video index is the combined position minus the number of pictures, which
                    // relies on the pictures-first order.
                    video.remove(position - pic.size());
                    estateServeSubmitActivity.setVideoModelList(video);
                } else {
                    // A position inside the picture range maps one-to-one onto pic, because
                    // pictures come first.
                    pic.remove(position);
                    estateServeSubmitActivity.setPicModelList(pic);
                }
                // The combined list shrinks after the split list.
                pictures.remove(position);
                estateServeSubmitActivity.setShowModelList(pictures);
                notifyDataSetChanged();
            }
        });
        // Read after the listener is set, but each bind captures its own item for the play
        // listener and the thumbnail callbacks.
        final FileModel picture = pictures.get(position);
        holder.boundPicture = picture;

        if (picture.isVideo()) {
            // The play icon is shown at once for videos, before any thumbnail arrives.
            holder.playImg.setVisibility(View.VISIBLE);
            if ("edit".equals(isEdit)) {
                final ViewHolder viewHolder = holder;
                //编辑状态加载网络视频的缩略图
                MediaUtils.getImageForVideo(App.BASE_DOMAIN + picture.getFullPath(), new MediaUtils.OnLoadVideoImageListener() {
                    @Override
                    public void onLoadImage(File file) {
                        // The callback may arrive after this row has been reused for another item;
                        // in that case the image is left alone.
                        if (viewHolder.boundPicture != picture) {
                            return;
                        }
                        Glide.with(context).load(file.getAbsolutePath()).override(120, 120).into(viewHolder.image);
                    }
                });
            } else {
                final ViewHolder viewHolder = holder;
                //提交状态加载本地视频的缩略图
                MediaUtils.getImageForVideo(picture.getLocalPath(), new MediaUtils.OnLoadVideoImageListener() {
                    @Override
                    public void onLoadImage(File file) {
                        if (viewHolder.boundPicture != picture) {
                            return;
                        }
                        Glide.with(context).load(file.getAbsolutePath()).override(120, 120).into(viewHolder.image);
                    }
                });
            }
        } else {
            // Pictures hide the play icon, because a reused row may last have shown a video.
            holder.playImg.setVisibility(View.GONE);
            if ("edit".equals(isEdit)) {
                Glide.with(context).load(App.BASE_DOMAIN + picture.getFullPath()).override(120, 120).into(holder.image);
            } else {
                Glide.with(context).load(picture.getLocalPath()).override(120, 120).into(holder.image);
            }
        }

        holder.playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                if ("edit".equals(isEdit)) {
                    // In edit mode, playVideo is given only the relative path and adds the base
                    // domain itself.
                    playVideo(picture.getFullPath());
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
     * Builds the server URL from a path relative to App.BASE_DOMAIN and opens the video player
     * with it.
     */
    public void playVideo(String videoPath) {
        Intent intent = new Intent(context, EstateServeVideoPlayActivity.class);
        intent.putExtra("path", App.BASE_DOMAIN + videoPath);
        context.startActivity(intent);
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
         * 取消按钮
         */
        public RelativeLayout pictureDelete;

        /**
         * 视频播放按钮
         */
        public ImageView playImg;

        /**
         * 当前绑定的FileModel
         */
        public FileModel boundPicture;

    }
}
