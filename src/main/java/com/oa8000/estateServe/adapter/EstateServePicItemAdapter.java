/*
 * Shows a repair order's attached files as 120×120 thumbnails, one per FileModel, loaded from
 * App.BASE_DOMAIN plus each file's full path. Images go straight to Glide. Most videos go through
 * http(), which asks MediaUtils for a frame image and draws it only if the cell is still bound to
 * that URL and the detail activity is not finishing. The play icon becomes visible only after that
 * lookup returns, and tapping it opens EstateServeVideoPlayActivity for the cell's file.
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
import com.oa8000.base.manager.FileDownloadManager;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.dialog.dialog.widget.PercentProgessDialog;
import com.oa8000.estateServe.activity.EstateServeDetailActivity;
import com.oa8000.estateServe.activity.EstateServeVideoPlayActivity;
import com.oa8000.estateServe.service.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public class EstateServePicItemAdapter extends OaBaseAdapter {
    private Context context;
    //图片列表
    private List<FileModel> pictures = new ArrayList<>();

    //Activity
    private EstateServeDetailActivity estateServeDetailActivity;

    /**
     * 图片适配器
     *
     * @param activity
     * @param pictures       图片路径列表
     * @param context
     */
    public EstateServePicItemAdapter(EstateServeDetailActivity activity, List<FileModel> pictures, Context context) {

        this.estateServeDetailActivity = activity;
        this.context = context;
        this.pictures = pictures;
    }


    @Override
    public int getCount() {
        if (pictures != null) {
            return pictures.size();
        }
        return 0;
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
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.estate_serve_picitem, null);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.img_icon);
            holder.playImg = (ImageView) convertView.findViewById(R.id.playImg);
            //删除图片
            holder.pictureDelete = (RelativeLayout) convertView.findViewById(R.id.pictureDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 默认关闭
        holder.pictureDelete.setVisibility(View.GONE);
        // Every bind starts with the play icon hidden, because recycled cells may still show it.
        // For videos, http() shows it again later.
        holder.playImg.setVisibility(View.GONE);

        //加载图片
        final FileModel picture = pictures.get(position);
        String fullPath = picture.getFullPath();
        String imageUrl = App.BASE_DOMAIN + fullPath;
        // Recording the URL bound to this cell lets http() discard a frame that arrives after the
        // cell was reused.
        holder.boundUrl = imageUrl;

        //用glide加载图片
        if (picture.isVideo()) {

            // A video whose path contains "jpeg" but neither "jpg" nor "png" is loaded directly as
            // an image through Glide. Its play icon stays hidden because http() is never called
            // for it.
            if (picture.getFullPath().contains("jpeg") && !picture.getFullPath().contains("jpg") && !picture.getFullPath().contains("png")) {
                Glide.with(context).load(imageUrl).override(120, 120).into(holder.image);

            } else {
                http(imageUrl, picture, holder);
            }
        } else {
            Glide.with(context).load(imageUrl).override(120, 120).into(holder.image);
        }


        // The listener captures the current item's FileModel, so a recycled cell plays the file it
        // now shows.
        holder.playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                playVideo(picture.getFullPath());
            }
        });

        return convertView;
    }

    /**
     * Requests a frame image for the video at imageUrl. When the image arrives, it is drawn into
     * the holder passed in, provided that holder is still bound to the same URL.
     */
    public void http(final String imageUrl, FileModel model, final ViewHolder viewHolder) {


        MediaUtils.getImageForVideo(imageUrl, new MediaUtils.OnLoadVideoImageListener() {
            @Override
            public void onLoadImage(File file) {
                // A row rebound to another item while the lookup ran is left alone.
                if (!imageUrl.equals(viewHolder.boundUrl)) {
                    return;
                }
                // The play icon is shown even when no frame file came back, so the video can still
                // be opened.
                viewHolder.playImg.setVisibility(View.VISIBLE);
                LoggerUtil.e("Adapter:", "file is null ? " + (file == null));

                // Glide is not started for an activity that is finishing, so a late callback after
                // the screen closes loads nothing.
                if (!estateServeDetailActivity.isFinishing()) {
                    if (file == null) {
                        // A null file means no frame was obtained, so the default placeholder
                        // image is shown instead.
                        Glide.with(context).load(R.drawable.default_img).override(120, 120).into(viewHolder.image);
                    } else {
                        Glide.with(context).load(file.getAbsolutePath()).override(120, 120).into(viewHolder.image);
                    }
                }
            }
        });
    }

    /**
     * Opens a progress dialog sized to the file's byte count and passes download progress to it.
     * On success the model stores its local path and downloaded flag before playback is requested,
     * and on failure the activity shows the error.
     */
    private void downloadAction(FileModel model, final int position) {
        final FileDownloadManager manager = new FileDownloadManager(estateServeDetailActivity);
        final PercentProgessDialog dialog = new PercentProgessDialog(estateServeDetailActivity);
        dialog.setTotalSize(model.getFileSize());
        dialog.showNumber(true);
        dialog.show();
        manager.download(model, new ManagerCallbackError<String, String, Long, Object>() {
            @Override
            public void errorCallBack(String msg) {

                estateServeDetailActivity.alert(msg);
                dialog.dismiss();
            }

            @Override
            public void setResult(String filePath) {
                dialog.dismiss();
                pictures.get(position).setLocalPath(filePath);
                pictures.get(position).setHaveBeenDow(true);
                playVideo(filePath);

            }

            @Override
            public void other(Long o) {
                dialog.setProcess(o);
            }
        });


    }

    class ViewHolder {

        public RoundedImageView image;
        // 删除图片
        public RelativeLayout pictureDelete;

        public ImageView playImg;

        /**
         * URL of the file this cell currently shows, compared in http() before drawing.
         */
        public String boundUrl;
    }

    /**
     * Starts the player with App.BASE_DOMAIN followed by the given path under the "path" extra.
     */
    public void playVideo(String path) {
        Intent intent = new Intent(context, EstateServeVideoPlayActivity.class);
        intent.putExtra("path", App.BASE_DOMAIN + path);
        context.startActivity(intent);
    }

}
