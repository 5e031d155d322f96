/*
 * Describes one picture inside a picture news item as a full URL plus a caption.
 * InformationPictureNewsModel holds a list of these, and no field is checked or defaulted, so
 * either may be null.
 */
package com.oa8000.information.model;

/**
 * 图片新闻中的一张图片
 */
public class InformationPictureModel {

    /**
     * 图片地址（完整URL）
     */
    private String fullPath;

    /**
     * 图片说明
     */
    private String pictureContent;

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getPictureContent() {
        return pictureContent;
    }

    public void setPictureContent(String pictureContent) {
        this.pictureContent = pictureContent;
    }
}
