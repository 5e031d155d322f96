package com.oa8000.trace.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 转发记录的一页数据
 */
public class TraceParentForwardModel extends OaBasePageModel<TraceForwardingModel> {
}
