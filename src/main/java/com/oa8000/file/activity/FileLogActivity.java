/*
 * Gives the shared text-list screen its title, its empty-list text and the fetchFileLogList call.
 * That screen passes in the fileId extra and shows each returned string as a row.
 */
package com.oa8000.file.activity;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.file.manager.FileManager;

import java.util.List;

/**
 * 文件日志：列出一个文件的操作记录（extra "fileId"）。
 */
public class FileLogActivity extends FileSimpleListActivity {

    @Override
    protected int getTitleRes() {
        return R.string.fileLogTitle;
    }

    @Override
    protected int getEmptyRes() {
        return R.string.fileLogEmpty;
    }

    @Override
    protected void fetchList(FileManager fileManager, ManagerCallback<List<String>> callback, String fileId) {
        fileManager.fetchFileLogList(callback, fileId);
    }
}
