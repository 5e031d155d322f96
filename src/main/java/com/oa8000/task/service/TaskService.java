/*
 * Exposes the task module's server operations as typed Java methods, each of which forwards to a
 * remote method of the same name on the "taskService" service. Every public method goes through
 * call, which packs its arguments into an AbSoapParams in the order given. It then hands them,
 * with the caller's ServiceCallback, to the inherited getString, and no method here reads the
 * reply itself. The constructor also sets the inherited serviceName to that same value.
 */
package com.oa8000.task.service;

import android.content.Context;

import com.oa8000.base.service.OaMainService;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.base.soap.AbSoapParams;

/**
 * 任务管理用server
 * serviceName 在第一版代码中未出现，这里定为 "taskService"
 */
public class TaskService extends OaMainService {

    /**
     * Used both as serviceName and as the explicit first argument to getString in call, so
     * changing it here keeps the two in step.
     */
    private static final String viewService = "taskService";

    public TaskService(Context context) {
        super(context);
        serviceName = viewService;
    }

    /**
     * 参数按调用顺序依次放入，methodName 即服务器的方法名
     */
    private void call(String methodName, ServiceCallback serviceCallback, Object... args) {
        // Parameters are positional, and the server sees them only by order, so reordering a
        // wrapper's arguments or the values passed to call changes what each server parameter
        // receives. With no args, an empty AbSoapParams is sent.
        AbSoapParams abSoapParams = new AbSoapParams();
        for (Object arg : args) {
            abSoapParams.addParam(arg);
        }
        // The callback is passed through untouched, and call itself returns nothing, so results
        // can reach the caller only through it.
        getString(viewService, methodName, serviceCallback, abSoapParams);
    }

    /**
     * 接收任务
     */
    public void acceptTask(String taskId, ServiceCallback serviceCallback) {
        call("acceptTask", serviceCallback, taskId);
    }

    /**
     * 新建任务初始化数据
     */
    public void getTaskInitData(ServiceCallback serviceCallback) {
        call("getTaskInitData", serviceCallback);
    }

    /**
     * 标签页任务列表：页码、标签、状态、分配者、名称、类别、开始日期、结束日期、关键字、负责人、其他
     */
    public void fetchTabTaskList(Integer pageNum, Integer tab, Integer state, String assigner, String title,
                                 String category, String startTime, String endTime, String keyword,
                                 String performer, String otherData, ServiceCallback serviceCallback) {
        // Eleven values go out in signature order. The boxed Integer parameters may be null and
        // are passed on as they are, and state is an Integer, the type
        // TaskSearchModel.StateToInteger returns.
        call("fetchTabTaskList", serviceCallback, pageNum, tab, state, assigner, title, category,
                startTime, endTime, keyword, performer, otherData);
    }

    /**
     * 关键字字典
     */
    public void fetchVariableClassDataByKey(ServiceCallback serviceCallback) {
        call("fetchVariableClassDataByKey", serviceCallback);
    }

    /**
     * 任务类别
     */
    public void fetchClassDictDetailToTree(ServiceCallback serviceCallback) {
        call("fetchClassDictDetailToTree", serviceCallback);
    }

    /**
     * 子任务
     */
    public void getSunTask(String taskId, String otherData, ServiceCallback serviceCallback) {
        call("getSunTask", serviceCallback, taskId, otherData);
    }

    /**
     * 任务详情
     */
    public void fetchTaskById(String taskId, ServiceCallback serviceCallback) {
        call("fetchTaskById", serviceCallback, taskId);
    }

    /**
     * 任务考核
     */
    public void saveTaskAssessment(ServiceCallback serviceCallback, String taskId, String score,
                                   String reason, String waitProcessIds) {
        // In several wrappers the callback is the first Java parameter, but it is never sent. Only
        // the values after it reach the server, here taskId, score, reason and waitProcessIds in
        // that order.
        call("saveTaskAssessment", serviceCallback, taskId, score, reason, waitProcessIds);
    }

    /**
     * 任务延期申请/批准
     */
    public void savePostponeTask(ServiceCallback serviceCallback, String taskId, String estimateOverTime,
                                 boolean informFlg, boolean urgentFlg, String reason, String userId,
                                 String waitProcessIds, String attachIds) {
        // informFlg and urgentFlg are autoboxed to Boolean when placed into the varargs array;
        // they are sent third and fourth, before reason.
        call("savePostponeTask", serviceCallback, taskId, estimateOverTime, informFlg, urgentFlg,
                reason, userId, waitProcessIds, attachIds);
    }

