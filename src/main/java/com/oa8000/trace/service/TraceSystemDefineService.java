/*
 * Sends two requests to the remote systemDefineService: findViewBtnData with marcoId and
 * isNeedMulti, and fetchMarcoViewData with sort and page settings. Both build a new AbSoapParams
 * and pass it, with the callback, to the inherited getString.
 */
package com.oa8000.trace.service;

import android.content.Context;

import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

public class TraceSystemDefineService extends OaMainService {


    private static final String systemDefineService = "systemDefineService";

    public TraceSystemDefineService(Context context) {
        super(context);
        this.serviceName = systemDefineService;
    }

    /**
     * 通过查询到的ID 获取定义信息，并且显示
     *
     * @param serviceCallback 服务器交互类
     * @param marcoId         视图编码
     * @param isNeedMulti     是否需要多选
     */
    public void findViewBtnData(ServiceCallback serviceCallback, String marcoId, String isNeedMulti) {

        // Sends marcoId first and the isNeedMulti string second, with no sort or page settings.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(marcoId);
        abSoapParams.addParam(isNeedMulti);

        getString(systemDefineService, "findViewBtnData", serviceCallback, abSoapParams);

    }

    /**
     * 查询视图中的数据
     *
     * @param serviceCallback 服务器交互类
     * @param marcoViewId     视图编码
     * @param idFlow          实例编码
     * @param sortBy          字段名称
     * @param orderType       顺序
     * @param pageNumber      起始页
     */
    public void fetchMarcoViewData(ServiceCallback serviceCallback, String marcoViewId, String idFlow, String sortBy, String orderType, int pageNumber) {
        AbSoapParams abSoapParams = new AbSoapParams();
        // Sort and page are set before the two ids are added. pageNumber goes through setPageNum
        // rather than addParam, unlike TraceViewSelectionService.getTraceTreeViewSelectData, and
        // no page size is given here.
        abSoapParams.setSortModel(sortBy, orderType);
        abSoapParams.setPageNum(pageNumber);
        abSoapParams.addParam(marcoViewId);
        abSoapParams.addParam(idFlow);
        getString(systemDefineService, "fetchMarcoViewData", serviceCallback, abSoapParams);
    }


}
