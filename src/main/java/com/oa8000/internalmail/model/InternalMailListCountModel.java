package com.oa8000.internalmail.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 内部邮件列表分页数据
 */
public class InternalMailListCountModel extends OaBasePageModel<InternalMailModel> {
}
