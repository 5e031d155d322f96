/*
 * Groups workflow templates under one category, holding the category id, its title and the list of
 * templates in it. The constructor sets only the id and title, so templateModelList is null until
 * setTemplateModelList is called and callers must allow for that.
 */
package com.oa8000.trace.model;

import java.util.List;

public class TraceTemplateCategoryModel {

    private String traceCategoryId;

    private String categoryTitle;

    private List<TraceTemplateModel> templateModelList;

    public TraceTemplateCategoryModel(String id, String title) {
        this.traceCategoryId = id;
        this.categoryTitle = title;
    }

    public String getTraceCategoryId() {
        return traceCategoryId;
    }

    public void setTraceCategoryId(String traceCategoryId) {
        this.traceCategoryId = traceCategoryId;
    }

    /**
     * This getter and setter pair, named TraceCategoryName, reads and writes the categoryTitle
     * field that the constructor's title argument also fills.
     */
    public String getTraceCategoryName() {
        return categoryTitle;
    }

    public void setTraceCategoryName(String traceCategoryName) {
        this.categoryTitle = traceCategoryName;
    }

    /**
     * Returns the stored list itself, or null if no list was set.
     */
    public List<TraceTemplateModel> getTemplateModelList() {
        return templateModelList;
    }

    public void setTemplateModelList(List<TraceTemplateModel> templateModelList) {
        this.templateModelList = templateModelList;
    }
}
