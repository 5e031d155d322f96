/*
 * A folder row in the document center. The constructor marks it as a directory, and the file-style
 * getters map to the folder's id and name, with size 0 and an empty suffix, so list code reading
 * ParentFileModel gets defined values for folders as well as files.
 */
package com.oa8000.file.model;

/**
 * 文稿中心的文件夹，带当前用户的修改、下载权限。
 */
public class FileDirModel extends FileParentModel {

    /** 是否可修改（新建、上传、重命名、删除） */
    private boolean updatePermissionFlg;
    /** 是否可下载 */
    private boolean downloadPermissionFlg;

    public FileDirModel() {
        setDir(true);
    }

    public boolean isUpdatePermissionFlg() {
        return updatePermissionFlg;
    }

    public void setUpdatePermissionFlg(boolean updatePermissionFlg) {
        this.updatePermissionFlg = updatePermissionFlg;
    }

    public boolean isDownloadPermissionFlg() {
        return downloadPermissionFlg;
    }

    public void setDownloadPermissionFlg(boolean downloadPermissionFlg) {
        this.downloadPermissionFlg = downloadPermissionFlg;
    }

    @Override
    public String getFileId() {
        return getId();
    }

    @Override
    public String getFileName() {
        return getName();
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public String getSuffix() {
        return "";
    }
}
