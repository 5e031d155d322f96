/*
 * Holds one row of the subject picker: either a category (traceCategoryId, categoryTitle) or a
 * word (traceKeyId, keyName), with subjectWord telling them apart. level, open and checked are
 * view state read by SubjectClickListener, which collapses a category by removing the following
 * rows of greater level. equals is not overridden, so list lookups and removals match by identity.
 */
package com.oa8000.component.subject.model;

import java.io.Serializable;

/**
 * 主题词选择 model: 主题分类 (level 0) 与主题词 (level 1) 共用.
 */
public class SubjectChooseModel implements Serializable {

    // 分类
    private String traceCategoryId;
    private String categoryTitle;
    // 主题词
    private String traceKeyId;
    private String keyName;
    // 界面状态
    private int level;
    /**
     * Used only for category rows; the click listener toggles it.
     */
    private boolean open;
    /**
     * Used for word rows; when a category opens, its words are set checked if their traceKeyId is
     * already in the selected list.
     */
    private boolean checked;
    /**
     * Chooses the click branch: true toggles selection, false expands or collapses.
     */
    private boolean subjectWord;

    public String getTraceCategoryId() {
        return traceCategoryId;
    }

    public void setTraceCategoryId(String traceCategoryId) {
        this.traceCategoryId = traceCategoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public String getTraceKeyId() {
        return traceKeyId;
    }

    public void setTraceKeyId(String traceKeyId) {
        this.traceKeyId = traceKeyId;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSubjectWord() {
        return subjectWord;
    }

    public void setSubjectWord(boolean subjectWord) {
        this.subjectWord = subjectWord;
    }
}
