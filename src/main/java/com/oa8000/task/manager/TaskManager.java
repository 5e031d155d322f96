/*
 * Serves task screens in two ways: it builds fixed menu lists locally, and it wraps every remote
 * task operation in TaskService. Each remote method creates a new TaskService, forwards its
 * arguments, and in the ServiceCallback parses the string form of the response into a model with
 * OaBaseTools.toBean or jsonToArrayList before handing it to the ManagerCallback. Results always
 * arrive through the callback, never as a return value. A few methods reshape the parsed data:
 * getSunTask wraps a bare list in the paged model, fetchTaskChange copies change-record fields
 * into feedback fields, and getTaskInfoForChange turns numeric flags into booleans.
 */
package com.oa8000.task.manager;

import android.content.Context;

import com.oa8000.android_8_dlwygl.R;
import com.oa8000.base.common.LoggerUtil;
import com.oa8000.base.common.OaBaseTools;
import com.oa8000.base.manager.ManagerCallback;
import com.oa8000.base.manager.OaBaseManager;
import com.oa8000.base.service.ServiceCallback;
import com.oa8000.component.bottomBtn.BottomBtnModel;
import com.oa8000.component.titleBtn.TitleBtnModel;
import com.oa8000.task.model.TaskAlertModel;
import com.oa8000.task.model.TaskAssociatedListModel;
import com.oa8000.task.model.TaskBuiltNewModel;
import com.oa8000.task.model.TaskCategoryModel;
import com.oa8000.task.model.TaskDelayModel;
import com.oa8000.task.model.TaskDetailModel;
import com.oa8000.task.model.TaskFeedbackListCountModel;
import com.oa8000.task.model.TaskFeedbackListModel;
import com.oa8000.task.model.TaskListCountModel;
import com.oa8000.task.model.TaskListModel;
import com.oa8000.task.model.TaskStateModel;
import com.oa8000.task.service.TaskService;

import java.util.ArrayList;
import java.util.List;

public class TaskManager extends OaBaseManager {
    /**
     * The context passed here is used as mContext for reading resources and for building each
     * TaskService.
     */
    public TaskManager(Context mContext) {
        super(mContext);
    }


    /**
     * 顶部菜单获取
     *
     */
    public void getTitleBtn(ManagerCallback callback) {
        // Builds three title tabs in a fixed order. Each pairs a localized label with a constant
        // key, so callers should match on the key, because the label changes with the locale.
        List list = new ArrayList();
        list.add(new TitleBtnModel(mContext.getResources().getString(R.string.taskDetailMsg), "taskDetailMsg"));
        list.add(new TitleBtnModel(mContext.getResources().getString(R.string.taskRetroactionList), "taskRetroactionList"));
        list.add(new TitleBtnModel(mContext.getResources().getString(R.string.taskLog), "taskLog"));

        // Nothing is fetched, so the callback runs synchronously before this method returns.
        callback.setResult(list);

    }

