/*
 * Builds requests for the trace list screens: template lists and categories, the instance index
 * lists for the wait, finish, read, me, handle, view and mark boxes, and a few helpers. Each
 * method fills a new AbSoapParams and hands it to the inherited getString with a remote method
 * name; the paged list methods set the sort model and page number first. Most methods target
 * traceViewService, the name set in the constructor. Several instead pass traceHandleService or
 * templateSqlService literally, so one instance reaches three remote services. All seven index
 * list methods take pageNum from the caller and set the show-loading flag.
 */
package com.oa8000.trace.service;

import android.content.Context;

import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

public class TraceService extends OaMainService {
    /**
     * Default remote service for this class, also stored as serviceName by the constructor.
     */
    private static final String viewService = "traceViewService";

    public TraceService(Context context) {
        super(context);
        this.serviceName = viewService;
    }

    /**
     * 获取模板列表
     *
     * @param serviceCallback 服务器交互类
     * @param keyword         关键字
     * @param categoryId      指定分类
     * @param numFlag         0：全部1：常用2：我的收藏
     * @param orderNum        排序：主版本：ORDER_NUMBER，副版本：ORDER_NUMBER；前一页最后一条记录的orderNumber，后一页在此基础上在+1
     */

    public void getTemplateList(ServiceCallback serviceCallback, String keyword,
                                String categoryId, int numFlag, boolean useFlag, String orderNum) {


        // Five values go out: keyword, categoryId, then numFlag as an int, useFlag as a boolean,
        // and finally orderNum.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(keyword);
        abSoapParams.addParam(categoryId);
        abSoapParams.addParam(numFlag);
        abSoapParams.addParam(useFlag);
        abSoapParams.addParam(orderNum);

        // The remote name is getTraceTemplateList, which differs from this wrapper's name.
        getString(viewService, "getTraceTemplateList", serviceCallback, abSoapParams);
    }


    /**
     * 设置常用
     *
     * @param serviceCallback 服务器交互类
     * @param traceViewId     操作对象ID
     * @param attentionFlag   操作结果说明 a:设置常用；e:取消常用
     */
    public void doMassAttention(String traceViewId, String userId, String attentionFlag, ServiceCallback serviceCallback) {
        // Takes the callback last, unlike most methods in this class. userId is sent between
        // traceViewId and attentionFlag.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(traceViewId);
        abSoapParams.addParam(userId);
        abSoapParams.addParam(attentionFlag);
        getString(viewService, "doMassAttention", serviceCallback, abSoapParams);

    }

    /**
     * Mark我的痕迹 取消Mark
     * @param serviceCallback 服务器交互对象
     * @param traceUndertakeId  安全码和选择内容
     * @param requestText  标记内容
     */
    public void doCancelMark(ServiceCallback serviceCallback, String traceUndertakeId ,String requestText)
    {
        // Sends the undertake id and then requestText to doCancelMark on traceViewService.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(traceUndertakeId);
        abSoapParams.addParam(requestText);
        getString(viewService, "doCancelMark", serviceCallback, abSoapParams);
    }
    /**
     * 获取模板的分类列表
     *
     * @param serviceCallback 服务器交互对象
     * @param numFlag         0：全部；1：我的常用；2：我的收藏
     * @param scope           列表权限过滤类型，0-全太古，1-模板类型
     */
    public void getTemplateCategoryList(ServiceCallback serviceCallback, int numFlag, String scope) {
        // numFlag is sent as an int ahead of scope. The remote name is
        // getTraceTemplateCategoryList.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(numFlag);
        abSoapParams.addParam(scope);
        getString(viewService, "getTraceTemplateCategoryList", serviceCallback, abSoapParams);
    }

