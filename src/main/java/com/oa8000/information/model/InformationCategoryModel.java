/*
 * Plain data holder for one message category: an id, a display name and a flag marking the default
 * choice. getMsgCategoryList in InformationManager builds lists of it from the reply.
 */
package com.oa8000.information.model;

/**
 * 消息类别
 */
public class InformationCategoryModel {

    /**
     * 类别ID
     */
    private String classDictDetailId;

    /**
     * 类别名称
     */
    private String className;

    /**
     * 是否默认
     */
    private boolean defaultFlg;

    public String getClassDictDetailId() {
        return classDictDetailId;
    }

    public void setClassDictDetailId(String classDictDetailId) {
        this.classDictDetailId = classDictDetailId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isDefaultFlg() {
        return defaultFlg;
    }

    public void setDefaultFlg(boolean defaultFlg) {
        this.defaultFlg = defaultFlg;
    }
}
