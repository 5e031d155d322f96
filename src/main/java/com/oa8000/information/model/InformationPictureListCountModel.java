package com.oa8000.information.model;

import com.oa8000.base.model.OaBasePageModel;

/**
 * 图片新闻列表分页数据
 */
public class InformationPictureListCountModel extends OaBasePageModel<InformationPictureNewsModel> {
}
