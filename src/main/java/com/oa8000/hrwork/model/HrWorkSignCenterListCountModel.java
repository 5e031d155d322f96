package com.oa8000.hrwork.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 考勤定位中心的分页结果（元素为 HrWorkSignCenterModel）
 */
public class HrWorkSignCenterListCountModel extends OaBasePageModel<HrWorkSignCenterModel> {
}
