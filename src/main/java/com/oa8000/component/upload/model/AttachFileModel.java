/*
 * Holds one attachment's metadata: URL, name, display size, local path, dictionary and storage
 * IDs, two extra strings, raw bytes and two UI flags. setSize keeps the formatted size label and
 * the exact byte count in step. The model can move between components as a Serializable or through
 * a Parcel, and for a Parcel writeToParcel and CREATOR must use the same field order. Only some of
 * the fields cross the Parcel, and equality depends on the URL alone.
 */
package com.oa8000.component.upload.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 描述：附件实体类
 */
public class AttachFileModel implements Serializable, Parcelable {

    private static final long serialVersionUID = -2752756786138962363L;
    private String mUrl;

    private String mFileName;

    /**
     * Set only by setSize or by a Parcel read, so it carries the parentheses and unit suffix that
     * setSize builds.
     */
    private String mSize; // 显示文件大小
    private String filePath; // 文件路径

    private String mFileTypeDictId;
    private String mFileStorageId;

    private String mJStrForSend;
    private String mJStr;

    private long mExactSize;//文件大小
    private byte[] bytes;
    /**
     * Defaults to true. A copy rebuilt from a Parcel keeps this default, because the flag is not
     * written.
     */
    private boolean canDeleteFlg = true;
    private boolean moreOperateShowFlg;

    public String getUrl() {

        return mUrl;
    }

    public void setUrl(String mUrl) {

        this.mUrl = mUrl;
    }

    public String getFileName() {

        return mFileName;
    }

    public void setFileName(String mFileName) {

        this.mFileName = mFileName;
    }

    public String getSize() {
        return mSize;
    }

    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    /**
     * Picks the largest unit reached, using 1024-based thresholds and one decimal: 2097152 gives
     * "(2.0MB)", 1536 gives "(1.5KB)" and 500 gives "(500.0B)". String.format uses the default
     * locale, so the decimal separator can be a comma. The raw value then goes to setExactSize so
     * the label and the count agree.
     */
    public void setSize(long size) {
        if (size >= 1048576) {
            this.mSize = "(" + String.format("%.1f", ((double) size / 1048576)) + "MB)";
        } else if (size >= 1024) {
            this.mSize = "(" + String.format("%.1f", (double) size / 1024) + "KB)";
        } else {
            this.mSize = "(" + String.format("%.1f", (double) size) + "B)";
        }
        this.setExactSize(size);
    }

    public String getFileTypeDictId() {

        return mFileTypeDictId;
    }

    public void setFileTypeDictId(String mFileTypeDictId) {

        this.mFileTypeDictId = mFileTypeDictId;
    }

    public String getFileStorageId() {

        return mFileStorageId;
    }

    public void setFileStorageId(String mFileStorageId) {

        this.mFileStorageId = mFileStorageId;
    }

    public String getJStrForSend() {

        return mJStrForSend;
    }

    public void setJStrForSend(String mJStrForSend) {

        this.mJStrForSend = mJStrForSend;
    }

    public String getJStr() {

        return mJStr;
    }

    public void setJStr(String mJStr) {

        this.mJStr = mJStr;
    }

    public long getExactSize() {
        return mExactSize;
    }

    public void setExactSize(long exactSize) {
        this.mExactSize = exactSize;
    }

    /**
     * Starts from the no-arg constructor, then reads fields in exactly the order writeToParcel
     * writes them. filePath, bytes and both flags are not restored, so they stay null, true and
     * false.
     */
    public static final Creator<AttachFileModel> CREATOR = new Creator<AttachFileModel>() {
        public AttachFileModel createFromParcel(Parcel source) {
            AttachFileModel AttachFileModel = new AttachFileModel();
            AttachFileModel.mUrl = source.readString();
            AttachFileModel.mFileName = source.readString();
            AttachFileModel.mSize = source.readString();
            AttachFileModel.mFileTypeDictId = source.readString();
            AttachFileModel.mFileStorageId = source.readString();
            AttachFileModel.mJStrForSend = source.readString();
            AttachFileModel.mJStr = source.readString();
            AttachFileModel.mExactSize = source.readLong();
            return AttachFileModel;
        }

        public AttachFileModel[] newArray(int size) {
            return new AttachFileModel[size];
        }
    };

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean isCanDeleteFlg() {
        return canDeleteFlg;
    }

    public void setCanDeleteFlg(boolean canDeleteFlg) {
        this.canDeleteFlg = canDeleteFlg;
    }

    public boolean isMoreOperateShowFlg() {
        return moreOperateShowFlg;
    }

    public void setMoreOperateShowFlg(boolean moreOperateShowFlg) {
        this.moreOperateShowFlg = moreOperateShowFlg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mFileName);
        dest.writeString(mSize);
        dest.writeString(mFileTypeDictId);
        dest.writeString(mFileStorageId);
        dest.writeString(mJStrForSend);
        dest.writeString(mJStr);
        dest.writeLong(mExactSize);
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof AttachFileModel){
            AttachFileModel fileModel = (AttachFileModel)o;
            if(getUrl() != null)
                return getUrl().equals(fileModel.getUrl());
            else
                return false;
        }
        else
            return false;
    }
}
