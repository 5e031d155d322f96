/*
 * Fills the picture tab with the paths returned by UploadImageActivity.queryImagePaths for the
 * host activity, wrapped as LocalFileModel and kept in the order that query returns them.
 */
package com.oa8000.component.upload.fragment;

import com.oa8000.component.upload.activity.UploadImageActivity;
import com.oa8000.component.upload.uploadfile.LocalFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地 "图片" 页签: 本机相册中的图片, 新的在前
 */
public class LocalImageSelectFragment extends FileSelectFragment {

    @Override
    protected void loadFiles() {
        List<LocalFileModel> list = new ArrayList<LocalFileModel>();
        for (String path : UploadImageActivity.queryImagePaths(getActivity())) {
            list.add(new LocalFileModel(new File(path)));
        }
        showFiles(list);
    }
}
