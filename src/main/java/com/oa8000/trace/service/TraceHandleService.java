/*
 * Wraps calls to the remote traceHandleService. Each public method builds a new AbSoapParams, adds
 * its arguments in a fixed sequence, and passes it to the inherited getString with a remote method
 * name and the caller's ServiceCallback. The constructor stores the same service name in the
 * inherited serviceName field, and every getString call here also passes that constant explicitly.
 * No method keeps state between calls, so calls can run in any order. Every method returns void,
 * so whatever a call yields can only reach the caller through the ServiceCallback passed in.
 */
package com.oa8000.trace.service;

import android.content.Context;

import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

public class TraceHandleService extends OaMainService {
    /**
     * Remote service name. It is used as serviceName in the constructor and as the first getString
     * argument in every method of this class.
     */
    private static final String handleService = "traceHandleService";

    public TraceHandleService(Context context) {
        super(context);
        // Assigned after super(context) returns, so anything the base constructor does with
        // serviceName happens before this value is set.
        this.serviceName = handleService;
    }

    /**
     * Requests the transpond view history for one instance, filtered by employee names, end date,
     * remark, no-reply flag, marcoId, values and overtime-remind flag. The callback comes last
     * here, unlike most methods below.
     */
    public void getTraceTranspondViewHistoryList(String instanceId, String employeeNames, String validDateEnd, String remark, String noReplyFlag, String marcoId, String values, String overTimeRemindFlag, ServiceCallback serviceCallback) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        // Page 1 is set between the first and second addParam calls and never varies. Callers
        // cannot page this list through this method.
        abSoapParams.setPageNum(1);

        abSoapParams.addParam(employeeNames);
        abSoapParams.addParam(validDateEnd);
        abSoapParams.addParam(remark);
        abSoapParams.addParam(noReplyFlag);
        abSoapParams.addParam(marcoId);
        abSoapParams.addParam(values);
        abSoapParams.addParam(overTimeRemindFlag);

