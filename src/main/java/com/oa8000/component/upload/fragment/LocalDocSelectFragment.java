/*
 * Finds every file of one kind under external storage and lists the newest first. The inherited
 * tag picks the kind: 4 is videos, 5 is anything that is not a document, image or video, and any
 * other value is documents. loadFiles clears the list at once, then scans on a new background
 * thread. The sorted result is posted back to the main thread and is shown only if the fragment is
 * still added.
 */
package com.oa8000.component.upload.fragment;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.oa8000.component.upload.uploadfile.LocalFileModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地按类型的页签: tag 2 文档, 4 视频, 5 其他; 在存储中查找该类文件, 新的在前
 */
public class LocalDocSelectFragment extends FileSelectFragment {

    /**
     * The suffix lists hold lowercase extensions without the dot, matching how accept extracts
     * them.
     */
    static final List<String> DOC_SUFFIXES = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps", "rtf", "csv");
    static final List<String> IMAGE_SUFFIXES = Arrays.asList("jpg", "jpeg", "png", "bmp", "gif");
    static final List<String> VIDEO_SUFFIXES = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb");
    /**
     * 查找的最大目录深度
     */
    private static final int MAX_DEPTH = 6;

    /**
     * Bound to the main looper so the scan result reaches showFiles on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void loadFiles() {
        // Shows an empty list at once, so entries from an earlier load disappear while the scan
        // runs.
        showFiles(new ArrayList<LocalFileModel>());
        final File root = Environment.getExternalStorageDirectory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalFileModel> list = new ArrayList<LocalFileModel>();
                scan(root, list, 0);
                Collections.sort(list, new Comparator<LocalFileModel>() {
                    @Override
                    public int compare(LocalFileModel a, LocalFileModel b) {
                        // Compares b to a so the order is descending: a file modified at time 200
                        // sorts before one modified at 100.
                        return Long.valueOf(b.getFile().lastModified()).compareTo(a.getFile().lastModified());
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The scan can finish after the fragment has been removed, and then the
                        // result is dropped.
                        if (isAdded()) {
                            showFiles(list);
                        }
                    }
                });
            }
        }).start();
    }

    private void scan(File dir, List<LocalFileModel> list, int depth) {
        // The storage root has depth 0, so folders down to six levels below it are listed and
        // deeper ones are skipped. For example, files in root/a/b/c/d/e/f are found, but files in
        // root/a/b/c/d/e/f/g are not. A null from listFiles, for a folder that cannot be read,
        // also ends that branch.
        File[] children = depth > MAX_DEPTH ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child, list, depth + 1);
            } else if (accept(child.getName())) {
                list.add(new LocalFileModel(child));
            }
        }
    }

    /**
     * 文件是否属于本页签的类型
     */
    private boolean accept(String name) {
        int dot = name.lastIndexOf('.');
        // "Report.PDF" yields "pdf". A name with no dot, or one ending in a dot, yields "", which
        // is in no list, so only tag 5 accepts it.
        String suffix = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        switch (tag) {
            case 4:
                return VIDEO_SUFFIXES.contains(suffix);
            case 5:
                return !DOC_SUFFIXES.contains(suffix) && !IMAGE_SUFFIXES.contains(suffix) && !VIDEO_SUFFIXES.contains(suffix);
            default:
                return DOC_SUFFIXES.contains(suffix);
        }
    }
}
