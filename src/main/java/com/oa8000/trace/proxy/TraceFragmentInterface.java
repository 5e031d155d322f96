package com.oa8000.trace.proxy;

import com.oa8000.base.exception.OaException;

/**
 * 外部模块（信息、会议）流程片段
 */
public interface TraceFragmentInterface {

    /**
     * 取得外部模块的业务数据(json)，随流程一起提交
     */
    String getEntityData(TraceData traceData) throws OaException;

    /**
     * 依据外部数据ID初始化
     */
    void initView(String externalModulesId);
}
