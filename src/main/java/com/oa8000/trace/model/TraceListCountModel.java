package com.oa8000.trace.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 流程列表的一页数据
 */
public class TraceListCountModel extends OaBasePageModel<TraceListModel> {
}