    /**
     * 获取从待处理跳转到流程任务板块的数据
     *
     * @param serviceCallback      服务器交互类
     * @param instanceId           流程实例ID
     * @param userId               用户ID
     * @param taskType             任务类型
     * @param numFlag              指定列表类型
     * @param keywordName          关键字名称
     * @param keywordValue         关键字值
     * @param createDateStart      创建日期的开始日期
     * @param createDateEnd        创建日期的结束日期
     * @param deptIds              部门ID
     * @param otherContactsIds     他人联系人ID
     * @param scope                列表权限过滤类型，0-全太古，1-模板类型
     * @param overTimeRemindSearch 是否是查询逾期，0-不是；1-是；2-发起类
     * @param sortBy               字段名称
     * @param orderType            顺序
     */
    public void getTraceInstanceIndexByWaitList(ServiceCallback serviceCallback, String instanceId, String userId,
                                                String taskType, int numFlag, String keywordName, String keywordValue,
                                                String createDateStart, String createDateEnd, String deptIds, String otherContactsIds,
                                                String scope, String overTimeRemindSearch, String sortBy, String orderType
            , int pageNum) {
        AbSoapParams abSoapParams = new AbSoapParams();

        // Sort model and page number are set on the params object instead of through addParam. The
        // twelve filter values follow in the order the remote method receives them.
        abSoapParams.setSortModel(sortBy, orderType);
        abSoapParams.setPageNum(pageNum);


        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);
        abSoapParams.addParam(taskType);
        abSoapParams.addParam(numFlag);
        abSoapParams.addParam(keywordName);
        abSoapParams.addParam(keywordValue);
        abSoapParams.addParam(createDateStart);
        abSoapParams.addParam(createDateEnd);
        abSoapParams.addParam(deptIds);
        abSoapParams.addParam(otherContactsIds);
        abSoapParams.addParam(scope);
        abSoapParams.addParam(overTimeRemindSearch);
        // The flag is set on this request's own AbSoapParams, so it affects only this call.
        abSoapParams.setShowLoadingFlag(true);
        getString(viewService, "getTraceInstanceIndexByWaitList", serviceCallback, abSoapParams);
    }

    /**
     * 获取从已完成跳转到流程任务板块的数据
     *
     * @param serviceCallback      服务器交互类
     * @param instanceId           流程实例ID
     * @param userId               用户ID
     * @param taskType             任务类型
     * @param numFlag              指定列表类型
     * @param taskStatus           任务状态
     * @param keywordName          关键字名称
     * @param keywordValue         关键字值
     * @param createDateStart      创建时间开始时间
     * @param createDateEnd        创建时间结束时间
     * @param deptIds              部门ID
     * @param otherContactsIds     他人联系人ID
     * @param scope                列表权限过滤类型，0-全太古，1-模板类型
     * @param overTimeRemindSearch 是否是查询逾期，0-不是；1-是；2-发起类
     * @param sortBy               字段名称
     * @param orderType            顺序，asc-升序，desc-降序
     */
    public void getTraceInstanceIndexByFinishList(ServiceCallback serviceCallback, String instanceId, String userId,
                                                  String taskType, int numFlag, int taskStatus, String keywordName,
                                                  String keywordValue, String createDateStart, String createDateEnd,
                                                  String deptIds, String otherContactsIds, String scope, String overTimeRemindSearch,
                                                  String sortBy, String orderType, int pageNum) {
        AbSoapParams abSoapParams = new AbSoapParams();

        // Same layout as the wait list, except taskStatus is added as an int right after numFlag,
        // which makes thirteen values in all.
        abSoapParams.setSortModel(sortBy, orderType);
        abSoapParams.setPageNum(pageNum);


        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);
        abSoapParams.addParam(taskType);
        abSoapParams.addParam(numFlag);
        abSoapParams.addParam(taskStatus);
        abSoapParams.addParam(keywordName);
        abSoapParams.addParam(keywordValue);
        abSoapParams.addParam(createDateStart);
        abSoapParams.addParam(createDateEnd);
        abSoapParams.addParam(deptIds);
        abSoapParams.addParam(otherContactsIds);
        abSoapParams.addParam(scope);
        abSoapParams.addParam(overTimeRemindSearch);
        abSoapParams.setShowLoadingFlag(true);
        getString(viewService, "getTraceInstanceIndexByFinishList", serviceCallback, abSoapParams);
    }

    /**
     * 获取从已阅跳转到流程任务板块的数据
     *
     * @param serviceCallback      服务器交互类
     * @param instanceId           流程实例ID
     * @param userId               用户ID
     * @param numFlag              指定列表类型
     * @param keywordName          关键字名称
     * @param keywordValue         关键字值
     * @param createDateStart      创建时间开始时间
     * @param createDateEnd        创建时间结束时间
     * @param isReadStatus         是否已读
     * @param deptIds              部门ID
     * @param otherContactsIds     他人联系人ID
     * @param scope                列表权限过滤类型，0-全太古，1-模板类型
     * @param overTimeRemindSearch 是否是查询逾期，0-不是；1-是；2-发起类
     * @param otherCondition       其他条件
     * @param sortBy               字段名称
     * @param orderType            顺序，asc-升序，desc-降序
     */
    public void getTraceInstanceIndexByReadList(ServiceCallback serviceCallback, String instanceId, String userId, int numFlag,
                                                String keywordName, String keywordValue, String createDateStart, String createDateEnd,
                                                int isReadStatus, String deptIds, String otherContactsIds, String scope, String overTimeRemindSearch,
                                                String otherCondition, String sortBy, String orderType, int pageNum) {
        AbSoapParams abSoapParams = new AbSoapParams();
        // Unlike the wait and finish lists, this list sends no taskType. isReadStatus is an int
        // placed after the date range, and otherCondition is added last, for thirteen values.
        abSoapParams.setSortModel(sortBy, orderType);
        abSoapParams.setPageNum(pageNum);


        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);
        abSoapParams.addParam(numFlag);
        abSoapParams.addParam(keywordName);
        abSoapParams.addParam(keywordValue);
        abSoapParams.addParam(createDateStart);
        abSoapParams.addParam(createDateEnd);
        abSoapParams.addParam(isReadStatus);
        abSoapParams.addParam(deptIds);
        abSoapParams.addParam(otherContactsIds);
        abSoapParams.addParam(scope);
        abSoapParams.addParam(overTimeRemindSearch);
        abSoapParams.addParam(otherCondition);
        abSoapParams.setShowLoadingFlag(true);
        getString(viewService, "getTraceInstanceIndexByReadList", serviceCallback, abSoapParams);
    }

    /**
     * 获取从我发起跳转到流程任务板块的数据
     *
     * @param serviceCallback      服务器交互类
     * @param instanceId           流程实例ID
     * @param userId               用户ID
     * @param numFlag              指定列表类型
     * @param taskStatus           任务状态
     * @param keywordName          关键字名称
     * @param keywordValue         关键字值
     * @param createDateStart      创建时间开始时间
     * @param createDateEnd        创建时间结束时间
     * @param scope                列表权限过滤类型，0-全太古，1-模板类型
     * @param overTimeRemindSearch 是否是查询逾期，0-不是；1-是；2-发起类
     * @param sortBy               字段名称
     * @param orderType            顺序，asc-升序，desc-降序
     */
    public void getTraceInstanceIndexByMeList(ServiceCallback serviceCallback, String instanceId, String userId,
                                              String taskType, int numFlag, int taskStatus, String keywordName,
                                              String keywordValue, String createDateStart, String createDateEnd,
                                              String scope, String overTimeRemindSearch,
                                              String sortBy, String orderType, int pageNum) {
        AbSoapParams abSoapParams = new AbSoapParams();

        // Sends eleven values. Compared with the finish list it omits deptIds and
        // otherContactsIds, so scope follows createDateEnd directly.
        abSoapParams.setSortModel(sortBy, orderType);
        abSoapParams.setPageNum(pageNum);


        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);
        abSoapParams.addParam(taskType);
        abSoapParams.addParam(numFlag);
        abSoapParams.addParam(taskStatus);
        abSoapParams.addParam(keywordName);
        abSoapParams.addParam(keywordValue);
        abSoapParams.addParam(createDateStart);
        abSoapParams.addParam(createDateEnd);
        abSoapParams.addParam(scope);
        abSoapParams.addParam(overTimeRemindSearch);
        abSoapParams.setShowLoadingFlag(true);
        getString(viewService, "getTraceInstanceIndexByMeList", serviceCallback, abSoapParams);
    }

    /**
     * 获取从主办跳转到流程任务板块的数据
     *
     * @param serviceCallback      服务器交互类
     * @param instanceId           流程实例ID
     * @param userId               用户ID
     * @param taskType             任务类型
     * @param numFlag              指定列表类型
     * @param taskStatus           任务状态
     * @param createDateStart      创建时间开始时间
     * @param createDateEnd        创建时间结束时间
     * @param otherContactsIds     他人联系人ID
     * @param scope                列表权限过滤类型，0-全太古，1-模板类型
     * @param overTimeRemindSearch 是否是查询逾期，0-不是；1-是；2-发起类
     * @param keywordName          关键字名称
     * @param keywordValue         关键字值
     * @param sortBy               字段名称
     * @param orderType            顺序，asc-升序，desc-降序
     */

    public void getTraceInstanceIndexByHandleList(ServiceCallback serviceCallback, String instanceId, String userId, String taskType,
                                                  int numFlag, String taskStatus, String createDateStart, String createDateEnd,
                                                  String otherContactsIds, String scope, String overTimeRemindSearch, String keywordName,
                                                  String keywordValue, String sortBy, String orderType, int pageNum) {
        AbSoapParams abSoapParams = new AbSoapParams();

        // Here taskStatus is a String rather than an int. The dates and otherContactsIds come
        // before the keyword pair, unlike in the other index lists.
        abSoapParams.setSortModel(sortBy, orderType);
        abSoapParams.setPageNum(pageNum);


        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);
        abSoapParams.addParam(taskType);
        abSoapParams.addParam(numFlag);
        abSoapParams.addParam(taskStatus);
        abSoapParams.addParam(createDateStart);
        abSoapParams.addParam(createDateEnd);
        abSoapParams.addParam(otherContactsIds);
        abSoapParams.addParam(scope);
        abSoapParams.addParam(overTimeRemindSearch);
        abSoapParams.addParam(keywordName);
        // A constant "0" is inserted between keywordName and keywordValue. The twelve filter
        // arguments therefore become thirteen values, and the caller cannot change this one.
        abSoapParams.addParam("0");//申请人
        abSoapParams.addParam(keywordValue);
        abSoapParams.setShowLoadingFlag(true);
        getString(viewService, "getTraceInstanceIndexByHandleList", serviceCallback, abSoapParams);
    }

    /**
     * 发起类流程反馈模板，传阅，我发起的
     *
     * @param serviceCallback      服务器交互类
     * @param instanceId           流程实例ID
     * @param userId               用户ID
     * @param taskType             任务类型
     * @param numFlag              指定类型
     * @param taskStatus           任务状态
     * @param overTimeRemindSearch 是否是查询逾期，0-不是；1-是；2-发起类
     * @param keywordName          关键字名称
     * @param keywordValue         关键字值
     * @param scope                列表权限过滤类型
     * @param sortBy               字段名称
     * @param orderType            顺序
     */

    public void getTraceInstanceIndexByViewList(ServiceCallback serviceCallback, String instanceId, String userId, String taskType,
                                                int numFlag, int taskStatus, String overTimeRemindSearch, String keywordName,
                                                String keywordValue, String scope, String sortBy, String orderType, int pageNum) {
        AbSoapParams abSoapParams = new AbSoapParams();

        // Sends nine values with no date range. overTimeRemindSearch comes before the keyword
        // pair, and scope comes last.
        abSoapParams.setSortModel(sortBy, orderType);
        abSoapParams.setPageNum(pageNum);

        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);
        abSoapParams.addParam(taskType);
        abSoapParams.addParam(numFlag);
        abSoapParams.addParam(taskStatus);
        abSoapParams.addParam(overTimeRemindSearch);
        abSoapParams.addParam(keywordName);
        abSoapParams.addParam(keywordValue);
        abSoapParams.addParam(scope);
        abSoapParams.setShowLoadingFlag(true);
        getString(viewService, "getTraceInstanceIndexByViewList", serviceCallback, abSoapParams);
    }

    /**
     * 发起类流程Mark模板
     *
     * @param serviceCallback      服务器交互类
     * @param userId               用户ID
     * @param instanceId           流程实例ID
     * @param templateNo           模板NO
     * @param resultModelId        结果模式ID
     * @param keywordName          关键字名称
     * @param keywordValue         关键字值
     * @param numFlag              指定类型
     * @param taskStatus           任务状态：全部：all；待处理：0；已完成：1
     * @param overTimeRemindSearch 是否是查询逾期，0无，1逾期
     * @param sortBy               字段名称
     * @param orderType            顺序    采用英文字母asc（升序），desc（降序）
     */

    public void getTraceInstanceIndexByMarkList(ServiceCallback serviceCallback, String userId, String instanceId,
                                                String templateNo, String resultModelId, int numFlag, int taskStatus,
                                                String keywordName, String keywordValue, String createDateStart,
                                                String createDateEnd, String processId,
                                                String overTimeRemindSearch, String sortBy, String orderType, int pageNum) {
        AbSoapParams abSoapParams = new AbSoapParams();

        abSoapParams.setSortModel(sortBy, orderType);
        abSoapParams.setPageNum(pageNum);


        // userId is sent before instanceId, the reverse of the other index lists. createDateStart,
        // createDateEnd and processId follow the keyword pair, for twelve values in all.
        abSoapParams.addParam(userId);
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(templateNo);
        abSoapParams.addParam(resultModelId);
        abSoapParams.addParam(numFlag);
        abSoapParams.addParam(taskStatus);
        abSoapParams.addParam(keywordName);
        abSoapParams.addParam(keywordValue);
        abSoapParams.addParam(createDateStart);
        abSoapParams.addParam(createDateEnd);
        abSoapParams.addParam(processId);
        abSoapParams.addParam(overTimeRemindSearch);

        abSoapParams.setShowLoadingFlag(true);
        getString(viewService, "getTraceInstanceIndexByMarkList", serviceCallback, abSoapParams);

    }

    /**
     * 获取模版类型列表
     */
    public void getTraceTemplateDictPathList(ServiceCallback serviceCallback, String userId, String instanceId, String finishStatus) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(userId);
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(finishStatus);
        // Passes traceHandleService by name instead of viewService. It reaches the same remote
        // method as TraceHandleService.getTraceTemplateDictPathList, but sends userId, instanceId
        // and finishStatus as the three values.
        getString("traceHandleService", "getTraceTemplateDictPathList", serviceCallback, abSoapParams);
    }

    public void getCreatTraceInstanceIndexData(ServiceCallback serviceCallback, String userId, String templateNo, String finishStatus, String shareId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(userId);
        abSoapParams.addParam(templateNo);
        abSoapParams.addParam(finishStatus);
        abSoapParams.addParam(shareId);
        // Targets traceHandleService directly. This version sends userId and then templateNo,
        // while the TraceHandleService method of the same name sends templateNo and then
        // instanceId.
        getString("traceHandleService" ,"getCreatTraceInstanceIndexData",serviceCallback,abSoapParams);
    }

    public void getTraceInitDataForCreat(ServiceCallback serviceCallback, String userId, String validUserId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(userId);
        abSoapParams.addParam(validUserId);
        // Reaches the same remote method as TraceHandleService.getTraceInitDataForCreat, which
        // also sends two strings; here they are named userId and validUserId.
        getString("traceHandleService", "getTraceInitDataForCreat", serviceCallback, abSoapParams);
    }

    /**
     * 请代理人感想列表 代办list dataList[0] 记录可录数 traceViewId caseId
     */
    public void getTraceAskAgentTemplateList(String keywordValue, Integer orderNum, String taskStatus, ServiceCallback serviceCallback) {
        // orderNum is an Integer sent between keywordValue and taskStatus, and the callback is the
        // last argument.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(keywordValue);
        abSoapParams.addParam(orderNum);
        abSoapParams.addParam(taskStatus);

        getString(viewService, "getTraceAskAgentTemplateList", serviceCallback, abSoapParams);
    }

    public void getTraceHandoutReadViewHistoryList(ServiceCallback serviceCallback, String userId, String instanceId, String employeeNames, String handoutUserNames,
                                                   String validDateStart, String validDateEnd, String remark, String marcoId, String values,
                                                   String overTimeRemindFlag) {

        AbSoapParams abSoapParams = new AbSoapParams();
        // Pins an empty sort model and page 1. It then sends ten values, starting with userId, to
        // traceHandleService rather than viewService.
        abSoapParams.setSortModel("", "");
        abSoapParams.setPageNum(1);

        abSoapParams.addParam(userId);
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(employeeNames);
        abSoapParams.addParam(handoutUserNames);
        abSoapParams.addParam(validDateStart);
        abSoapParams.addParam(validDateEnd);
        abSoapParams.addParam(remark);
        abSoapParams.addParam(marcoId);
        abSoapParams.addParam(values);
        abSoapParams.addParam(overTimeRemindFlag);

        getString("traceHandleService", "getTraceHandoutReadViewHistoryList", serviceCallback, abSoapParams);
    }


    public void fetchInitDataForQuicklyIdeaList(ServiceCallback serviceCallback, String userId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(userId);
        // The only method in this class that targets templateSqlService. It sends the user id
        // alone.
        getString("templateSqlService", "fetchInitDataForQuicklyIdeaList", serviceCallback,
                abSoapParams);
    }


    public void getTraceIndexForFormBtn(String traceViewId, String userId, ServiceCallback serviceCallback) {
        AbSoapParams abSoapParams = new AbSoapParams();

        abSoapParams.addParam(traceViewId);
        abSoapParams.addParam(userId);
        // An empty third string is always added after traceViewId and userId, and the caller has
        // no way to set it.
        abSoapParams.addParam("");

        getString(viewService, "getTraceIndexForFormBtn", serviceCallback, abSoapParams);
    }
}