    /**
     * 任务回馈列表
     */
    public void fetchTaskFeedback(int pageNum, String taskId, ServiceCallback serviceCallback) {
        call("fetchTaskFeedback", serviceCallback, pageNum, taskId);
    }

    /**
     * 任务变更记录
     */
    public void fetchTaskChange(int pageNum, String taskId, String businessType, ServiceCallback serviceCallback) {
        // Same paging order as fetchTaskFeedback, with businessType appended as a third value.
        call("fetchTaskChange", serviceCallback, pageNum, taskId, businessType);
    }

    /**
     * 任务延期申请/批准查看
     */
    public void fetchPostpone(ServiceCallback serviceCallback, String taskId, boolean businessType, String eventId) {
        // businessType is a boolean here, unlike the String of the same name in fetchTaskChange,
        // and is sent second.
        call("fetchPostpone", serviceCallback, taskId, businessType, eventId);
    }

    /**
     * 转派负责人/更改参阅人/更改监控者
     */
    public void saveChangePerson(ServiceCallback serviceCallback, String taskId, String changeType,
                                 String performerId, String referenceIds, String monitorIds,
                                 String reason, String otherData) {
        call("saveChangePerson", serviceCallback, taskId, changeType, performerId, referenceIds,
                monitorIds, reason, otherData);
    }

    /**
     * 任务结项
     */
    public void saveCloseTask(ServiceCallback serviceCallback, String taskId, String attachment,
                              String closeReason, String otherData) {
        call("saveCloseTask", serviceCallback, taskId, attachment, closeReason, otherData);
    }

    /**
     * 提交进度/任务回馈
     */
    public void saveSubmitProgress(ServiceCallback serviceCallback, String taskId, Integer progress,
                                   String opinion, String waitList, Boolean submitAndApprove,
                                   String isComment, String assignersList) {
        // progress and submitAndApprove are boxed types, so they can be null and are passed on as
        // they are.
        call("saveSubmitProgress", serviceCallback, taskId, progress, opinion, waitList,
                submitAndApprove, isComment, assignersList);
    }

    /**
     * 变更基本信息的初始化数据
     */
    public void getTaskInfoForChange(String taskId, ServiceCallback serviceCallback) {
        call("getTaskInfoForChange", serviceCallback, taskId);
    }

    /**
     * 任务新建/编辑（26个参数，按位置发送）
     */
    public void saveTask(String taskListId, String assignUserId, String monitorIds, String referenceIds,
                         Boolean isAgentFlg, String startDate, String endDate, String parentTaskListId,
                         String categoryId, String attachment, String progress, String title,
                         Integer importantFlg, String keywordIds, String performerId, String content,
                         Integer needAssessmentFlg, String awokeJson, Integer awokeAssignFlg,
                         Integer awokePerformerFlg, Integer awokeMonitorFlg, Integer awokeReferenceFlg,
                         String checkNum, Boolean reCheckFlg, String approverIds, Integer isFullDayTask,
                         ServiceCallback serviceCallback) {
        // All 26 values are sent by position in signature order, with the callback excluded.
        // Because many neighbouring parameters share the type String or Integer, a swapped
        // argument still compiles.
        call("saveTask", serviceCallback, taskListId, assignUserId, monitorIds, referenceIds, isAgentFlg,
                startDate, endDate, parentTaskListId, categoryId, attachment, progress, title, importantFlg,
                keywordIds, performerId, content, needAssessmentFlg, awokeJson, awokeAssignFlg,
                awokePerformerFlg, awokeMonitorFlg, awokeReferenceFlg, checkNum, reCheckFlg, approverIds,
                isFullDayTask);
    }

    /**
     * 确认完成
     */
    public void actFinishConfirmBtn(ServiceCallback serviceCallback, String taskId, String reason) {
        call("actFinishConfirmBtn", serviceCallback, taskId, reason);
    }

    /**
     * 关联任务列表
     */
    public void getKeyWordTaskList(ServiceCallback serviceCallback, int pageIndex, String pageSize,
                                   String ids, String taskName) {
        // pageIndex is an int while pageSize is a String; each is sent with the type it has here.
        call("getKeyWordTaskList", serviceCallback, pageIndex, pageSize, ids, taskName);
    }
}
