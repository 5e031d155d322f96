/*
 * Plain holder bundling a parent level's page data, title and clicked row index so the list can be
 * restored when leaving a subtask view. It stores the references as given and does no checking
 * that position lies within countModel.
 */
package com.oa8000.task.model;

/**
 * 子任务浏览时入栈的上一级页面数据
 */
public class TaskSonModel {

    /**
     * 上一级的列表数据
     */
    private TaskListCountModel countModel;

    /**
     * 上一级的导航标题
     */
    private String navigationTitle;

    /**
     * 点击的父任务所在位置
     */
    private int position;

    public TaskListCountModel getCountModel() {
        return countModel;
    }

    public void setCountModel(TaskListCountModel countModel) {
        this.countModel = countModel;
    }

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public void setNavigationTitle(String navigationTitle) {
        this.navigationTitle = navigationTitle;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
