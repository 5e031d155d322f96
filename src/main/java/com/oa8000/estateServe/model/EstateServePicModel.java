/*
 * Plain holder for one picture entry: an id, an order number, a file id, text content and a local
 * file path, each read and written through its own getter and setter.
 */
package com.oa8000.estateServe.model;

public class EstateServePicModel {
    /**
     * Every String field starts as an empty string and orderNum starts at 0, so a fresh instance
     * returns no nulls from its getters until a setter is handed null.
     */
    private String msgPictureDetailId = "";
    private Integer orderNum = 0;
    private String fileId = "";
    private String pictureContent = "";
    /**
     * 文件本地路径
     */
    private String fileLocalPath = "";

    public String getMsgPictureDetailId() {
        return msgPictureDetailId;
    }

    public void setMsgPictureDetailId(String msgPictureDetailId) {
        this.msgPictureDetailId = msgPictureDetailId;
    }

    public Integer getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(Integer orderNum) {
        this.orderNum = orderNum;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getPictureContent() {
        return pictureContent;
    }

    public void setPictureContent(String pictureContent) {
        this.pictureContent = pictureContent;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }
}
