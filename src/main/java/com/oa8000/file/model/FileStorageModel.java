/*
 * A file row. The getters smooth over missing JSON values: a blank fileName falls back to the row
 * name, and a null suffix or linkType becomes "". Because of this, type filtering and display code
 * never see null for those.
 */
package com.oa8000.file.model;

/**
 * 文稿中心的文件。linkType 为关联类型（file、zip、rar、meeting…、trace…、msg<n>），linkId 为关联的业务id。
 */
public class FileStorageModel extends FileParentModel {

    /** 存储文件id（下载用） */
    private String fileId;
    /** 文件名 */
    private String fileName;
    /** 文件大小（字节） */
    private long fileSize;
    /** 后缀名，不带点 */
    private String suffix;
    /** 关联类型 */
    private String linkType;
    /** 关联id */
    private String linkId;

    public FileStorageModel() {
        setDir(false);
    }

    @Override
    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    @Override
    public String getFileName() {
        // A null or empty fileName yields the inherited name instead.
        return fileName == null || fileName.length() == 0 ? getName() : fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String getSuffix() {
        // A null suffix becomes "", which typeAllowed rejects whenever a type limit is set.
        return suffix == null ? "" : suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getLinkType() {
        return linkType == null ? "" : linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    @Override
    public String toString() {
        return "FileStorageModel{id=" + getId() + ", fileId=" + fileId + ", fileName=" + getFileName()
                + ", fileSize=" + fileSize + ", suffix=" + suffix + ", linkType=" + linkType + ", linkId=" + linkId + "}";
    }
}
