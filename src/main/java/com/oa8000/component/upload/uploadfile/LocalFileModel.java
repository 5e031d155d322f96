/*
 * Wraps a java.io.File as a ParentFileModel for browsing local storage. When setFile runs it
 * caches a size label, a type taken from the path, a formatted modification date and an icon id.
 * The key is the absolute path and the file id is always null. Ordering puts folders before files,
 * then sorts by name.
 */
package com.oa8000.component.upload.uploadfile;

import com.oa8000.base.common.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;

public class LocalFileModel extends ParentFileModel implements Comparable<LocalFileModel> {

    private File mFile;
    private boolean mIsSelected;
    private String mSize;
    private String fileType;
    private String lastModifyDate;
    private int resId;

    /**
     * Leaves mFile null, so setFile must be called before any getter that reads the file.
     */
    public LocalFileModel() {
    }

    public LocalFileModel(File file) {
        setFile(file);
    }

    public String getSize() {
        return mSize;
    }

    public File getFile() {
        return mFile;
    }

    /**
     * fileType is the text after the last dot anywhere in the path, so "/sdcard/doc/report.pdf"
     * gives "pdf". With no dot it is not assigned and stays null on a new model. The size label,
     * date and icon are snapshots, whereas getFileSize and isDir query the file on each call.
     */
    public void setFile(File f) {
        mFile = f;
        mSize = FileUtil.fileSizeToString(mFile.length());
        if (f.getPath() != null && f.getPath().indexOf(".") > -1)
            fileType = f.getPath().substring(f.getPath().lastIndexOf(".") + 1);

        long m = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lastModifyDate = formatter.format(m);
        resId = FileUtil.getFileIcon(fileType);
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    public int getResId() {
        return resId;
    }

    public String getFileType() {
        return fileType;
    }

    @Override
    public int compareTo(LocalFileModel o) {
        if (this.getFile().isDirectory() && o.getFile().isFile()) {
            return -1;
        } else if (this.getFile().isFile() && o.getFile().isDirectory()) {
            return 1;
        } else {
            return this.getFile().getName().compareTo(o.getFile().getName());
        }
    }

    @Override
    public String getKey() {
        return getFilePath();
    }

    @Override
    public String getFileId() {
        return null;
    }

    @Override
    public String getFileName() {
        return mFile.getName();
    }

    @Override
    public String getFilePath() {
        return mFile.getAbsolutePath();
    }

    @Override
    public long getFileSize() {
        return mFile.length();
    }

    @Override
    public String getSuffix() {
        return fileType;
    }

    public String getFileDate() {
        return lastModifyDate;
    }

    @Override
    public boolean isDir() {
        return mFile.isDirectory();
    }

    @Override
    public boolean isLocal() {
        return true;
    }


}
