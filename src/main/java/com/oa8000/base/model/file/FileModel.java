/*
 * Carries descriptive data about one file: identifiers, several name and path strings, its size as
 * both text and a long, and boolean flags. It is Parcelable, so it can be passed between Android
 * components. writeToParcel and the protected Parcel constructor form a matched pair that writes
 * and reads sixteen strings, one long and then three flag bytes in one fixed sequence. CREATOR
 * routes unparcelling to that constructor. The no-argument constructor plus setters is the other
 * way to build an instance.
 */
package com.oa8000.base.model.file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件对象 ，存储文件信息
 */
public class FileModel implements Parcelable {

    // 文件路径
    private String fileFullPath;
    // 文件id
    private String fileId;
    // 文件大小
    private String fileLength;
    // 文件省略后的名称
    private String fileName;
    // 文件名称
    private String fileNameAndSize;
    // 文件大小（long）
    private long fileSize;
    // 文件类型
    private String fileType;
    // 临时文件名称
    private String tmpFileName;
    // 关联记录id
    private String linkRecordId;
    // 缩略图连接地址
    private String fileImgLink;
    /**
     * Separate from tmpFileName above; the two have their own accessors and occupy different slots
     * in the parcel.
     */
    private String tempFileName;
    private String actualFileName;
    private String tempFileId;
    private String downloadPath;
    private String localPath;
    /**
     * Distinct from fileFullPath; each is written and read as its own parcel slot.
     */
    private String fullPath;
    /**
     * Starts as true on a freshly constructed model, while a parcelled copy takes whatever byte
     * the sender wrote.
     */
    private boolean deleteFlg = true;
    private boolean haveBeenDow = false;//判断文件是否下载过
    /**
     * Starts as false and is only changed through setVideo or by unparcelling.
     */
    private boolean isVideo = false;
    private boolean isLocal = false;//判断是否是本地文件

	public boolean isLocal() {
		return isLocal;
	}

	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}

	public boolean isVideo() {
		return isVideo;
	}

	public void setVideo(boolean isVideo) {
		this.isVideo = isVideo;
	}

	/**
	 * Leaves every string null, fileSize at 0 and the flags at their field initialisers, so
	 * callers fill the model through setters.
	 */
	public FileModel() {
    }

    public String getFileFullPath() {
        return fileFullPath;
    }

    public void setFileFullPath(String fileFullPath) {
        this.fileFullPath = fileFullPath;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileLength() {
        return fileLength;
    }

    public void setFileLength(String fileLength) {
        this.fileLength = fileLength;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNameAndSize() {
        return fileNameAndSize;
    }

    public void setFileNameAndSize(String fileNameAndSize) {
        this.fileNameAndSize = fileNameAndSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getTmpFileName() {
        return tmpFileName;
    }

    public void setTmpFileName(String tmpFileName) {
        this.tmpFileName = tmpFileName;
    }

    public String getLinkRecordId() {
        return linkRecordId;
    }

    public void setLinkRecordId(String linkRecordId) {
        this.linkRecordId = linkRecordId;
    }

    public String getFileImgLink() {
        return fileImgLink;
    }

    public void setFileImgLink(String fileImgLink) {
        this.fileImgLink = fileImgLink;
    }

    public String getTempFileName() {
        return tempFileName;
    }

    public void setTempFileName(String tempFileName) {
        this.tempFileName = tempFileName;
    }

    public String getActualFileName() {
        return actualFileName;
    }

    public void setActualFileName(String actualFileName) {
        this.actualFileName = actualFileName;
    }

    public String getTempFileId() {
        return tempFileId;
    }

    public void setTempFileId(String tempFileId) {
        this.tempFileId = tempFileId;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public boolean isDeleteFlg() {
        return deleteFlg;
    }

    public void setDeleteFlg(boolean deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

	public boolean isHaveBeenDow() {
		return haveBeenDow;
	}

	public void setHaveBeenDow(boolean haveBeenDow) {
		this.haveBeenDow = haveBeenDow;
	}
    
    /**
     * Android finds this field by name to rebuild FileModel objects or arrays from a Parcel;
     * newArray only allocates, and its slots stay null.
     */
    public static final Parcelable.Creator<FileModel> CREATOR = new Parcelable.Creator<FileModel>() {

        @Override
        public FileModel createFromParcel(Parcel source) {
            return new FileModel(source);
        }

        @Override
        public FileModel[] newArray(int size) {
            return new FileModel[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes, because each read consumes the next
     * slot. One misplaced line would shift every later value into the wrong field.
     */
    protected FileModel(Parcel in) {
        this.fileFullPath = in.readString();
        this.fileId = in.readString();
        this.fileLength = in.readString();
        this.fileName = in.readString();
        this.fileNameAndSize = in.readString();
        // Read with readLong to match the writeLong on the sending side; reading this slot as a
        // string would misalign every field after it.
        this.fileSize = in.readLong();
        this.fileType = in.readString();
        this.tmpFileName = in.readString();
        this.linkRecordId = in.readString();
        this.fileImgLink = in.readString();
        this.tempFileName = in.readString();
        this.actualFileName = in.readString();
        this.tempFileId = in.readString();
        this.downloadPath = in.readString();
        this.localPath = in.readString();
        this.fullPath = in.readString();
        // The three flags are read last, in the order deleteFlg, haveBeenDow, isVideo, and any
        // non-zero byte counts as true.
        this.deleteFlg = in.readByte() != 0;
        this.haveBeenDow = in.readByte() != 0;
        this.isVideo = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are placed in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must match the Parcel constructor field for field; a new field has to be
        // inserted at the same position on both sides.
        dest.writeString(this.fileFullPath);
        dest.writeString(this.fileId);
        dest.writeString(this.fileLength);
        dest.writeString(this.fileName);
        dest.writeString(this.fileNameAndSize);
        // The size goes out as a long here, so the reader must use readLong at this same position.
        dest.writeLong(this.fileSize);
        dest.writeString(this.fileType);
        dest.writeString(this.tmpFileName);
        dest.writeString(this.linkRecordId);
        dest.writeString(this.fileImgLink);
        dest.writeString(this.tempFileName);
        dest.writeString(this.actualFileName);
        dest.writeString(this.tempFileId);
        dest.writeString(this.downloadPath);
        dest.writeString(this.localPath);
        dest.writeString(this.fullPath);
        // Each boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(deleteFlg ? (byte) 1 : (byte) 0);
        dest.writeByte(haveBeenDow ? (byte) 1 : (byte) 0);
        dest.writeByte(isVideo ? (byte) 1 : (byte) 0);
    }

}
