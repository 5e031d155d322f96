/*
 * Lets the user browse external storage one folder at a time, starting from the storage root.
 * loadFiles reopens the last folder shown, openDir goes into a chosen folder, and openParent goes
 * up one level. All three go through fill, which records the folder in currentDir, hides the path
 * bar at the root, and shows the non-hidden entries sorted by LocalFileModel's own ordering.
 */
package com.oa8000.component.upload.fragment;

import android.os.Environment;
import android.view.View;

import com.oa8000.component.upload.uploadfile.LocalFileModel;
import com.oa8000.component.upload.uploadfile.ParentFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地 "全部" 页签: 从存储根目录开始按目录浏览
 */
public class LocalAllFileSelectFragment extends FileSelectFragment {

    /**
     * Null until the first fill, so the first load starts at the storage root. After that a reload
     * returns to the folder last shown.
     */
    private File currentDir;

    @Override
    protected void loadFiles() {
        fill(currentDir != null ? currentDir : Environment.getExternalStorageDirectory());
    }

    @Override
    protected void openDir(ParentFileModel dir) {
        fill(((LocalFileModel) dir).getFile());
    }

    @Override
    protected void openParent() {
        // Does nothing before the first load or at the storage root, so browsing never goes above
        // the storage directory.
        if (currentDir != null && !currentDir.equals(Environment.getExternalStorageDirectory())) {
            fill(currentDir.getParentFile());
        }
    }

    /**
     * 显示目录内容: 文件夹在前, 按名称排序
     */
    private void fill(File dir) {
        // getParentFile returns null at the top of the file system, and returning here leaves
        // currentDir and the list unchanged.
        if (dir == null) {
            return;
        }
        currentDir = dir;
        boolean root = dir.equals(Environment.getExternalStorageDirectory());
        pathBar.setVisibility(root ? View.GONE : View.VISIBLE);
        pathText.setText(dir.getAbsolutePath());
        List<LocalFileModel> list = new ArrayList<LocalFileModel>();
        // listFiles returns null for a folder that cannot be read, and the empty list is then
        // shown.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (!child.isHidden()) {
                    list.add(new LocalFileModel(child));
                }
            }
        }
        Collections.sort(list);
        showFiles(list);
    }
}
