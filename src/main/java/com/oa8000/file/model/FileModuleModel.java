/*
 * A document-center module as parsed from JSON: a display name, an integer identifier held in the
 * field named moduleName, and the id of its root folder.
 */
package com.oa8000.file.model;

/**
 * 文稿中心的模块（个人文档、公共文档…）。
 */
public class FileModuleModel {

    /** 模块名称（显示） */
    private String name;
    /** 模块标识（与门户的 type、moduleLink 相同的整数） */
    private int moduleName;
    /** 模块根文件夹id */
    private String rootId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getModuleName() {
        return moduleName;
    }

    public void setModuleName(int moduleName) {
        this.moduleName = moduleName;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }
}
