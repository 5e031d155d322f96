/*
 * Describes one folder of local images; the folder name has no setter of its own and is derived
 * each time setDir runs.
 */
package com.oa8000.base.model.file;

/**
 * 本地图片所在的文件夹
 */
public class ImgFolderBean {

    /** 文件夹路径 */
    private String dir;
    /** 文件夹中的第一张图片 */
    private String fistImgPath;
    /** 文件夹名 */
    private String name;

    public String getDir() {
        return dir;
    }

    /**
     * 设置路径，文件夹名取路径的最后一段
     */
    public void setDir(String dir) {
        this.dir = dir;
        // Example: dir /sdcard/DCIM gives name DCIM; a path with no slash becomes its own name,
        // and a trailing slash gives an empty name. A null dir throws here.
        int index = dir.lastIndexOf('/');
        this.name = index >= 0 ? dir.substring(index + 1) : dir;
    }

    public String getFistImgPath() {
        return fistImgPath;
    }

    public void setFistImgPath(String fistImgPath) {
        this.fistImgPath = fistImgPath;
    }

    public String getName() {
        return name;
    }
}
