/*
 * Sends selection-screen requests for views and trees to the remote systemDefineService, naming it
 * literally in every call. The class extends BaseService rather than OaMainService and sets no
 * serviceName. Each method builds a new AbSoapParams, sets the show-loading flag, and passes the
 * params to getString with the callback, which is the last parameter of every method.
 */
package com.oa8000.trace.service;

import android.content.Context;

import com.oa8000.base.service.BaseService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

public class TraceViewSelectionService extends BaseService {
    public TraceViewSelectionService(Context context) {
        super(context);
    }

    /**
     * 获取视图数据，每页15条
     *
     * @param currentPage     页码
     * @param marcoId         视图编码
     * @param queryJson       查询条件
     * @param serviceCallback 服务器访问对象
     */
    public void fetchMarcoViewData(int currentPage, String marcoId, String queryJson, ServiceCallback serviceCallback) {
        AbSoapParams abSoapParams = new AbSoapParams();
        // Unlike TraceSystemDefineService.fetchMarcoViewData, the sort model here is blank, and
        // setPageNum receives an explicit page size along with the page number.
        abSoapParams.setSortModel("", "");
        abSoapParams.setPageNum(currentPage, 15);

        abSoapParams.addParam(marcoId);
        // queryJson is sent as one string after marcoId. This method does not build or check it.
        abSoapParams.addParam(queryJson);

        abSoapParams.setShowLoadingFlag(true);
        getString("systemDefineService", "fetchMarcoViewData", serviceCallback, abSoapParams);
    }

    /**
     * 获取顶级节点数据
     *
     * @param marcoViewId     视图ID
     * @param serviceCallback 服务器访问对象
     */
    public void getPhoneSet(String marcoViewId, String selectType, ServiceCallback serviceCallback) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(marcoViewId);
        // An empty string fills the second position between marcoViewId and selectType, and the
        // caller cannot set it.
        abSoapParams.addParam("");
        abSoapParams.addParam(selectType);

        abSoapParams.setShowLoadingFlag(true);
        getString("systemDefineService", "getPhoneSet", serviceCallback, abSoapParams);
    }

    /**
     * 树型选择框 点击节点数据
     *
     * @param treeNodeId       节点ID
     * @param treeNodeTypeName 节点名称
     * @param serviceCallback  服务器访问对象
     */
    public void getDataListForTree(String treeNodeId, String treeNodeTypeName, ServiceCallback serviceCallback) {
        AbSoapParams abSoapParams = new AbSoapParams();

        // Sends the node id and the node type name, in that order, to getDataListForTree.
        abSoapParams.addParam(treeNodeId);
        abSoapParams.addParam(treeNodeTypeName);

        abSoapParams.setShowLoadingFlag(true);
        getString("systemDefineService", "getDataListForTree", serviceCallback, abSoapParams);
    }

    /**
     * 树型选择框 点击树型列表数据
     * 在树型框中 点击获取tree数据
     *
     * @param marcoViewId     视图编码
     * @param electedId       传参为id字符串----是否是树型视图 树型返回STT 其他返回STF
     * @param serviceCallback 服务器访问对象
     */
    public void getTreeViewInfo(String marcoViewId, String electedId, ServiceCallback serviceCallback) {
        AbSoapParams abSoapParams = new AbSoapParams();
        // electedId is sent unchanged after marcoViewId to getTreeViewInfo, with no sort or page
        // settings.
        abSoapParams.addParam(marcoViewId);
        abSoapParams.addParam(electedId);

        abSoapParams.setShowLoadingFlag(true);
        getString("systemDefineService", "getTreeViewInfo", serviceCallback, abSoapParams);

    }

    /**
     * 获取树型视图选择数据
     *
     * @param marcoViewId     视图编码
     * @param selectType      选择类型
     * @param pageNum         页数
     * @param qTitle          查询条件
     * @param serviceCallback 服务器访问对象
     */
    public void getTraceTreeViewSelectData(String marcoViewId, String selectType, int pageNum, String qTitle, ServiceCallback serviceCallback) {
        AbSoapParams abSoapParams = new AbSoapParams();

        abSoapParams.addParam(marcoViewId);
        abSoapParams.addParam(selectType);
        // pageNum is added as an ordinary value rather than through setPageNum. The page therefore
        // travels among the params, and this request sets no page of its own.
        abSoapParams.addParam(pageNum);
        abSoapParams.addParam(qTitle);

        abSoapParams.setShowLoadingFlag(true);
        getString("systemDefineService", "getTraceTreeViewSelectData", serviceCallback, abSoapParams);

    }


}
