package com.oa8000.information.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 消息列表分页数据
 */
public class InformationListCountModel extends OaBasePageModel<InformationReceiveModel> {
}
