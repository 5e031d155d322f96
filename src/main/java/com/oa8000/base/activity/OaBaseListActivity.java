package com.oa8000.base.activity;

import com.oa8000.base.OaBaseActivity;

/**
 * OA 列表界面基类（分页列表见 OaBaseSimpleListActivity）
 */
public abstract class OaBaseListActivity extends OaBaseActivity {
}
