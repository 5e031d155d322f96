/*
 * Holder for two FileModel lists, one for videos and one for pictures; each stays null until its
 * setter is called.
 */
package com.oa8000.estateServe.model;

import com.oa8000.base.model.file.FileModel;

import java.util.List;

public class VideoListModel {
    private List<FileModel> videoModelList;

    public List<FileModel> getVideoModelList() {
        return videoModelList;
    }

    public void setVideoModelList(List<FileModel> videoModelList) {
        this.videoModelList = videoModelList;
    }

    public List<FileModel> getPicModelList() {
        return picModelList;
    }

    public void setPicModelList(List<FileModel> picModelList) {
        this.picModelList = picModelList;
    }

    /**
     * Declared after its accessors; where the field sits has no effect on behaviour.
     */
    private List<FileModel> picModelList;
}
