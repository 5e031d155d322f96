/*
 * Lets the user pick pictures from the device in a grid and uploads them before returning.
 * initView fills imagePaths once from the media store, or from a scan of the DCIM and Pictures
 * folders when the store gives nothing. Grid taps add or remove paths in selectedPaths, which the
 * adapter reads to draw each tick. The upload button sends the selected paths through
 * FileUploadManager and, on success, returns the uploaded FileModel list as the result.
 */
package com.oa8000.component.upload.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.OaBaseActivity;
import com.oa8000.base.common.CommToast;
import com.oa8000.base.common.SingleClickSync;
import com.oa8000.base.manager.FileUploadManager;
import com.oa8000.base.manager.ManagerCallbackError;
import com.oa8000.base.model.file.FileModel;
import com.oa8000.component.widget.PopChooseView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 从相册选图片并上传. 入参 "singleSelectFlg" 为真时只能选一张.
 * 上传成功后以 RESULT_OK 返回 "upload_attachments" (FileModel 列表).
 */
public class UploadImageActivity extends OaBaseActivity {

    /**
     * Compared with the lower-cased text from the file name's last dot onward.
     */
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".bmp", ".gif"};

    private boolean singleSelectFlg;
    /**
     * Filled once during initView and never reloaded while the page is open; grid positions index
     * into this list.
     */
    private List<String> imagePaths = new ArrayList<String>();
    /**
     * Keeps tap order, which is also the order in which the paths are uploaded.
     */
    private List<String> selectedPaths = new ArrayList<String>();
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_upload_image);
        singleSelectFlg = getIntent().getBooleanExtra("singleSelectFlg", false);
        initView();
    }

    @Override
    protected void initView() {
        findViewById(R.id.upload_image_back).setOnClickListener(this);
        findViewById(R.id.upload_image_upload).setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.upload_image_grid);
        imagePaths.addAll(queryImagePaths(this));
        // The empty hint only depends on the first query, since the list is not refreshed.
        findViewById(R.id.upload_image_empty).setVisibility(imagePaths.isEmpty() ? View.VISIBLE : View.GONE);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imagePaths.get(position);
                // A tap on a selected picture unselects it; in single-select mode a tap on a new
                // one first drops the previous choice, so at most one path stays selected.
                if (selectedPaths.contains(path)) {
                    selectedPaths.remove(path);
                } else {
                    if (singleSelectFlg) {
                        selectedPaths.clear();
                    }
                    selectedPaths.add(path);
                }
                // Redraws the whole grid so that every tick matches selectedPaths.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (SingleClickSync.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.upload_image_back) {
            finish();
        } else if (id == R.id.upload_image_upload) {
            upload();
        }
    }

    /**
     * 上传所选图片并返回
     */
    private void upload() {
        // With nothing selected, an alert is shown and nothing is uploaded.
        if (selectedPaths.isEmpty()) {
            alert(getMessage(R.string.comp2SelectOneImage));
            return;
        }
        FileUploadManager manager = new FileUploadManager(this);
        manager.uploadFile(new ManagerCallbackError<ArrayList<FileModel>, String, String, String>() {
            @Override
            public void setResult(ArrayList<FileModel> fileModels) {
                // The result uses the same "upload_attachments" key as the other pickers, so
                // callers can handle all of them the same way.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("upload_attachments", fileModels);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                UploadImageActivity.this.setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void errorCallBack(String errorMsg) {
                // On failure the page stays open with its selection, so the user can press upload
                // again.
                CommToast.show(UploadImageActivity.this, errorMsg, 3000);
            }
        }, selectedPaths.toArray(new String[selectedPaths.size()]));
    }

    /**
     * 本机图片路径, 新的在前: 取自媒体库, 媒体库不可用时查找 DCIM 与 Pictures 目录
     */
    public static List<String> queryImagePaths(Context context) {
        List<String> paths = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Asks only for the file path column, newest modified first.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Skips rows whose path is null or no longer points to an existing file.
                    if (path != null && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The folder scan runs only when the media store produced no usable paths.
        if (paths.isEmpty()) {
            List<File> files = new ArrayList<File>();
            collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files, 0);
            collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files, 0);
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Compares b with a to sort in descending order of modification time, newest
                    // first.
                    return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
                }
            });
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    private static void collectImages(File dir, List<File> files, int depth) {
        // Stops past depth 4, so the start folder at depth 0 and four levels of subfolders are
        // searched; a null folder or a listFiles result of null, such as for an unreadable folder,
        // ends that branch.
        File[] children = dir == null || depth > 4 ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectImages(child, files, depth + 1);
            } else if (isImage(child.getName())) {
                files.add(child);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        // Takes the text from the last dot: "IMG.JPG" gives ".jpg" and matches, while "readme" has
        // no dot, so the whole lower-cased name is compared and fails.
        return Arrays.asList(IMAGE_SUFFIXES).contains(lower.substring(Math.max(0, lower.lastIndexOf('.'))));
    }

    /**
     * 图片格子
     */
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because the list does not change while the page is open.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(UploadImageActivity.this).inflate(R.layout.component_upload_image_item, parent, false);
                // Making the tick view not clickable lets taps on it reach the grid's item click
                // listener.
                convertView.findViewById(R.id.upload_image_item_choose).setClickable(false);
            }
            String path = imagePaths.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.upload_image_item_img);
            // The image is loaded again for every bind, so a recycled cell shows the picture for
            // its new position.
            Glide.with(UploadImageActivity.this).load(new File(path)).into(imageView);
            ((PopChooseView) convertView.findViewById(R.id.upload_image_item_choose)).setState(selectedPaths.contains(path));
            return convertView;
        }
    }
}
