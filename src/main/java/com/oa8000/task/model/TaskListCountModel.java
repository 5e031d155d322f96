package com.oa8000.task.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 任务列表分页数据
 */
public class TaskListCountModel extends OaBasePageModel<TaskListModel> {
}
