package com.oa8000.hrwork.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 打卡记录的分页结果（元素为 HrWorkRawDataModel）
 */
public class HrWorkRawDataListCountModel extends OaBasePageModel<HrWorkRawDataModel> {
}
