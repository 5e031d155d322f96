/*
 * Holds one row of a custom-view list: the whole row as JSON text, the values to show and a
 * selection flag.
 */
package com.oa8000.trace.model;

import java.util.List;

/**
 * 定制视图列表的一行数据
 */
public class TraceCustomViewStripModel {

    private String content;//整行数据的json文本
    /**
     * The roll adapter reads entry i for cell i, so the order must match the view's
     * phoneFieldList.
     */
    private List<TraceCustomViewShowModel> showList;//显示的字段
    /**
     * Drives the row's selection box each time the row is bound.
     */
    private boolean selectedFlg;//是否选中

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<TraceCustomViewShowModel> getShowList() {
        return showList;
    }

    public void setShowList(List<TraceCustomViewShowModel> showList) {
        this.showList = showList;
    }

    public boolean isSelectedFlg() {
        return selectedFlg;
    }

    public void setSelectedFlg(boolean selectedFlg) {
        this.selectedFlg = selectedFlg;
    }

}
