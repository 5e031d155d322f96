package com.oa8000.component.upload.uploadfile;

/**
 * 描述：文件抽象，用于选择本地文件夹目录的选择
 */
public abstract class ParentFileModel {
    public abstract String getFileId();//文件ID

    public abstract String getFileName();//文件名

    public abstract String getFilePath();//文件路径

    public abstract long getFileSize();//文件大小

    public abstract String getSuffix();//文件后缀名

    public abstract boolean isDir();//判断是文件还是文件夹 true 文件夹  false 文件

    public abstract boolean isSelected(); // 是否选中

    public abstract void setSelected(boolean isSelected); // 是否选中

    /**
     * Identifies an entry for selection; LocalFileModel uses its absolute path.
     */
    public abstract String getKey();

    public abstract boolean isLocal();
}
