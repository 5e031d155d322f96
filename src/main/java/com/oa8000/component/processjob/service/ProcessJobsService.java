package com.oa8000.component.processjob.service;

import android.content.Context;

import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 流程岗位(角色)选择 service
 * serviceName "processJobsService" is assumed: nothing else names this service.
 */
public class ProcessJobsService extends OaMainService {

    private static final String SERVICE_NAME = "processJobsService";

    public ProcessJobsService(Context context) {
        super(context);
    }

    /**
     * 按上级取岗位列表, 回复 {roleArray:[{roleId, roleName}]}
     *
     * @param parentId   上级id, 首次为 "ROOT"
     * @param isDeptOpen 是否显示全部
     * @param searchKey  其他数据
     */
    public void getTracePostList(String parentId, Boolean isDeptOpen, String searchKey, ServiceCallback callback) {
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(parentId);
        soapParams.addParam(isDeptOpen);
        soapParams.addParam(searchKey);
        this.getString(SERVICE_NAME, "getTracePostList", callback, soapParams);
    }

    /**
     * 按名称查岗位, 回复 JSON 数组 [{roleId, roleName}]
     *
     * @param flowRuleId 流程规则id
     * @param pageFlag   是否分页
     * @param name       岗位名称
     */
    public void getTracePostListByName(String flowRuleId, Boolean pageFlag, String name, ServiceCallback callback) {
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(flowRuleId);
        soapParams.addParam(pageFlag);
        soapParams.addParam(name);
        this.getString(SERVICE_NAME, "getTracePostListByName", callback, soapParams);
    }
}
