package com.oa8000.hrwork.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 出勤日报的分页结果（元素为 HrWorkDateSignModel）
 */
public class HrWorkDateSignListCountModel extends OaBasePageModel<HrWorkDateSignModel> {
}
