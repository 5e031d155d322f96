package com.oa8000.trace.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 承办已阅记录的一页数据
 */
public class TraceParentUndertakeAlreadyReadViewHistoryModel extends OaBasePageModel<TraceForwardingModel> {
}
