/*
 * Shows the photos and videos attached to a repair order as a grid of 120×120 thumbnails built
 * from App.BASE_DOMAIN plus each FileModel's full path. When isLog is set, an extra last cell
 * shows an add-picture image. Video cells show a play icon, and the frame image is fetched
 * asynchronously by MediaUtils. The holder's videoUrl records which video a recycled cell
 * currently shows, so a late frame is not drawn into a cell that has moved on. Tapping the play
 * icon opens EstateServeVideoPlayActivity.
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
public class EstateServeManagerPicAdapter extends OaBaseAdapter {
    private Context context;

    /**
     * When true, getCount reports one cell more than the picture count, and that last position
     * shows the add-picture image.
     */
    private boolean isLog = false;

    /**
     * Set only by the second constructor; the first leaves it as an empty string.
     */
    private String repairActionId = "";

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
    public EstateServeManagerPicAdapter(EstateServeDetailActivity activity, List<FileModel> pictures, Context context) {

        this.estateServeDetailActivity = activity;
        this.context = context;
        this.pictures = pictures;
    }

    /**
     * 图片适配器
     *
     * @param activity
     * @param pictures       图片路径列表
     * @param context
     * @param isLog
     */
    public EstateServeManagerPicAdapter(EstateServeDetailActivity activity, List<FileModel> pictures, Context context, boolean isLog, String repairActionId) {
        this.repairActionId = repairActionId;
        this.estateServeDetailActivity = activity;
        this.context = context;
        this.isLog = isLog;

        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        if (pictures != null) {
            if (isLog) {
                // For example, three pictures with isLog give four cells, and position 3 is the
                // add cell.
                return pictures.size() + 1;
            } else {
                return pictures.size();
            }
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
            // 删除图片
            holder.pictureDelete = (RelativeLayout) convertView.findViewById(R.id.pictureDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 默认关闭
        holder.pictureDelete.setVisibility(View.GONE);
        holder.playImg.setVisibility(View.GONE);
        // Clearing the URL makes any pending frame callback for an earlier video fail its equality
        // check, since equals(null) is false.
        holder.videoUrl = null;

        //判断是否为添加按钮、并加载图片
        if (position != pictures.size()) {
            FileModel pic = pictures.get(position);

            String fullPath = pic.getFullPath();


            final String imageUrl = App.BASE_DOMAIN + fullPath;
            LoggerUtil.e("imageUrl====" + imageUrl);

            // 用glide 加载图片
            if (pic.isVideo()) {
                holder.playImg.setVisibility(View.VISIBLE);
                holder.videoUrl = imageUrl;
                final ViewHolder viewHolder = holder;

                // The video frame is fetched asynchronously. The listener loads the returned file
                // into the image view of the holder captured here, only while that holder still
                // shows this video.
                MediaUtils.getImageForVideo(imageUrl, new MediaUtils.OnLoadVideoImageListener() {
                    @Override
                    public void onLoadImage(File file) {
                        if (!imageUrl.equals(viewHolder.videoUrl)) {
                            return;
                        }
                        Glide.with(context).load(file.getAbsolutePath()).override(120, 120).into(viewHolder.image);
                    }
                });


            } else {
                // Non-video files are loaded directly from the server URL and scaled to 120×120.
                Glide.with(context).load(imageUrl).override(120, 120).into(holder.image);
            }
        } else {
            // 最后一张图片默认显示
            Glide.with(context).load(R.drawable.add_new_pic).override(120, 120).into(holder.image);
        }


        // The listener is replaced on every bind so it captures the current position. It can fire
        // only on video cells, because the play icon stays hidden elsewhere.
        holder.playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SingleClickSync.isFastDoubleClick()) {
                    return;
                }
                playVideo(pictures.get(position).getFullPath());
            }
        });

        return convertView;
    }

    /**
     * Shows a progress dialog sized to the file's byte count, then starts the download. Progress
     * values update the dialog. On success the model records its local path and downloaded flag
     * before playback starts, and on failure the activity shows the message.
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

    /**
     * Holds a cell's views along with the URL of the video it currently shows, which is null for
     * images and for the add cell.
     */
    class ViewHolder {

        public RoundedImageView image;
        // 删除图片
        public RelativeLayout pictureDelete;

        public ImageView playImg;

        public String videoUrl;
    }

    /**
     * Passes App.BASE_DOMAIN followed by the given path to the player under the "path" extra, so
     * callers supply the server-relative path.
     */
    public void playVideo(String path) {
        Intent intent = new Intent(context, EstateServeVideoPlayActivity.class);
        intent.putExtra("path", App.BASE_DOMAIN + path);
        context.startActivity(intent);
    }

}
