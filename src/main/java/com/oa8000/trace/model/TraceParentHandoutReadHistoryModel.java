package com.oa8000.trace.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 分发阅读记录的一页数据
 */
public class TraceParentHandoutReadHistoryModel extends OaBasePageModel<TraceForwardingModel> {
}