        getString(handleService, "getTraceTranspondViewHistoryList", serviceCallback, abSoapParams);
    }

    /**
     * Sends the instance id first and the handout history id second. Reordering these two calls
     * would swap which id goes out in which position.
     */
    public void doTraceTranspondWithdraw(String instanceId, String traceHandoutHistoryId, ServiceCallback serviceCallback) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(traceHandoutHistoryId);
        getString(handleService, "doTraceTranspondWithdraw", serviceCallback, abSoapParams);
    }
    /**
     * Takes the callback first, unlike the two methods above. It sends routeId, traceUndertakeId
     * and traceProcess to the remote method getTraceTraceViewHistoryList, whose name differs from
     * this wrapper's. Anyone searching by the remote name must look for that string.
     */
    public void getTraceCirculationRecordList(ServiceCallback serviceCallback , String routeId ,
                                              Integer traceUndertakeId , String traceProcess ){
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(routeId);
        // traceUndertakeId is an Integer here, while the other methods in this class take it as a
        // String. It goes to addParam with no null check in this method.
        abSoapParams.addParam(traceUndertakeId);
        abSoapParams.addParam(traceProcess);
        getString(handleService, "getTraceTraceViewHistoryList", serviceCallback, abSoapParams);
    }

    /**
     * Sends marcoViewId, optionText and requestText to getTraceTemplateDictPathList. TraceService
     * has a method of the same name that targets the same remote method but sends userId,
     * instanceId and finishStatus instead.
     */
    public void getTraceTemplateDictPathList(ServiceCallback serviceCallback ,  String marcoViewId ,
                                             String optionText , String requestText ){
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(marcoViewId);
        abSoapParams.addParam(optionText);
        abSoapParams.addParam(requestText);
        getString(handleService, "getTraceTemplateDictPathList", serviceCallback, abSoapParams);
    }

    /**
     * Targets the same remote method as TraceService.getCreatTraceInstanceIndexData. This version
     * sends templateNo first and instanceId second, while that one sends userId first and
     * templateNo second, so the two cannot be swapped for each other.
     */
    public void getCreatTraceInstanceIndexData(ServiceCallback serviceCallback, String templateNo, String instanceId, String finishStatus, String shareId){
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(templateNo);
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(finishStatus);
        abSoapParams.addParam(shareId);
        getString(handleService,"getCreatTraceInstanceIndexData",serviceCallback,abSoapParams);
    }

    /**
     * The eight loaders from here to getTraceInitDataForPublish share one shape: an instance id,
     * then a user id, sent to a remote method with the same name as the wrapper. Only the remote
     * name differs between them.
     */
    public void getTraceInitDataForCreat(ServiceCallback serviceCallback, String instanceId, String validUserId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(validUserId);

        getString(handleService, "getTraceInitDataForCreat", serviceCallback, abSoapParams);
    }

    public void getTraceInitDataForMe(ServiceCallback serviceCallback, String instanceId, String validUserId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(validUserId);

        getString(handleService, "getTraceInitDataForMe", serviceCallback, abSoapParams);
    }

    public void getTraceInitDataForWait(ServiceCallback serviceCallback, String instanceId, String userId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);
        getString(handleService, "getTraceInitDataForWait", serviceCallback, abSoapParams);
    }

    public void getTraceInitDataForFinish(ServiceCallback serviceCallback, String instanceId, String userId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);
        getString(handleService, "getTraceInitDataForFinish", serviceCallback, abSoapParams);
    }

    public void getTraceInitDataForRead(ServiceCallback serviceCallback, String instanceId, String userId) {
        // Logs instanceId at error level under a traceHandoutId label before building the request.
        // It is the only method in this class that logs.
        LoggerUtil.e("TraceHandleService", "traceHandoutId:" + instanceId);
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);
        getString(handleService, "getTraceInitDataForRead", serviceCallback, abSoapParams);
    }

    public void getTraceInitDataForHandle(ServiceCallback serviceCallback,String instanceId,String userId) {
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);

        getString(handleService, "getTraceInitDataForHandle", serviceCallback, abSoapParams);
    }

    public void getTraceInitDataForViewOnly(ServiceCallback serviceCallback,String instanceId,String userId){
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);

        getString(handleService ,"getTraceInitDataForViewOnly",serviceCallback,abSoapParams);
    }

    public void getTraceInitDataForPublish(ServiceCallback serviceCallback,String instanceId,String userId){
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(userId);

        getString(handleService ,"getTraceInitDataForPublish",serviceCallback,abSoapParams);
    }

    /**
     * 等待处理多人用完后是否需要继续用
     *
     * @param serviceCallback 对象
     */
    public void doWaitingCheckLogin(ServiceCallback serviceCallback, String routeId, String traceUndertakeId, String traceUndertakeType) throws Exception {
        // Sends the route id, undertake id and undertake type. The method is declared to throw
        // Exception, yet the other methods make the same calls without a throws clause, so nothing
        // in this body throws a checked exception. Callers must still catch or declare it.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(routeId);
        abSoapParams.addParam(traceUndertakeId);
        abSoapParams.addParam(traceUndertakeType);
        getString(handleService, "doWaitingCheckLogin", serviceCallback, abSoapParams);
    }

    /**
     * 等待处理自由任务传阅
     */
    public void doWaitingSendTraceForFreeOrderTrace(ServiceCallback serviceCallback, String routeId, String traceUndertakeId, String traceUndertakeType,
                                                    String traceAccessory, String traceRemark, String autoNumber, String startProcess,
                                                    String startLine, String endProcess, Integer scheduleValue, String processAttributes) {
        // Eleven values go out in this order, and scheduleValue is the only Integer among them.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(routeId);
        abSoapParams.addParam(traceUndertakeId);
        abSoapParams.addParam(traceUndertakeType);
        abSoapParams.addParam(traceAccessory);
        abSoapParams.addParam(traceRemark);
        abSoapParams.addParam(autoNumber);
        abSoapParams.addParam(startProcess);
        abSoapParams.addParam(startLine);
        abSoapParams.addParam(endProcess);
        abSoapParams.addParam(scheduleValue);
        abSoapParams.addParam(processAttributes);

        // The remote method called is doWaitingHandleGoOnNextStep, not one named after this
        // wrapper.
        getString(handleService, "doWaitingHandleGoOnNextStep", serviceCallback, abSoapParams);
    }

    public void getTraceUndertakeAlreadyReadViewHistoryList(ServiceCallback serviceCallback,
                                                            String instanceId, String remarkText, String validDateStart,
                                                            String validDateEnd, String readStatus, String marcoId,
                                                            String values, String overTimeRemindFlag) {
        AbSoapParams abSoapParams = new AbSoapParams();
        // Sets the sort model to empty field and order strings and fixes page 1 before any filter
        // value is added. By contrast, getTraceTranspondViewHistoryList sets a page but no sort
        // model.
        abSoapParams.setSortModel("", "");
        abSoapParams.setPageNum(1);

        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(remarkText);
        abSoapParams.addParam(validDateStart);
        abSoapParams.addParam(validDateEnd);
        abSoapParams.addParam(readStatus);
        abSoapParams.addParam(marcoId);
        abSoapParams.addParam(values);
        abSoapParams.addParam(overTimeRemindFlag);

        getString(handleService, "getTraceUndertakeAlreadyReadViewHistoryList", serviceCallback, abSoapParams);
    }

    /**
     * byteToStr is sent as a plain String after instanceId and employeeId. This method does no
     * conversion, so the caller must supply whatever string form the remote method expects.
     */
    public void saveAttachmentFile(ServiceCallback serviceCallback, String instanceId, String employeeId,String byteToStr){
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(instanceId);
        abSoapParams.addParam(employeeId);
        abSoapParams.addParam(byteToStr);
        getString(handleService,"saveAttachmentFile",serviceCallback,abSoapParams);
    }

    /**
     * 删除痕迹
     * */
    public void doMeDeleteMyTrace(ServiceCallback  serviceCallback, String routeId, String validUserId) {
        // Sends the route id and then validUserId, with no sort or page settings.
        AbSoapParams abSoapParams = new AbSoapParams();
        abSoapParams.addParam(routeId);
        abSoapParams.addParam(validUserId);
        getString(handleService, "doMeDeleteMyTrace", serviceCallback, abSoapParams);
    }

    /**
     * Sends only the undertake id and type. doWaitingCheckLogin sends the same two values, but
     * after a route id.
     */
    public void checkNeedLoginCheck(ServiceCallback  serviceCallback, String traceUndertakeId,String traceUndertakeType){
        AbSoapParams abSoapParams  = new AbSoapParams();
        abSoapParams.addParam(traceUndertakeId);
        abSoapParams.addParam(traceUndertakeType);
        getString(handleService, "checkNeedLoginCheck", serviceCallback, abSoapParams);
    }
}
