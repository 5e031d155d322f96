/*
 * Holds one reject option's title with a mutable choice flag.
 */
package com.oa8000.trace.model;

/**
 * 驳回选项
 */
public class TraceRejectModel {

    private String title;//标题
    private boolean choice;//是否选中

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

}
