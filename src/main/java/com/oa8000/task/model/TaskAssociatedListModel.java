package com.oa8000.task.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 关联任务列表分页数据（与关键字相同的任务）
 */
public class TaskAssociatedListModel extends OaBasePageModel<TaskListModel> {
}
