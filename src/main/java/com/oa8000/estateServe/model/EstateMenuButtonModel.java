/*
 * Plain bean for one work-order menu button: the mark string, display name, icon and unread flag.
 * The setters store values without any checks.
 */
package com.oa8000.estateServe.model;

/**
 * 报修工单菜单的一个按钮：状态标识、名称、图标。
 */
public class EstateMenuButtonModel {

    /** 状态标识（EstateServeActivity 的 state） */
    private String mark;
    /** 名称 */
    private String name;
    /** 图标资源id */
    private int imgPath;
    /** 是否有未读 */
    private boolean haveUnread;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * imgPath holds an int drawable resource id, not a file path.
     */
    public int getImgPath() {
        return imgPath;
    }

    public void setImgPath(int imgPath) {
        this.imgPath = imgPath;
    }

    public boolean isHaveUnread() {
        return haveUnread;
    }

    public void setHaveUnread(boolean haveUnread) {
        this.haveUnread = haveUnread;
    }
}
