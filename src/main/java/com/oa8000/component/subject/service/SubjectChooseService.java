package com.oa8000.component.subject.service;

import android.content.Context;

import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 主题词选择 service
 * serviceName "subjectService" is assumed: nothing else names this service.
 */
public class SubjectChooseService extends OaMainService {

    private static final String SERVICE_NAME = "subjectService";

    public SubjectChooseService(Context context) {
        super(context);
    }

    /**
     * 主题分类树, 回复 [{traceCategoryIndex:{traceCategoryId, categoryTitle}}]
     *
     * @param trackCategoryId 分类标识 (subjectFlg)
     * @param otherData       其他数据
     */
    public void fetchKeyWordCategoryTreeList(int trackCategoryId, String otherData, ServiceCallback callback) {
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(trackCategoryId);
        soapParams.addParam(otherData);
        this.getString(SERVICE_NAME, "fetchKeyWordCategoryTreeList", callback, soapParams);
    }

    /**
     * 分类下的主题词, 回复 [{traceKeyId, keyName, traceCategoryId}]
     *
     * @param traceCategoryId 分类id
     * @param otherData       其他数据
     */
    public void getTraceKeyList(String traceCategoryId, String otherData, ServiceCallback callback) {
        AbSoapParams soapParams = new AbSoapParams();
        soapParams.addParam(traceCategoryId);
        soapParams.addParam(otherData);
        this.getString(SERVICE_NAME, "getTraceKeyList", callback, soapParams);
    }
}
