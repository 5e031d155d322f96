package com.oa8000.trace.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 定制视图列表的一页数据
 */
public class TraceCustomViewOverallCountModel extends OaBasePageModel<TraceCustomViewStripModel> {
}
