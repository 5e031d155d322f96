package com.oa8000.task.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 任务回馈/变更日志分页数据
 */
public class TaskFeedbackListCountModel extends OaBasePageModel<TaskFeedbackListModel> {
}
