/*
 * Describes a file picked for upload, local or remote, identified by a required key plus ID, name,
 * path, size, local flag and extension. There are no setters, so the fields are fixed once
 * constructed. Instances travel through a Parcel and sort by key.
 */
package com.oa8000.component.upload.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * 描述：选择文件信息
 */
public class FileSelectModel implements Parcelable, Comparable<FileSelectModel> {

    public static final Creator<FileSelectModel> CREATOR = new Creator<FileSelectModel>() {
        @Override
        public FileSelectModel createFromParcel(Parcel in) {
            return new FileSelectModel(in);
        }

        @Override
        public FileSelectModel[] newArray(int size) {
            return new FileSelectModel[size];
        }
    };

    private final String key;
    private String fileId;//文件ID
    private String fileName; // 文件名
    private String filePath; // 文件路径
    private long fileSize;
    private boolean localFlag; // 是否是本地文件
    private String ext; // 扩展名

    public FileSelectModel(@NonNull String key, String fileId, String fileName, String filePath, long fileSize, boolean localFlag, String ext) {
        this.key = key;
        this.fileId = fileId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.localFlag = localFlag;
        this.ext = ext;
    }

    /**
     * Reads key, fileId, fileName, ext, filePath, flag and size, which is not the constructor's
     * argument order. Keep this order matched to writeToParcel, not to the constructor.
     */
    protected FileSelectModel(Parcel in) {
        key = in.readString();
        fileId = in.readString();
        fileName = in.readString();
        ext = in.readString();
        filePath = in.readString();
        localFlag = in.readByte() != 0;
        fileSize = in.readLong();
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getKey() {
        return key;
    }

    public boolean isLocalFlag() {
        return localFlag;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(fileId);
        dest.writeString(fileName);
        dest.writeString(ext);
        dest.writeString(filePath);
        // The flag is stored as one byte, 1 for true. The reader treats any non-zero byte as true.
        dest.writeByte((byte) (localFlag ? 1 : 0));
        dest.writeLong(fileSize);
    }

    @Override
    public int compareTo(@NonNull FileSelectModel another) {
        if (key == null && another.getKey() == null) {
            return 0;
        } else if (key == null && another.getKey() != null) {
            return -1;
        } else {
            return key.compareTo(another.getKey());
        }
    }
}
