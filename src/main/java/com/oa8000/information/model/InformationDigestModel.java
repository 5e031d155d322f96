/*
 * Holds one picture queued for a picture news post as a path to a file on the device plus its
 * caption. InformationPictureModel is the counterpart that carries a full URL in place of the
 * local path.
 */
package com.oa8000.information.model;

/**
 * 待发布的图片新闻图片（本地图片和说明）
 */
public class InformationDigestModel {

    /**
     * 本地图片路径
     */
    private String fileLocalPath;

    /**
     * 图片说明
     */
    private String pictureContent;

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getPictureContent() {
        return pictureContent;
    }

    public void setPictureContent(String pictureContent) {
        this.pictureContent = pictureContent;
    }
}