    /**
     * 底部菜单获取
     *
     * @param callback
     */
    public void getBottomBtn(TaskDetailModel taskDetailModel, ManagerCallback callback) {
        // When the receive flag is set, the list holds only the receive button, plus back-control
        // if that flag is set, and every other flag is ignored. Otherwise each set flag appends
        // its button in the order written. For example, with receive false, back-control true and
        // delay true, the list is [taskMsgChange, taskPostpone]. If no flag is set, the list is
        // empty.
        List list = new ArrayList();

        if (taskDetailModel.isShowReceiveBtnFlg()) {
            list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskShowReceiveBtn), R.drawable.task_msg_change, "showReceiveBtn"));
            if(taskDetailModel.isShowBackControlBtnFlg()){
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskMsgChange), R.drawable.task_msg_change, "taskMsgChange"));
            }
        } else {
            // In the non-receive branch, back-control is checked first, so when present it is the
            // first button in the list.
            if(taskDetailModel.isShowBackControlBtnFlg()){
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskMsgChange), R.drawable.task_msg_change, "taskMsgChange"));
            }
            if (taskDetailModel.isShowAddSubTaskBtnFlg()) {
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskAdd), R.drawable.task_add, "taskAdd"));
            }
            if (taskDetailModel.isShowCheckBtnFlg()) {
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskShowCheckBtnFlg), R.drawable.task_msg_change, "taskShowCheckBtnFlg"));
            }
            if (taskDetailModel.isShowProgressBtnFlg()) {
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskShowProgressBtnFlg), R.drawable.task_msg_change, "taskShowProgressBtnFlg"));
            }
            if (taskDetailModel.isShowFinishTaskBtnFlg()) {
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskShowFinishTaskBtnFlg), R.drawable.task_msg_change, "taskShowFinishTaskBtnFlg"));
            }
            if (taskDetailModel.isNeedFinishFlg()) {
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskNeedFinishFlg), R.drawable.task_msg_change, "taskNeedFinishFlg"));
            }
            if (taskDetailModel.isShowOverBtnFlg()) {
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskEnd), R.drawable.task_end, "taskEnd"));
            }
            if (taskDetailModel.isShowChangeReferenceBtnFlg()) {
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskJoiner), R.drawable.task_joiner, "taskJoiner"));
            }
            if (taskDetailModel.isShowChangeProgramerBtnFlg()) {
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskLiable), R.drawable.task_liable, "taskLiable"));
            }
            if (taskDetailModel.isShowChangeMonitorBtnFlg()) {
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskMonitor), R.drawable.task_monitor, "taskMonitor"));
            }
            if (taskDetailModel.isShowDelayBtnFlg()) {
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskPostpone), R.drawable.task_postpone, "taskPostpone"));
            }
            if (taskDetailModel.isShowDelayCheckBtnFlg()) {
                list.add(new BottomBtnModel(mContext.getResources().getString(R.string.taskShowDelayCheckBtnFlg), R.drawable.task_postpone, "taskShowDelayCheckBtnFlg"));
            }
        }


        callback.setResult(list);

    }


    /**
     * 接收任务
     *
     * @param taskId
     * @param callback
     */
    public void acceptTask(String taskId, final ManagerCallback callback) {
        // Unlike most methods here, the raw service response is passed on without parsing.
        new TaskService(mContext).acceptTask(taskId, new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                LoggerUtil.e("fetchTaskById==>" + object);
                callback.setResult(object);
            }
        });
    }


    /**
     * 拉取新建任务初始化所需的数据
     */
    public void getTaskInitData(final ManagerCallback callback) {
        new TaskService(mContext).getTaskInitData(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                LoggerUtil.e("getTaskInitData==>" + object);
                // The freshly built model is replaced at once by the parsed one, so its values
                // never reach the callback.
                TaskBuiltNewModel taskBuiltNewModel = new TaskBuiltNewModel();
                taskBuiltNewModel = OaBaseTools.toBean(object.toString(), TaskBuiltNewModel.class);
                callback.setResult(taskBuiltNewModel);
            }
        });
    }

    /**
     * 获取标签页任务列表
     *
     * @param type   列表类型
     * @param page   页码
     * @param limit  每页大小
     * @param key    关键字
     * @param sDate  开始日期
     * @param eDate  结束日期
     * @param field  排序字段
     * @param sort   正序或倒序
     * @param userId 用户Id
     * @param classi 分类
     * @param callback
     */
    public void fetchTabTaskList(Integer type, Integer page, Integer limit, String key, String sDate, String eDate,
                                 String field, String sort, String userId, String classi, final ManagerCallback callback) {
        // The service call takes one more argument than this method does, and it is always sent as
        // an empty string.
        new TaskService(mContext).fetchTabTaskList(type, page, limit, key, sDate, eDate, field, sort, userId, classi, "", new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                LoggerUtil.e("fetchTabTaskList==>" + object);
                TaskListCountModel model = OaBaseTools.toBean(object.toString(), TaskListCountModel.class);
                callback.setResult(model);
            }
        });
    }

    /**
     * 拉取变量类别
     */
    public void fetchVariableClassDataByKey(final ManagerCallback callback) {
        new TaskService(mContext).fetchVariableClassDataByKey(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                LoggerUtil.e("fetchVariableClassDataByKey===>" + object);
                // The response is expected to be a JSON array, parsed element by element into
                // TaskCategoryModel entries.
                ArrayList<TaskCategoryModel> taskCategoryModelList = OaBaseTools.jsonToArrayList(object.toString(), TaskCategoryModel.class);
                callback.setResult(taskCategoryModelList);
            }
        });
    }

    /**
     * 拉取任务的树菜单
     */
    public void fetchClassDictDetailToTree(final ManagerCallback callback) {
        // Parses into the same TaskCategoryModel list type as fetchVariableClassDataByKey, but
        // calls a different service method.
        new TaskService(mContext).fetchClassDictDetailToTree(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                LoggerUtil.e("类别" + object);
                ArrayList<TaskCategoryModel> taskCategoryModelList = OaBaseTools.jsonToArrayList(object.toString(), TaskCategoryModel.class);
                callback.setResult(taskCategoryModelList);
            }
        });
    }


    /**
     * Builds the state filter locally, with no service call. Each entry pairs a string code with a
     * localized label: "9" for all, then "1", "3" and "4" for the three states in the labels. The
     * list order is the display order.
     */
    public void getStateList(final ManagerCallback callback){
        List list = new ArrayList();
        list.add(new TaskStateModel("9",getMessage(R.string.allOfTask)));
        list.add(new TaskStateModel("1",getMessage(R.string.TaskDoing)));
        list.add(new TaskStateModel("3",getMessage(R.string.TaskFinished)));
        list.add(new TaskStateModel("4",getMessage(R.string.TaskClosed)));
        callback.setResult(list);
    }


    /**
     * 获取子任务信息
     *
     * @param taskId   任务Id
     *
     */
    public void getSunTask(String taskId, final ManagerCallback callback) {
        // The second service argument is always an empty string.
        new TaskService(mContext).getSunTask(taskId,"", new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                LoggerUtil.e("getSunTask==>" + object);
                ArrayList<TaskListModel> list = new ArrayList<>();
                // The response is a bare array rather than a paged object.
                list = OaBaseTools.jsonToArrayList(object.toString(), TaskListModel.class);
                // Wrapping the list in TaskListCountModel, with only pageList set, gives the
                // result the same type that fetchTabTaskList delivers.
                TaskListCountModel taskListCountModel = new TaskListCountModel();
                taskListCountModel.setPageList(list);
                callback.setResult(taskListCountModel);
            }
        });


    }

    /**
     * 根据Id获取任务信息
     *
     * @param taskId   任务Id
     * @param callback
     */
    public void fetchTaskById(String taskId, final ManagerCallback callback) {
        new TaskService(mContext).fetchTaskById(taskId, new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                LoggerUtil.e("fetchTaskById==>" + object);
                TaskDetailModel returnModel = new TaskDetailModel();
                // The placeholder model is overwritten by the parsed result, just as in
                // getTaskInitData.
                returnModel = OaBaseTools.toBean(object.toString(), TaskDetailModel.class);
                callback.setResult(returnModel);
            }
        });
    }

    /**
     * @Title saveTaskAssessment
     * @Description 任务考核
     */
    public void saveTaskAssessment(final ManagerCallback callback, String taskId, String score, String reason, String waitProcessIds) {
        // This and the other save and fetch methods that take the callback first pass it to
        // TaskService first too, with the request values after it, in the same order as this
        // method's parameters.
        new TaskService(mContext).saveTaskAssessment(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                System.out.println("任务考核:" + object.toString());
                TaskAlertModel returnModel = OaBaseTools.toBean(object.toString(), TaskAlertModel.class);
                callback.setResult(returnModel);
            }
        }, taskId, score, reason, waitProcessIds);
    }

    /**
     * @Title savePostponeTask
     * @Description 任务延期
     */
    public void savePostponeTask(final ManagerCallback callback, String taskId, String estimateOverTime, boolean informFlg, boolean urgentFlg, String reason, String userId,
                                 String waitProcessIds, String attachIds) {
        new TaskService(mContext).savePostponeTask(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                System.out.println("保存任务延期申请/批准:" + object.toString());
                TaskAlertModel returnModel = OaBaseTools.toBean(object.toString(), TaskAlertModel.class);
                callback.setResult(returnModel);
            }
        }, taskId, estimateOverTime, informFlg, urgentFlg, reason, userId, waitProcessIds, attachIds);
    }

    /**
     * 任务日志&&任务反馈列表
     *
     */
    public void fetchTaskFeedback( int pageIndex,String taskId, final ManagerCallback callback){
        new TaskService(mContext).fetchTaskFeedback(pageIndex, taskId, new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                // Delivers the same TaskFeedbackListCountModel type as fetchTaskChange, so one
                // list view can show either result.
                TaskFeedbackListCountModel returnModel = OaBaseTools.toBean(object.toString(), TaskFeedbackListCountModel.class);
                callback.setResult(returnModel);
            }
        });
    }
    /**
     * 变更记录列表 ,状态变更（反馈）列表
     */
    public void fetchTaskChange(int pageIndex,String taskId, String businessType, final ManagerCallback callback) {
        new TaskService(mContext).fetchTaskChange(pageIndex,taskId, businessType, new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                LoggerUtil.e("fetchTaskChange===>" + object);
                TaskFeedbackListCountModel returnModel = OaBaseTools.toBean(object.toString(), TaskFeedbackListCountModel.class);
                ArrayList<TaskFeedbackListModel> newPageList = new ArrayList<>();
                List<TaskFeedbackListModel> pageList = returnModel.getPageList();
                // 将变更记录字段映射到反馈字段
                for (int i = 0; i < pageList.size(); i++) {
                    pageList.get(i).setFeedbackUserName(pageList.get(i).getUserName());
                    pageList.get(i).setFeedbackUser(pageList.get(i).getUserId());
                    pageList.get(i).setFeedbackContent(pageList.get(i).getApplyContent());
                }
                // Sets back the same list instance that was modified in place.
                returnModel.setPageList(pageList);
                callback.setResult(returnModel);
            }
        });
    }

    /**
     * @Title fetchPostpone
     * @Description 任务延期&&延期批准查看
     */
    public void fetchPostpone(final ManagerCallback callback, String taskId, boolean businessType, String eventId) {
        // Here businessType is a boolean, while fetchTaskChange and saveChangePerson take it as a
        // String.
        new TaskService(mContext).fetchPostpone(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                System.out.println("任务延期&延期批准查看:" + object.toString());
                TaskDelayModel returnModel = OaBaseTools.toBean(object.toString(), TaskDelayModel.class);
                callback.setResult(returnModel);
            }
        }, taskId, businessType, eventId);
    }

    /**
     * @Title saveChangePerson
     * @Description 转派责任人&更改参阅人&更改监控人
     */
    public void saveChangePerson(final ManagerCallback callback, String taskId, String taskResponsorId, String taskManagerId, String taskMonitorId, String taskReferenceId, String businessType, String reason) {
        // All four person ids and businessType are passed on together, and the service receives
        // them in this parameter order.
        new TaskService(mContext).saveChangePerson(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                System.out.println("转派责任人&更改参阅人&更改监控人:" + object.toString());
                TaskAlertModel returnModel = OaBaseTools.toBean(object.toString(), TaskAlertModel.class);
                callback.setResult(returnModel);
            }
        }, taskId, taskResponsorId, taskManagerId, taskMonitorId, taskReferenceId, businessType, reason);
    }

    /**
     * @Title saveCloseTask
     * @Description 任务终止
     */
    public void saveCloseTask(final ManagerCallback callback, String taskId, String taskRemark, String waitProcessIds, String taskAttachIds) {
        new TaskService(mContext).saveCloseTask(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                System.out.println("任务终止:" + object.toString());
                TaskAlertModel returnModel = OaBaseTools.toBean(object.toString(), TaskAlertModel.class);
                callback.setResult(returnModel);
            }
        }, taskId, taskRemark, waitProcessIds, taskAttachIds);
    }

    /**
     * 提交进度&任务反馈
     *
     * @param taskId
     * @param callback
     * @param SProgress 进度
     * @param optionIds 意见
     * @param isComment 是否加入到个人知识库
     * @param waitList  等待办理
     * @param isSubmitAndApprove 是否提交并批准
     */
    public void saveSubmitProgress(final ManagerCallback callback, String taskId, Integer SProgress, String optionIds,
                                   String waitList, Boolean isSubmitAndApprove, String isComment, String assignersList) {
        new TaskService(mContext).saveSubmitProgress(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                System.out.println("提交进度&任务反馈:" + object.toString());
                TaskAlertModel returnModel = OaBaseTools.toBean(object.toString(), TaskAlertModel.class);
                callback.setResult(returnModel);
            }
        }, taskId, SProgress, optionIds, waitList, isSubmitAndApprove, isComment, assignersList);
    }

    /**
     * 变更信息的数据获取
     *
     */
    public void getTaskInfoForChange(String taskId, final ManagerCallback callback) {
        new TaskService(mContext).getTaskInfoForChange(taskId, new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                LoggerUtil.e("getTaskInfoForChange+++>" + object);
                TaskBuiltNewModel taskBuiltNewModel = new TaskBuiltNewModel();
                taskBuiltNewModel = OaBaseTools.toBean(object.toString(), TaskBuiltNewModel.class);
                // Each of the four flags maps on its own: exactly 1 becomes true, and any other
                // value becomes false. For example, taskAssignFlg 1 with taskMonitorFlg 0 sets
                // assignReceiveAwoke true and monitorReceiveAwoke false.
                if (taskBuiltNewModel.getTaskAssignFlg() == 1) {
                    taskBuiltNewModel.setAssignReceiveAwoke(true);
                } else {
                    taskBuiltNewModel.setAssignReceiveAwoke(false);
                }
                if (taskBuiltNewModel.getTaskPerformerFlg() == 1) {
                    taskBuiltNewModel.setPerformerReceiveAwoke(true);
                } else {
                    taskBuiltNewModel.setPerformerReceiveAwoke(false);
                }
                if (taskBuiltNewModel.getTaskMonitorFlg() == 1) {
                    taskBuiltNewModel.setMonitorReceiveAwoke(true);
                } else {
                    taskBuiltNewModel.setMonitorReceiveAwoke(false);
                }
                if (taskBuiltNewModel.getTaskReferenceUserFlg() == 1) {
                    taskBuiltNewModel.setReferenceReceiveAwoke(true);
                } else {
                    taskBuiltNewModel.setReferenceReceiveAwoke(false);
                }
                callback.setResult(taskBuiltNewModel);
            }
        });
    }

    /**
     * 任务新建/编辑
     */
    public void saveTask(String id, String title, String remark, String attachIds, Boolean isSubmit, String classId, String createid, String performerId, String monitorId, String referenceUserId, String ids, String titleTime,
                              Integer priority, String measurepeculiarity, String ageTime, String isComment, Integer taskUpId, String parentTaskId, Integer delayDay, Integer estimateCompleteTime,
                              Integer completeTime, Integer taskFeedBack, String approvalAssign, Boolean approvalProcess, String approvalComplete, Integer readFlg, final ManagerCallback callback) {
          // The arguments are forwarded by position. Many neighbours share the type String or
          // Integer, so a reordering would still compile while sending values to the wrong fields,
          // and the order must match TaskService.saveTask exactly.
          new TaskService(mContext).saveTask(id, title, remark, attachIds, isSubmit, classId, createid, performerId, monitorId, referenceUserId, ids, titleTime, priority, measurepeculiarity,
                  ageTime, isComment, taskUpId, parentTaskId, delayDay, estimateCompleteTime,
                  completeTime, taskFeedBack, approvalAssign, approvalProcess, approvalComplete, readFlg, new ServiceCallback() {
                      @Override
                      public void setResult(Object object) {
                          TaskAlertModel taskAlertModel = OaBaseTools.toBean(object.toString(), TaskAlertModel.class);
                          // The callback is invoked before the response is logged.
                          callback.setResult(taskAlertModel);
                          LoggerUtil.e("saveTask任务新建==>" + object);
                      }
                  });
    }

    /**
     * 确认完成
     *
     * @param taskId
     * @param callback
     */
    public void actFinishConfirmBtn(final ManagerCallback callback, String taskId, String reason) {
        // Sends the task id and reason, and delivers the parsed TaskAlertModel.
        new TaskService(mContext).actFinishConfirmBtn(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                System.out.println("确认完成:" + object.toString());
                TaskAlertModel returnModel = OaBaseTools.toBean(object.toString(), TaskAlertModel.class);
                callback.setResult(returnModel);
            }
        }, taskId, reason);
    }

    /**
     * 关联任务列表
     */
    public void getKeyWordTaskList(final ManagerCallback callback, int pageIndex, String pagesizes,
                                            String ids, String taskName) {
        // pageIndex is an int but pagesizes is a String, and both are forwarded unchanged to
        // TaskService.
        new TaskService(mContext).getKeyWordTaskList(new ServiceCallback() {
            @Override
            public void setResult(Object object) {
                System.out.println("关联任务:" + object.toString());
                TaskAssociatedListModel returnModel = OaBaseTools.toBean(object.toString(), TaskAssociatedListModel.class);
                callback.setResult(returnModel);
            }
        }, pageIndex, pagesizes, ids, taskName);
    }



}
