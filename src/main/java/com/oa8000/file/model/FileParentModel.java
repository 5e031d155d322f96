/*
 * Shared state for one listing row, folder or file, parsed from the server and then changed by the
 * selection screen through selected and parentDirModel. The rows come from the server, so
 * getFilePath gives "" and isLocal is false.
 */
package com.oa8000.file.model;

import com.oa8000.component.upload.uploadfile.ParentFileModel;

/**
 * 文稿中心列表的一行：文件夹（FileDirModel）或文件（FileStorageModel）。
 * 字段名与服务器返回的 JSON 键一致。
 */
public abstract class FileParentModel extends ParentFileModel {

    /** 文件夹/文件id */
    private String id;
    /** 名称 */
    private String name;
    /** 选择用的唯一键 */
    private String key;
    /** 是否文件夹 */
    private boolean dir;
    /** 是否选中（界面状态） */
    private boolean selected;
    /** 所在的文件夹（界面状态，根目录下为 null） */
    private FileDirModel parentDirModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Falls back to id when key is null or empty: key "" and id "42" give "42". Selection matching
     * depends on this value.
     */
    @Override
    public String getKey() {
        return key == null || key.length() == 0 ? id : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public FileDirModel getParentDirModel() {
        return parentDirModel;
    }

    /**
     * The selection screen sets this after loading; folder navigation and the path text follow
     * these links upward.
     */
    public void setParentDirModel(FileDirModel parentDirModel) {
        this.parentDirModel = parentDirModel;
    }

    @Override
    public String getFilePath() {
        return "";
    }

    @Override
    public boolean isLocal() {
        return false;
    }
}
