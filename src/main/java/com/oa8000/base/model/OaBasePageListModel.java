package com.oa8000.base.model;

import java.io.Serializable;

/**
 * 分页列表中一行数据的基类（可在界面间传递）
 */
public class OaBasePageListModel implements Serializable {

    private static final long serialVersionUID = 1L;
}
