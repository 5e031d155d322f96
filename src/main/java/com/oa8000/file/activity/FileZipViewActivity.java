/*
 * Gives the shared text-list screen its title, its empty-list text and the fetchZipFileList call,
 * so the entries of the archive named by the fileId extra are listed one per row.
 */
package com.oa8000.file.activity;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.file.manager.FileManager;

import java.util.List;

/**
 * 压缩文件查看：列出 zip、rar 文件里的文件（extra "fileId"）。
 */
public class FileZipViewActivity extends FileSimpleListActivity {

    @Override
    protected int getTitleRes() {
        return R.string.fileZipTitle;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.fileZipEmpty;
    }

    @Override
    protected void fetchList(FileManager fileManager, ManagerCallback<List<String>> callback, String fileId) {
        fileManager.fetchZipFileList(callback, fileId);
    }
}
